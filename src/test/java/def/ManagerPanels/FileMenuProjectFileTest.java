/*
 * Tests the file menu's Save, Generate Theme and Generate AppFiles rows end to end on a project
 * copied into a temporary folder of its own. openProject makes that copy from a start project
 * saved once, opens it, marks it as the selected file and gives it a new project id. buildProject
 * then adds one piece of each kind of content through the studio's own panels. clickFileMenu opens
 * the menu on the Swing thread and presses the row whose item text matches, after which each test
 * reads back the files written beside the project and the dialogs Studio collected.
 */
package def.ManagerPanels;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import j2me.Action;
import j2me.Event;
import j2me.FontItem;
import j2me.MAIN;
import j2me.ResourceGroup;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.datasource.Table;
import j2me.items.Button;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.FontManager;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;
import j2me.managers.TableManager;
import j2me.managers.UtilityManager;
import j2me.managers.XMLManager;
import j2me.modules.FileMenu;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/** The file menu's save, theme and app-file rows on a project behind the licence check. */
class FileMenuProjectFileTest {

    /** Presses the file menu row with this text, as a user does after opening the menu. */
    static void clickFileMenu(String text) {
        // The search and the press both run on the Swing thread, after the menu panel is opened.
        Studio.onEdt(() -> {
            MAIN.instance.openFileMenuPanel();
            for (Component c : components(FileMenuListPanel.getInstance(), new ArrayList<>())) {
                // Only FileMenuViewPanel rows are matched, by the text of their FileMenu item,
                // such as Save#Project.
                if (c instanceof FileMenuViewPanel && ((FileMenu) ((FileMenuViewPanel) c).currentItem).text.equals(text)) {
                    // One press at (5, 5) inside the row; the first matching row wins and the
                    // search stops.
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
                    return;
                }
            }
            // Reached only when no row has that text.
            throw new AssertionError("no row " + text);
        });
    }

    /**
     * Walks depth-first and adds every descendant of c to all, each parent before its children; c
     * itself is not added, and the same list is filled and returned.
     */
    private static List<Component> components(Container c, List<Component> all) {
        for (Component k : c.getComponents()) {
            all.add(k);
            if (k instanceof Container)
                components((Container) k, all);
        }
        return all;
    }

    /**
     * Saved once and reused by every later openProject, so each test starts from the same bytes.
     */
    private static File startProject;
    /**
     * Incremented before use, so the first project gets id 4701, the next 4702, and no two
     * projects in one run share an id.
     */
    private static int projects = 4700;

    /** Opens the studio's start project from a folder of its own; as after openFile, that file is the open one. */
    static File openProject() throws Exception {
        // Only the first call builds and saves the start project.
        if (startProject == null) {
            Studio.openNew();
            startProject = Studio.save();
        }
        // A new folder for each call keeps each test's history, theme and export folders apart.
        File file = new File(Files.createTempDirectory("project").toFile(), "app.flx");
        Files.copy(startProject.toPath(), file.toPath());
        Studio.open(file);
        Studio.onEdt(() -> {
            // Marks the copy as the file that Save writes to.
            XMLManager.selectedFile = file;
            // The id the vendor server gives a new project; the start project has none.
            MAIN.projectId = String.valueOf(++projects);
            // Shows the main page, so buildProject's first component lands on it.
            ScreenManager.instance.openPage(ScreenManager.mainPageContainerId);
        });
        // Drops any dialogs raised while opening, so a test counts only what its own clicks
        // raised.
        Studio.dialogs.clear();
        return file;
    }

    /** One of each kind of content, added the way the studio's own panels add it; returns the view's id. */
    static int buildProject(File dir) throws Exception {
        File png = new File(dir, "logo.png");
        // A 4 by 4 ARGB image, written as PNG, for the resource list.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
        File ttf = new File(dir, "My.ttf");
        // The font entry points at this three-byte file, which the app-file export copies to
        // fonts/My.ttf.
        Files.write(ttf.toPath(), new byte[] {1, 2, 3});
        return Studio.call(() -> {
            // Adds a frame layout to the main page; the added item becomes the page's focused
            // item, which the next line reads.
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.FRAME_LAYOUT);
            ItemBase frame = ScreenManager.instance.currentPage.focusedItem;
            // The new view becomes the current page, so the button added below goes onto it.
            j2me.Flexapp.outlinePanel.pageListPanel.addNewView();
            Page view = ScreenManager.instance.currentPage;
            // Points the frame at the view; a view that no frame shows counts as an error on save,
            // as the second test shows.
            frame.setPropertyValue("ActivePageId", view.getId() + "");
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.BUTTON);
            Button button = (Button) view.focusedItem;
            button.setText("Hello");
            ((Event) button.events.elementAt(0)).addAction(button, Action.createAction(0, Action.BACK_PAGE), true, -1);
            new ResourceDragDropPanel().addResource(png);
            FontManager.addFont(new FontItem("My.ttf", "My", ttf));
            StyleHeaderPanel.instance.addNewStyle();
            LocalTableListPanel.getInstance().addTable();
            // addTable names the new table with the default new-table header, so it is looked up
            // by that name.
            Table table = TableManager.instance.getTable(StringManager.HEADER_NEW_TABLE);
            table.addField("Title");
            table.addRow(new String[] {"x"});
            RestApiListPanel.instance.addNewRestApi();
            // The view's id lets the tests find the page again after reopening.
            return view.getId();
        });
    }

    @Test
    void saveWritesTheEncryptedProjectAndTodaysHistoryCopyAndPrunesWeekOldCopies() throws Exception {
        File file = openProject();
        File history = new File(file.getParentFile(), "history");
        File old = new File(history, "2000/1/1/10-00-00.flx");
        File recent = new File(history, "2000/1/2/10-00-00.flx");
        old.getParentFile().mkdirs();
        recent.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[] {1});
        Files.write(recent.toPath(), new byte[] {1});
        // One day in milliseconds, 86,400,000; the long literal keeps the multiplications below in
        // long arithmetic.
        long day = 24L * 60 * 60 * 1000;
        // Eight days old, past the week that save keeps; the copy six days old must survive.
        old.setLastModified(System.currentTimeMillis() - 8 * day);
        recent.setLastModified(System.currentTimeMillis() - 6 * day);
        buildProject(file.getParentFile());

        clickFileMenu("Save#Project");

        // A project with no errors raises no dialog on save.
        assertEquals(List.of(), Studio.dialogs);
        byte[] saved = Files.readAllBytes(file.toPath());
        // The saved bytes are encrypted, so the plain XML root name does not appear in them.
        assertFalse(new String(saved, "ISO-8859-1").contains("FLEXCODER"));
        assertTrue(MAIN.xmlManager.isDecryptData(saved));
        // History copies go into year/month/day folders under history, beside the project.
        File today = new File(history, UtilityManager.getYear() + "/" + UtilityManager.getMonth() + "/" + UtilityManager.getDay());
        File[] copies = today.listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().endsWith(".flx"));
        // The day's one copy holds exactly the bytes that were saved.
        assertTrue(java.util.Arrays.equals(saved, Files.readAllBytes(copies[0].toPath())));
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }

    @Test
    void aProjectWithErrorsIsNotSavedAndTheErrorsAreShown() throws Exception {
        File file = openProject();
        byte[] before = Files.readAllBytes(file.toPath());
        // A view with no frame layout to show it in is marked red.
        int viewId = Studio.call(() -> {
            j2me.Flexapp.outlinePanel.pageListPanel.addNewView();
            return ScreenManager.instance.currentPage.getId();
        });

        clickFileMenu("Save#Project");

        // The refused save leaves the file byte for byte as it was and writes no history folder.
        assertTrue(java.util.Arrays.equals(before, Files.readAllBytes(file.toPath())));
        assertFalse(new File(file.getParentFile(), "history").exists());
        assertEquals(1, Studio.dialogs.size());
        // The single dialog names the faulty view by its description, View followed by its id.
        assertTrue(Studio.dialogs.get(0).contains("View " + viewId), Studio.dialogs.get(0));
    }

    @Test
    void saveThenOpenGivesBackTheSameProject() throws Exception {
        File file = openProject();
        int viewId = buildProject(file.getParentFile());
        // createXML(false) renders the open project as XML; it is taken before saving so it can be
        // compared with the reopened project.
        String before = Studio.call(() -> XMLManager.instance.createXML(false));
        Object[] screens = Studio.call(() -> ((ResourceGroup) ResourceManager.getResourceList().get(0)).getResourceItem().getSupportedScreenList());
        // The image resource starts out supporting these two screens; the test later checks that
        // its screen list survives the round trip.
        assertTrue(List.of(screens).contains("Galaxy S3 Mini (480x800)") && List.of(screens).contains("iPad Pro (2732x2048)"));

        clickFileMenu("Save#Project");
        // Opening does not clear the font list, so the font is removed to see it come back.
        Studio.onEdt(() -> FontManager.deleteFont("My"));
        Studio.open(file);

        String after = Studio.call(() -> XMLManager.instance.createXML(false));
        // Web services, tables, resources, fonts, data sources and styles come back unchanged.
        String others = before.substring(0, before.indexOf("<PAGES>"));
        for (String kind : new String[] {"New Rest API", "Title", "Name=\"logo\"", "Name=\"My.ttf\"", "<DATASOURCE ", "New Style"})
            assertTrue(others.contains(kind), kind);
        assertEquals(others, after.substring(0, after.indexOf("<PAGES>")));
        // Pages: the view is shown in the frame, its button keeps its text and its event's action.
        Studio.onEdt(() -> {
            Page view = ScreenManager.instance.getPage(viewId);
            assertEquals("View " + viewId, view.description);
            // The frame is reached through the view's itemPropertyFrame, and its active page id
            // must be the view's own.
            FrameLayout frame = (FrameLayout) view.itemPropertyFrame.getItem();
            assertEquals(viewId, frame.getActivePageId());
            Button button = null;
            for (Object item : view.itemList)
                if (item instanceof Button)
                    button = (Button) item;
            assertEquals("Hello", button.getPropertyValue("Text"));
            // The button still sits in the view's relative layout.
            assertEquals(view.relativeLayout, button.getRelativeLayout());
            Event event = (Event) button.events.elementAt(0);
            assertEquals(Action.BACK_PAGE, ((Action) event.getActions().elementAt(0)).type);
            // The reopened project reports no errors, so the frame-to-view link came back.
            assertFalse(MAIN.instance.isThereError());
            // The image keeps the screens it supports.
            assertArrayEquals(screens, ((ResourceGroup) ResourceManager.getResourceList().get(0)).getResourceItem().getSupportedScreenList());
        });
    }

    @Test
    void generateThemeWritesATemplateThatLoadsBackWithItsPlaceholders() throws Exception {
        File file = openProject();
        int viewId = buildProject(file.getParentFile());

        // The theme is written to theme/temp.flx beside the project and reported by one dialog.
        clickFileMenu("Generate#Theme");

        assertEquals(1, Studio.dialogs.size());
        assertTrue(Studio.dialogs.get(0).startsWith(StringManager.STR_SAVE_THEME_COMPLETED));
        File theme = new File(file.getParentFile(), "theme/temp.flx");
        byte[] data = MAIN.xmlManager.readFile(theme);
        // The check the new-project panel makes on a theme file.
        assertTrue(MAIN.xmlManager.isDecryptData(data));
        String xml = new String(MAIN.xmlManager.decryptData(data), "UTF-8");
        // The project's id and name are written as placeholders, so the real id never appears in
        // the theme.
        assertTrue(xml.contains("Id=\"#projectid*\"") && xml.contains("Name=\"#name*\""));
        assertFalse(xml.contains("Id=\"" + MAIN.projectId + "\""));
        // Loaded as a template, the placeholders leave the open project's id and name alone.
        String id = MAIN.projectId;
        // This name is set just before loading, to see that the theme does not replace it.
        Studio.onEdt(() -> MAIN.projectName = "Mine");
        Studio.open(theme);
        Studio.onEdt(() -> {
            assertEquals(id, MAIN.projectId);
            assertEquals("Mine", MAIN.projectName);
            // The view and the table that buildProject added load with the theme.
            assertTrue(ScreenManager.instance.getPage(viewId) != null);
            assertTrue(TableManager.instance.getTable(StringManager.HEADER_NEW_TABLE) != null);
        });
    }

    @Test
    void generateAppFilesWritesTheExportFolderAndItsPasswordZip() throws Exception {
        File file = openProject();
        buildProject(file.getParentFile());
        // The version ends up in resourcesPhone/system.dat, which is checked below.
        Studio.onEdt(() -> MAIN.version = "7");

        clickFileMenu("Generate#AppFiles");

        assertEquals(List.of(), Studio.dialogs);
        File export = new File(file.getParentFile(), "export");
        List<String> names = new ArrayList<>();
        // Lists every regular file under export by its path relative to export, then sorts the
        // list so its order is fixed.
        Files.walk(export.toPath()).filter(Files::isRegularFile).forEach(p -> names.add(export.toPath().relativize(p).toString()));
        java.util.Collections.sort(names);
        // Five files: the exported app, the copied font, integer.xml and two resource data files.
        assertEquals(List.of("exportPhone.flx", "fonts/My.ttf", "integer.xml", "resourcesPhone/2Phone.dat", "resourcesPhone/system.dat"), names);
        assertEquals("7", Files.readString(new File(export, "resourcesPhone/system.dat").toPath()));
        String app = new String(MAIN.xmlManager.decryptData(Files.readAllBytes(new File(export, "exportPhone.flx").toPath())), "UTF-8");
        assertTrue(app.contains("<APPLICATION Hash=") && app.contains("Hello"));

        // export.zip sits beside the export folder and must hold the same files.
        ZipFile zip = new ZipFile(new File(file.getParentFile(), "export.zip"));
        List<String> entries = new ArrayList<>();
        for (Object header : zip.getFileHeaders())
            if (!((FileHeader) header).isDirectory()) {
                // Every file entry is encrypted; folder entries are skipped.
                assertTrue(((FileHeader) header).isEncrypted());
                entries.add(((FileHeader) header).getFileName());
            }
        java.util.Collections.sort(entries);
        assertEquals(names, entries);
        File unzipped = Files.createTempDirectory("unzipped").toFile();
        // The zip password comes from MAIN.initZipPass on the project id; extracting with it must
        // give back the version file.
        zip.setPassword(MAIN.initZipPass(MAIN.projectId));
        zip.extractAll(unzipped.getPath());
        assertEquals("7", Files.readString(new File(unzipped, "resourcesPhone/system.dat").toPath()));
    }
}
