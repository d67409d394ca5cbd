/*
 * A Swing combo box that paints its own look from images chosen by a type code, draws the selected
 * item's text itself and renders popup rows with its own panel. The constructors load the
 * background and arrow images for the type, then install CBoxListCellRenderer and CustomComboUI,
 * then the mouse and item listeners. getComboWidth is shared by the row renderer and the popup, so
 * both get the same width: at least the component's width and at least the widest item plus
 * padding. Item changes reach the ValueChangeListener through pokeListener, except while
 * setSelectedItemWithoutListener has cleared isManuel.
 */
package def.CustomItems;

import j2me.SortedComboBoxModel;
import j2me.listeners.ValueChangeListener;
import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class CustomCombobox extends JComboBox {

    /**
     * Type codes compared in the constructors and in paint; a value matching none of them loads no
     * images and draws no selected text.
     */
    public static int TYPE_RESOLUTION = 1;
    public static int TYPE_PIXEL  = 2;
    public static int TYPE_GENERIC  = 3;
    public static int TYPE_ALIGNMENT  = 4;

    /**
     * Set once in the constructor; it picks both the image set and the text layout branch in
     * paint.
     */
    private int type;
    private BufferedImage imageBg;
    /**
     * Arrow images: paint draws imgArrow_O while the mouse is over the box and imgArrow_N
     * otherwise; the pixel and alignment types set them to null, so no arrow is drawn for those.
     */
    private BufferedImage imgArrow_N;
    private BufferedImage imgArrow_B;
    private BufferedImage imgArrow_O;
    /**
     * When true, setBounds passes its values through unchanged; otherwise each of x, y, width and
     * height goes through getFlexWith first.
     */
    public boolean keepOriginalSize = false; 

    public boolean isMouseOver = false;
    public boolean isOpen = false;
    /**
     * False only while setSelectedItemWithoutListener runs; pokeListener skips the
     * ValueChangeListener during that time.
     */
    private boolean isManuel = true;
    public ValueChangeListener listener;
    /**
     * When false, paint fills the box with the foreground color instead of drawing imageBg.
     */
    public boolean useBackgroundImage = true;
    /**
     * Written by getComboWidth as the widest item text plus getFlexWith(40); it stays 0 until
     * getComboWidth first runs.
     */
    public int maxItemWidth = 0;
  
    /**
     * Uses size 4 for the generic background image; otherwise it builds the box the same way as
     * the two-argument constructor.
     */
    public CustomCombobox(int type) {
        setOpaque(false);
        setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
        this.type = type;
        if (type == TYPE_RESOLUTION)
            initImagesResolution();
        else if (type == TYPE_PIXEL)
            initImagesPixel();
        else if (type == TYPE_GENERIC)
            initImagesGeneric(4);
        else if (type == TYPE_ALIGNMENT)
            initImagesAlignment();
        setRenderer(new CBoxListCellRenderer());
        setUI(new CustomComboUI());
        initListeners();
    }

    /**
     * size is only used by the generic type, where it becomes part of the background image's file
     * name.
     */
    public CustomCombobox(int type, int size) {
        setOpaque(false);
        setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
        this.type = type;
        if (type == TYPE_RESOLUTION)
            initImagesResolution();
        else if (type == TYPE_PIXEL)
            initImagesPixel();
        else if (type == TYPE_GENERIC)
            initImagesGeneric(size);
        else if (type == TYPE_ALIGNMENT)
            initImagesAlignment();
        setRenderer(new CBoxListCellRenderer());
        setUI(new CustomComboUI());
        initListeners();
    }

    /**
     * Measures every model item's toString with the combo's font, stores the widest plus
     * getFlexWith(40) in maxItemWidth, then returns the largest of the current width,
     * getFlexWith(80) and maxItemWidth. Example: width 60, getFlexWith(80) = 80, widest item 120
     * and getFlexWith(40) = 40 give 160. Any exception while measuring, such as a null element,
     * leaves maxItemWidth at its previous value. It runs for every rendered row and for every
     * popup placement.
     */
    public int getComboWidth() {
        try {
            int maxWidth = 0;
            FontMetrics fontMetrics = getFontMetrics(getFont());
            int tmpW;
            for (int i = 0; i < getModel().getSize(); i++) {
                tmpW = fontMetrics.stringWidth(getModel().getElementAt(i).toString());
                if (tmpW > maxWidth)
                    maxWidth = tmpW;
            }
            maxItemWidth = maxWidth + UtilityManager.getInstance().getFlexWith(40);
        } catch (Exception e) {
        }
        int w = getWidth();
        if (w < UtilityManager.getInstance().getFlexWith(80))
            w = UtilityManager.getInstance().getFlexWith(80);

        if (w < maxItemWidth)
            w = maxItemWidth;
        return w;
    }

    /**
     * Records hover in isMouseOver for paint's arrow choice, shows a hand cursor on any mouse
     * move, and forwards every item event to pokeListener. JComboBox fires one event for the
     * deselected item and one for the newly selected item, so a listener can be called twice per
     * change.
     */
    public void initListeners() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                isMouseOver = true;
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                isMouseOver = false;
            }
        });

        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });

        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                pokeListener();
            }
        });
    }

    @Override
    public void setBounds(int x, int y, int width, int height){
        if(keepOriginalSize)
            super.setBounds(x, y, width, height);
        else
            super.setBounds(UtilityManager.getInstance().getFlexWith(x),UtilityManager.getInstance().getFlexWith(y),UtilityManager.getInstance().getFlexWith(width),UtilityManager.getInstance().getFlexWith(height));
    }

    /**
     * Each init method only assigns imageBg and the three arrow fields from ImageManager; paint
     * reads them on every draw.
     */
    public void initImagesResolution() {
        imageBg = ImageManager.getInstance().getImage("/data/newItems/combobox_bg.png");
        imgArrow_N = ImageManager.getInstance().getImage("/data/newItems/combo_ok_n.png");
        imgArrow_B = ImageManager.getInstance().getImage("/data/newItems/combo_ok_b.png");
        imgArrow_O = ImageManager.getInstance().getImage("/data/newItems/combo_ok_o.png");
    }

    public void initImagesPixel() {
        imageBg = ImageManager.getInstance().getImage("/data/properties/cmb_position_type.png");
        imgArrow_N = null;
        imgArrow_B = null;
        imgArrow_O = null;
    }

    /**
     * The size is placed in the background file name, so it must name an existing image; all three
     * arrow fields share one image.
     */
    public void initImagesGeneric(int size) {
        imageBg = ImageManager.getInstance().getImage("/data/newItems/4-bt-" + size + ".png");
        imgArrow_N = ImageManager.getInstance().getImage("/data/newItems/combo_ok.png");
        imgArrow_B = ImageManager.getInstance().getImage("/data/newItems/combo_ok.png");
        imgArrow_O = ImageManager.getInstance().getImage("/data/newItems/combo_ok.png");
    }

    public void initImagesAlignment() {
        imageBg = ImageManager.getInstance().getImage("/data/properties/orta_combo.png");
        imgArrow_N = null;
        imgArrow_B = null;
        imgArrow_O = null;
    }

    /**
     * Replaces the whole model: a SortedComboBoxModel when sorting is wanted, otherwise a
     * DefaultComboBoxModel in array order.
     */
    public void setList(String[] list, boolean isSortEnable) {
        if (isSortEnable)
            setModel(new SortedComboBoxModel(list));
        else {
            setModel(new DefaultComboBoxModel(list));
        }
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void pokeListener() {
        if (listener != null && isManuel)
            listener.onChange(this);
    }

    /**
     * The item events fired inside setSelectedItem still reach pokeListener, but with isManuel
     * false they do not notify the listener.
     */
    public void setSelectedItemWithoutListener(Object anObject) {
        isManuel = false;
        super.setSelectedItem(anObject);
        isManuel = true;
    }

    /**
     * Draws nothing, so no look-and-feel border appears over the background image.
     */
    @Override
    public void paintBorder(Graphics g) {
    }

    /**
     * Paints the whole control without calling super: background image stretched to the bounds or
     * a foreground-color fill, a square arrow centered vertically and getFlexWith(10) from the
     * right edge, then the selected item's text clipped to its layout area.
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        if (useBackgroundImage) {
            if (imageBg != null)
                g2.drawImage(imageBg, 0, 0, getWidth(), getHeight(), this);
        } else {
            g2.setColor(getForeground());
            g2.fillRect(0, 0, getWidth(), getHeight());
        }

        // Arrow placement example: height 37 and iconW 16 put the arrow's top at (37 - 16) / 2 =
        // 10.
        int iconW = UtilityManager.getInstance().getFlexWith(16);
        if (isMouseOver) {
            if (imgArrow_O != null)
                g2.drawImage(imgArrow_O, getWidth() - iconW - UtilityManager.getInstance().getFlexWith(10), (getHeight() - iconW) / 2, iconW, iconW, this);
        } else {
            if (imgArrow_N != null)
                g2.drawImage(imgArrow_N, getWidth() - iconW - UtilityManager.getInstance().getFlexWith(10), (getHeight() - iconW) / 2, iconW, iconW, this);
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        FontMetrics fontMetrics = g.getFontMetrics();
        g2.setColor(StringManager.COLOR_EDITBOX_TEXT);
        if (getSelectedItem() != null) {
            int y;
            String text = getSelectedItem().toString();
            Shape oldShape = g2.getClip();
            // Baseline that centers the text vertically: with height 37, ascent 14 and descent 4,
            // y = (37 + 14) / 2 - 4 = 21.
            y = (getHeight() + fontMetrics.getAscent()) / 2 - fontMetrics.getDescent();
           
            // The resolution, generic and alignment branches start the text at getFlexWith(15) and
            // clip it getFlexWith(25) short of the right edge, so long text stops before the
            // arrow; resolution clips to the full height, the other two to the existing clip's
            // height.
            if (type == TYPE_RESOLUTION) {
                g2.setClip(0, oldShape.getBounds().y, getWidth() - UtilityManager.getInstance().getFlexWith(25), getHeight());
                g2.drawString(text, UtilityManager.getInstance().getFlexWith(15), y);
            } else if (type == TYPE_PIXEL) {
                // Pixel type centers the text horizontally and lifts it by half of getFlexWith(8);
                // the clip trims 2 pixels on each side and getFlexWith(10) off the bottom.
                g2.setClip(2, oldShape.getBounds().y, getWidth() - 4, oldShape.getBounds().height - UtilityManager.getInstance().getFlexWith(10));
                g2.drawString(text, (getWidth() - fontMetrics.stringWidth(text)) / 2, y - UtilityManager.getInstance().getFlexWith(8) / 2);
          
            } else if (type == TYPE_GENERIC) {
                g2.setClip(0, oldShape.getBounds().y, getWidth() - UtilityManager.getInstance().getFlexWith(25), oldShape.getBounds().height);
                g2.drawString(text,  UtilityManager.getInstance().getFlexWith(15), y);
            } else if (type == TYPE_ALIGNMENT) {
                g2.setClip(0, oldShape.getBounds().y, getWidth() - UtilityManager.getInstance().getFlexWith(25), oldShape.getBounds().height);
                g2.drawString(text,  UtilityManager.getInstance().getFlexWith(15), y);
            }
            // Restores the caller's clip so later painting is not confined to the text area.
            g2.setClip(oldShape);
        }
    }

    /**
     * One ListCellPanel is reused for every row: each call overwrites its text and flags before
     * the list paints it, so nothing row-specific survives between calls.
     */
    class CBoxListCellRenderer implements ListCellRenderer {

        final ListCellPanel panel;

        CBoxListCellRenderer() {
            panel = new ListCellPanel();
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            panel.setText(value.toString());
            panel.isSelected = isSelected;
            panel.cellHasFocus = cellHasFocus;
            // Every row is as wide as getComboWidth and getFlexWith(37) tall, which recomputes
            // maxItemWidth on each row.
            panel.setPreferredSize(new Dimension(getComboWidth(), UtilityManager.getInstance().getFlexWith(37)));
            // Fully transparent background; the panel is non-opaque, so the list's dark background
            // shows through except on a selected row.
            panel.setBackground(new Color(1.0F, 1.0F, 1.0F, 0.0F));
            return panel;
        }
    }

    /**
     * Row stamp used by CBoxListCellRenderer; unlike the combo's own painting, its offsets are raw
     * pixels, not passed through getFlexWith.
     */
    class ListCellPanel extends JPanel {

        String text;
        public boolean isSelected;
        public boolean cellHasFocus;

        public ListCellPanel() {
            super();
            setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
            setOpaque(false);
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            FontMetrics fontMetrics;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            fontMetrics = g.getFontMetrics();
            // Selected rows get a black fill inset 2 pixels on each side that stops one pixel
            // short of the bottom, where the separator line is drawn next.
            if (isSelected) {
                g2.setColor(Color.BLACK);
                g2.fillRect(2, 0, getWidth() - 4, getHeight() - 1);
            }

            g2.setColor(StringManager.COLOR_LIST_LINE);
            g2.drawRect(2, getHeight() - 1, getWidth() - 4, 1);
            Shape oldShape = g2.getClip();
            // Text is clipped to a 15-pixel margin on both sides, so long items are cut instead of
            // overflowing.
            g2.setClip(15, oldShape.getBounds().y, getWidth() - 30, oldShape.getBounds().height);
            g2.setColor(StringManager.COLOR_TEXTPANE_SECOND);
            // Baseline example: height 37 and descent 4 give 37 / 2 + 2 * 4 = 18 + 8 = 26.
            g2.drawString(text, 15, getHeight() / 2 + 2 * fontMetrics.getDescent());
            g2.setClip(oldShape);
        }
    }

    /**
     * Supplies a popup sized and centered by getComboWidth, and an arrow button whose getWidth
     * always reports 0; the visible arrow is drawn by CustomCombobox.paint.
     */
    class CustomComboUI extends BasicComboBoxUI {

        @Override
        protected ComboPopup createPopup() {
            BasicComboPopup popup = new BasicComboPopup(comboBox) {
                
                @Override protected Rectangle computePopupBounds(int px, int py, int pw, int ph){
                    // Centers the popup under the combo at getComboWidth width: with pw 100 and a
                    // combo width of 160, x shifts by (100 - 160) / 2 = -30, so it overhangs 30 on
                    // each side; the height gets 2 extra.
                    return super.computePopupBounds(px + (pw - getComboWidth()) / 2, py, getComboWidth(), ph + 2);
                }
                
                @Override
                protected JScrollPane createScroller() {
                    // Wraps the list in CustomScrollPane and gives the list a dark background that
                    // shows through the transparent row panels.
                    CustomScrollPane tmp = new CustomScrollPane(list,20,31);
                    list.setBackground(new Color(0x161719));
                    return tmp;
                }
            };
            popup.getAccessibleContext().setAccessibleParent(comboBox);
            // Non-opaque, so the popup paints no background of its own around the scroller.
            popup.setOpaque(false);
            return popup;
        }

        @Override
        protected JButton createArrowButton() {
            JButton button = new JButton() {

                @Override
                public int getWidth() {
                    return 0;
                }
            };
            return button;
        }
    }
}
