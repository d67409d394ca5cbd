/*
 * Exercises the editors of the Properties and Layout tabs and the manager dialogs they open,
 * checking each value against the selected item's fields. One view is opened in @BeforeAll and
 * shared: add() reopens it before every palette add, so items from all tests pile up on it, and
 * editor() finds a Properties row by property name. The inner widgets of an editor are reached by
 * member name through Gui.get and driven directly by setting text, selecting combo items or
 * clicking. Style, resource and datasource tests open a manager panel, press a tile and its Add
 * button, and expect the panel to close with the item bound.
 */
package def.CustomPanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.HierarchyListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import def.CustomItems.StandartCombobox;
import def.ManagerPanels.ColumnViewPanel;
import def.ManagerPanels.DatasourceViewPanel;
import def.ManagerPanels.LocalTableListPanel;
import def.ManagerPanels.ResourceDragDropPanel;
import def.ManagerPanels.ResourceViewPanel;
import def.ManagerPanels.StyleHeaderPanel;
import def.ManagerPanels.StyleViewPanel;
import def.Panels.HeaderTabsPanel;
import def.Panels.RelationEditPanel;
import j2me.CssItem;
import j2me.Flexapp;
import j2me.Gui;
import j2me.MAIN;
import j2me.Resource;
import j2me.ResourceGroup;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.items.BlackBoard;
import j2me.items.Button;
import j2me.items.EditBox;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;
import j2me.managers.CanvasManager;
import j2me.managers.CssManager;
import j2me.managers.DataSourceManager;
import j2me.managers.TableManager;

/** The Properties and Layout tabs and the editors and managers they open. */
class PropertyPanelsTest {

    /**
     * Set once on the EDT in openAView and read by every test.
     */
    static Page view;

    @BeforeAll
    static void openAView() {
        Studio.openNew();
        Studio.onEdt(() -> {
            // The page that is current after the click is taken as the new view.
            Gui.click(Flexapp.outlinePanel, "btnAddNewView");
            view = ScreenManager.instance.currentPage;
        });
    }

    /** Adds an item of the type from the palette; the Properties tab then shows it. */
    static ItemBase add(String type) {
        return Studio.call(() -> {
            // Reopened every time because some tests leave another page open, such as the main
            // page container.
            ScreenManager.instance.openPage(view);
            MAIN.systemPanelManager.componentsPanel.addComponent(type);
            return view.focusedItem;
        });
    }

    /** The editor of the named property in the Properties tab. */
    static BasePanel editor(String name) {
        // The first row whose property name matches; a missing name fails the test with an
        // AssertionError carrying that name.
        for (BasePanel panel : Gui.find(MAIN.itemPanelManager.propertiesPanel, BasePanel.class))
            if (panel.propertyField != null && panel.propertyField.getName().equals(name))
                return panel;
        throw new AssertionError(name);
    }

    /**
     * Only sets the text; the assertions after each call show the editors take a value from the
     * text change itself, with no Enter.
     */
    static void type(Object box, String text) {
        ((JTextComponent) box).setText(text);
    }

    @Test
    void eachKindOfEditorWritesTheSelectedItem() {
        EditBox edit = (EditBox) add(ItemBase.EDITBOX);
        Studio.onEdt(() -> {
            type(Gui.get(editor("Opacity"), "editbox"), "40");
            // "forty" is not a number, so opacity must keep the 40 set just before.
            type(Gui.get(editor("Opacity"), "editbox"), "forty");
            assertEquals(40, edit.opacity);
            Gui.<JComboBox<?>>get(editor("Input Type"), "cmbbox").setSelectedItem("Numeric");
            assertEquals("Numeric", edit.inputType);
            // The Hint Text editor nests a further component that holds the text area.
            type(Gui.get(Gui.get(editor("Hint Text"), "editbox"), "textArea"), "Your name");
            assertEquals("Your name", edit.hintText);
            PaddingPanel padding = Gui.find(MAIN.itemPanelManager.propertiesPanel, PaddingPanel.class).get(0);
            type(Gui.get(Gui.get(padding, "cpLeft"), "textField"), "12");
            // The padding editor adds the unit to the bare number: "12" is stored as "12%w".
            assertEquals("12%w", edit.bgMarginLeft);
        });

        Button button = (Button) add(ItemBase.BUTTON);
        Studio.onEdt(() -> type(Gui.get(editor("GroupName"), "editbox"), "tabs"));
        assertEquals("tabs", button.groupName);

        BlackBoard board = (BlackBoard) add(ItemBase.BLACKBOARD);
        Studio.onEdt(() -> {
            Object size = Gui.get(editor("Max Width"), "customPixel");
            type(Gui.get(size, "textField"), "100");
            // Max Width combines a number field and a unit combo: "100" with "%h" is stored as
            // "100%h".
            Gui.<JComboBox<?>>get(size, "combobox").setSelectedItem("%h");
        });
        assertEquals("100%h", board.maxWidth);

        Studio.onEdt(() -> {
            ScreenManager.instance.openPage(CanvasManager.mainPageContainerId);
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.FRAME_LAYOUT);
            FrameLayout frame = (FrameLayout) ScreenManager.instance.currentPage.focusedItem;
            // The ActivePageId combo holds Page objects; picking the view stores its id in the
            // frame layout.
            Gui.<JComboBox<?>>get(editor("ActivePageId"), "cmbbox").setSelectedItem(view);
            assertEquals(view.getId(), frame.activePageId);
        });
    }

    /** Opens the colour chooser by the action, picks rgb in it once it shows and presses OK. */
    static void pick(int rgb, Runnable open) {
        // Set before the chooser opens, as the answer the dialog is to get.
        Studio.answer = "OK";
        Studio.onEdt(() -> {
            JColorChooser chooser = Gui.get(Flexapp.colorEditPanel, "colorChooser");
            // The colour is set only once the chooser is showing, and the listener is removed
            // after open returns, so a later pick does not reuse this rgb.
            HierarchyListener picker = e -> {
                if (chooser.isShowing())
                    chooser.setColor(new Color(rgb));
            };
            chooser.addHierarchyListener(picker);
            open.run();
            chooser.removeHierarchyListener(picker);
        });
    }

    @Test
    void theColourChooserSetsAColourAndAColourBackground() {
        BlackBoard board = (BlackBoard) add(ItemBase.BLACKBOARD);
        pick(0x123456, () -> Gui.click(editor("Text Color"), "btnSelect"));
        assertEquals(new Color(0x123456), board.textColor);

        ItemBase label = add(ItemBase.LABEL);
        pick(0xabcdef, () -> Gui.click(editor("Bg Resource"), "btnColor"));
        // A background colour is stored as a COLOR resource whose url is the lowercase hex
        // "#abcdef".
        assertEquals(Resource.COLOR, label.bgResource.resourceType);
        assertEquals("#abcdef", label.bgResource.url);
    }

    @Test
    void theDynamicEditorInsertsADatasourceColumnIntoTheText() {
        Label label = (Label) add(ItemBase.LABEL);
        Studio.onEdt(() -> {
            MAIN.instance.openTableManager();
            // A new local table gets a "City" field; the last entry of the table list is taken to
            // be the table just added.
            Gui.click(Gui.find(Flexapp.tableManagerPanel, LocalTableListPanel.class).get(0), "btnAddItem");
            ((Table) TableManager.instance.getTableList().lastElement()).addField("City");
            MAIN.instance.closeTableManager();
            // "Local New Table" is the datasource name the test expects the new local table to
            // carry.
            bind("Local New Table");

            Gui.click(editor("Text"), "btnSelect");
            PropertyEditPanel dynamic = Flexapp.propertyEditPanel;
            assertTrue(dynamic.isVisible());
            JTextArea text = Gui.get(Gui.get(dynamic, "textArea"), "textArea");
            text.setText("Hello ");
            // Pressing the City column tile inserts "[City]" after the typed "Hello ", as the
            // final assertion shows.
            Gui.press(Gui.find(dynamic, ColumnViewPanel.class).get(0));
            Gui.click(dynamic, "btnOk");
            assertFalse(dynamic.isVisible());
        });
        assertEquals("Hello [City]", label.text);
    }

    /** Picks the named datasource for the selected item through its Datasource editor. */
    static DataSource bind(String name) {
        // If several datasources share the name, the last one listed is used.
        DataSource source = null;
        for (Object item : DataSourceManager.getItems())
            if (((DataSource) item).getName().equals(name))
                source = (DataSource) item;
        // Opens the datasource manager from the item's editor; pressing the matching tile and its
        // Add button binds it and closes the manager.
        Gui.click(editor("Datasource Id"), "btnSelect");
        assertTrue(Flexapp.datasourceManagerPanel.isVisible());
        for (DatasourceViewPanel tile : Gui.find(Flexapp.datasourceManagerPanel, DatasourceViewPanel.class))
            if (tile.currentItem == source) {
                Gui.press(tile);
                Gui.click(tile, "btnAdd");
            }
        assertFalse(Flexapp.datasourceManagerPanel.isVisible());
        return source;
    }

    @Test
    void aDatasourceIsBoundAndCleared() {
        ItemBase button = add(ItemBase.BUTTON);
        Studio.onEdt(() -> {
            MAIN.instance.openDatasourceManager(null);
            Gui.click(Gui.find(Flexapp.datasourceManagerPanel, def.ManagerPanels.DatasourceListPanel.class).get(0), "btnAddItem");
            MAIN.instance.closeDatasourceManager();
            // The datasource just created is found by the default new-datasource header name.
            DataSource source = bind(j2me.managers.StringManager.HEADER_NEW_DATASOURCE);
            assertEquals(source.id, button.dataSourceId);
            assertEquals(source.getName(), Gui.<JLabel>get(editor("Datasource Id"), "value").getText());
            Gui.click(editor("Datasource Id"), "btnDelete");
            // btnDelete unbinds the item, which shows as a dataSourceId of -1.
            assertEquals(-1, button.dataSourceId);
        });
    }

    @Test
    void theResourceManagerSetsAndClearsAnItemImage() throws Exception {
        File png = File.createTempFile("logo", ".png");
        // A 20 by 10 transparent PNG written to a temporary file serves as the image.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB), "png", png);
        ItemBase button = add(ItemBase.BUTTON);
        Studio.onEdt(() -> {
            // The file becomes a resource group through the resource panel's drop area, before the
            // manager is opened from the editor.
            ResourceGroup logo = Gui.find(Flexapp.resourceManagerPanel, ResourceDragDropPanel.class).get(0).addResource(png);
            Gui.click(editor("Bg Resource"), "btnLocalResource");
            assertTrue(Flexapp.resourceManagerPanel.isVisible());
            for (ResourceViewPanel tile : Gui.find(Flexapp.resourceManagerPanel, ResourceViewPanel.class))
                if (tile.currentItem == logo) {
                    Gui.press(tile);
                    Gui.click(tile, "btnAdd");
                }
            assertFalse(Flexapp.resourceManagerPanel.isVisible());
            assertEquals(Resource.LOCAL_RESOURCE, button.bgResource.resourceType);
            assertEquals(logo.getId(), button.bgResource.localResourceId);

            Gui.click(editor("Bg Resource"), "btnDelete");
            assertEquals(-1, button.bgResource.localResourceId);
        });
    }

    @Test
    void theStyleManagerAssignsAStyleAndClearGoesBackToDefault() {
        ItemBase button = add(ItemBase.BUTTON);
        Studio.onEdt(() -> {
            MAIN.instance.openStyleManager(null);
            // The styles present before the add are kept so the new style can be told apart as the
            // only tile not in this set.
            java.util.Set<Object> before = new java.util.HashSet<>();
            Gui.find(Flexapp.styleManagerPanel, StyleViewPanel.class).forEach(tile -> before.add(tile.currentItem));
            Gui.click(Gui.find(Flexapp.styleManagerPanel, StyleHeaderPanel.class).get(0), "btnAddItem");
            MAIN.instance.closeStyleManager();

            Gui.click(editor("CSS"), "btnSelect");
            assertTrue(Flexapp.styleManagerPanel.isVisible());
            CssItem style = null;
            for (StyleViewPanel tile : Gui.find(Flexapp.styleManagerPanel, StyleViewPanel.class))
                if (!before.contains(tile.currentItem)) {
                    style = (CssItem) tile.currentItem;
                    Gui.press(tile);
                    Gui.click(tile, "btnAdd");
                }
            assertFalse(Flexapp.styleManagerPanel.isVisible());
            assertEquals(style.id, button.cssId);
            assertEquals(style, CssManager.instance.getCss(button.cssId));
            assertEquals(style.getName(), Gui.<JLabel>get(editor("CSS"), "value").getText());

            // Clearing sets cssId to -1 and the editor then shows "Default".
            Gui.click(editor("CSS"), "btnDelete");
            assertEquals(-1, button.cssId);
            assertEquals("Default", Gui.<JLabel>get(editor("CSS"), "value").getText());
        });
    }

    @Test
    void layoutRelationsAreUndoneInOrderAndAreOffForAPageContainer() {
        ItemBase button = add(ItemBase.BUTTON);
        Studio.onEdt(() -> {
            Gui.click(HeaderTabsPanel.class, "btnLayout");
            // The width relation editor of the Layout tab, with its type combo and margin field.
            RelationEditPanel width = Gui.get(Gui.get(MAIN.itemPanelManager.layoutPanel, "itemRelationLayoutPanel"), "relationEditPanelWidth");
            StandartCombobox kind = Gui.get(width, "comboboxType");
            JTextField margin = Gui.get(Gui.get(width, "editboxMargin"), "textField");
            Object before = button.relativeRight.getHorizontalRelation();

            kind.setSelectedItem(ItemBase.CUSTOM);
            // Choosing CUSTOM replaces the horizontal relation, whose entry 0 is then the type.
            assertEquals(ItemBase.CUSTOM, button.relativeRight.getHorizontalRelation().get(0));
            margin.setCaretPosition(0);
            // "5" typed at caret 0 before the existing "0" gives "50", stored as "50%w" in entry
            // 2, and the button's width follows it.
            margin.replaceSelection("5");
            assertEquals("50%w", button.relativeRight.getHorizontalRelation().get(2));
            assertEquals(MAIN.instance.getFlexValue("50%w"), button.getWidth());

            // The first Ctrl+Z undoes the margin edit, back to "0%w"; the second undoes the type
            // change, restoring the whole relation.
            Gui.type(ScreenManager.instance, (char) CanvasManager.CTRL_Z);
            assertEquals("0%w", button.relativeRight.getHorizontalRelation().get(2));
            Gui.type(ScreenManager.instance, (char) CanvasManager.CTRL_Z);
            assertEquals(before, button.relativeRight.getHorizontalRelation());

            ScreenManager.instance.openPage(CanvasManager.mainPageContainerId);
            // With the main page container open and its own relative layout focused, the relation
            // controls are disabled; reopening the view enables them again.
            ScreenManager.instance.currentPage.setDeafultFocus(ScreenManager.instance.currentPage.relativeLayout);
            assertFalse(kind.comboBox.isEnabled());
            assertFalse(margin.isEnabled());
            ScreenManager.instance.openPage(view);
            assertTrue(margin.isEnabled());
        });
    }
}
