package propertygrid.renderer;

/**
 * Shows an ItemProperty, a page description or a page id by the value's own text.
 */
public class ItemPropertyCellRenderer extends DefaultCellRenderer {
}
