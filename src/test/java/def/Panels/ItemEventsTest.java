/*
 * Tests that actions on a button's touch event are added, edited, saved, reloaded, undone and
 * rearranged through the events tree and the action manager. Each test starts from button(), which
 * puts a new button on a new view and opens the Events tab. A set of helpers plays the user: pick
 * presses a category tile and then an action tile, editSource and constant set the Source
 * parameter through a ValueEditPanel, and save presses the editor's OK. The tree helpers menu,
 * key, find, add and newView come from OutlineTest. All tests share the one project opened in
 * open(), and every test body runs through Studio.onEdt.
 */
package def.Panels;

import static def.Panels.OutlineTest.add;
import static def.Panels.OutlineTest.find;
import static def.Panels.OutlineTest.key;
import static def.Panels.OutlineTest.menu;
import static def.Panels.OutlineTest.newView;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import def.CustomItems.CustomButton;
import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.ValueEditPanel;
import def.ManagerPanels.ActionGroupListPanel;
import def.ManagerPanels.ActionListPanel;
import j2me.Action;
import j2me.Event;
import j2me.Flexapp;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.StringManager;
import j2me.managers.UndoRedoManager;

/** Actions on item events through the events tree and the action manager. */
class ItemEventsTest {

    @BeforeAll
    static void open() {
        // One new project serves all tests; each test adds its own view to it.
        Studio.openNew();
    }

    static ItemEventsPanel events() {
        // The item panel manager's events panel, whose tree lists the current item's events and
        // their actions.
        return MAIN.itemPanelManager.eventsPanel;
    }

    static Event touchOf(ItemBase item) {
        // Matches on the event type. An item with no touch event fails the test here.
        for (Object e : item.events)
            if (((Event) e).getEventType().equals(Event.ON_TOUCH))
                return (Event) e;
        throw new AssertionError("no touch event");
    }

    static void press(Component tile) {
        // Unlike Ui.press, this carries the button-1 down mask and button number, at a point 2 px
        // inside the tile.
        tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false,
                MouseEvent.BUTTON1));
    }

    static void doubleClick(Object row) {
        javax.swing.JTree tree = events().jTreePanel.tree;
        // Selecting the row first gives getPathBounds a path. The click lands 2 px inside the row
        // with a click count of 2.
        events().jTreePanel.setSelectionItem(row);
        java.awt.Rectangle r = tree.getPathBounds(tree.getSelectionPath());
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
    }

    /** Clicks the category tile, then the action tile, in the open action manager. */
    static void pick(String category, String type) {
        // Every category tile whose type matches is pressed, then every matching action tile. The
        // last-but-one test passes "" as the type just to get a category's action tiles listed.
        for (BaseViewPanel tile : j2me.Gui.find(find(Flexapp.actionManagerPanel, ActionGroupListPanel.class, null), BaseViewPanel.class))
            if (((j2me.modules.Component) tile.currentItem).type.equals(category))
                press(tile);
        for (BaseViewPanel tile : j2me.Gui.find(find(Flexapp.actionManagerPanel, ActionListPanel.class, null), BaseViewPanel.class))
            if (((Action) tile.currentItem).type.equals(type))
                press(tile);
    }

    static ActionPropertyEditPanel editor() {
        // The first ActionPropertyEditPanel found depth first in the manager, or null when none is
        // there.
        return find(Flexapp.actionManagerPanel, ActionPropertyEditPanel.class, null);
    }

    static void save() {
        // The OK button is found by its text.
        find(editor(), CustomButton.class, StringManager.STR_OK).doClick();
    }

    /** Opens the ValueEditPanel of the editor's second parameter box, Source. */
    static void editSource() {
        // Parameter boxes are gathered in component order, so index 1 of the list is the Source
        // box.
        List<SpecialEditboxPanel> boxes = new ArrayList<>();
        for (Component c : editor().getComponents())
            if (c instanceof SpecialEditboxPanel)
                boxes.add((SpecialEditboxPanel) c);
        // The box's button has empty text, and pressing it opens the ValueEditPanel.
        find(boxes.get(1), CustomButton.class, "").doClick();
    }

    /** Sets a parameter to a constant through its ValueEditPanel, as the OK button hands it on. */
    static void constant(String text) {
        // Searched from the main frame, which covers the panel wherever it is shown.
        ValueEditPanel panel = find(Flexapp.instance, ValueEditPanel.class, null);
        assertTrue(panel.isShowing());
        // The Constant tab is chosen before the text is set, so the parameter takes a constant.
        find(panel, CustomButton.class, StringManager.HEADER_CONSTANT).doClick();
        panel.valueConstantPanel.setText(text);
        find(panel, CustomButton.class, StringManager.STR_OK).doClick();
        // OK hides the panel once it has handed the value on.
        assertFalse(panel.isVisible());
    }

    /** A button on a new view, shown in the Events tab. */
    static ItemBase button() {
        newView();
        ItemBase button = add(ItemBase.BUTTON);
        MAIN.itemPanelManager.openEventsPanel();
        // Fails unless the Events tab follows the newly added button.
        assertSame(button, events().getCurrentItem());
        return button;
    }

    @Test
    void anActionAddedToAnEventSurvivesSaveAndReload() {
        Studio.onEdt(() -> {
            ItemBase button = button();
            // Add on the touch row opens the action manager for that event.
            menu(events().jTreePanel, touchOf(button), StringManager.MENU_ADD);
            assertTrue(Flexapp.actionManagerPanel.isShowing());
            pick(Action.CATEGORY_COMPONENT, Action.CHANGE_VALUE);
            assertTrue(editor().isShowing());

            // Each parameter box opens its own ValueEditPanel.
            editSource();
            constant("hi");
            // Saving closes the manager and puts the action into the event.
            save();
            assertFalse(Flexapp.actionManagerPanel.isVisible());
            Action action = touchOf(button).getActionAtIndex(0);
            assertEquals(Action.CHANGE_VALUE, action.type);
            assertNotNull(events().jTreePanel.findNode(action));
            // A mark for finding the button after the reload, since the reopened project holds new
            // objects.
            button.description = "Send";
        });
        // Save and open run off the Swing thread, between the two onEdt blocks.
        File file = Studio.save();
        Studio.open(file);
        Studio.onEdt(() -> {
            ItemBase send = null;
            // Searches every page's items for the mark.
            for (Object page : ScreenManager.instance.allPages)
                for (Object item : ((Page) page).itemList)
                    if ("Send".equals(((ItemBase) item).description))
                        send = (ItemBase) item;
            Action action = touchOf(send).getActionAtIndex(0);
            assertEquals(Action.CHANGE_VALUE, action.type);
            // The constant set before saving survives the file round trip.
            assertEquals("hi", action.getActionProperty("Source").text);
        });
    }

    @Test
    void anEditedActionChangesOnlyOnSaveAndUndoTakesTheEditBack() {
        Studio.onEdt(() -> {
            ItemBase button = button();
            Event touch = touchOf(button);
            menu(events().jTreePanel, touch, StringManager.MENU_ADD);
            pick(Action.CATEGORY_COMPONENT, Action.CHANGE_VALUE);
            // Saving without an edit gives the default Source, recorded next as before.
            save();
            Action change = touch.getActionAtIndex(0);
            String before = change.getActionProperty("Source").text;

            // the X closes the manager and leaves the action as it was
            menu(events().jTreePanel, change, StringManager.MENU_EDIT);
            editSource();
            constant("dropped");
            // Closing with the X discards the "dropped" constant.
            j2me.Gui.click(j2me.Gui.get(Flexapp.actionManagerPanel, "actionCenterPanel"), "btnClose");
            assertEquals(before, change.getActionProperty("Source").text);

            // a saved edit replaces the action, and Undo puts the one before it back
            menu(events().jTreePanel, change, StringManager.MENU_EDIT);
            editSource();
            constant("saved");
            save();
            // The action is read again because a saved edit puts a new action at index 0.
            assertEquals("saved", touch.getActionAtIndex(0).getActionProperty("Source").text);
            UndoRedoManager.instance.Undo();
            // Undo restores the original object, whose Source still holds the old text.
            assertSame(change, touch.getActionAtIndex(0));
            assertEquals(before, change.getActionProperty("Source").text);
        });
    }

    @Test
    void everyActionTypeOpensItsEditorAndSavesToTheEvent() {
        Studio.onEdt(() -> {
            ItemBase button = button();
            Event touch = touchOf(button);
            List<String[]> types = new ArrayList<>();
            // Opens each category and records a [category, type] pair for every action tile it
            // lists.
            for (Object category : Action.getActionCategories()) {
                String name = ((j2me.modules.Component) category).type;
                events().jTreePanel.setSelectionItem(touch);
                events().addAction();
                pick(name, "");
                for (BaseViewPanel tile : j2me.Gui.find(find(Flexapp.actionManagerPanel, ActionListPanel.class, null), BaseViewPanel.class))
                    types.add(new String[] { name, ((Action) tile.currentItem).type });
            }
            // All category listings together hold as many tiles as there are actions.
            assertEquals(Action.getAllAction().size(), types.size());
            for (String[] type : types) {
                events().jTreePanel.setSelectionItem(touch);
                events().addAction();
                // Each type is added and saved unedited. The type name is the failure message if
                // its editor does not show.
                pick(type[0], type[1]);
                assertTrue(editor().isShowing(), type[1]);
                save();
            }
            // One saved action per listed type.
            assertEquals(types.size(), touch.getActionSize());
        });
    }

    @Test
    void aParameterValueIsEditedThroughValueEditPanel() {
        Studio.onEdt(() -> {
            ItemBase button = button();
            menu(events().jTreePanel, touchOf(button), StringManager.MENU_ADD);
            pick(Action.CATEGORY_COMPONENT, Action.CHANGE_VALUE);
            save();
            Action change = touchOf(button).getActionAtIndex(0);
            ItemProperty source = change.getActionProperty("Source");

            // Double-clicking the parameter row opens its ValueEditPanel.
            doubleClick(source);
            constant("hello");
            assertEquals(ItemProperty.CONSTANT, change.getActionProperty("Source").type);
            assertEquals("hello", change.getActionProperty("Source").text);
            // The tree row shows the new constant.
            assertEquals("hello", events().jTreePanel.findNode(source).toString());

            // An action given as the value is edited in the manager and saved back to the parameter.
            doubleClick(source);
            ValueEditPanel panel = find(Flexapp.instance, ValueEditPanel.class, null);
            // Choosing the Action tab and OK gives the parameter an inner action.
            find(panel, CustomButton.class, StringManager.HEADER_ACTION).doClick();
            find(panel, CustomButton.class, StringManager.STR_OK).doClick();
            Action inner = source.action;
            assertNotNull(inner);
            menu(events().jTreePanel, inner, StringManager.MENU_EDIT);
            // Editing the inner action from its tree row opens the editor on that same object.
            assertSame(inner, editor().currentAction);
            save();
            assertSame(inner, source.action);
            // The inner action belongs to the parameter, so the event still counts one action.
            assertEquals(1, touchOf(button).getActionSize());
        });
    }

    @Test
    void actionsAreDuplicatedCopiedPastedReorderedAndDeleted() {
        Studio.onEdt(() -> {
            ItemBase button = button();
            Event touch = touchOf(button);
            menu(events().jTreePanel, touch, StringManager.MENU_ADD);
            // Two actions: back at index 0 and change at index 1.
            pick(Action.CATEGORY_PAGE_VIEW, Action.BACK_PAGE);
            save();
            menu(events().jTreePanel, touch, StringManager.MENU_ADD);
            pick(Action.CATEGORY_COMPONENT, Action.CHANGE_VALUE);
            save();
            Action back = touch.getActionAtIndex(0);
            Action change = touch.getActionAtIndex(1);

            // The duplicate is appended at index 2 as a new object.
            menu(events().jTreePanel, back, StringManager.MENU_DUPLICATE);
            assertEquals(3, touch.getActionSize());
            assertNotSame(back, touch.getActionAtIndex(2));
            assertEquals(Action.BACK_PAGE, touch.getActionAtIndex(2).type);

            key(events().jTreePanel, change, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
            // Copying change and pasting on back's row appends the copy at index 3 and selects it.
            key(events().jTreePanel, back, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
            assertEquals(Action.CHANGE_VALUE, touch.getActionAtIndex(3).type);
            assertSame(touch.getActionAtIndex(3), events().jTreePanel.getSelectedNode().getUserObject());

            // Dropping change's node on back's node puts change before back.
            events().dragDropFinish(null, events().jTreePanel.findNode(change), events().jTreePanel.findNode(back));
            assertSame(change, touch.getActionAtIndex(0));
            assertSame(back, touch.getActionAtIndex(1));

            // The menu deletes back, then the Delete key deletes change, leaving the two copies.
            menu(events().jTreePanel, back, StringManager.MENU_DELETE);
            assertFalse(touch.getActions().contains(back));
            key(events().jTreePanel, change, KeyEvent.VK_DELETE, 0);
            assertEquals(2, touch.getActionSize());

            // The first Undo restores the last delete, change at index 0. The second puts back at
            // index 1.
            UndoRedoManager.instance.Undo();
            assertSame(change, touch.getActionAtIndex(0));
            UndoRedoManager.instance.Undo();
            assertSame(back, touch.getActionAtIndex(1));
        });
    }
}
