package propertygrid.renderer;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that shows a value as text and an icon. Subclasses choose both through
 * convertToString and convertToIcon.
 */
public class DefaultCellRenderer extends DefaultTableCellRenderer {

    /**
     * Public so the property editors can show a value in their label. The text is converted before
     * the icon, because subclasses build the icon from what convertToString stored.
     */
    public void setValue(Object value) {
        setText(convertToString(value));
        setIcon(convertToIcon(value));
    }

    /**
     * null shows as empty text.
     */
    protected String convertToString(Object value) {
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    protected Icon convertToIcon(Object value) {
        return null;
    }
}
