/*
 * Renders a property cell holding a Resource as a text label plus a 28x28 icon. convertToString
 * stores the Resource in a field, and convertToIcon wraps that stored value rather than its
 * argument, so the string call must run first for the icon to match; non-Resource values leave the
 * field unchanged. PaintIcon draws a local resource's image, a red square for a missing positive
 * id, or a colour fill.
 */
package propertygrid.renderer;

import j2me.Resource;
import j2me.ResourceGroup;
import j2me.managers.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;

import javax.swing.Icon;

public class ResourceCellRenderer extends DefaultCellRenderer {

    private Resource resourceItem;

    protected String convertToString(Object value) {
        if (!(value instanceof Resource)) {
            // An Integer shows its own number and any other non-Resource value shows "0".
            if (value instanceof Integer) {
                return "" + ((Integer) value).intValue();
            }
            return "0";
        }
        resourceItem = (Resource) value;
        ResourceGroup rsGroup = ResourceManager.instance.getResource(resourceItem.localResourceId);
        // URL and COLOR resources get their text even when no resource group matches the id.
        if ((rsGroup != null) || (resourceItem.resourceType == Resource.URL) || (resourceItem.resourceType == Resource.COLOR)) {
            return resourceItem.toString();
        } else {
            // A positive id with no group means the lookup failed; an id of zero or less shows
            // empty text.
            if (resourceItem.localResourceId > 0) {
                return "Error on resource ";
            } else {
                return "";
            }
        }
    }

    protected Icon convertToIcon(Object value) {
        if (value == null) {
            return null;
        }
        // value only acts as a null check; the icon uses the Resource kept by the latest
        // convertToString call.
        return new PaintIcon(resourceItem, 28, 28);
    }

    public static class PaintIcon implements Icon {

        private Resource resourceItem;
        private final int width;
        private final int height;

        public PaintIcon(Resource resourceItem, int width, int height) {
            this.resourceItem = resourceItem;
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
            try {
                if (resourceItem == null || resourceItem.getResourceType() == Resource.URL) {
                    return;
                }
                Graphics2D g2d = (Graphics2D) g;
                // setColor below changes the paint, so it is saved here and restored afterwards.
                Paint oldPaint = g2d.getPaint();

                if (resourceItem != null) {
                    if (resourceItem.getResourceType() == Resource.LOCAL_RESOURCE) {
                        ResourceGroup rsGroup = ResourceManager.instance.getResource(resourceItem.localResourceId);
                        if (rsGroup != null) {
                            Image image = rsGroup.getImage();
                            g.drawImage(image, x, y, getIconWidth(), getIconHeight(), null);
                        } else if (resourceItem.localResourceId > 0) {
                            g.setColor(Color.RED);
                            g.fillRect(x, y, getIconWidth(), getIconHeight());
                        }
                    } else if (resourceItem.getResourceType() == Resource.COLOR) {
                        // Color.decode takes text such as "#FF0000"; text it cannot parse throws,
                        // and the catch leaves the cell unpainted.
                        g.setColor(Color.decode(resourceItem.getUrl()));
                        g.fillRect(x, y, getIconWidth(), getIconHeight());
                    }
                }
                g2d.setPaint(oldPaint);
            } catch (Exception e) {
            }
        }
    }
}
