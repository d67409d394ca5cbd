package propertygrid.renderer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class DateTimeCellRenderer extends DefaultCellRenderer {

    private String dateTime;

    /**
     * Only String values are shown. Anything else yields null text and keeps the dateTime from
     * the previous call.
     */
    protected String convertToString(Object value) {
        if (!(value instanceof String)) {
            return null;
        }
        dateTime = (String) value;
        return dateTime;
    }

    /**
     * The icon is built from the dateTime stored by the latest convertToString call, not from
     * value, so that call must run first.
     */
    protected Icon convertToIcon(Object value) {
        if (value == null) {
            return null;
        }
        return new PaintIcon(dateTime);
    }

    public static class PaintIcon implements Icon {

        private String dateTime;
        private final int width;
        private final int height;

        /**
         * Default icon size is 20 wide by 10 high.
         */
        public PaintIcon(String dateTime) {
            this(dateTime, 20, 10);
        }

        public PaintIcon(String dateTime, int width, int height) {
            this.dateTime = dateTime;
            this.width = width;
            this.height = height;
        }

        public int getIconHeight() {
            return height;
        }

        public int getIconWidth() {
            return width;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {

        }
    }
}
