package propertygrid.renderer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class DateTimeCellRenderer extends DefaultCellRenderer {

    private String dataSource;

    /**
     * Only String values are shown. Anything else yields null text and keeps the dataSource from
     * the previous call.
     */
    protected String convertToString(Object value) {
        if (!(value instanceof String)) {
            return null;
        }
        dataSource = (String) value;
        return dataSource;
    }

    /**
     * The icon is built from the dataSource stored by the latest convertToString call, not from
     * value, so that call must run first.
     */
    protected Icon convertToIcon(Object value) {
        if (value == null) {
            return null;
        }
        PaintIcon icon = new PaintIcon(dataSource);
        return icon;
    }

    public static class PaintIcon implements Icon {

        private String dataSource;
        private final int width;
        private final int height;

        /**
         * Default icon size is 20 wide by 10 high.
         */
        public PaintIcon(String dataSource) {
            this(dataSource, 20, 10);
        }

        public PaintIcon(String dataSource, int width, int height) {
            this.dataSource = dataSource;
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
