/*
 * Shows, as a gallery of ActionViewPanel rows, the actions from Action.getAllAction() whose
 * category matches the type of the category chosen in ActionGroupListPanel. setItem stores that
 * category and rebuilds the list. focusItem selects the row of a given action and puts that very
 * action object into the row. ActionCenterPanel listens for the selection and opens the property
 * editor for it.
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

public class ActionListPanel extends GalleryBasePanel {
    private static ActionListPanel instance;
    public int PANEL_HEIGHT = 497;
    public int PANEL_WIDTH = 268;
    /**
     * This is the category whose actions are listed. It stays null until setItem receives a
     * Component, and while it is null, initItems lists nothing.
     */
    private Component ownerTemplate;
    private CustomLabel header;
    private CustomImage imgRight;

    public ActionListPanel() {
        super(220, 35, 10, 0);
        super.TOP_SPACE = 35;
        super.BOTTOM_SPACE = 0;
        instance = this;
        initHeader();
        this.initSperator(this.imgRight = new CustomImage(), "/data/action/aragolge.png");
    }

    public static ActionListPanel getInstance() {
        if (instance == null) {
            instance = new ActionListPanel();
        }

        return instance;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (header != null) {
            header.setBounds(10, 5, w - 20, 22);
        }

        if (imgRight != null) {
            imgRight.setBounds(w - 44, 0, 89, h);
        }
    }

    /**
     * A non-Component argument keeps the previous category, but the list is still refreshed.
     */
    public void setItem(Object item) {
        if (item instanceof Component) {
            ownerTemplate = (Component) item;
        }

        refreshList();
    }

    public void initHeader() {
        header = new CustomLabel(StringManager.STR_ACTIONS);
        header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
                UtilityManager.getInstance().getFlexFont(14)));
        header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
        header.setHorizontalAlignment(SwingConstants.CENTER);
        header.setVerticalAlignment(SwingConstants.CENTER);
        this.add(header);
    }

    /**
     * Rows are matched by action type, not by identity, and the matched row's item is replaced by
     * the given action. Selecting that row then hands the caller's instance, such as the edited
     * copy from ActionManagerPanel.open, to the property editor instead of the entry from
     * getAllAction. The cast expects every row to hold an Action.
     */
    public void focusItem(Object currentItem) {
        if (objectPanels != null && currentItem != null) {
            for (int i = 0; i < objectPanels.size(); i++) {
                BaseViewPanel tmpPanel = objectPanels.elementAt(i);
                if (tmpPanel != null) {
                    Action tmp = (Action) tmpPanel.currentItem;
                    if (currentItem instanceof Action) {
                        if (tmp.type.compareTo(((Action) currentItem).type) == 0) {
                            tmpPanel.currentItem = (Action) currentItem;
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
        objectPanels = new Vector<BaseViewPanel>();
        Vector items = Action.getAllAction();
        // Both the action list and a category are needed; without either, the gallery stays empty.
        if (items != null && ownerTemplate != null) {
            for (int i = 0; i < items.size(); i++) {
                Action tmpItem = (Action) items.elementAt(i);
                // An action gets a row only when its category compares equal, with compareTo
                // returning 0, to ownerTemplate.type.
                if (tmpItem.category.compareTo(ownerTemplate.type) == 0) {
                    ActionViewPanel tmp = new ActionViewPanel();
                    tmp.setListener(this);
                    tmp.setItem(tmpItem);
                    objectPanels.add(tmp);
                    pane.add(tmp);
                }
            }
        }
    }
}
