/*
 * Draws one row of ActionListPanel: a dot icon followed by the action's name. load and unload
 * switch the text color and the dot image between active and normal, then leave the rest of the
 * selection state to BaseViewPanel. setItem stores the Action as currentItem, which
 * ActionListPanel reads back when it matches rows.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.Action;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class ActionViewPanel extends BaseViewPanel implements ActionListener {
    private static BufferedImage imgBgNormal;
    private static BufferedImage imgBgSelected;
    private CustomImage imgIcon;
    private CustomLabel name;

    public ActionViewPanel() {
        initName();
        this.initSperator(this.imgIcon = new CustomImage(), "/data/action/liste_nokta.png");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * The 11 × 11 icon sits at x 0 and the text starts at x 20, both centered vertically. For h =
     * 35 the icon's y is 12 and the label's y is 6.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (imgIcon != null) {
            imgIcon.setBounds(0, (h - 11) / 2, 11, 11);
        }

        if (name != null) {
            name.setBounds(20, (h - 22) / 2, w - 30, 22);
        }
    }

    /**
     * The color and the dot image change before the base class is told, and unload reverses both.
     */
    public void load() {
        if (name != null) {
            name.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
        }

        if (imgIcon != null) {
            imgIcon.setImage("/data/action/liste_nokta_secili.png");
        }
        super.load();
    }

    public void unload() {
        if (name != null) {
            name.setForeground(StringManager.COLOR_PROPERTY_HEADER);
        }

        if (imgIcon != null) {
            imgIcon.setImage("/data/action/liste_nokta.png");
        }
        super.unload();
    }

    public BufferedImage getBgNormal() {
        if (imgBgNormal == null) {
        }
        return imgBgNormal;
    }

    public BufferedImage getBgSelected() {
        if (imgBgSelected == null) {
        }
        return imgBgSelected;
    }

    public void initName() {
        // The label starts empty, and setItem fills it with item.toString().
        name = new CustomLabel("");
        name.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
                UtilityManager.getInstance().getFlexFont(14)));
        name.setVerticalAlignment(SwingConstants.CENTER);
        name.setHorizontalAlignment(SwingConstants.LEFT);
        name.setForeground(StringManager.COLOR_PROPERTY_HEADER);
        this.add(name);
    }

    /**
     * A null item clears currentItem but leaves the previous name in the label.
     */
    public void setItem(Action item) {
        currentItem = item;
        if (currentItem != null) {
            name.setText(item.toString());
        }
    }
}
