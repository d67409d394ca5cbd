/*
 * Drives the designer canvas the way a user would: pressing palette tiles, mouse gestures on the
 * canvas, key presses, and the undo and redo buttons. One project is opened for the class, and
 * before each test a new empty view is added and zoom is reset to 100%, so each test starts from a
 * new page that keeps its own undo history. The helpers add, at and drag turn an item into canvas
 * points and mouse events, and tests read results from the page, the item panel and the outline
 * tree.
 */
package j2me.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import def.CustomItems.SpecialJTreePanel;
import def.ManagerPanels.ComponentViewPanel;
import def.ManagerPanels.ComponentsPanel;
import def.Panels.DesignAreaZoomPanel;
import j2me.Flexapp;
import j2me.Gui;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Page;

/** Adding items from the palette, and working on them on the canvas. */
class CanvasManagerTest {

    /**
     * Set once in openStudio and shared by all tests and helpers.
     */
    static ScreenManager canvas;

    @BeforeAll
    static void openStudio() {
        Studio.openNew();
        canvas = Studio.call(() -> ScreenManager.instance);
    }

    /** Each test works on a new empty view at 100%. */
    @BeforeEach
    void newView() {
        Studio.onEdt(() -> {
            Gui.click(Flexapp.outlinePanel, "btnAddNewView");
            // Resetting zoom to 100% keeps the points computed by at in line with item sizes.
            canvas.setZoomOriginal();
        });
    }

    static List<ComponentViewPanel> tiles() {
        return Gui.find(MAIN.systemPanelManager.componentsPanel, ComponentViewPanel.class);
    }

    /** Presses the palette tile of the type and gives the item it put on the page. */
    static ItemBase add(String type) {
        // Presses every tile whose type matches, then returns the page's focused item, which a
        // press makes the new item.
        return Studio.call(() -> {
            for (ComponentViewPanel tile : tiles())
                if (((j2me.modules.Component) tile.currentItem).type.equals(type))
                    Gui.press(tile);
            return canvas.currentPage.focusedItem;
        });
    }

    /** The canvas point over the item at the fractions fx, fy of its size. */
    static Point at(ItemBase item, double fx, double fy) {
        // Paints the canvas into a throwaway image first, so the paint positions read next are
        // current.
        canvas.paint(new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB).getGraphics());
        int x = item.getPaintPositionX() + item.page.originX + item.getRalativeLayoutPositionX();
        int y = item.getPaintPositionY() + item.page.originY + item.getRalativeLayoutPositionY();
        // The canvas point sums the canvas origin, the page origin, the item's paint position and
        // its offset inside a relative layout, then adds fx and fy of the painted size; fx = fy =
        // 0.5 gives the centre.
        return new Point(CanvasManager.originX + x + (int) (item.getPaintWidth() * fx),
                CanvasManager.originY + y + (int) (item.getPaintHeight() * fy));
    }

    /** Moves the mouse to the point and presses there; drags by dx, dy if not 0 and releases. */
    static void drag(Point from, int dx, int dy) {
        // A move comes before the press; with dx = dy = 0 no drag event is sent and the gesture is
        // a plain click, released where it was pressed.
        Gui.mouse(canvas, MouseEvent.MOUSE_MOVED, from.x, from.y, 0);
        Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, from.x, from.y, 1);
        if (dx != 0 || dy != 0)
            Gui.mouse(canvas, MouseEvent.MOUSE_DRAGGED, from.x + dx, from.y + dy, 1);
        Gui.mouse(canvas, MouseEvent.MOUSE_RELEASED, from.x + dx, from.y + dy, 1);
    }

    static SpecialJTreePanel outline() {
        return Gui.get(Gui.get(Flexapp.outlinePanel, "outlineTreePanel"), "jTreePanel");
    }

    @Test
    void eachOfTheTwentyTilesAddsItsItemAndSelectsIt() {
        Studio.onEdt(() -> {
            Page page = canvas.currentPage;
            // The palette must hold exactly 20 tiles, and each press must add one item, make it
            // the page's focus and select it in both the item panel and the outline.
            assertEquals(20, tiles().size());
            for (ComponentViewPanel tile : tiles()) {
                String type = ((j2me.modules.Component) tile.currentItem).type;
                int count = page.itemList.size();
                Gui.press(tile);
                assertEquals(count + 1, page.itemList.size(), type);
                assertEquals(type, page.focusedItem.getType());
                assertSame(page.focusedItem, MAIN.itemPanelManager.getCurrentItem());
                assertSame(page.focusedItem, outline().getSelectedNode().getUserObject());
            }
        });
    }

    @Test
    void aNewItemNestsInTheFocusedLayoutAndAPageContainerTakesOnlyFrames() {
        ItemBase layout = add(ItemBase.RELATIVELAYOUT);
        // A label added while the layout is focused is placed inside that layout.
        assertSame(layout, add(ItemBase.LABEL).getRelativeLayout());

        Studio.onEdt(() -> {
            // Picking the container in the page list opens it and empties the palette.
            SpecialJTreePanel pages = Gui.get(Gui.get(Flexapp.outlinePanel, "pageListPanel"), "jTreePanel");
            pages.tree.clearSelection();
            Page container = canvas.getPage(CanvasManager.mainPageContainerId);
            pages.setSelectionItem(container);
            assertSame(container, canvas.currentPage);
            assertTrue(tiles().isEmpty());
            ComponentsPanel palette = MAIN.systemPanelManager.componentsPanel;
            // The container's item list may still be null, which counts as 0 here.
            int count = container.itemList == null ? 0 : container.itemList.size();
            palette.addComponent(ItemBase.LABEL);
            // A label is refused by the container, leaving the count unchanged, while a frame
            // layout is accepted and focused.
            assertEquals(count, container.itemList == null ? 0 : container.itemList.size());
            palette.addComponent(ItemBase.FRAME_LAYOUT);
            assertEquals(ItemBase.FRAME_LAYOUT, container.focusedItem.getType());
            assertTrue(container.itemList.contains(container.focusedItem));
        });
    }

    @Test
    void aClickSelectsADragMovesAnEdgeDragResizesAndUndoPutsItBack() {
        ItemBase picture = add(ItemBase.PICTURE);
        add(ItemBase.LABEL);
        Studio.onEdt(() -> {
            // A press and release at the picture's centre selects it over the label added after
            // it.
            drag(at(picture, 0.5, 0.5), 0, 0);
            assertSame(picture, canvas.currentPage.focusedItem);
            assertSame(picture, MAIN.itemPanelManager.getCurrentItem());
            assertSame(picture, outline().getSelectedNode().getUserObject());

            int x = picture.getPaintPositionX(), y = picture.getPaintPositionY(), width = picture.getWidth();
            // Dragging from the centre by (30, 20) moves the picture by the same amount and shows
            // the move cursor.
            drag(at(picture, 0.5, 0.5), 30, 20);
            assertEquals(Cursor.MOVE_CURSOR, Flexapp.instance.getCursor().getType());
            assertEquals(x + 30, picture.getPaintPositionX());
            assertEquals(y + 20, picture.getPaintPositionY());

            // Ctrl+Z puts the picture back at (x, y), and Ctrl+Y moves it again to x + 30.
            Gui.type(canvas, (char) CanvasManager.CTRL_Z);
            assertEquals(x, picture.getPaintPositionX());
            assertEquals(y, picture.getPaintPositionY());
            Gui.type(canvas, (char) CanvasManager.CTRL_Y);
            assertEquals(x + 30, picture.getPaintPositionX());

            Point rightEdge = at(picture, 1, 0.5);
            // at(picture, 1, 0.5) lies exactly on the right edge, so the press point is moved 3 px
            // inside it to grab the edge.
            rightEdge.translate(-3, 0);
            // Dragging the right edge 40 px left makes the picture 40 narrower, sets a CUSTOM
            // right relation and leaves its left side at x + 30.
            drag(rightEdge, -40, 0);
            assertEquals(Cursor.E_RESIZE_CURSOR, Flexapp.instance.getCursor().getType());
            assertEquals(width - 40, picture.getWidth());
            assertEquals(ItemBase.CUSTOM, picture.relativeRight.getHorizontalRelation().get(0));
            assertEquals(x + 30, picture.getPaintPositionX());
            Gui.type(canvas, (char) CanvasManager.CTRL_Z);
            assertEquals(width, picture.getWidth());
        });
    }

    @Test
    void rightClickCopiesTheItemDataAndDeleteRemovesItUntilUndone() {
        ItemBase picture = add(ItemBase.PICTURE);
        Studio.onEdt(() -> {
            Page page = canvas.currentPage;
            Point centre = at(picture, 0.5, 0.5);
            // A press with button 3 copies the item as JSON to the clipboard.
            Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, centre.x, centre.y, 3);
            String json = MAIN.getClipboard();
            // The comma after the id keeps id 1 from matching an item with id 12.
            assertTrue(json.contains("\"Id\":" + picture.getId() + ",") && json.contains("\"Type\":\"PICTURE\""), json);

            // Typing character 127, ASCII DEL, removes the focused item from the page list, moves
            // focus off it and removes its outline node.
            Gui.type(canvas, (char) 127);
            assertFalse(page.itemList.contains(picture));
            assertNotSame(picture, page.focusedItem);
            assertNull(outline().findNode(picture));

            // Undo restores the same item object, focused again.
            Gui.type(canvas, (char) CanvasManager.CTRL_Z);
            assertTrue(page.itemList.contains(picture));
            assertSame(picture, page.focusedItem);
        });
    }

    @Test
    void undoAndRedoButtonsFollowEachPagesHistoryInOrder() {
        Studio.onEdt(() -> {
            Page page = canvas.currentPage;
            AbstractButton undo = Gui.get(DesignAreaZoomPanel.getInstance(), "btnUndo");
            AbstractButton redo = Gui.get(DesignAreaZoomPanel.getInstance(), "btnRedo");
            // A new page has no history, so the undo button starts hidden.
            assertFalse(undo.isVisible());
            ItemBase first = add(ItemBase.LABEL);
            ItemBase second = add(ItemBase.BUTTON);
            assertTrue(undo.isVisible() && !redo.isVisible());

            undo.doClick();
            assertFalse(page.itemList.contains(second));
            assertTrue(redo.isVisible());
            // Adding after an undo starts a new step, which drops the undone step and hides redo.
            ItemBase third = add(ItemBase.CHECKBOX);
            // A new step drops the undone one.
            assertFalse(redo.isVisible());

            // The history now holds two additions, first and third, so undo removes third and redo
            // restores it while second stays gone.
            undo.doClick();
            assertFalse(page.itemList.contains(third));
            redo.doClick();
            assertTrue(page.itemList.contains(third) && !page.itemList.contains(second));

            // Another page has its own history.
            Gui.click(Flexapp.outlinePanel, "btnAddNewView");
            assertFalse(undo.isVisible());
            canvas.openPage(page);
            assertTrue(undo.isVisible());
            // Two undos remove third and then first, leaving nothing to undo.
            undo.doClick();
            undo.doClick();
            assertFalse(page.itemList.contains(first));
            assertFalse(undo.isVisible());
        });
    }

    @Test
    void aLabelDroppedJustBelowAnItemsTopAlignsToThatTopAndStaysThere() {
        ItemBase picture = add(ItemBase.PICTURE);
        // Moves the picture 100 px down before the label is added.
        Studio.onEdt(() -> drag(at(picture, 0.5, 0.5), 0, 100));
        ItemBase label = add(ItemBase.LABEL);
        Studio.onEdt(() -> {
            // The label is grabbed at three quarters of its width and dropped 110 px down, 10
            // below the picture's top at 100; it must get an ALIGN_TOP relation and keep y 110
            // while the picture stays at 100.
            drag(at(label, 0.75, 0.5), 0, 110);
            assertEquals(ItemBase.ALIGN_TOP, label.relativeTop.getVerticalRelation().get(0));
            assertEquals(110, label.getPaintPositionY());
            assertEquals(100, picture.getPaintPositionY());
        });
    }

    @Test
    void aPressOnTheCanvasTakesTheKeysBackFromAPropertyBox() throws Exception {
        add(ItemBase.PICTURE);
        JTextField box = Studio.call(() -> Gui.find(MAIN.itemPanelManager.propertiesPanel, JTextField.class).get(0));
        // Focus moves are polled with waitFor rather than checked once.
        Studio.onEdt(box::requestFocus);
        waitFor(() -> box.isFocusOwner());
        // A press at canvas point (2, 2) must give keyboard focus back to the canvas.
        Studio.onEdt(() -> drag(new Point(2, 2), 0, 0));
        waitFor(() -> canvas.isFocusOwner());
    }

    @Test
    void aPictureWhoseUrlCannotBeLoadedShowsItsErrorImage() throws Exception {
        java.io.File png = java.nio.file.Files.createTempFile("error", ".png").toFile();
        // A 7 × 5 image is written to a temporary file and set as the error resource, so its width
        // identifies it.
        javax.imageio.ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", png);
        j2me.items.PictureObject picture = (j2me.items.PictureObject) add(ItemBase.PICTURE);
        String url = "http://127.0.0.1:9/missing.png";
        Studio.onEdt(() -> {
            picture.setPropertyValue("ErrorResourceId", "[*!" + png.getPath());
            picture.setPropertyValue(ItemBase.PROPERTY_RESOURCE, url);
        });
        // Waits until the media manager has an entry for the failing URL, then gives it 300 ms
        // more before painting.
        waitFor(() -> ScreenManager.mediaManager.existsImage(url));
        Thread.sleep(300);
        Studio.onEdt(() -> {
            picture.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB).createGraphics(), 0, 0);
            // Painting must load the error image, 7 wide, in place of the missing one.
            assertEquals(7, picture.image.getWidth(null));
        });
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws InterruptedException {
        // Polls up to 50 times 100 ms apart, about 5 s, then asserts the condition once more so a
        // timeout fails the test.
        for (int i = 0; i < 50 && !Studio.call(condition); i++)
            Thread.sleep(100);
        assertTrue(Studio.call(condition));
    }
}
