/*
 * Callbacks for a tree view: setting up and reloading its contents, reacting to node selection and
 * change, deciding a drop of transferred data between two nodes, building a popup menu and
 * handling double clicks.
 */
package j2me.listeners;

import java.awt.datatransfer.Transferable;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public interface JTreeHandler 
{
	public void initJTree();
	public void reloadList();
	public void nodeSelected(DefaultMutableTreeNode node);
	public void nodeChanged(DefaultMutableTreeNode node);
	public boolean dragDropFinish(Transferable transferable,DefaultMutableTreeNode fromNode,DefaultMutableTreeNode toNode);
	public JPopupMenu createPopupMenu(Object nodeObj,Object applicationObj);
	public void ondoubleClick(DefaultMutableTreeNode node);
}
