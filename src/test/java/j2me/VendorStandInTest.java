/*
 * Drives sign-in, project opening and backups against the local StandInServer that Studio.standIn
 * starts. Studio.standIn also points the program at that server through system properties. The
 * tests run in @Order sequence and share program state, and test 2 expects the licence refusal
 * after test 1's sign-in returned an empty licence list. Test 3 logs in again through
 * RestfulManager before it opens a fresh project. Asynchronous outcomes are polled with await, and
 * the dialogs raised by commits are answered by Studio's timer, whose recorded texts commit waits
 * on.
 */
package j2me;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import def.Intro.IntroPopUp;
import def.Intro.LoginPanel;
import def.Intro.OpenProjectLeftPanel;
import j2me.managers.RestfulManager;
import j2me.managers.StringManager;
import j2me.managers.XMLManager;
import j2me.modules.Backup;
import standin.StandInServer;

/**
 * The vendor's hosts, played by the stand-in on this machine, through the program's own code:
 * sign-in, the licence refusal on opening a project, and a commit that is listed and restored.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VendorStandInTest {

    @TempDir
    static Path dir;
    static StandInServer standIn;

    @BeforeAll
    static void startStandInThenProgram() {
        // The server starts first, so its addresses are already in the system properties when
        // Studio.start runs Flexapp.main.
        standIn = Studio.standIn(dir.resolve("standin").toFile());
        Studio.start();
    }

    @AfterAll
    static void stopStandIn() {
        Studio.onEdt(() -> LoginPanel.getInstance().clearRegister());
        standIn.stop();
    }

    @Test
    @Order(1)
    void signInRefusesAnEmptyPasswordAndOpensTheProfile() {
        // An empty password keeps the login panel showing, with the login error text in one of its
        // labels.
        signIn("ayse", "");
        assertTrue(Studio.call(() -> LoginPanel.getInstance().isShowing()
                && Gui.shows(LoginPanel.getInstance(), StringManager.ERR_LOGIN_ERROR)));

        signIn("ayse", "secret");
        // Sign-in finishes asynchronously, so the test waits for the panel to hide before it reads
        // the profile.
        await(() -> !LoginPanel.getInstance().isShowing());
        assertEquals("ayse", IntroPopUp.getInsatnce().user.Name);
        assertEquals(0, IntroPopUp.getInsatnce().licenses.length);
        assertEquals("Blank.flx", IntroPopUp.getInsatnce().templates[0].FlxFile);
    }

    @Test
    @Order(2)
    void anOpenedProjectEndsInTheLicenceRefusal() {
        File project = Studio.save();
        // The refusal appears as text in OpenProjectLeftPanel, and the main frame stays hidden.
        Studio.onEdt(() -> MAIN.xmlManager.openFile(project.getPath()));
        await(() -> Gui.shows(OpenProjectLeftPanel.instance, "gives no licences"));
        assertFalse(Studio.call(() -> Flexapp.frame.isShowing()));
    }

    @Test
    @Order(3)
    void aCommitIsListedAndItsFileRestored() {
        // Logs in directly through RestfulManager, so the backups below are made and listed for
        // this user.
        assertTrue(RestfulManager.getInstance().callLogin("ayse", "secret"));
        Studio.openNew();
        // Each commit waits for its own dialog text, so the second commit starts only after the
        // first has finished, and the two get content versions 1 and 2.
        commit("First", "Content Version : 1");
        commit("Second", "Content Version : 2");

        Backup[] backups = RestfulManager.getInstance().callBackups();
        assertArrayEquals(new String[] { "First", "Second" },
                new String[] { backups[0].Project.Header, backups[1].Project.Header });
        assertArrayEquals(new String[] { "1", "2" }, new String[] { backups[0].ContentVersion, backups[1].ContentVersion });

        File restored = dir.resolve("restored.flx").toFile();
        // getBackupFile shows a file dialog. answerFileDialog picks the restored path, and the
        // project named First is then loaded from it.
        Studio.onEdt(() -> MAIN.instance.getBackupFile(backups[0]));
        await(() -> Gui.answerFileDialog(restored));
        await(() -> "First".equals(MAIN.projectName));
        assertEquals(restored.getPath(), XMLManager.selectedFile.getPath());
    }

    /** Types into the login panel's own two fields (the proxy panel inside it keeps its own). */
    private static void signIn(String user, String password) {
        Studio.onEdt(() -> {
            // Only the direct children of LoginPanel are visited, so the fields of nested panels
            // are left as they are. The password field gets the password, and every other text
            // component gets the user.
            for (Component field : LoginPanel.getInstance().getComponents())
                if (field instanceof JTextComponent)
                    ((JTextComponent) field).setText(field instanceof JPasswordField ? password : user);
            LoginPanel.getInstance().signIn();
        });
    }

    private static void commit(String name, String answer) {
        Studio.onEdt(() -> {
            MAIN.projectName = name;
            MAIN.backupProject("ayse", "secret");
        });
        await(() -> Studio.dialogs.stream().anyMatch(d -> d.contains(answer)));
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // Each check runs on the Swing thread, every 100 ms, until it holds or 30000 ms have
        // passed and the assertion fails.
        while (!Studio.call(condition::getAsBoolean)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
