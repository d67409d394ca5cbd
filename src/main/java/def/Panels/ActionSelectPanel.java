/*
 * Hosts a SpecialJTreePanel for choosing an Action and serves as the tree's JTreeHandler, tracking
 * the chosen action in currentAction. getCategoryTreeNode builds one category node holding that
 * category's actions, with a count in its label. initJTree has an empty body, so loadTree,
 * setObject and reloadList only reinitialise the inner tree. Popup menus, drag-and-drop, double
 * clicks and node edits are not handled.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.Action;
import j2me.listeners.JTreeHandler;
import j2me.listeners.ValueChangeListener;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class ActionSelectPanel extends JPanel implements JTreeHandler {
    public ValueChangeListener listener;

    public SpecialJTreePanel jTreePanel;
    public Object currentAction;

    public ActionSelectPanel() {
        setLayout(null);
        jTreePanel = new SpecialJTreePanel();
        jTreePanel.setTreeNodeEditable(true);
        // These starting bounds are replaced by setBounds, which makes the tree fill the panel.
        jTreePanel.setBounds(5, 40, 330, 249);
        jTreePanel.setListener(this);
        jTreePanel.initJTree();
        add(jTreePanel);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        jTreePanel.setBounds(0, 0, w, h);
    }

    /**
     * Passes another handler to the inner tree; the constructor registers this panel instead.
     */
    public void setListener(JTreeHandler listener) {
        if (jTreePanel != null) {
            jTreePanel.setListener(listener);
        }
    }

    public void setObject(Object item) {
        // currentAction takes any object here, but nodeSelected casts it to Action.
        currentAction = item;
        initJTree();
    }

    public void loadTree() {
        jTreePanel.initJTree();
        initJTree();
    }

    @Override
    public void initJTree() {
    }

    /**
     * Scans the action list twice: first to count the matches for the label, then to add one child
     * per match. Three actions in category "Data" give "Data (3)". Matching uses compareTo, so it
     * is exact and case-sensitive. Null entries are skipped. A null list still returns a childless
     * node labelled with a count of 0.
     */
    public DefaultMutableTreeNode getCategoryTreeNode(String category) {
        Vector actions = Action.getAllAction();
        int actSize = 0;
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                Action action = (Action) actions.elementAt(i);
                if (action != null && action.category.compareTo(category) == 0) {
                    actSize++;
                }
            }
        }

        DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(category + " (" + actSize + ")");
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                Action action = (Action) actions.elementAt(i);
                if (action != null && action.category.compareTo(category) == 0) {
                    DefaultMutableTreeNode actionNode = new DefaultMutableTreeNode(action);
                    categoryNode.add(actionNode);
                }
            }
            return categoryNode;
        } else {
            return categoryNode;
        }
    }

    @Override
    public void reloadList() {
        loadTree();
    }

    @Override
    public void nodeSelected(DefaultMutableTreeNode selectedNode) {
        // Any exception, including a failed cast of a currentAction set through setObject, is
        // swallowed and the selection stays as it was.
        try {
            Object nodeInfo = selectedNode.getUserObject();
            if (nodeInfo instanceof Action) {
                Action newaction = (Action) nodeInfo;
                // An action with the same id as the current one does not replace it, so the
                // existing object is kept.
                if (currentAction == null || newaction.getId() != ((Action) currentAction).getId()) {
                    currentAction = (Action) nodeInfo;
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void nodeChanged(DefaultMutableTreeNode selectedNode) {
    }

    @Override
    public JPopupMenu createPopupMenu(Object itemBase, Object parent) {
        return null;
    }

    @Override
    public boolean dragDropFinish(Transferable t, DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode) {
        return false;
    }

    @Override
    public void ondoubleClick(DefaultMutableTreeNode selectedNode) {
    }
}
