/*
 * Shows the action categories as a scrollable gallery with one ComponentViewPanel entry per
 * element of Action.getActionCategories(). Each entry reports selections back to this panel, and
 * ActionCenterPanel listens to this panel in turn. focusItem lets a caller select the category of
 * a given action without a click.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.Action;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.Component;

import java.awt.Font;
import java.util.Vector;

import javax.swing.SwingConstants;

public class ActionGroupListPanel extends GalleryBasePanel {
    private static ActionGroupListPanel instance;
    public int PANEL_HEIGHT = 497;
    public int PANEL_WIDTH = 268;
    private CustomLabel header;
    private CustomImage imgRight;

    public ActionGroupListPanel() {
        super(90, 99, 27, 15);
        // This reserves 35 px above the entries for the header, which sits at y 5 with a height of
        // 22.
        super.TOP_SPACE = 35;
        instance = this;
        initHeader();
        this.initSperator(this.imgRight = new CustomImage(), "/data/action/aragolge.png");
    }

    public static ActionGroupListPanel getInstance() {
        if (instance == null) {
            instance = new ActionGroupListPanel();
        }

        return instance;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (header != null) {
            header.setBounds(10, 5, w - 20, 22);
        }

        if (imgRight != null) {
            // The divider image is 89 px wide and starts 44 px left of the right edge, so it
            // reaches 45 px past that edge. With w = 268 it spans x 224 to 313.
            imgRight.setBounds(w - 44, 0, 89, h);
        }
    }

    public void initHeader() {
        header = new CustomLabel(StringManager.STR_ACTION_GROUPS);
        header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
                UtilityManager.getInstance().getFlexFont(14)));
        header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
        header.setHorizontalAlignment(SwingConstants.CENTER);
        header.setVerticalAlignment(SwingConstants.CENTER);
        this.add(header);
    }

    /**
     * Compares an Action's category with each entry's Component type, where compareTo returning 0
     * counts as a match. A matching entry is highlighted, scrolled to and passed to the inherited
     * onChange. A null or non-Action argument does nothing, and every matching entry is processed
     * in turn.
     */
    public void focusItem(Object currentItem) {
        if (objectPanels != null && currentItem != null) {
            for (int i = 0; i < objectPanels.size(); i++) {
                BaseViewPanel tmpPanel = objectPanels.elementAt(i);
                if (tmpPanel != null) {
                    Component tmp = (Component) tmpPanel.currentItem;
                    if (currentItem instanceof Action) {
                        if (tmp.type.compareTo(((Action) currentItem).category) == 0) {
                            tmpPanel.load();
                            gotoXY(tmpPanel.getLocation());
                            super.onChange(tmpPanel);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initItems() {
        // The vector is replaced on each call, and a null category list leaves it empty.
        objectPanels = new Vector<BaseViewPanel>();
        Vector items = Action.getActionCategories();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // The cast requires every category to be a Component.
                Component tmpItem = (Component) items.elementAt(i);
                ComponentViewPanel tmp = new ComponentViewPanel();
                tmp.setListener(this);
                tmp.setItem(tmpItem);
                objectPanels.add(tmp);
                pane.add(tmp);
            }
        }
    }
}
