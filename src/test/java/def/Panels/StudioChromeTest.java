/*
 * Drives the studio window's header, tool bar, zoom bar and side tabs through their own buttons on
 * the event thread, and checks what each click changes in the shared studio state. Every test
 * works on the one studio opened before any test runs, so values such as the selected resolution,
 * zoom level or OS toggle carry over from one test into the next. Controls are found by field name
 * through Gui, and each assertion reads the panels, the frame or the static fields that the click
 * should have changed.
 */
package def.Panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import def.ManagerPanels.FileMenuViewPanel;
import j2me.Flexapp;
import j2me.Gui;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.modules.FileMenu;
import j2me.modules.ScreenType;

/** The studio's header, tool bar, zoom bar and side tabs. */
class StudioChromeTest {

    @BeforeAll
    static void openStudio() {
        // JUnit runs this once, before the first test, so every test shares this studio window.
        Studio.openNew();
    }

    @Test
    void logoTogglesTheFileMenuAndTheBackdropClosesIt() {
        Studio.onEdt(() -> {
            Gui.click(Flexapp.headerGenericPanel, "btnLogo");
            assertTrue(Flexapp.fileMenuManagerPanel.isVisible());
            // The open file menu must hold exactly seven row panels, and the Exit row pressed in a
            // later test is one of them.
            assertEquals(7, Gui.find(Flexapp.fileMenuManagerPanel, FileMenuViewPanel.class).size());
            Gui.click(Flexapp.headerGenericPanel, "btnLogo");
            assertFalse(Flexapp.fileMenuManagerPanel.isVisible());

            Gui.click(Flexapp.headerGenericPanel, "btnLogo");
            // A click at 600,600 in the menu panel's own coordinates counts as a backdrop click,
            // and it must hide the menu just as a second logo click does.
            Gui.mouse(Flexapp.fileMenuManagerPanel, MouseEvent.MOUSE_CLICKED, 600, 600, 1);
            assertFalse(Flexapp.fileMenuManagerPanel.isVisible());
        });
    }

    @Test
    void minimiseIconifiesAndEachWayOutAsksFirst() {
        Studio.onEdt(() -> {
            Gui.click(Flexapp.headerGenericPanel, "btnMinimize");
            // The extended state is a bit mask that may also carry maximised bits, so only the
            // ICONIFIED bit is compared.
            assertEquals(JFrame.ICONIFIED, Flexapp.frame.getExtendedState() & JFrame.ICONIFIED);
            // The frame is restored so that the later steps and tests work on a shown window.
            Flexapp.frame.setExtendedState(JFrame.NORMAL);
        });

        // With "No" as the answer, every exit route must ask and then leave the program running;
        // the count taken next keeps questions from earlier tests out of the check.
        Studio.answer = "No";
        int asked = Studio.dialogs.size();
        // The three exit routes are the header close button, the file menu's Exit row and a
        // window-closing event from the system, each sent in its own event-thread call.
        Studio.onEdt(() -> Gui.click(Flexapp.headerGenericPanel, "btnClose"));
        Studio.onEdt(() -> {
            Gui.click(Flexapp.headerGenericPanel, "btnLogo");
            for (FileMenuViewPanel row : Gui.find(Flexapp.fileMenuManagerPanel, FileMenuViewPanel.class))
                if (((FileMenu) row.currentItem).text.equals("Exit"))
                    Gui.press(row);
        });
        Studio.onEdt(() -> Flexapp.frame.dispatchEvent(new WindowEvent(Flexapp.frame, WindowEvent.WINDOW_CLOSING)));

        List<String> questions = Studio.dialogs.subList(asked, Studio.dialogs.size());
        // There are three routes, so there must be exactly three new questions, one for each.
        assertEquals(3, questions.size());
        questions.forEach(q -> assertTrue(q.startsWith("Are you sure you want to exit the program?"), q));
        // After "No", the frame must still be showing, and pressing Exit must also have closed the
        // file menu.
        assertTrue(Studio.call(() -> Flexapp.frame.isShowing() && !Flexapp.fileMenuManagerPanel.isVisible()));
    }

    @Test
    void osAndFormFactorPickTheResolutionsAndSizesFollowTheCanvas() {
        Studio.onEdt(() -> {
            Gui.click(Flexapp.outlinePanel, "btnAddNewView");
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.PICTURE);
            // The palette's add leaves the new item focused, and this gives the test the picture.
            ItemBase picture = ScreenManager.instance.currentPage.focusedItem;
            HeaderToolsPanel tools = HeaderToolsPanel.getInstance();
            JComboBox<?> resolutions = Gui.get(tools, "comboBoxResolution");

            Gui.click(tools, "toggleOsType");
            // One click on each toggle moves the studio to Android and Tablet, and a second click
            // on each moves it back to IOS and Phone.
            Gui.click(tools, "toggleDeviceType");
            assertEquals("Android", MAIN.deviceModel);
            assertEquals("Tablet", MAIN.deviceType);
            assertTrue(resolutions.getItemCount() > 1);
            for (int i = 0; i < resolutions.getItemCount(); i++) {
                ScreenType type = (ScreenType) resolutions.getItemAt(i);
                assertTrue(type.Type.equals("Android") && !type.IsPhone, type.toString());
            }

            // Selecting an entry sets the active resolution as "WxH" and sets the canvas width,
            // and the picture's relative width is painted again from that width.
            resolutions.setSelectedIndex(resolutions.getItemCount() - 1);
            ScreenType chosen = (ScreenType) resolutions.getSelectedItem();
            assertEquals(chosen.Width + "x" + chosen.Height, ScreenManager.activeResolation);
            assertEquals(chosen.Width, ScreenManager.canvasWidth);
            // "320%w" is relative to a 2048 wide tablet screen.
            assertEquals(chosen.Width * 320 / 2048, picture.getPaintWidth());

            Gui.click(tools, "toggleOsType");
            Gui.click(tools, "toggleDeviceType");
            assertEquals("IOS", MAIN.deviceModel);
            assertEquals("Phone", MAIN.deviceType);
            ScreenType phone = (ScreenType) resolutions.getSelectedItem();
            assertTrue(phone.Type.equals("IOS") && phone.IsPhone);
            assertEquals(phone.Width, ScreenManager.canvasWidth);
            // and to a 640 wide phone screen.
            assertEquals(phone.Width / 2, picture.getPaintWidth());
        });
    }

    @Test
    void aSavedResolutionIsPickedAgainWhenTheProjectIsOpened() {
        // The same combo reference is read again after reopening, so the test expects the reopened
        // project to reselect its entry in the existing tool panel.
        JComboBox<?> resolutions = Studio.call(() -> Gui.get(HeaderToolsPanel.getInstance(), "comboBoxResolution"));
        // the second entry: in each list its size differs from the first one's
        String chosen = Studio.call(() -> {
            resolutions.setSelectedIndex(1);
            return ScreenManager.activeResolation;
        });
        // The project is saved to a file and that file is opened again, so the resolution must
        // come back from the saved project.
        Studio.open(Studio.save());
        Studio.onEdt(() -> {
            ScreenType shown = (ScreenType) resolutions.getSelectedItem();
            assertEquals(chosen, shown.Width + "x" + shown.Height);
            assertEquals(chosen, ScreenManager.canvasWidth + "x" + ScreenManager.canvasHeight);
        });
    }

    @Test
    void zoomButtonsStepFitAndResetTheCanvasScale() {
        Studio.onEdt(() -> {
            DesignAreaZoomPanel zoom = DesignAreaZoomPanel.getInstance();
            ScreenManager canvas = ScreenManager.instance;
            // The reset comes first because an earlier test may have left any zoom level.
            Gui.click(zoom, "btnZoomOriginal");
            assertEquals(100, canvas.zoomLevel);
            Gui.click(zoom, "btnZoomIn");
            assertEquals(110, canvas.zoomLevel);
            // The preferred size follows the zoom, so a 720 wide canvas at 110 has a preferred
            // width of 792.
            assertEquals(ScreenManager.canvasWidth * 110 / 100, canvas.getPreferredSize().width);
            Gui.click(zoom, "btnZoomOut");
            Gui.click(zoom, "btnZoomOut");
            // The zoom goes 100 to 110, then 100, then 90, so each step is 10.
            assertEquals(90, canvas.zoomLevel);

            Gui.click(zoom, "btnZoomFit");
            // Fit never zooms above 100, and it shrinks the canvas until both its sides fit inside
            // the parent.
            assertTrue(canvas.zoomLevel <= 100);
            assertTrue(canvas.getPreferredSize().width <= canvas.getParent().getWidth());
            assertTrue(canvas.getPreferredSize().height <= canvas.getParent().getHeight());
        });
    }

    @Test
    void sideTabsShowTheirPanels() {
        Studio.onEdt(() -> {
            JComponent[] right = { MAIN.itemPanelManager.propertiesPanel, MAIN.itemPanelManager.layoutPanel,
                    MAIN.itemPanelManager.eventsPanel };
            String[] rightTabs = { "btnProperties", "btnLayout", "btnEvents" };
            // Going from the last tab down to the first means each click moves the selection to a
            // different tab.
            for (int i = 2; i >= 0; i--) {
                Gui.click(HeaderTabsPanel.class, rightTabs[i]);
                for (int j = 0; j < 3; j++) {
                    assertEquals(i == j, right[j].isVisible(), rightTabs[i]);
                    // Each tab button's isSelected field is read by name, and only the button that
                    // was clicked may be true.
                    assertEquals(i == j, Gui.get(Gui.get(HeaderTabsPanel.class, rightTabs[j]), "isSelected"));
                }
            }

            // The left-side tabs swap the plugin and component panels, so exactly one of the two
            // is visible.
            Gui.click(HeaderTabsPanel.class, "btnPlugins");
            assertTrue(MAIN.systemPanelManager.pluginPanel.isVisible());
            assertFalse(MAIN.systemPanelManager.componentsPanel.isVisible());
            Gui.click(HeaderTabsPanel.class, "btnComponents");
            assertTrue(MAIN.systemPanelManager.componentsPanel.isVisible());
            assertFalse(MAIN.systemPanelManager.pluginPanel.isVisible());
        });
    }
}
