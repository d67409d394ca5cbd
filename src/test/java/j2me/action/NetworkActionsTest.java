/*
 * Runs the load-data, content-update, system-update and open-URL actions in the simulator against
 * two local servers. One is the StandInServer from Studio.standIn, and the other is a JDK
 * HttpServer whose /fruits path returns a two-element JSON array. A REST web service and a table
 * fed by a copy of its method are registered on the Swing thread, and buttons are given ON_TOUCH
 * actions that the test clicks after Sim.play. It polls with waitFor because these actions finish
 * asynchronously. Between the two update checks, the project is published to the local server,
 * which moves MAIN.version to 1, while the simulated app's content version is set back to 0.
 */
package j2me.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Desktop;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import def.Popups.Sim;
import j2me.Action;
import j2me.Event;
import j2me.MAIN;
import j2me.Studio;
import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.datasource.WebService;
import j2me.items.ItemBase;
import j2me.listeners.HttpListener;
import j2me.managers.DataSourceManager;
import j2me.managers.RestfulManager;
import j2me.managers.TableManager;
import j2me.managers.WebServiceManager;
import standin.StandInServer;

/** The data and network actions in the simulator, against services on this machine. */
class NetworkActionsTest {

    static StandInServer standIn;
    static HttpServer rest;

    @BeforeAll
    static void startServers() throws Exception {
        standIn = Studio.standIn(Files.createTempDirectory("standin").toFile());
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        rest = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rest.createContext("/fruits", ex -> {
            byte[] body = "[{\"Name\":\"Apple\"},{\"Name\":\"Pear\"}]".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The body length is given here as a fixed content length before the bytes are
            // written.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        rest.start();
    }

    @AfterAll
    static void stopServers() {
        rest.stop(0);
        standIn.stop();
    }

    static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        // Polls up to 150 times, 100 ms apart (about 15 seconds), and returns quietly on timeout,
        // leaving the assertion that follows to report the failure.
        for (int i = 0; i < 150 && !done.get(); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    void loadDataContentUpdateAndOpenUrlInTheSimulator() throws Exception {
        Sim.newView();
        ItemBase label = Sim.add(ItemBase.LABEL);
        ItemBase list = Sim.add(ItemBase.LABEL);
        String url = "http://127.0.0.1:" + rest.getAddress().getPort() + "/fruits";
        Studio.onEdt(() -> {
            // a REST API of this machine, tested as its manager does, and a table filled by it
            WebService ws = new WebService(-1, "Fruits", url, false);
            WebServiceManager.instance.addWS(ws);
            // The listener ignores all four callbacks.
            RestfulManager.getInstance().checkRestApi(ws, new HttpListener() {
                public void onHttpConnect(String u) {
                }

                public void onProgress(int percent) {
                }

                public void onReturn(byte[] raw) {
                }

                public void onError(Exception e, boolean isSecurityExeption) {
                }
            });
            Table table = new Table(0, "Fruits", false);
            TableManager.instance.addTable(table);
            // The table takes a copy of the service's method, so it loads from the same URL.
            table.setWsMethod(ws.getWSMethod().getCopy());
            DataSource ds = new DataSource(table);
            DataSourceManager.addItem(ds);
            list.setDataSourceId(ds.getId());
            list.setPropertyValue(ItemBase.PROPERTY_TEXT, "[Name]");
        });
        ItemBase load = Sim.add(ItemBase.BUTTON);
        // a label with no datasource in the list is passed over
        Action loadData = Sim.action(load, Event.ON_TOUCH, Action.LOAD_DATA, "List", Sim.prop(label, ""), "List", Sim.prop(list, ""),
                "IsForced", "true");
        // After loading finishes, the list is bound to its data, so it shows the first row's Name,
        // "Apple".
        Sim.action(loadData, Event.ON_FINISH, Action.DATABIND_OBJECT, "List", Sim.prop(list, ""));
        ItemBase check = Sim.add(ItemBase.BUTTON);
        // The ON_TRUE child writes "newer" and the ON_FALSE child writes "current" into the label.
        Action isNewer = Sim.action(check, Event.ON_TOUCH, Action.IS_CONTENT_UPDATE_AVAILABLE, "Run Mode", IsContentUpdateAvailableAction.STR_ALWAYS);
        Sim.action(isNewer, Event.ON_TRUE, Action.CHANGE_VALUE, "Source", "newer", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        Sim.action(isNewer, Event.ON_FALSE, Action.CHANGE_VALUE, "Source", "current", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        ItemBase update = Sim.add(ItemBase.BUTTON);
        Sim.action(update, Event.ON_TOUCH, Action.SYSTEM_UPDATE);
        ItemBase open = Sim.add(ItemBase.BUTTON);
        Sim.action(open, Event.ON_TOUCH, Action.OPEN_URL, "Source", "127.0.0.1:9/help");

        Sim.play();
        Sim.click(load);
        waitFor(() -> "Apple".equals(Sim.value(list, ItemBase.PROPERTY_TEXT)));
        assertEquals("Apple", Sim.value(list, ItemBase.PROPERTY_TEXT));

        Sim.click(check);
        // Waits until the label's text has left its default "LABEL", which shows that one of the
        // two branches has run.
        waitFor(() -> !"LABEL".equals(Sim.value(label, ItemBase.PROPERTY_TEXT)));
        assertEquals("current", Sim.value(label, ItemBase.PROPERTY_TEXT));

        // content published as version 1, which the app in the simulator (still at 0) does not have
        Sim.press(MAIN.simulatorPopUp, "btnClose");
        Studio.onEdt(() -> label.setPropertyValue(ItemBase.PROPERTY_TEXT, "published"));
        // Publishing finishes asynchronously, and the version reaches "1" once the server has
        // accepted it.
        Studio.onEdt(() -> MAIN.publishProject("user", "pass"));
        waitFor(() -> "1".equals(MAIN.version));
        Studio.onEdt(() -> label.setPropertyValue(ItemBase.PROPERTY_TEXT, "draft"));
        // The app's own content version goes back to 0, so the published version 1 counts as
        // newer.
        Studio.onEdt(() -> MAIN.instance.setContentVersion("0"));
        Sim.play();
        // The replayed app shows the draft text until the update has loaded the published content.
        assertEquals("draft", Sim.value(label, ItemBase.PROPERTY_TEXT));
        Sim.click(check);
        waitFor(() -> "newer".equals(Sim.value(label, ItemBase.PROPERTY_TEXT)));
        assertEquals("newer", Sim.value(label, ItemBase.PROPERTY_TEXT));
        Sim.click(update);
        // SYSTEM_UPDATE loads the published content, so the label changes from "draft" to
        // "published".
        waitFor(() -> "published".equals(Sim.value(label, ItemBase.PROPERTY_TEXT)));
        assertEquals("published", Sim.value(label, ItemBase.PROPERTY_TEXT));

        // no browser here: the address is shown to the user (a desktop with a browser would open it)
        assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        // Clearing the list first makes the first recorded dialog the one raised by OPEN_URL.
        Studio.dialogs.clear();
        Sim.click(open);
        waitFor(() -> !Studio.dialogs.isEmpty());
        assertTrue(Studio.dialogs.get(0).startsWith("http://127.0.0.1:9/help"), Studio.dialogs.toString());
    }
}
