/*
 * Builds small projects with Sim, runs them in the simulator popup through the play button, and
 * checks both the simulated app and the design after the popup closes. open() counts the simulator
 * as running only when its popup shows and the active screen manager is the simulator's. waitFor
 * polls a condition for up to about ten seconds for results that can arrive after the event-thread
 * call. console() reads the log panel's label text. The first test covers touch actions, a dialog,
 * combo picks, back-button order and the ways to close the popup; the second covers what the
 * console logs.
 */
package def.Popups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

import j2me.Action;
import j2me.Event;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.items.ComboBox;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.DataSourceManager;
import j2me.managers.TableManager;

/** Running the designed app in the phone simulator, and the simulator's log console. */
class SimulatorPopUpTest {

    static boolean open() {
        // Both conditions are needed: a popup still showing while the design manager is active
        // again, or the reverse, counts as not open.
        return Studio.call(() -> MAIN.simulatorPopUp.isShowing() && ScreenManager.instance == MAIN.simulatorScreenManager);
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // This makes up to 100 polls 100 ms apart and returns quietly on timeout, so the assertion
        // that follows reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    static String console() {
        // The log panel shows its entries as the text of one label field named "name".
        return Studio.call(() -> ((JLabel) Sim.field(SimulatorPopUp.logListPanel, "name")).getText());
    }

    @Test
    void playRunsTheDesignedAppAndClosingLeavesTheDesignAsItWas() throws Exception {
        Page view = Sim.newView();
        Page container = Studio.call(() -> MAIN.screenManager.getPage(ScreenManager.mainPageContainerId));
        ItemBase label = Sim.add(ItemBase.LABEL);
        ItemBase button = Sim.add(ItemBase.BUTTON);
        ItemBase dialogButton = Sim.add(ItemBase.BUTTON);
        ComboBox combo = (ComboBox) Sim.add(ItemBase.COMBOBOX);
        ItemBase date = Sim.add(ItemBase.DATETIME);
        // The header is a JSON list of two entries, A with value 1 and B with value 2, so list
        // index 1 is B.
        Studio.onEdt(() -> combo.setHeader("[{\"Text\":\"A\",\"Value\":\"1\"},{\"Text\":\"B\",\"Value\":\"2\"}]"));
        Sim.action(button, Event.ON_TOUCH, Action.CHANGE_VALUE, "Source", "Hello", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        Sim.action(button, Event.ON_TOUCH, Action.CHANGE_VALUE, "Source", "25", "Assign", Sim.prop(date, ItemBase.PROPERTY_DAY));
        Action dialog = Sim.action(dialogButton, Event.ON_TOUCH, Action.OPEN_DIALOG_OK, "Title", "T", "Message", "M", "ButtonName", "OK");
        // Here the owner is an action, so this change runs only when the dialog's positive button
        // is clicked.
        Sim.action(dialog, Event.ON_POSITIVE_CLICK, Action.CHANGE_VALUE, "Source", "ok", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        Sim.action(combo, Event.ON_SELECTED, Action.CHANGE_VALUE, "Source", Sim.prop(combo, ItemBase.PROPERTY_SELECTED_TEXT),
                "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        // The back handler sits on the main page container, not on the view, so back must reach
        // that page once the popups are gone.
        Sim.action(container, Event.ON_BACK_BUTTON_PRESSED, Action.CHANGE_VALUE, "Source", "back", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        Sim.press(Flexapp.headerToolsPanel, "toggleOsType"); // Android: the phone has a back button

        Sim.play();
        assertTrue(open());
        // The simulator starts on its own copy of the main page container, not on the design page.
        assertSame(Studio.call(() -> MAIN.simulatorScreenManager.getPage(ScreenManager.mainPageContainerId)), Studio.call(() -> ScreenManager.instance.currentPage));
        // A new label's text is "LABEL", and running the app does not change it until an action
        // fires.
        assertEquals("LABEL", Sim.value(label, ItemBase.PROPERTY_TEXT));
        Sim.click(button);
        assertEquals("Hello", Sim.value(label, ItemBase.PROPERTY_TEXT));

        Sim.click(dialogButton);
        assertTrue(Studio.call(() -> SimulatorPopUp.dialogPopup.isVisible()));
        Sim.press(SimulatorPopUp.dialogPopup, "btnOk");
        assertFalse(Studio.call(() -> SimulatorPopUp.dialogPopup.isVisible()));
        assertEquals("ok", Sim.value(label, ItemBase.PROPERTY_TEXT));
        // the day set by the first click is kept through the repaints of the later clicks
        assertEquals("25", Sim.value(date, ItemBase.PROPERTY_DAY));

        // a pick in the combo's list selects the entry and closes the list
        Sim.click(combo);
        JList<?> list = (JList<?>) Sim.field(SimulatorPopUp.comboItemsPopUp, "list");
        Studio.onEdt(() -> {
            // The press and release land 2 px inside the top-left corner of entry 1, which is B.
            java.awt.Point p = list.indexToLocation(1);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, p.x + 2, p.y + 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        // The pick can take effect after this event-thread call returns, so the test polls until
        // both the label text and the closed list show it.
        waitFor(() -> "B".equals(Sim.value(label, ItemBase.PROPERTY_TEXT)) && !Studio.call(() -> SimulatorPopUp.comboItemsPopUp.isVisible()));
        assertEquals("B", Sim.value(label, ItemBase.PROPERTY_TEXT));
        assertFalse(Studio.call(() -> SimulatorPopUp.comboItemsPopUp.isVisible()));

        // back closes the combo list, then the dialog, and only then reaches the page
        Sim.click(combo);
        Sim.click(dialogButton);
        // The combo list and the dialog are both open, so the back presses that follow show their
        // order.
        assertTrue(Studio.call(() -> SimulatorPopUp.comboItemsPopUp.isVisible() && SimulatorPopUp.dialogPopup.isVisible()));
        Sim.press(MAIN.simulatorPopUp, "btnBack");
        assertFalse(Studio.call(() -> SimulatorPopUp.comboItemsPopUp.isVisible()));
        Sim.press(MAIN.simulatorPopUp, "btnBack");
        assertFalse(Studio.call(() -> SimulatorPopUp.dialogPopup.isVisible()));
        // Closing the dialog with back does not run its positive-click action, so the label keeps
        // "B".
        assertEquals("B", Sim.value(label, ItemBase.PROPERTY_TEXT));
        Sim.press(MAIN.simulatorPopUp, "btnBack");
        assertEquals("back", Sim.value(label, ItemBase.PROPERTY_TEXT));

        Sim.press(MAIN.simulatorPopUp, "btnClose");
        assertFalse(open());
        assertTrue(Studio.call(() -> ScreenManager.instance == MAIN.screenManager && MAIN.screenManager.isVisible()
                && MAIN.screenManager.currentPage == view && !ScreenManager.instance.isPreviewMode));
        // The simulator works on copies, so the design label still shows its original text.
        assertEquals("LABEL", Studio.call(() -> label.getPropertyValue(ItemBase.PROPERTY_TEXT)));

        // a click on the backdrop beside the phone, or on the outline, closes it as well
        Sim.play();
        // Each run starts again from the design values, not from the "back" text left by the
        // previous run.
        assertEquals("LABEL", Sim.value(label, ItemBase.PROPERTY_TEXT));
        // A click at 5,5 of the popup lands on the backdrop beside the phone.
        Studio.onEdt(() -> MAIN.simulatorPopUp.dispatchEvent(new MouseEvent(MAIN.simulatorPopUp, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        assertFalse(open());
        Sim.play();
        assertTrue(open());
        Studio.onEdt(() -> Flexapp.outlinePanel.outlineTreePanel.setSelectionItem(label));
        assertFalse(open());
        // Selecting an item in the outline closes the simulator and returns to the design view.
        assertSame(view, Studio.call(() -> ScreenManager.instance.currentPage));
    }

    @Test
    void theConsoleListsWhatTheEventsDidWithWarningsAndErrors() throws Exception {
        Sim.newView();
        ItemBase label = Sim.add(ItemBase.LABEL);
        ItemBase picture = Sim.add(ItemBase.PICTURE);
        ItemBase button = Sim.add(ItemBase.BUTTON);
        int closedPort;
        // The system picks a free port, and the socket is closed before use, so the picture
        // download is expected to fail.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Sim.action(button, Event.ON_TOUCH, Action.CHANGE_VALUE, "Source", "Hello", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        Sim.action(button, Event.ON_TOUCH, Action.CHANGE_VALUE, "Source", "http://127.0.0.1:" + closedPort + "/a.png",
                "Assign", Sim.prop(picture, ItemBase.PROPERTY_URL));
        Studio.onEdt(() -> {
            Table table = new Table(0, "T", true);
            TableManager.instance.addTable(table);
            table.addField("Name", "String", "", false);
            table.addRow(new String[] {"x"});
            DataSource ds = new DataSource(table);
            DataSourceManager.addItem(ds);
            label.setDataSourceId(ds.getId());
            // "[Missing]" names no field of table T, and the label is bound to T, so play must log
            // the warning checked below.
            label.setPropertyValue(ItemBase.PROPERTY_TEXT, "[Missing]");
        });

        Sim.play();
        assertTrue(console().contains("Can not replace string with tablerow"));
        Sim.click(button);
        // A change of value is logged as "item type | property = value".
        assertTrue(console().contains("Label | Text = Hello"));
        // The failed download is logged later than the click, so the test waits for it.
        waitFor(() -> console().contains("Error Image Download"));
        assertTrue(console().contains("127.0.0.1:" + closedPort + "/a.png"));

        // each run starts with an empty console
        Sim.press(MAIN.simulatorPopUp, "btnClose");
        // Unbinding the label removes the warning that play logged, so the new run has nothing to
        // log yet.
        Studio.onEdt(() -> label.setDataSourceId(-1));
        Sim.play();
        // An "<hr>" separator here would mean that entries from the earlier run had been kept in
        // the console.
        assertFalse(console().contains("<hr>"), console());
    }
}
