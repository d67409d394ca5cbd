/*
 * Builds the body of the action editor. A header row holds an icon, a title and a close button,
 * and three columns sit side by side below it: action categories, the actions in the chosen
 * category, and a property editor for the chosen action. This panel listens to both lists. Picking
 * a category refills the action list and hides the editor. Picking an action widens the panel when
 * needed, loads the editor and records the action as the owner's currentAction. setAction
 * preselects a given action through both lists, and setDataToOwner passes saving on to the owning
 * ActionManagerPanel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.Panels.ActionPropertyEditPanel;

import j2me.Action;
import j2me.MAIN;
import j2me.action.DataSourceDeleteAction;
import j2me.action.DataSourceInsertAction;
import j2me.action.DataSourceUpdateAction;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class ActionCenterPanel extends CustomImagePanel implements ActionListener, ValueChangeListener {
    /**
     * Holds the last panel that was constructed. getInstance builds one with no owner only when
     * none exists yet, and such a panel has nowhere to send setDataToOwner or the currentAction
     * update.
     */
    private static ActionCenterPanel instance;
    /**
     * This is the height of the header strip. The 22 px header items sit at y (39 - 22) / 2 = 8,
     * and the columns start at y 39.
     */
    private static int HEADER_HIGHT = 39;
    /**
     * These are unscaled sizes: ActionManagerPanel and reposition pass them to setBounds, which
     * scales them. onChange switches PANEL_WIDTH between 806 and 1040.
     */
    public int PANEL_HEIGHT = 538;
    public int PANEL_WIDTH = 806;
    private CustomImage imgIcon;
    private CustomLabel header;
    private CustomButton btnClose;
    private ActionGroupListPanel actionGrupListPanel;
    private ActionListPanel actionListPanel;
    private ActionPropertyEditPanel actionPropertyEditPanel;
    private ActionManagerPanel owner;

    public ActionCenterPanel(ActionManagerPanel owner) {
        super("/data/action/genel_zemin.png");
        this.owner = owner;
        setLayout(null);
        instance = this;
        initHeader();
        this.initSperator(this.imgIcon = new CustomImage(), "/data/event/icon_action.png");
        this.initButton(this.btnClose = new CustomButton(""), "/data/resources/close.png",
                "/data/resources/close_basili.png");

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click on the panel itself closes the action manager, just as the close button
                // does.
                MAIN.instance.closeActionManager();
            }
        });

        this.actionGrupListPanel = new ActionGroupListPanel();
        // Both lists report their selections to onChange through this listener.
        this.actionGrupListPanel.setListener(this);
        this.add(actionGrupListPanel);

        this.actionListPanel = new ActionListPanel();
        this.actionListPanel.setListener(this);
        this.add(actionListPanel);

        // The property editor gets no listener here; it only receives objects from onChange.
        this.actionPropertyEditPanel = new ActionPropertyEditPanel(false);
        this.add(actionPropertyEditPanel);
    }

    public static ActionCenterPanel getInstance() {
        if (instance == null) {
            instance = new ActionCenterPanel(null);
        }
        return instance;
    }

    /**
     * The panel's own size is scaled through getFlexWith, but its children are laid out from the
     * unscaled w and h. Categories start at x 0 and actions at x 268, and the editor runs from 2 ×
     * 268 = 536 to the right edge. So w = 806 gives the editor 270 px and w = 1040 gives it 504
     * px. Each column is h - 44 tall, which is 494 for h = 538.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
        if (header != null) {
            header.setBounds(55, (HEADER_HIGHT - 22) / 2, w - 36, 22);
        }

        if (imgIcon != null) {
            imgIcon.setBounds(18, (HEADER_HIGHT - 22) / 2, 25, 22);
        }

        if (btnClose != null) {
            // The close button is right-aligned with an 18 px margin, so x = w - 40.
            btnClose.setBounds(w - 18 - 22, (HEADER_HIGHT - 22) / 2, 22, 22);
        }

        if (actionGrupListPanel != null) {
            actionGrupListPanel.setBounds(0, HEADER_HIGHT, actionGrupListPanel.PANEL_WIDTH,
                    h - HEADER_HIGHT - 5);
        }

        if (actionListPanel != null) {
            // The action list starts where the category list ends, so it reads that list's width;
            // the constructor creates the category list first.
            actionListPanel.setBounds(actionGrupListPanel.PANEL_WIDTH,
                    HEADER_HIGHT, actionListPanel.PANEL_WIDTH, (h - HEADER_HIGHT - 5));
        }

        if (actionPropertyEditPanel != null) {
            // The editor's width is set before setBounds so that it fills the space left by the
            // lists. The code doubles the category width, which matches because both lists are 268
            // px wide.
            actionPropertyEditPanel.PANEL_WIDTH = w - (2 * actionGrupListPanel.PANEL_WIDTH);
            actionPropertyEditPanel.setBounds(2 * actionGrupListPanel.PANEL_WIDTH,
                    HEADER_HIGHT, actionPropertyEditPanel.PANEL_WIDTH, h - HEADER_HIGHT - 5);
        }
    }

    /**
     * This keeps the current top-left corner, so a width change grows or shrinks the panel to the
     * right instead of re-centering it.
     */
    public void reposition() {
        setBounds(getLocation().x, getLocation().y, PANEL_WIDTH, PANEL_HEIGHT);
    }

    public void initHeader() {
        header = new CustomLabel(StringManager.STR_ACTION_EDITOR);
        header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
                UtilityManager.getInstance().getFlexFont(14)));
        header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
        header.setHorizontalAlignment(SwingConstants.LEFT);
        header.setVerticalAlignment(SwingConstants.CENTER);
        this.add(header);
    }

    public void initSperator(CustomImage img, String imgName) {
        img.setImage(imgName);
        this.add(img);
    }

    public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
        btn.setImage(imgNormalName);
        btn.setImageSelected(imgSelectedName);
        btn.addActionListener(this);
        this.add(btn);
    }

    /**
     * The category is focused before the action so that, once the category list reports that
     * selection to onChange, the action list holds that category's actions for its own focusItem.
     * A null action shows only the category list.
     */
    public void setAction(Action action) {
        if (action != null) {
            if (actionGrupListPanel != null) {
                actionGrupListPanel.refreshList();
                actionGrupListPanel.focusItem(action);
            }
            if (actionListPanel != null) {
                actionListPanel.setVisible(true);
                actionListPanel.focusItem(action);
            }
        } else {
            actionGrupListPanel.refreshList();
            actionListPanel.setVisible(false);
            actionPropertyEditPanel.setVisible(false);
        }
    }

    /**
     * When the panel has no owner, as happens when getInstance builds it, the save is dropped.
     */
    public void setDataToOwner() {
        if (owner != null) {
            owner.setDataToOwner();
        }
    }

    @Override
    public void onChange(Object obj) {
        // The source tells which list changed, and any other source is ignored.
        if (obj != null) {
            if (obj.equals(actionGrupListPanel)) {
                actionListPanel.setItem(actionGrupListPanel.selectedItem);
                actionListPanel.setVisible(true);
                actionPropertyEditPanel.setVisible(false);
            } else if (obj.equals(actionListPanel)) {
                // Data source actions need a wider property editor
                if (actionListPanel.selectedItem instanceof DataSourceInsertAction
                        || actionListPanel.selectedItem instanceof DataSourceDeleteAction
                        || actionListPanel.selectedItem instanceof DataSourceUpdateAction) {
                    // This adds 234 px, and all of it goes to the editor column, which grows from
                    // 270 to 504 px.
                    PANEL_WIDTH = 1040;
                } else {
                    PANEL_WIDTH = 806;
                }

                // Laying out again first gives the editor its new width and bounds before it
                // receives the action.
                reposition();

                actionPropertyEditPanel.setObject(actionListPanel.selectedItem);
                actionPropertyEditPanel.setVisible(true);

                if (owner != null) {
                    // The cast expects the selected row to hold an Action, as ActionListPanel
                    // builds its rows. This is the value that ActionManagerPanel.setDataToOwner
                    // saves.
                    owner.currentAction = (Action) actionListPanel.selectedItem;
                }
            }
        }
    }

    @Override
    public void onDoubleClicked(Object obj) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the close button registers this listener, through initButton.
        if (e.getSource().equals(btnClose)) {
            MAIN.instance.closeActionManager();
        }
    }
}
