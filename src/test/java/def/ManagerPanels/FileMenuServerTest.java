/*
 * Drives the File menu's Commit, Publish and Approve rows against a vendor server that
 * Studio.standIn starts on a temporary directory, after the login panel's text fields have been
 * filled in. The answer helper clears Studio.dialogs, presses a row and polls until a dialog
 * appears, so each test reads the server's reply as that dialog's text. openProject, clickFileMenu
 * and buildProject come from FileMenuProjectFileTest. One server serves every test in the class:
 * it is started before all of them and stopped after all of them.
 */
package def.ManagerPanels;

import static def.ManagerPanels.FileMenuProjectFileTest.clickFileMenu;
import static def.ManagerPanels.FileMenuProjectFileTest.openProject;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import def.Intro.LoginPanel;
import j2me.MAIN;
import j2me.Studio;
import j2me.managers.StringManager;
import standin.StandInServer;

/** Commit, publish and approve send the open project to the (stand-in) vendor server. */
class FileMenuServerTest {

    /**
     * Set in startServerAndSignIn and stopped in stopServer.
     */
    private static StandInServer server;

    @BeforeAll
    static void startServerAndSignIn() throws Exception {
        server = Studio.standIn(Files.createTempDirectory("vendor").toFile());
        Studio.start();
        // The user name and password as typed in the intro's login panel.
        Studio.onEdt(() -> {
            // Only the login panel's direct children are visited. A JPasswordField is itself a
            // JTextComponent, so the inner check gives it "secret" and gives every other text
            // field "ada".
            for (java.awt.Component c : LoginPanel.getInstance().getComponents())
                if (c instanceof JTextComponent)
                    ((JTextComponent) c).setText(c instanceof javax.swing.JPasswordField ? "secret" : "ada");
        });
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /** Presses the row and waits for the server's answer to show up in a dialog. */
    private static String answer(String row) throws InterruptedException {
        // Cleared first, so the size check below counts only dialogs caused by this press.
        Studio.dialogs.clear();
        clickFileMenu(row);
        // Polls up to 200 times, 50 ms apart (about ten seconds), and stops as soon as any dialog
        // is recorded; on timeout the loop just ends and the assertion below fails with the row as
        // its message.
        for (int i = 0; i < 200 && Studio.dialogs.isEmpty(); i++)
            Thread.sleep(50);
        // Exactly one dialog is required, so a second message from the same press also fails.
        assertEquals(1, Studio.dialogs.size(), row);
        return Studio.dialogs.get(0);
    }

    @Test
    void commitStoresABackupWithAGrowingContentVersion() throws Exception {
        openProject();
        String first = answer("Commit#Project");
        // The first commit of a freshly opened project reports content version 1, and the second
        // commit right after it reports 2.
        assertTrue(first.startsWith("The project was successfully committed") && first.contains("Content Version : 1"), first);
        assertTrue(answer("Commit#Project").contains("Content Version : 2"));
    }

    @Test
    void publishSetsAndSavesTheNextContentVersionAndACommitMustMatchIt() throws Exception {
        File file = openProject();
        clickFileMenu("Save#Project");
        // Copied after saving but before publishing, so this file keeps the version from before
        // the publish for the last commit.
        File beforePublish = new File(file.getParentFile(), "old.flx");
        Files.copy(file.toPath(), beforePublish.toPath());

        String first = answer("Publish#ToServer");
        assertTrue(first.startsWith("The project was successfully published") && first.contains("Version : 1"), first);
        assertEquals("1", MAIN.version);
        // Reopening the saved file still gives version 1, which shows that the publish also wrote
        // the version into the file.
        Studio.open(file);
        assertEquals("1", MAIN.version);
        assertTrue(answer("Publish#ToServer").contains("Version : 2"));

        // A copy from before the publish is not at the published version: the server refuses its commit.
        Studio.open(beforePublish);
        // The refusal dialog begins with the StringManager text for a backup that does not match.
        assertTrue(answer("Commit#Project").startsWith(StringManager.STR_BACKUP_NOT_MATCH));
    }

    @Test
    void approveSendsTheTablesAndShowsTheBuildAnswer() throws Exception {
        // buildProject runs on the folder that holds the opened project file before Approve is
        // pressed; the reply must then mention exactly "1 tables".
        FileMenuProjectFileTest.buildProject(openProject().getParentFile());
        String text = answer("Approve#Project");
        assertTrue(text.contains("1 tables"), text);
    }
}
