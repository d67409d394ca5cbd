/*
 * Lists the CssItems from CssManager as a tree and tracks the chosen one in selectedCssItem.
 * setObject takes an item, or an id string that is resolved through CssManager, and then rebuilds
 * the tree. getText turns the selection back into its id string. Renaming a node updates the
 * item's name and rebuilds the list. Deleting removes the selected node and clears the selection
 * once the CSS list is empty.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;
import def.CustomPanels.BasePanel;

import j2me.CssItem;
import j2me.listeners.JTreeHandler;
import j2me.listeners.ValueChangeListener;
import j2me.managers.CssManager;
import j2me.managers.UtilityManager;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CssSelectPanel extends BasePanel implements JTreeHandler {

    public ValueChangeListener listener;
    public SpecialJTreePanel jTreePanel;
    public CssItem selectedCssItem;

    public CssSelectPanel() {
        setLayout(null);
        jTreePanel = new SpecialJTreePanel();
        jTreePanel.setListener(this);
        add(jTreePanel);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // y and the inner tree's width and height go through getFlexWith; x, w and h of the panel
        // itself do not.
        super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
        if (jTreePanel != null) {
            jTreePanel.setBounds(0, 0, UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
        }
    }

    public void setListener(JTreeHandler listener) {
        if (jTreePanel != null) {
            jTreePanel.setListener(listener);
        }
    }

    public void setObject(CssItem item) {
        selectedCssItem = item;
        loadTree();
    }

    /**
     * A non-numeric id such as "" or a failed lookup only reloads the tree, keeping the previous
     * selectedCssItem.
     */
    public void setObject(String cssId) {
        try {
            setObject(CssManager.instance.getCss(Integer.parseInt(cssId)));
        } catch (Exception ex) {
            loadTree();
        }
    }

    /**
     * The selection is cleared only when CssManager's list is empty; otherwise the field is left
     * as it is. Exceptions are swallowed.
     */
    public void deleteSelectedObject() {
        try {
            if (selectedCssItem != null) {
                jTreePanel.deleteSelectedNode();
            }
            if (CssManager.getData().size() == 0) {
                selectedCssItem = null;
            }
        } catch (Exception ex) {
        }
    }

    public void loadTree() {
        // The inner tree is reinitialised before nodes are added, since initJTree only appends to
        // it.
        jTreePanel.initJTree();
        initJTree();
    }

    @Override
    public void initJTree() {
        CssManager instance =CssManager.instance;
        Vector cssList = CssManager.getData();
        if (cssList != null) {
            // Declared outside the loop so the fallback below can use the last element read.
            CssItem cssItem = null;
            for (int i = 0; i < cssList.size(); i++) {
                cssItem = (CssItem) cssList.elementAt(i);
                if (cssItem != null) {
                    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(cssItem);
                    jTreePanel.addNodeToRoot(newNode);
                }
            }
            // fall back to the last listed item when the current selection cannot be shown
            try {
                jTreePanel.setSelectionItem(selectedCssItem);
            } catch (Exception ex) {
                try {
                    jTreePanel.setSelectionItem(cssItem);
                } catch (Exception ex2) {
                }
            }
        }
    }

    @Override
    public void reloadList() {
        loadTree();
    }

    @Override
    public void nodeSelected(DefaultMutableTreeNode selectedNode) {
        try {
            Object nodeInfo = selectedNode.getUserObject();
            if (nodeInfo instanceof CssItem) {
                CssItem newCssItem = (CssItem) nodeInfo;
                // Items are compared by id, so selecting an item with the same id keeps the
                // existing object.
                if (selectedCssItem == null || newCssItem.id != selectedCssItem.id) {
                    selectedCssItem = (CssItem) nodeInfo;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void nodeChanged(DefaultMutableTreeNode node) {
        try {
            Object nodeInfo;
            if (node == null) {
                return;
            }
            // After an edit, the node's user object holds the new name as a String, which is cast
            // and stored on the tree's current item.
            nodeInfo = node.getUserObject();
            if (jTreePanel.currentItem != null) {
                if (jTreePanel.currentItem instanceof CssItem) {
                    ((CssItem) jTreePanel.currentItem).setName((String) nodeInfo);
                }
                // The list is rebuilt whenever the tree has a current item, even one that is not a
                // CssItem.
                reloadList();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public JPopupMenu createPopupMenu(Object itemBase, Object parent) {
        return null;
    }

    @Override
    public boolean dragDropFinish(Transferable t, DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode) {
        return false;
    }

    /**
     * Pairs with setObject(String): it returns the id as text, or an empty string when nothing is
     * selected.
     */
    public String getText() {
        if (selectedCssItem != null) {
            return selectedCssItem.id + "";
        } else {
            return "";
        }
    }

    @Override
    public void ondoubleClick(DefaultMutableTreeNode selectedNode) {
    }
}
