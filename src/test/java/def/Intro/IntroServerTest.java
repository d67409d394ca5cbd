/*
 * Drives the intro window against the local vendor server from Studio.standIn, one test after
 * another in the given order, each relying on the screens and data the previous ones left behind.
 * Setup copies the Blank template into a second one named Shop with two screens, starts the studio
 * and backs a project up, so the server holds one backup. Sign-in then fills IntroPopUp's
 * templates and backups, and the later tests move through the profile, the template gallery, the
 * licence panel and the open-project view. Each way to a project ends with the open-project view
 * showing the server's licence refusal for that project's id, while the studio frame stays hidden.
 */
package def.Intro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import def.CustomPanels.BaseViewPanel;
import def.ManagerPanels.BackupsListPanel;
import def.Panels.HeaderToolsPanel;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.Studio;
import j2me.modules.Template;
import standin.StandInServer;

/**
 * The intro window's jobs against the stand-in vendor hosts, as a user runs them from the start:
 * sign in, profile, templates, licences, and the three ways to a project, which all end in the
 * stand-in's licence refusal.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IntroServerTest {

    /**
     * Shared by all tests in the class: it holds the server's files, the restored backup and the
     * created project.
     */
    @TempDir
    static Path dir;
    static StandInServer standIn;

    @BeforeAll
    static void startWithACommittedBackup() throws Exception {
        IntroUi.isolatePreferences();
        standIn = Studio.standIn(dir.resolve("standin").toFile());
        Path templates = dir.resolve("standin/templates");
        // These copies give the server a second template, Shop, with a preview and two screen
        // images, which the gallery and screens tests count.
        Files.copy(templates.resolve("Blank.flx"), templates.resolve("Shop.flx"));
        Files.copy(templates.resolve("Blank.png"), templates.resolve("Shop.png"));
        Files.copy(templates.resolve("Blank-1.png"), templates.resolve("Shop-1.png"));
        Files.copy(templates.resolve("Blank-1.png"), templates.resolve("Shop-2.png"));
        Studio.start();
        Studio.onEdt(() -> {
            // The backup takes its id and name from these fields; test 5 expects both back from
            // the server.
            MAIN.projectId = "55";
            MAIN.projectName = "Backed_up";
            MAIN.backupProject("ayse", "secret");
        });
        // Waits for the dialog reporting content version 1, so the backup exists before any test
        // signs in.
        IntroUi.awaitDialog("Content Version : 1");
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    private static IntroPopUp intro() {
        return IntroPopUp.getInsatnce();
    }

    /** The open-project view shows the server's reason for the licence refusal. */
    private static boolean refused(String reason) {
        // Looked up on each call from OpenProjectLeftPanel.instance; matching only the prefix
        // leaves the server's reason after the colon free.
        JLabel info = IntroUi.get(OpenProjectLeftPanel.instance, "infoNoLicense");
        return info.isShowing() && info.getText().startsWith(reason);
    }

    @Test
    @Order(1)
    void signInFetchesTheUsersDataAndOpensTheProfile() {
        IntroUi.signIn("ayse", "secret");
        ProfilePanel profile = IntroUi.get(intro(), "profilePanel");
        // The profile appears only after sign-in's server calls finish, so the test waits instead
        // of asserting at once.
        IntroUi.await(profile::isShowing);
        assertFalse(Studio.call(LoginPanel.getInstance()::isShowing));
        assertEquals("ayse", Preferences.userRoot().get("username", ""));
        // Two templates: Blank and the Shop copy made in setup.
        assertEquals(2, IntroPopUp.templates.length);
        // The one backup made in setup comes first in the list.
        assertEquals("Backed_up", IntroPopUp.backups[0].Project.Header);
    }

    @Test
    @Order(2)
    void profileShowsTheUserAndItsLinksOpenTheSite() {
        ProfilePanel profile = IntroUi.get(intro(), "profilePanel");
        assertTrue(Studio.call(() -> j2me.Gui.shows(profile, "ayse")));
        // The picture's download ends in the studio header taking the user too.
        IntroUi.await(() -> IntroUi.<JLabel>get(HeaderToolsPanel.getInstance(), "lblName").getText().startsWith("ayse"));

        // The stand-in's version is the running one: no download offer, the link visits the site.
        assertFalse(Studio.call(IntroUi.<AbstractButton>get(profile, "btnDownload")::isVisible));
        // The link is a text pane, so it takes a mouse click rather than doClick; the opened
        // address shows up among the collected dialogs.
        IntroUi.click(IntroUi.get(profile, "txtPaneVisitOurWebsite"));
        IntroUi.awaitDialog("http://www.appmaker.example");
        // Though not visible, the download button still acts on doClick and opens the download
        // page.
        Studio.onEdt(IntroUi.<AbstractButton>get(profile, "btnDownload")::doClick);
        IntroUi.awaitDialog("http://www.appmaker.example/download");
    }

    @Test
    @Order(3)
    void templatesAreListedAndAChosenOneShowsItsScreens() {
        ProfilePanel profile = IntroUi.get(intro(), "profilePanel");
        // Opens the new-project view, where TemplatePanel shows one tile per template the server
        // sent.
        Studio.onEdt(IntroUi.<AbstractButton>get(profile, "btnNewProject")::doClick);
        TemplatePanel templates = TemplatePanel.getInstance();
        IntroUi.await(templates::isShowing);
        Vector<BaseViewPanel> tiles = IntroUi.get(templates, "objectPanels");
        assertEquals(2, tiles.size());
        // The first tile is already selected without any press.
        assertEquals("Blank.flx", templates.getSelectedTempName());

        // Pressing the second tile selects Shop and fills the right-hand items panel with its
        // screens.
        IntroUi.press(tiles.get(1));
        assertEquals("Shop.flx", Studio.call(templates::getSelectedTempName));
        TemplateItemsPanel screens = IntroUi.get(IntroUi.get(IntroUi.get(intro(), "newProjectPanel"), "rightPanel"), "itemsPanel");
        assertEquals("Shop", IntroUi.<Template>get(screens, "ownerTemplate").Name);
        // Two screens, from the Shop-1 and Shop-2 copies.
        assertEquals(2, IntroUi.<Vector<?>>get(screens, "objectPanels").size());
    }

    @Test
    @Order(4)
    void withoutALicenceTheCreateFormIsHiddenAndBuyOpensTheMarket() {
        LicensePanel licence = IntroUi.get(IntroUi.get(IntroUi.get(intro(), "newProjectPanel"), "leftPanel"), "licensePanel");
        // With no licence from the server, Create is not showing and Buy is.
        assertFalse(Studio.call(IntroUi.<AbstractButton>get(licence, "btnCreate")::isShowing));
        AbstractButton buy = IntroUi.get(licence, "btnBuyLicense");
        assertTrue(Studio.call(buy::isShowing));
        Studio.onEdt(buy::doClick);
        IntroUi.awaitDialog("http://market.example");
    }

    @Test
    @Order(5)
    void aServerBackupIsSavedLoadedAndRefused() {
        ProfilePanel profile = IntroUi.get(intro(), "profilePanel");
        // Switches the profile to the open-project view, whose backup list comes from the backups
        // fetched at sign-in.
        Studio.onEdt(IntroUi.<AbstractButton>get(profile, "btnOpenProject")::doClick);
        BackupsListPanel backups = IntroUi.get(OpenProjectLeftPanel.instance, "backuptListPanel");
        IntroUi.await(backups::isShowing);
        Vector<BaseViewPanel> rows = IntroUi.get(backups, "objectPanels");

        File restored = dir.resolve("restored.flx").toFile();
        // Pressing the row starts the restore; await repeats answerFileDialog with the target file
        // until it reports true.
        IntroUi.press(rows.get(0));
        IntroUi.await(() -> j2me.Gui.answerFileDialog(restored));
        // Opening the restored project ends in the licence check for id 55, which the backup
        // carried.
        IntroUi.await(() -> refused("No valid licence for project 55:"));
        assertEquals("Backed_up", MAIN.projectName);
        assertTrue(restored.isFile());
        // The studio frame does not open for a refused project.
        assertFalse(Studio.call(Flexapp.frame::isShowing));
    }

    @Test
    @Order(6)
    void aFlxOpenedThroughTheFileDialogIsRefusedAndMyLicensesOpensTheirPage() {
        // Set before saving, so the saved file carries id 77, which the refusal then names.
        MAIN.projectId = "77";
        File project = Studio.save();
        // invokeLater queues the click without waiting for it, so the test thread can go on and
        // answer the file dialog the click opens.
        SwingUtilities.invokeLater(IntroUi.<AbstractButton>get(OpenProjectLeftPanel.instance, "btnOpenProject")::doClick);
        IntroUi.await(() -> j2me.Gui.answerFileDialog(project));
        IntroUi.await(() -> refused("No valid licence for project 77:"));
        assertFalse(Studio.call(Flexapp.frame::isShowing));

        // Under a refusal, the buy button leads to the user's licence page.
        Studio.onEdt(IntroUi.<AbstractButton>get(OpenProjectLeftPanel.instance, "btnBuyLicense")::doClick);
        IntroUi.awaitDialog("http://www.studio-vendor.example/mylicenses");
    }

    @Test
    @Order(7)
    void aNewProjectFromATemplateAndThemeIsSavedLoadedAndRefused() {
        ProfilePanel profile = IntroUi.get(intro(), "profilePanel");
        Studio.onEdt(IntroUi.<AbstractButton>get(profile, "btnNewProject")::doClick);
        // A project the studio saved serves as the theme file passed to createNewProject.
        File theme = Studio.save();
        File created = dir.resolve("created.flx").toFile();
        // What LicensePanel's Create sends once a licence is chosen; the stand-in gives none.
        Studio.onEdt(() -> MAIN.instance.createNewProject(intro().getUserName(), intro().getPassword(), "My_App", "",
                TemplatePanel.getInstance().getSelectedTempName(), 1, theme));
        // The answered file dialog decides where the new project is written; created.flx must
        // exist afterwards.
        IntroUi.await(() -> j2me.Gui.answerFileDialog(created));
        // The test expects the server to give the new project id 1.
        IntroUi.await(() -> refused("No valid licence for project 1:"));
        // The name passed to createNewProject is what MAIN.projectName holds after loading.
        assertEquals("My_App", MAIN.projectName);
        assertTrue(created.isFile());
        assertFalse(Studio.call(Flexapp.frame::isShowing));
    }
}
