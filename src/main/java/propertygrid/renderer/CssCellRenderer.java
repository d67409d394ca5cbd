package propertygrid.renderer;

/**
 * Shows a style by its name (CssItem.toString).
 */
public class CssCellRenderer extends DefaultCellRenderer {
}
