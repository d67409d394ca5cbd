package propertygrid.renderer;

import java.awt.Font;

/**
 * Shows a font as its name and size, e.g. "Arial, 12".
 */
public class FontCellRenderer extends DefaultCellRenderer {

    protected String convertToString(Object value) {
        if (!(value instanceof Font)) {
            return super.convertToString(value);
        }
        Font font = (Font) value;
        return font.getName() + ", " + font.getSize();
    }
}
