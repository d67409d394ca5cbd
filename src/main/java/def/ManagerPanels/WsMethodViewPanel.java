/*
 * A list row that shows one web service method. The row has a name label, a status icon and a
 * one-pixel bottom line. setItem fills the label and picks the icon from the method's tested flag.
 * load and unload switch the row between two looks: each changes the text colour and icon variant,
 * then calls the base class. All of these read the inherited currentItem, which setItem assigns.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.datasource.Table;
import j2me.datasource.WebServiceMethod;
import j2me.listeners.ValueChangeListener;
import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class WsMethodViewPanel extends BaseViewPanel implements ActionListener, ValueChangeListener {
    /**
     * The background images are static, so every row shares them; each is loaded lazily on first
     * request.
     */
    private static BufferedImage imgBgNormal;
    private static BufferedImage imgBgSelected;

    private CustomImage imgIcon;
    private CustomLabel name;
    private CustomImage imgBottomLine;

    public WsMethodViewPanel() {
        // The label is created and added first, then the icon and the bottom line.
        initName();
        imgIcon = new CustomImage();
        initSperator(imgIcon, "/data/webservice/icon_methodlist.png");
        imgBottomLine = new CustomImage(StringManager.COLOR_LIST_LINE);
        initSperator(imgBottomLine, null);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // The null checks let setBounds run safely before the child components have been assigned.
        if (imgIcon != null) {
            // The 27x29 icon is centred vertically; for h=45 it lands at y=8.
            imgIcon.setBounds(10, (h - 29) / 2, 27, 29);
        }

        if (name != null) {
            // The label starts at x=50, past the icon, and leaves a 10 px right margin; for h=45,
            // y=11.
            name.setBounds(50, (h - 22) / 2, w - 60, 22);
        }

        if (imgBottomLine != null) {
            // The line is one pixel tall and spans the full width, 2 px above the bottom edge.
            imgBottomLine.setBounds_XYW(0, h - 2, w, 1);
        }
    }

    public void actionPerformed(ActionEvent e) {
    }

    public void load() {
        if (name != null) {
            name.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
        }
        // The icon only changes when the current item is a WebServiceMethod; any other item keeps
        // its icon.
        if (imgIcon != null && currentItem != null && currentItem instanceof WebServiceMethod) {
            if (((WebServiceMethod) currentItem).isTested()) {
                imgIcon.setImage("/data/webservice/icon_methodlist2_basili.png");
            } else {
                imgIcon.setImage("/data/webservice/icon_methodlist_secili.png");
            }
        }
        super.load();
    }

    /**
     * Restores the colour and the icon paths that setItem uses, so an unloaded row looks like a
     * freshly filled one.
     */
    public void unload() {
        if (name != null) {
            name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
        }
        if (imgIcon != null && currentItem != null && currentItem instanceof WebServiceMethod) {
            if (((WebServiceMethod) currentItem).isTested()) {
                imgIcon.setImage("/data/webservice/icon_methodlist2.png");
            } else {
                imgIcon.setImage("/data/webservice/icon_methodlist.png");
            }
        }
        super.unload();
    }

    public BufferedImage getBgNormal() {
        if (imgBgNormal == null) {
        }
        return imgBgNormal;
    }

    public BufferedImage getBgSelected() {
        // When the load throws, the field stays null and the next call tries again.
        if (imgBgSelected == null) {
            try {
                imgBgSelected = ImageManager.getInstance().getImage("/data/table/list_secili.png");
            } catch (Exception e) {
            }
        }
        return imgBgSelected;
    }

    public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
        btn.setImage(imgNormalName);
        btn.setImageSelected(imgSelectedName);
        // Clicks reach actionPerformed in this class, which does nothing with them.
        btn.addActionListener(this);
        add(btn);
    }

    public void initName() {
        name = new CustomLabel("");
        // The font size goes through getFlexFont, so 15 is scaled rather than used as raw pixels.
        name.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
        name.setVerticalAlignment(SwingConstants.CENTER);
        name.setHorizontalAlignment(SwingConstants.LEFT);
        name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
        add(name);
    }

    /**
     * With a null item only currentItem is cleared; the label text and icon keep their previous
     * values.
     */
    public void setItem(WebServiceMethod item) {
        currentItem = item;
        if (currentItem != null) {
            name.setText(item.getName());
            if (item.isTested()) {
                imgIcon.setImage("/data/webservice/icon_methodlist2.png");
            } else {
                imgIcon.setImage("/data/webservice/icon_methodlist.png");
            }
        }
    }

    public void onDoubleClicked(Object obj) {
    }

    @Override
    public void onChange(Object obj) {
        // Only a Table renames the row; any other object, or null, is ignored.
        if (obj != null && obj instanceof Table) {
            name.setText(((Table) obj).getName());
        }
    }
}
