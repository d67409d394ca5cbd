/*
 * Starts the studio with one recent-project entry already in preferences, pointing at a copy of
 * the server's Blank template, and runs two tests in order against the local vendor server. The
 * first sign-in has an empty password, so it fails and leaves the login showing. The second
 * succeeds and, because a recent project exists, lands on the open-project view. It then opens
 * that project from the list, and the server refuses it.
 */
package def.Intro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import def.CustomPanels.BaseViewPanel;
import def.ManagerPanels.LastProjectsListPanel;
import j2me.Flexapp;
import j2me.Studio;
import j2me.managers.StringManager;
import standin.StandInServer;

/** A user with a recent project: a refused sign-in, then the recent project opened from the list. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RecentProjectTest {

    /**
     * Holds the server's files and the recent project copy for the whole class.
     */
    @TempDir
    static Path dir;
    static StandInServer standIn;
    static Path recent;

    @BeforeAll
    static void startWithARecentProject() throws Exception {
        IntroUi.isolatePreferences();
        standIn = Studio.standIn(dir.resolve("standin").toFile());
        // Copied out of the server's templates, so the recent entry points at a file that exists.
        recent = Files.copy(dir.resolve("standin/templates/Blank.flx"), dir.resolve("recent.flx"));
        // Stored before start-up, so the intro reads it into the recent list from the start.
        Preferences.userRoot().put(StringManager.REGESTER_LAST_PROJECTS, "<Recent>" + recent);
        Studio.start();
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    @Order(1)
    void anEmptyPasswordIsALoginError() {
        IntroUi.signIn("ayse", "");
        JLabel error = IntroUi.get(LoginPanel.getInstance(), "lblErrorMessage");
        // An empty password shows the login error text and keeps the login panel up, which the
        // next test's sign-in relies on.
        assertTrue(Studio.call(() -> error.isShowing() && error.getText().equals(StringManager.ERR_LOGIN_ERROR)));
        assertTrue(Studio.call(LoginPanel.getInstance()::isShowing));
    }

    @Test
    @Order(2)
    void theRecentProjectOpensFromTheListAndIsRefused() {
        IntroUi.signIn("ayse", "secret");
        // With a recent project the profile opens on the open-project view.
        IntroUi.await(OpenProjectLeftPanel.instance::isShowing);
        Vector<BaseViewPanel> rows = IntroUi.get(LastProjectsListPanel.instance, "objectPanels");
        // One row, for the one stored entry.
        assertEquals(1, rows.size());
        assertTrue(Studio.call(() -> j2me.Gui.shows(LastProjectsListPanel.instance, recent.toString())));

        // Pressing the row opens its project, which goes through the server's licence check.
        IntroUi.press(rows.get(0));
        IntroUi.await(() -> IntroUi.<JLabel>get(OpenProjectLeftPanel.instance, "infoNoLicense").isShowing());
        assertTrue(Studio.call(() -> j2me.Gui.shows(OpenProjectLeftPanel.instance, "No valid licence for project")));
        // The refusal keeps the studio frame hidden.
        assertFalse(Studio.call(Flexapp.frame::isShowing));
    }
}
