/*
 * A scroll bar look that removes the arrow buttons and draws the track and thumb as 7-pixel image
 * strips centred across the bar. The four images are static, loaded by initImages and shared by
 * every instance. Behind the track, the bar paints the background of the component it was given,
 * or else its own colour; with neither, nothing is filled.
 */
package def.CustomItems;

import j2me.managers.ImageManager;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

class MyScrollBarUI extends BasicScrollBarUI {

    public static BufferedImage trackImageVertical;
    public static BufferedImage thumbImageVertical;
    public static BufferedImage trackImageHorizontal;
    public static BufferedImage thumbImageHorizontal;
    /**
     * When set, its background is read on each track paint, so later background changes are
     * followed.
     */
    private Component component;
    /**
     * Used only when no component is given.
     */
    public Color defaultBgColor = null;

    public MyScrollBarUI(Component component, Color clr) {
        this.component = component;
        this.defaultBgColor = clr;
        initImages();
    }

    public void initImages() {
        // Each image loads only while it is still null, so later instances reuse the images
        // already loaded.
        if (trackImageVertical == null) {
            trackImageVertical = ImageManager.getInstance().getImage("/data/newItems/scroll_zemin_dikey.png");
        }
        if (thumbImageVertical == null) {
            thumbImageVertical = ImageManager.getInstance().getImage("/data/newItems/scroll_bt_dikey.png");
        }
        if (trackImageHorizontal == null) {
            trackImageHorizontal = ImageManager.getInstance().getImage("/data/newItems/scroll_zemin.png");
        }
        if (thumbImageHorizontal == null) {
            thumbImageHorizontal = ImageManager.getInstance().getImage("/data/newItems/scroll_bt.png");
        }
    }

    /**
     * Track yani zemin cizer.
     *
     * @param g grafik ile ilgili değişkenleri tutmaya yarar.
     * @param c bu scrollbar ın ciziminde bilgi vermek için kullanılır.
     * @param trackBounds zeminin boyutunun tutulduğu yer
     */
    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        // Vertical strips are centred horizontally: a 15-pixel-wide track puts the 7-pixel strip
        // at x + 4, stretched to the full height.
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {

            if (component != null) {
                g.setColor(component.getBackground());
                g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
            } else if (defaultBgColor != null) {
                g.setColor(defaultBgColor);
                g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
            }
            g.drawImage(trackImageVertical, trackBounds.x + (trackBounds.width - 7) / 2, trackBounds.y, 7, trackBounds.height, null);

        } else {
            if (component != null) {
                g.setColor(component.getBackground());
                g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
            } else if (defaultBgColor != null) {
                g.setColor(defaultBgColor);
                g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
            }
            // Horizontal strips are centred vertically and stretched to the full width.
            g.drawImage(trackImageHorizontal, trackBounds.x, trackBounds.y + (trackBounds.height - 7) / 2, trackBounds.width, 7, null);
        }
    }

    /**
     * thumb butonu cizer
     *
     * @param g grafik ile ilgili değişkenleri tutmaya yarar.
     * @param c bu scrollbar ın ciziminde bilgi vermek için kullanılır.
     * @param thumbBounds thumbın borderlarını ayarlamaya yarar.
     */
    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {

        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            // The thumb uses the same centring as the track, so it slides along the strip.
            g.drawImage(thumbImageVertical, thumbBounds.x + (thumbBounds.width - 7) / 2, thumbBounds.y, 7, thumbBounds.height, null);
        } else {
            g.drawImage(thumbImageHorizontal, thumbBounds.x, thumbBounds.y + (thumbBounds.height - 7) / 2, thumbBounds.width, 7, null);
        }
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        // BasicScrollBarUI sizes its arrow buttons from their preferred sizes, so zero-size
        // buttons leave the whole length to the track.
        return createZeroButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return createZeroButton();
    }

    /**
     * Returns a new button on each call, since a Swing component can have only one parent and each
     * bar needs two buttons.
     */
    private JButton createZeroButton() {
        JButton jbutton = new JButton();
        jbutton.setPreferredSize(new Dimension(0, 0));
        jbutton.setMinimumSize(new Dimension(0, 0));
        jbutton.setMaximumSize(new Dimension(0, 0));
        return jbutton;
    }
}
