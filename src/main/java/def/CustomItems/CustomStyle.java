/*
 * A label that previews a CssItem by painting a sample word on a background band with an optional
 * icon, in place of the label's own text. paint reads the item's font, background resource, text
 * colour and icon settings on every repaint, so setCssItem takes effect on the next paint. With no
 * item, nothing is drawn.
 */
package def.CustomItems;

import j2me.CssItem;
import j2me.MAIN;
import j2me.Resource;
import j2me.managers.CssManager;
import j2me.managers.NinePatch;
import j2me.managers.UtilityManager;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class CustomStyle extends JLabel {

    private CssItem cssItem;

    public CustomStyle(CssItem cssItem) {
        this.cssItem = cssItem;
    }

    public void setCssItem(CssItem cssItem) {
        this.cssItem = cssItem;
        this.repaint();
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Each coordinate goes through getFlexWith before reaching the label.
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));

    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int width = this.getWidth();
        int height = this.getHeight();

        if (cssItem != null) {

            MAIN.instance.getFlexValue(cssItem.iconMargin);
            MAIN.instance.getFlexValue(cssItem.iconAlignment);
            MAIN.instance.getFlexValue(cssItem.iconWidth);
            MAIN.instance.getFlexValue(cssItem.iconHeight);

            String sampleText = "Text";

            // The item's font is applied only when the CSS font parameter is present; if applying
            // it throws, painting continues with the graphics' current font.
            String fontString = cssItem.getParamValue(CssManager.CSS_FONT);
            if (fontString != null) {
                try {
                    g2.setFont(cssItem.textFont);
                } catch (Exception e) {
                }
            }
            Resource tmpResource = cssItem.getBgResource();
            if (tmpResource != null) {
                // The band is one font line plus 10 pixels tall, centred vertically: a 60-pixel
                // label with a 20-pixel font line gives a band from y 15 to 45.
                int h = g2.getFontMetrics().getHeight() + 10;
                NinePatch bgNormalResourceImage = null;
                // Local resources are drawn as a stretched nine-patch and colour resources as a
                // filled rectangle; other types leave no band.
                if (tmpResource.getResourceType() == Resource.LOCAL_RESOURCE) {
                    bgNormalResourceImage = tmpResource.getNinePatch();
                    if (bgNormalResourceImage != null) {
                        bgNormalResourceImage.draw(g2, 0, (height - h) / 2, width, h);
                    }
                } else if (tmpResource.getResourceType() == Resource.COLOR) {
                    g2.setColor(tmpResource.getColor());
                    g2.fillRect(0, (height - h) / 2, width, h);
                }
            }

            g2.setColor(cssItem.textColor);

            // Text is centred horizontally, with its baseline 10 pixels below the middle.
            g2.drawString(sampleText, (width - g2.getFontMetrics().stringWidth(sampleText)) / 2, (height / 2) + 10);

            Resource tmpIconResource = cssItem.getIconResource();
            if (tmpIconResource != null) {
                boolean isAlignmentRight = cssItem.isIconAlignmentRight();
                int iconMargin = cssItem.getIconMargin();
                int iconW = cssItem.getIconWidth();
                int iconH = cssItem.getIconHeight();

                // The icon sits at the margin from the left edge, or from the right edge when
                // aligned right: width 200, icon 24 and margin 8 give x 168.
                int startX = iconMargin;
                if (isAlignmentRight) {
                    startX = width - iconW - iconMargin;
                }
                NinePatch iconNormalResourceImage = null;
                // Only local icon resources are drawn.
                if (tmpIconResource.getResourceType() == Resource.LOCAL_RESOURCE) {
                    iconNormalResourceImage = tmpIconResource.getNinePatch();
                }
                if (iconNormalResourceImage != null) {
                    iconNormalResourceImage.getWidth();
                    if (iconNormalResourceImage != null) {
                        iconNormalResourceImage.draw(g2, startX, (height - iconH) / 2, iconW, iconH);
                    }
                }
            }

        }

    }
}
