/*
 * Runs the intro's jobs that need no vendor server, in a fixed order, on one studio started once
 * for the class. Before start-up, the host and port of a loopback ServerSocket are stored as the
 * proxy, and that socket answers the login request. The tests then switch the proxy check box off
 * and on, write and read back the recent-project list, tell a theme file from plain text, and
 * press the login's close button. The proxy and the preferences set in the @BeforeAll are shared
 * by every test, and the exit test comes last because it presses close.
 */
package def.Intro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import def.CustomItems.CustomCheckBox;
import def.CustomItems.NewCustomEditBox;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.Studio;
import j2me.managers.RestfulManager;

/** Intro jobs that need no vendor server: proxy settings, quit, and the recent-project and theme rules. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IntroLocalTest {

    /**
     * Listens on a free loopback port with a backlog of one; answerOneRequest accepts a single
     * connection on it, and it stays open until the class ends.
     */
    private static ServerSocket proxy;

    @BeforeAll
    static void startWithAStoredProxy() throws Exception {
        // Must come before the two puts below and before start-up, so the proxy entries land in a
        // temporary preferences root rather than the user's own.
        IntroUi.isolatePreferences();
        // Port 0 lets the system pick a free port, which getLocalPort reads back two lines down.
        proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Preferences.userRoot().put("proxyHost", "127.0.0.1");
        Preferences.userRoot().put("proxyPort", proxy.getLocalPort() + "");
        // Started after the puts so start-up finds the proxy already stored; test 1 expects the
        // check box ticked and MAIN.proxyHost set from them.
        Studio.start();
    }

    @AfterAll
    static void close() throws Exception {
        proxy.close();
    }

    @Test
    @Order(1)
    void proxySettingsAreKeptInPreferencesAndUsedByTheConnections() throws Exception {
        ProxyPanel panel = IntroUi.get(LoginPanel.getInstance(), "proxyPanel");
        CustomCheckBox box = IntroUi.get(panel, "chbProxy");
        NewCustomEditBox host = IntroUi.get(panel, "textProxyHost");
        assertTrue(Studio.call(box::isSelected));
        assertEquals("127.0.0.1", MAIN.proxyHost);

        // The vendor API call goes to the proxy, which is asked for the API's own address.
        CompletableFuture<String> request = CompletableFuture.supplyAsync(IntroLocalTest::answerOneRequest);
        // The accept runs on a pool thread, so this blocking login call has a peer to talk to; the
        // canned 200 reply makes callLogin report true.
        assertTrue(RestfulManager.getInstance().callLogin("user", "pass"));
        // A request sent through an HTTP proxy names the full target URL in its request line, so
        // the line starts with the method and the base URL plus the login path; the line itself is
        // the failure message.
        assertTrue(request.get().startsWith("POST " + RestfulManager.getBaseUrl() + "global/MobilToken "), request.get());

        Studio.onEdt(() -> box.setSelected(false));
        // The default ? would come back only if the key were gone, so unticking stores an empty
        // host and also drops the http.proxyHost system property.
        assertEquals("", Preferences.userRoot().get("proxyHost", "?"));
        assertNull(System.getProperty("http.proxyHost"));

        Studio.onEdt(() -> {
            box.setSelected(true);
            host.setText("proxy.local");
        });
        // Typing the host while the box is ticked saves it at once, both in the preferences and in
        // MAIN.proxyHost.
        assertEquals("proxy.local", Preferences.userRoot().get("proxyHost", ""));
        assertEquals("proxy.local", MAIN.proxyHost);
        // Left unticked so that later tests in the class connect directly.
        Studio.onEdt(() -> box.setSelected(false));
    }

    private static String answerOneRequest() {
        try (Socket s = proxy.accept()) {
            // ISO-8859-1 maps each byte to one char, so the request line and headers are read as
            // they were sent.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String first = in.readLine();
            // Skips the headers up to the blank line that ends them; any request body is left
            // unread.
            for (String line = first; line != null && !line.isEmpty(); line = in.readLine()) {
            }
            byte[] body = "{\"Key\":\"k\",\"Expires\":\"2099-01-01\"}".getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            // Content-Length is the UTF-8 byte count of the body, and Connection: close ends the
            // exchange after this one reply.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: "
                    + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
            return first;
        } catch (Exception e) {
            // Returns the exception text in place of a request line, so the caller's assertion
            // message shows what went wrong.
            return e.toString();
        }
    }

    @Test
    @Order(2)
    void recentProjectsKeepTheNewestFirstOnceAndDropAGoneFile() throws Exception {
        File a = Studio.save();
        File b = Studio.save();
        // The folder exists but gone.flx is never created, so the reader must drop this entry.
        File gone = new File(Files.createTempDirectory("flx").toFile(), "gone.flx");
        Studio.onEdt(() -> {
            Flexapp.instance.writeLastProjects("1", "A", a.getPath());
            Flexapp.instance.writeLastProjects("2", "Gone", gone.getPath());
            Flexapp.instance.writeLastProjects("3", "B", b.getPath());
            // Writing A again must move it to the front rather than add a second entry.
            Flexapp.instance.writeLastProjects("1", "A", a.getPath());
            // Clearing the cached list makes readLastProjects rebuild it from what was written.
            Flexapp.lastProjects = null;
            Flexapp.instance.readLastProjects();
        });
        // Newest first, A once and the missing file gone: A, then B, each as name>path.
        assertEquals(List.of("A>" + a.getPath(), "B>" + b.getPath()), Flexapp.lastProjects);
    }

    @Test
    @Order(3)
    void aThemeMustBeAFlxFile() throws Exception {
        File text = File.createTempFile("theme", ".flx");
        Files.writeString(text.toPath(), "<FLEXCODER/>");
        // Plain XML written under a .flx name is not taken as encrypted data, while a file the
        // studio saved is.
        assertFalse(MAIN.xmlManager.isDecryptData(MAIN.xmlManager.readFile(text)));
        assertTrue(MAIN.xmlManager.isDecryptData(MAIN.xmlManager.readFile(Studio.save())));
    }

    @Test
    @Order(4)
    void closeOnTheLoginEndsTheProgram() {
        AbstractButton close = IntroUi.get(LoginPanel.getInstance(), "btnClose");
        // Allows every permission except exit, so a System.exit from the close button throws
        // instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AssertionError e = assertThrows(AssertionError.class, () -> Studio.onEdt(close::doClick));
            // The test expects Studio.onEdt to report the exception thrown on the Swing thread as
            // an AssertionError whose cause carries the exit status, here 0.
            assertEquals("exit 0", e.getCause().getMessage());
        } finally {
            // Done in finally, so a failed assertion does not leave exits blocked for later
            // classes.
            System.setSecurityManager(null);
        }
    }
}
