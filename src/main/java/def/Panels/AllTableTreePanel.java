/*
 * Shows every table in a tree under two root groups, local tables and web service tables, both
 * filled from TableManager by the isLocalTable flag. Selecting a Table node stores it in
 * currentObject. setObject and reloadList both reinitialise the inner tree, rebuild the two
 * groups, try to reselect currentObject and expand all nodes. getEventTreeNode separately builds a
 * node for a web service with its methods as children.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.datasource.Table;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.listeners.JTreeHandler;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.TableManager;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class AllTableTreePanel extends JPanel implements JTreeHandler {
    public ValueChangeListener listener;

    public SpecialJTreePanel jTreePanel;
    public Object currentObject;

    public AllTableTreePanel() {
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

    public void setListener(JTreeHandler listener) {
        if (jTreePanel != null) {
            jTreePanel.setListener(listener);
        }
    }

    public void setObject(Object item) {
        currentObject = item;
        // initJTree below only adds nodes, so the inner tree is reinitialised first.
        jTreePanel.initJTree();
        initJTree();
    }

    public void loadWSListCombobox() {
        jTreePanel.initJTree();
        initJTree();
    }

    @Override
    public void initJTree() {
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(StringManager.STR_Local_Tables);
        // The table list is scanned once per group, so each non-null table appears under exactly
        // one of the two groups.
        initTableList(newNode, true);
        jTreePanel.addNodeToRoot(newNode);

        newNode = new DefaultMutableTreeNode(StringManager.STR_WS_Tables);
        initTableList(newNode, false);
        jTreePanel.addNodeToRoot(newNode);

        // Selection can fail, for example when currentObject is null or not in the tree; the
        // exception is ignored so the tree is still expanded.
        try {
            jTreePanel.setSelectionItem(currentObject);
        } catch (Exception ex) {
        }
        jTreePanel.expandAll();
    }

    public void initTableList(DefaultMutableTreeNode mainNode, boolean isLocal) {
        Vector tableList = TableManager.instance.getTableList();
        if (tableList != null) {
            for (int i = 0; i < tableList.size(); i++) {
                Table table = (Table) tableList.elementAt(i);
                // Null entries are skipped, and the boolean flag picks the local or the web
                // service group.
                if (table != null&&table.isLocalTable==isLocal) {
                    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(table);
                    mainNode.add(newNode);
                }
            }
        }
    }

    /**
     * Returns null for a null service; when the method list is null the node has no children. Null
     * methods are skipped.
     */
    public DefaultMutableTreeNode getEventTreeNode(WebService ws) {
        if (ws != null) {
            DefaultMutableTreeNode wsNode = new DefaultMutableTreeNode(ws);
            Vector wsMethods = ws.getWSMethodList();

            if (wsMethods != null) {
                for (int i = 0; i < wsMethods.size(); i++) {
                    WebServiceMethod wsMethod = (WebServiceMethod) wsMethods.elementAt(i);
                    if (wsMethod != null) {
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(wsMethod);
                        wsNode.add(node);
                    }
                }
                return wsNode;
            } else {
                return wsNode;
            }
        } else {
            return null;
        }
    }

    @Override
    public void reloadList() {
        loadWSListCombobox();
    }

    /**
     * Only Table nodes change currentObject; clicks on the two group nodes leave it unchanged.
     */
    @Override
    public void nodeSelected(DefaultMutableTreeNode selectedNode) {
        try {
            Object nodeInfo = selectedNode.getUserObject();
            if (nodeInfo instanceof Table) {

                currentObject = nodeInfo;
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
