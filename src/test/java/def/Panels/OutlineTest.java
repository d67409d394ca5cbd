/*
 * Tests views, pages and items through the outline and page-list trees. It covers adding views and
 * containers, selecting rows, copying, pasting, duplicating, deleting, dragging, renaming and
 * mirroring, with undo and redo where they apply. The helpers stand in for a user: menu
 * right-clicks a row and clicks a popup entry by its text, key hands a key release straight to the
 * tree's key listeners, find searches a container depth first, and newView and add make a view and
 * an item. All tests share one new project, most start with a view of their own, and each runs on
 * the Swing thread through Studio.onEdt. ItemEventsTest reuses these helpers.
 */
package def.Panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import def.CustomItems.CustomButton;
import def.CustomItems.SpecialJTreePanel;
import def.ManagerPanels.PageListPanelNew;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.items.SystemPanelManager;
import j2me.items.Tree;
import j2me.managers.StringManager;
import j2me.managers.UndoRedoManager;

/** Views, pages and items through the outline trees. */
class OutlineTest {

    @BeforeAll
    static void open() {
        Studio.openNew();
    }

    // --- a user's hand on the trees (also used by ItemEventsTest) ---

    /** Right-clicks the row of item and picks the menu entry; fails if the menu lacks it. */
    static void menu(SpecialJTreePanel t, Object item, String entry) {
        // Scrolling expands and shows the path, so getPathBounds yields the row's rectangle.
        DefaultMutableTreeNode node = t.findNode(item);
        TreePath path = new TreePath(node.getPath());
        t.tree.scrollPathToVisible(path);
        Rectangle r = t.tree.getPathBounds(path);
        // A button-3 release marked as a popup trigger, 2 px inside the row, stands in for a right
        // click.
        t.tree.dispatchEvent(new MouseEvent(t.tree, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_DOWN_MASK,
                r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
        // The popup shown is read as the first element of the menu selection path, then hidden so
        // it does not stay open.
        MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
        JPopupMenu popup = (JPopupMenu) shown[0];
        popup.setVisible(false);
        // The entries seen are kept for the failure message.
        List<String> entries = new ArrayList<>();
        for (Component c : popup.getComponents()) {
            entries.add(((JMenuItem) c).getText());
            if (entry.equals(((JMenuItem) c).getText())) {
                ((JMenuItem) c).doClick();
                return;
            }
        }
        throw new AssertionError(entry + " not in the menu of " + item + ": " + entries);
    }

    static void key(SpecialJTreePanel t, Object item, int code, int modifiers) {
        // The row is selected first because the listeners act on the selection. A null item is
        // passed by the empty-selection test.
        t.setSelectionItem(item);
        KeyEvent e = new KeyEvent(t.tree, KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
        // Only keyReleased is called, directly on each listener, so no press or typed event
        // reaches the tree.
        for (KeyListener l : t.tree.getKeyListeners())
            l.keyReleased(e);
    }

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            // Returns the first match depth first. A null text matches any component; otherwise
            // the match is cast to AbstractButton to compare its text.
            if (type.isInstance(k) && (text == null || text.equals(((javax.swing.AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T found = find((Container) k, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static SystemOutlineTreePanel outline() {
        return Flexapp.outlinePanel.outlineTreePanel;
    }

    /** A new view from the outline's add button. */
    static Page newView() {
        // Clicks each CustomButton placed directly on the outline panel. The view made becomes the
        // current page.
        for (Component c : Flexapp.outlinePanel.getComponents())
            if (c instanceof CustomButton)
                ((CustomButton) c).doClick();
        return ScreenManager.instance.currentPage;
    }

    static ItemBase add(String type) {
        // The new component goes onto the current page. The focused item is then returned as the
        // one just added.
        SystemPanelManager.instance.componentsPanel.addComponent(type);
        return ScreenManager.instance.currentPage.focusedItem;
    }

    // --- tests ---

    @Test
    void addViewButtonAddsAnOpenSelectedView() {
        Studio.onEdt(() -> {
            int pages = ScreenManager.instance.allPages.size();
            Page view = newView();
            assertEquals(pages + 1, ScreenManager.instance.allPages.size());
            assertTrue(ScreenManager.instance.allPages.contains(view));
            // The new view's row is the selected one.
            assertSame(view, outline().jTreePanel.getSelectedNode().getUserObject());
        });
    }

    @Test
    void pageListAddsAContainerAndItsPopupAddsAFrame() {
        Studio.onEdt(() -> {
            PageListPanelNew pages = Flexapp.outlinePanel.pageListPanel;
            // The page list's button with empty text adds a container, which becomes the current
            // page.
            find(pages, CustomButton.class, "").doClick();
            PageContainer container = (PageContainer) ScreenManager.instance.currentPage;
            assertNotNull(pages.jTreePanel.findNode(container));

            // Add frame appends a frame-layout item to the container's item list and selects its
            // row.
            menu(pages.jTreePanel, container, StringManager.MENU_ADD_FRAME);
            ItemBase frame = (ItemBase) container.itemList.lastElement();
            assertEquals(ItemBase.FRAME_LAYOUT, frame.getType());
            assertSame(container, frame.page);
            assertSame(frame, pages.jTreePanel.getSelectedNode().getUserObject());
        });
    }

    @Test
    void selectingANodeOpensItsPageAndFocusesTheItem() {
        Studio.onEdt(() -> {
            Page first = newView();
            ItemBase label = add(ItemBase.LABEL);
            Page second = newView();
            assertSame(second, ScreenManager.instance.currentPage);

            // Selecting an item on another view switches the current page to that view and focuses
            // the item there.
            outline().jTreePanel.setSelectionItem(label);
            assertSame(first, ScreenManager.instance.currentPage);
            assertSame(label, first.focusedItem);
            assertSame(label, MAIN.itemPanelManager.getCurrentItem());

            // A page row opens the page and stays selected.
            outline().jTreePanel.setSelectionItem(second);
            assertSame(second, ScreenManager.instance.currentPage);
            assertSame(second, outline().jTreePanel.getSelectedNode().getUserObject());
        });
    }

    @Test
    void itemsAndViewsAreCopiedPastedDuplicatedAndDeleted() {
        Studio.onEdt(() -> {
            Page view = newView();
            ItemBase label = add(ItemBase.LABEL);
            SpecialJTreePanel t = outline().jTreePanel;

            // Copy then paste on the label gives a copy with a new id on the same view, and
            // selects the copy.
            key(t, label, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
            key(t, label, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
            ItemBase pasted = (ItemBase) t.getSelectedNode().getUserObject();
            assertNotEquals(label.getId(), pasted.getId());
            assertSame(view, pasted.page);

            menu(t, label, StringManager.MENU_DUPLICATE);
            ItemBase copy = (ItemBase) t.getSelectedNode().getUserObject();
            // Four items: the root layout, the label, the pasted copy and the duplicate.
            assertEquals(4, view.itemList.size());

            menu(t, copy, StringManager.MENU_DELETE);
            assertFalse(view.itemList.contains(copy));
            // The Delete key removes the pasted copy, leaving the root layout and the label.
            key(t, pasted, KeyEvent.VK_DELETE, 0);
            assertFalse(view.itemList.contains(pasted));

            // The views themselves: duplicate and delete from the view's own row.
            int pages = ScreenManager.instance.allPages.size();
            // The twin made from the view's own row holds those two items.
            menu(t, view, StringManager.MENU_DUPLICATE);
            Page twin = (Page) ScreenManager.instance.allPages.lastElement();
            assertEquals(pages + 1, ScreenManager.instance.allPages.size());
            assertNotEquals(view.getId(), twin.getId());
            assertEquals(2, twin.itemList.size());
            menu(t, twin, StringManager.MENU_DELETE);
            assertFalse(ScreenManager.instance.allPages.contains(twin));
            // A deleted view also loses its row.
            assertTrue(t.findNode(twin) == null);
        });
    }

    @Test
    void aPastedLayoutAndItsChildrenGetNewIds() {
        Studio.onEdt(() -> {
            Page view = newView();
            ItemBase box = add(ItemBase.RELATIVELAYOUT);
            ItemBase button = add(ItemBase.BUTTON);
            // The box was focused when the button was added, so the button sits inside the box.
            assertEquals(box.getId(), button.relativeLayoutId);

            menu(outline().jTreePanel, box, StringManager.MENU_COPY);
            // Copying the box and pasting on the view row appends copies of both the box and its
            // child, at indexes 3 and 4 after the root layout.
            menu(outline().jTreePanel, view, StringManager.MENU_PASTE);
            assertEquals(5, view.itemList.size());
            ItemBase boxCopy = (ItemBase) view.itemList.elementAt(3);
            ItemBase buttonCopy = (ItemBase) view.itemList.elementAt(4);
            assertNotEquals(box.getId(), boxCopy.getId());
            assertNotEquals(button.getId(), buttonCopy.getId());
            // The copied child points at the copied box, not at the original.
            assertEquals(boxCopy.getId(), buttonCopy.relativeLayoutId);
        });
    }

    @Test
    void aDuplicatedViewsItemsHangOnTheTwinsOwnLayouts() {
        Studio.onEdt(() -> {
            Page view = newView();
            ((Label) add(ItemBase.LABEL)).setText("Hello");
            add(ItemBase.RELATIVELAYOUT);
            add(ItemBase.BUTTON);
            menu(outline().jTreePanel, view, StringManager.MENU_DUPLICATE);
            Page twin = (Page) ScreenManager.instance.allPages.lastElement();
            // the twin's root layout, label, box and the button inside the box
            ItemBase[] copy = (ItemBase[]) twin.itemList.toArray(new ItemBase[0]);
            assertEquals("Hello", ((Label) copy[1]).getText());
            assertEquals(twin.getRelativeLayout().getId(), copy[1].relativeLayoutId);
            assertEquals(twin.getRelativeLayout().getId(), copy[2].relativeLayoutId);
            assertEquals(copy[2].getId(), copy[3].relativeLayoutId);
            // All four ids in the twin differ from one another.
            assertEquals(4, java.util.Arrays.stream(copy).mapToInt(ItemBase::getId).distinct().count());
        });
    }

    @Test
    void treeKeysWithNothingSelectedDoNothing() {
        Studio.onEdt(() -> {
            int pages = ScreenManager.instance.allPages.size();
            for (SpecialJTreePanel t : new SpecialJTreePanel[] {Flexapp.outlinePanel.pageListPanel.jTreePanel, outline().jTreePanel}) {
                // With no selection, Delete, Ctrl+C and Ctrl+V go to both trees. Only the page
                // count is checked afterwards.
                t.tree.clearSelection();
                key(t, null, KeyEvent.VK_DELETE, 0);
                key(t, null, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
                key(t, null, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
            }
            assertEquals(pages, ScreenManager.instance.allPages.size());
        });
    }

    @Test
    void deleteThenUndoPutsTheSameItemBack() {
        Studio.onEdt(() -> {
            Page view = newView();
            add(ItemBase.LABEL);
            ItemBase button = add(ItemBase.BUTTON);
            // The position is recorded before the delete so Undo can be checked against it.
            int index = view.itemList.indexOf(button);
            key(outline().jTreePanel, button, KeyEvent.VK_DELETE, 0);
            assertFalse(view.itemList.contains(button));

            UndoRedoManager.instance.Undo();
            // Undo puts the same object back at its old index and restores its row.
            assertSame(button, view.itemList.elementAt(index));
            assertNotNull(outline().jTreePanel.findNode(button));
        });
    }

    @Test
    void draggingMovesItemsIntoAndOutOfLayouts() {
        Studio.onEdt(() -> {
            Page view = newView();
            ItemBase label = add(ItemBase.LABEL);
            ItemBase box = add(ItemBase.RELATIVELAYOUT);
            SpecialJTreePanel t = outline().jTreePanel;

            // Dropping the label on the box reparents it in both the item and the tree.
            assertTrue(t.listener.dragDropFinish(null, t.findNode(label), t.findNode(box)));
            assertEquals(box.getId(), label.relativeLayoutId);
            assertSame(box, ((DefaultMutableTreeNode) t.findNode(label).getParent()).getUserObject());

            // Dropping it on the view's row moves it back to the view's root layout.
            assertTrue(t.listener.dragDropFinish(null, t.findNode(label), t.findNode(view)));
            assertEquals(view.getRelativeLayout().getId(), label.relativeLayoutId);
            assertSame(view, ((DefaultMutableTreeNode) t.findNode(label).getParent()).getUserObject());

            // both drops undone and redone: the label is back in the view's layout, at its place
            int index = view.itemList.indexOf(label);
            UndoRedoManager.instance.Undo();
            UndoRedoManager.instance.Undo();
            UndoRedoManager.instance.Redo();
            UndoRedoManager.instance.Redo();
            assertEquals(view.getRelativeLayout().getId(), label.relativeLayoutId);
            assertEquals(index, view.itemList.indexOf(label));
        });
    }

    @Test
    void aDrawnListLeavesTheOutlineSelectionAsItIs() {
        Studio.onEdt(() -> {
            newView();
            ItemBase label = add(ItemBase.LABEL);
            add(ItemBase.TREE);
            SpecialJTreePanel t = outline().jTreePanel;
            t.setSelectionItem(label);
            ScreenManager sm = ScreenManager.instance;
            // Paints the screen into an offscreen image of its size, with a list item on the page.
            sm.paint(new java.awt.image.BufferedImage(sm.getWidth(), sm.getHeight(), 2).getGraphics());
            // The label chosen before painting is still the selected row.
            assertSame(label, t.getSelectedNode().getUserObject());
        });
    }

    @Test
    void renamingARowRenamesTheItemAndMirrorCopiesAListPage() {
        Studio.onEdt(() -> {
            newView();
            ItemBase button = add(ItemBase.BUTTON);
            SpecialJTreePanel t = outline().jTreePanel;
            t.setSelectionItem(button);
            // Starts in-place editing on the selected row, and stopEditing commits the text.
            t.tree.startEditingAtPath(t.tree.getSelectionPath());
            find(t.tree, javax.swing.text.JTextComponent.class, null).setText("Send");
            t.tree.stopEditing();
            assertEquals("Send", button.description);
            // The renamed row keeps the same item as its user object.
            assertSame(button, t.findNode(button).getUserObject());

            Tree list = (Tree) add(ItemBase.TREE);
            Page normal = list.designGroup.normalPage;
            // Selecting the list's normal page makes it current, so the label is added inside it.
            t.setSelectionItem(normal);
            ItemBase label = add(ItemBase.LABEL);
            assertSame(normal, label.page);
            // Mirror copies the normal page's items into the selected page, which then has the
            // same count and becomes the selected row.
            menu(t, normal, StringManager.MENU_MIRROR);
            Page mirrored = list.designGroup.selectedPage;
            assertEquals(normal.itemList.size(), mirrored.itemList.size());
            assertSame(mirrored, t.getSelectedNode().getUserObject());
        });
    }
}
