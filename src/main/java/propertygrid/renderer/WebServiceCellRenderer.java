package propertygrid.renderer;

/**
 * Shows a data source reference by its id.
 */
public class WebServiceCellRenderer extends DefaultCellRenderer {
}
