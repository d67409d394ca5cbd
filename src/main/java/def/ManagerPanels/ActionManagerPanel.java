/*
 * Hosts the action editor over a background image and links it to whatever owns the action being
 * edited: either an Event, reached through ItemEventsPanel, or an ItemProperty. Each open overload
 * records the owner and hands an action to ActionCenterPanel. The editor reports the chosen action
 * through currentAction and calls setDataToOwner, which writes it back to the owner set by the
 * latest open and refreshes the events list. Clicking the background closes the action manager.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;
import def.Panels.ItemEventsPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.managers.UtilityManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ActionManagerPanel extends CustomImagePanel {
    private static ActionManagerPanel instance;
    private ActionCenterPanel actionCenterPanel;
    /**
     * ActionCenterPanel sets this when an action is selected in its list, and it is what
     * setDataToOwner writes.
     */
    public Action currentAction = null;
    /**
     * This is the action as passed to open, before any editing. It is null when a new action is
     * being added to an event.
     */
    public Action ownerAction;
    private Event ownerEvent;
    private ItemProperty ownerItemProperty;
    public ItemEventsPanel ownerItemEventsPanel;

    public ActionManagerPanel() {
        super("/data/newItems/alp_bg.png");
        setLayout(null);
        instance = this;

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                MAIN.instance.closeActionManager();
            }
        });

        actionCenterPanel = new ActionCenterPanel(this);
        add(actionCenterPanel);
    }

    public static ActionManagerPanel getInstance() {
        if (instance == null) {
            instance = new ActionManagerPanel();
        }

        return instance;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);

        if (actionCenterPanel != null) {
            // Centering uses the scaled size, because ActionCenterPanel.setBounds itself scales
            // the unscaled PANEL_WIDTH and PANEL_HEIGHT passed here. If getFlexWith returns its
            // argument unchanged, w = 1280 gives x = (1280 - 806) / 2 = 237.
            actionCenterPanel.setBounds(
                    (w - UtilityManager.getInstance().getFlexWith(actionCenterPanel.PANEL_WIDTH)) / 2,
                    (h - UtilityManager.getInstance().getFlexWith(actionCenterPanel.PANEL_HEIGHT)) / 2,
                    actionCenterPanel.PANEL_WIDTH,
                    actionCenterPanel.PANEL_HEIGHT);
        }
    }

    /**
     * A null action means a new action is being created for the event, not an existing one being
     * edited. An existing one is edited as a copy, so only a save changes the event, with an undo
     * step.
     */
    public void open(Action action, Event ownerEvent, ItemEventsPanel ownerItemEventsPanel) {
        instance = this;
        this.ownerItemEventsPanel = ownerItemEventsPanel;
        ownerAction = action;
        this.ownerEvent = ownerEvent;
        // The panel is reused: the owner of an earlier opening must not take this save.
        this.ownerItemProperty = null;
        Action copy = null;
        if (action != null) {
            // A fresh action of the same type is filled from the original's XML, so edits change
            // only the copy.
            copy = Action.createAction(0, action.type);
            copy.readXML(action.copyActionNode());
        }
        actionCenterPanel.setAction(copy);
    }

    /**
     * In this overload the action itself, not a copy, goes to the editor. ownerEvent is cleared so
     * that setDataToOwner takes the ItemProperty branch.
     */
    public void open(Action action, ItemProperty ownerItemProperty, ItemEventsPanel ownerItemEventsPanel) {
        instance = this;
        this.ownerItemEventsPanel = ownerItemEventsPanel;
        ownerAction = action;
        this.ownerItemProperty = ownerItemProperty;
        this.ownerEvent = null;
        actionCenterPanel.setAction(ownerAction);
    }

    /**
     * An existing event action is replaced by currentAction, and a new one is added for the events
     * panel's current item. The events list is then reloaded and the saved action selected. Each
     * open clears the other kind of owner, so only one branch applies.
     */
    public void setDataToOwner() {
        if (ownerEvent != null) {
            if (ownerAction != null) {
                ownerEvent.updateAction(ownerAction, currentAction, true);
            } else {
                // This line reads ownerItemEventsPanel without a null check, so opening for a new
                // action requires that panel.
                ownerEvent.addAction(ownerItemEventsPanel.getCurrentItem(), currentAction, true, -1);
            }

            if (ownerItemEventsPanel != null) {
                ownerItemEventsPanel.reloadList();
                ownerItemEventsPanel.setSelectionItem(currentAction);
            }
        } else {
            if (ownerItemProperty != null) {
                ownerItemProperty.setAction(currentAction);

                if (ownerItemEventsPanel != null) {
                    ownerItemEventsPanel.reloadList();
                    // In this branch the row for ownerAction is selected, not the one for
                    // currentAction.
                    ownerItemEventsPanel.setSelectionItem(ownerAction);
                }
            }
        }
    }
}
