/*
 * A checkbox drawn as a two-state switch: a switch image scaled to fit, with leftText on its left
 * and rightText on its right. The selected state shows the second image and highlights rightText,
 * and the unselected state highlights leftText. getValue and setValue map the state to and from
 * those texts. Every selection change fires the item listener, which reports the toggle to the
 * ValueChangeListener.
 */
package def.CustomItems;

import j2me.listeners.ValueChangeListener;
import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;

public class CustomToggle extends JCheckBox {

    private BufferedImage image;
    private BufferedImage imageSelected;
    /**
     * Static, so both colours are shared by every toggle and set only by the first constructor to
     * run.
     */
    private static Color normalColor;
    private static Color selectedColor;
    private String leftText = "";
    private String rightText = "";
    public ValueChangeListener listener;
    /**
     * Scale of the switch image in percent, recomputed by calculateRate on every paint.
     */
    public int ratio = 0;

    public CustomToggle(String leftText, String rightText) {

        setOpaque(false);
        this.leftText = leftText;
        this.rightText = rightText;
        // Font size 14 goes through getFlexFont.
        setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
        if (image == null) {
            setImage("/data/newItems/switch_l.png");
        }
        if (imageSelected == null) {
            setImageSelected("/data/newItems/switch_r.png");
        }
        if (normalColor == null) {
            normalColor = new Color(0x425865);
        }
        if (selectedColor == null) {
            selectedColor = new Color(0x3A90AB);
        }

        super.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });
        super.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                pokeListener();
            }
        });
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width), UtilityManager.getInstance().getFlexWith(height));
    }

    /**
     * Paints only the switch image and the two texts; the inherited checkbox mark and text are not
     * drawn.
     */
    @Override
    public void paint(Graphics g) {

        this.getText();

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        FontMetrics fontMetrics = g.getFontMetrics();

        calculateRate();

        int imgW = image.getWidth();
        int imgH = image.getHeight();

        // Both sides use the same percentage, so the image keeps its aspect ratio.
        imgW = imgW * ratio / 100;
        imgH = imgH * ratio / 100;

        if (this.isSelected()) {
            if (imageSelected != null) {
                g2.drawImage(imageSelected, (this.getWidth() - imgW) / 2, (this.getHeight() - imgH) / 2, imgW, imgH, this);
            }
        } else {
            if (image != null) {
                g2.drawImage(image, (this.getWidth() - imgW) / 2, (this.getHeight() - imgH) / 2, imgW, imgH, this);
            }
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The active side's text gets selectedColor and the other side normalColor, so selected
        // highlights rightText and unselected highlights leftText.
        if (this.isSelected()) {
            g2.setColor(normalColor);
        } else {
            g2.setColor(selectedColor);
        }

        // leftText ends 5 pixels left of the image and rightText starts 5 pixels right of it; both
        // baselines sit one descent below the middle.
        g2.drawString(leftText,
                (this.getWidth() - imgW) / 2 - fontMetrics.stringWidth(leftText) - 5,
                this.getHeight() / 2 + fontMetrics.getDescent());

        if (this.isSelected()) {
            g2.setColor(selectedColor);
        } else {
            g2.setColor(normalColor);
        }

        g2.drawString(rightText,
                (this.getWidth() + imgW) / 2 + 5,
                this.getHeight() / 2 + fontMetrics.getDescent());

    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void pokeListener() {
        if (listener != null) {
            listener.onChange(this);
        }
    }

    public void setImage(String image) {
        setImage(ImageManager.getInstance().getImage(image));
    }

    public void setImageSelected(String image) {
        setImageSelected(ImageManager.getInstance().getImage(image));
    }

    /**
     * Selected means the right-hand text is the value.
     */
    public String getValue() {
        if (this.isSelected()) {
            return rightText;
        } else {
            return leftText;
        }
    }

    public void setValue(String val) {
        // Only an exact match with leftText unselects; null or any other string selects. With
        // texts "Off" and "On", setValue("x") selects, and getValue then returns "On". setSelected
        // fires the item listener only when the state actually changes.
        if ((val != null) && (val.compareTo(leftText) == 0)) {
            this.setSelected(false);
        } else {
            this.setSelected(true);
        }
    }

    public void setImage(BufferedImage image) {
        this.image = image;
        this.repaint();
    }

    public void setImageSelected(BufferedImage image) {
        this.imageSelected = image;
        this.repaint();
    }

    /**
     * Takes the smaller of the width and height ratios so the image fits both ways, and keeps 100
     * when there is no image or the component is unsized. A 120x40 toggle with a 60x30 image gives
     * 200 and 133, so the image is drawn at 79x39 after integer division.
     */
    public void calculateRate() {
        ratio = 100;
        if (image == null) {
            return;
        }

        int w = this.getWidth();
        int h = this.getHeight();

        if ((w > 0) && (h > 0)) {
            int wRatio = w * 100 / image.getWidth();
            int hRatio = h * 100 / image.getHeight();
            if (wRatio < hRatio) {
                ratio = wRatio;
            } else {
                ratio = hRatio;
            }
        }
    }
}
