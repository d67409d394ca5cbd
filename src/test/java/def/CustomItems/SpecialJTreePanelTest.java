/*
 * Checks the outline's tree widget (SpecialJTreePanel) against the project items it shows. add()
 * puts an item from the components palette on the current view, expands the whole tree and returns
 * the page's focused item; at() turns an item into the centre point of its tree row, and click()
 * dispatches a mouse press and release there. The tests check that a click focuses the item, that
 * an in-place rename sets the item's description, and that drag and drop through Drop moves an
 * item but refuses to put a layout inside its own child.
 */
package def.CustomItems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import def.Panels.SystemOutlineTreePanel;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Page;

/** The tree widget under the outline (SystemOutlineTreePanel). */
class SpecialJTreePanelTest {

    static SystemOutlineTreePanel outline() {
        return Flexapp.outlinePanel.outlineTreePanel;
    }

    /**
     * The tree is expanded after every add so that each node has row bounds for at().
     */
    static ItemBase add(String type) {
        return Studio.call(() -> {
            MAIN.systemPanelManager.componentsPanel.addComponent(type);
            outline().jTreePanel.expandAll();
            // The item just added is read back as the focused item of the current page.
            return ScreenManager.instance.currentPage.focusedItem;
        });
    }

    /**
     * JTree.getPathBounds gives null for a path whose row is not shown, which the expandAll in
     * add() prevents; the point is the row's centre, e.g. x 20 and width 60 give x 50.
     */
    static Point at(ItemBase item) {
        SpecialJTreePanel panel = outline().jTreePanel;
        Rectangle r = panel.tree.getPathBounds(new TreePath(panel.findNode(item).getPath()));
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    static void click(ItemBase item) {
        Studio.onEdt(() -> {
            JTree tree = outline().jTreePanel.tree;
            Point p = at(item);
            // The press carries the button-1 down mask and the release carries none, as in a real
            // single click.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        });
    }

    @Test
    void clickingOrRenamingANodeActsOnItsItem() {
        Studio.openNew();
        Studio.onEdt(() -> outline().addNewView());
        ItemBase first = add(ItemBase.LABEL);
        ItemBase second = add(ItemBase.LABEL);
        Page page = first.page;
        // Precondition: the item added last holds the focus.
        assertSame(second, page.focusedItem);

        click(first);
        assertSame(first, page.focusedItem);
        // The click must move the focus on the page and also in the item panel manager.
        assertSame(first, Studio.call(() -> MAIN.itemPanelManager.getCurrentItem()));

        // Rename in place: the edited text becomes the item's description.
        Studio.onEdt(() -> {
            JTree tree = outline().jTreePanel.tree;
            TreePath path = new TreePath(outline().jTreePanel.findNode(first).getPath());
            tree.scrollPathToVisible(path);
            tree.startEditingAtPath(path);
            // Once editing starts, the editor's text field is a descendant of the tree.
            JTextComponent text = find(tree);
            text.setText("Title");
            // JTree.stopEditing commits the edited value, unlike cancelEditing.
            tree.stopEditing();
        });
        // The committed text ends up in the item's description, and the renamed node stays
        // selected.
        assertEquals("Title", first.description);
        assertSame(first, Studio.call(() -> outline().jTreePanel.getSelectedNode().getUserObject()));
    }

    /**
     * Returns c itself when it is a text component, otherwise the first one found depth-first
     * among its children, or null.
     */
    static JTextComponent find(java.awt.Component c) {
        if (c instanceof JTextComponent)
            return (JTextComponent) c;
        for (java.awt.Component k : ((java.awt.Container) c).getComponents()) {
            JTextComponent t = k instanceof java.awt.Container ? find(k) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    @Test
    void draggingANodeOntoAnotherMovesItButNeverIntoItsOwnSubtree() throws Exception {
        Studio.openNew();
        Studio.onEdt(() -> outline().addNewView());
        ItemBase first = add(ItemBase.LABEL);
        ItemBase second = add(ItemBase.LABEL);
        Page page = first.page;
        // Precondition: the second label comes after the first in the page's item list.
        assertTrue(page.itemList.indexOf(first) < page.itemList.indexOf(second));

        // Selecting the second label makes it the node Drop.drag picks up; dropping at the first
        // label's centre must put it before the first.
        click(second);
        assertTrue(Studio.call(() -> Drop.drop(outline().jTreePanel.tree, Drop.drag(outline().jTreePanel.tree), at(first))));
        assertTrue(page.itemList.indexOf(second) < page.itemList.indexOf(first), "moved above");
        assertSame(second, Studio.call(() -> outline().jTreePanel.getSelectedNode().getUserObject()));

        // A layout dropped onto the label inside it would become its own child.
        click(first);
        ItemBase layout = add(ItemBase.RELATIVELAYOUT);
        ItemBase inner = add(ItemBase.LABEL);
        // The label added while the layout has focus becomes its child, linked by
        // relativeLayoutId.
        assertEquals(layout.getId(), inner.relativeLayoutId);
        // The layout's own parent id is kept to show the refused drop changed nothing.
        int layoutParent = layout.relativeLayoutId;
        click(layout);
        Transferable t = Studio.call(() -> Drop.drag(outline().jTreePanel.tree));
        // Dropping the layout onto its child is refused: drop reports false and both parent links
        // stay as they were.
        assertFalse(Studio.call(() -> Drop.drop(outline().jTreePanel.tree, t, at(inner))));
        assertEquals(layoutParent, layout.relativeLayoutId);
        assertEquals(layout.getId(), inner.relativeLayoutId);
    }
}
