/*
 * Lists, as a tree, the pages and items that use the currently chosen action, resource group or
 * CSS item. Each setter stores one of the three and clears the other two, then loadList runs the
 * tree panel's initJTree followed by this class's initJTree. That second step walks
 * ScreenManager.instance.allPages and adds a node for each page with matching items. Selecting a
 * node focuses the nearest item that is not an action, opening its page when needed, and then
 * opens the events or properties panel.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.Action;
import j2me.CssItem;
import j2me.ItemPanelManager;
import j2me.MAIN;
import j2me.ResourceGroup;
import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.listeners.JTreeHandler;
import j2me.listeners.ValueChangeListener;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ItemSelectPanel extends JPanel implements JTreeHandler {

	public ValueChangeListener listener;
	public SpecialJTreePanel jTreePanel;
	public Object currentObject;
	public Action activeAction;
	public ResourceGroup activeResource;
	public CssItem activeCss;

	public ItemSelectPanel() {

		setLayout(null);

		// The tree reports selection, reload and drag events back to this panel because it is
		// registered here as the tree's listener.
		jTreePanel = new SpecialJTreePanel();
		jTreePanel.setTreeNodeEditable(true);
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
	 * Passes another handler on to the tree panel; the null check only guards against a tree that
	 * was never created.
	 */
	public void setListener(JTreeHandler listener) {
		if (jTreePanel != null)
			jTreePanel.setListener(listener);
	}

	/**
	 * Clearing the other two fields matters: initJTree checks action first, then resource, then
	 * CSS, so a stale value would pick the wrong branch.
	 */
	public void setAction(Action action) {
		this.activeAction = action;
		activeResource = null;
		activeCss = null;
		loadList();
	}

	public void setResource(ResourceGroup resourceGroup) {
		activeResource = resourceGroup;
		activeAction = null;
		activeCss = null;
		loadList();
	}

	public void setCss(CssItem cssItem) {
		activeResource = null;
		activeAction = null;
		activeCss = cssItem;
		loadList();
	}

	/**
	 * The tree panel's own initJTree runs first, then this class's initJTree adds page nodes to
	 * its root through addNodeToRoot.
	 */
	public void loadList() {
		jTreePanel.initJTree();
		initJTree();
	}

	@Override
	public void initJTree() {
		// Only one branch runs. If no action, resource or CSS item is set, nothing is added.
		if (activeAction != null) {
			if (ScreenManager.instance.allPages != null) {
				for (int i = 0; i < ScreenManager.instance.allPages.size(); i++) {
					Page tmpPage = (Page) ScreenManager.instance.allPages.elementAt(i);

					if (tmpPage != null) {
						// Pages with no item using the action type are skipped, so the tree only
						// shows pages with matches.
						if (tmpPage.getItemsUsedAction(activeAction.type).size() > 0) {
							DefaultMutableTreeNode newNode = getPageTreeNodeForAction(tmpPage);
							jTreePanel.addNodeToRoot(newNode);
						}
					}
				}
			}
		} else if (activeResource != null) {
			if (ScreenManager.instance.allPages != null) {
				for (int i = 0; i < ScreenManager.instance.allPages.size(); i++) {
					Page tmpPage = (Page) ScreenManager.instance.allPages.elementAt(i);

					if (tmpPage != null) {
						if (tmpPage.getItemsUsedResource(activeResource.getId()).size() > 0) {
							DefaultMutableTreeNode newNode = getPageTreeNodeForResource(tmpPage);
							jTreePanel.addNodeToRoot(newNode);
						}
					}
				}
			}
		} else if (activeCss != null) {
			if (ScreenManager.instance.allPages != null) {
				for (int i = 0; i < ScreenManager.instance.allPages.size(); i++) {
					Page tmpPage = (Page) ScreenManager.instance.allPages.elementAt(i);

					if (tmpPage != null) {
						if (tmpPage.getItemsUsedCss(activeCss.getId()).size() > 0) {
							DefaultMutableTreeNode newNode = getPageTreeNodeForCss(tmpPage);
							jTreePanel.addNodeToRoot(newNode);
						}
					}
				}
			}
		}

	}

	/**
	 * The page node is built by getItemTreeNodeForAction, so the page's own actions of this type
	 * appear as its first children. The page is skipped in its item list so it is not added twice.
	 * Returns null without an active action or when the item list is null.
	 */
	public DefaultMutableTreeNode getPageTreeNodeForAction(Page owner) {
		if (owner != null && activeAction != null) {
			DefaultMutableTreeNode pageNode = getItemTreeNodeForAction(owner);

			Vector itemList = owner.getItemsUsedAction(activeAction.type);
			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {
					ItemBase tmpItem = (ItemBase) itemList.elementAt(i);

					if (tmpItem != null) {

						if (tmpItem.equals(owner))
							continue;

						DefaultMutableTreeNode node = getItemTreeNodeForAction(tmpItem);
						pageNode.add(node);
					}
				}

				return pageNode;
			}
		}

		return null;
	}

	/**
	 * Collects the owner's actions of the active type into a new Vector and adds each action's
	 * tree node as a child. Because the vector is created here, the null check never fails.
	 */
	public DefaultMutableTreeNode getItemTreeNodeForAction(ItemBase owner) {
		if (owner != null && activeAction != null) {
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(owner);

			Vector itemList = new Vector();
			owner.getActionList(activeAction.type, itemList);
			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {
					Action tmpAction = (Action) itemList.elementAt(i);

					if (tmpAction != null) {
						DefaultMutableTreeNode actionNode = tmpAction.getTreeNode(null);
						pageNode.add(actionNode);
					}
				}

				return pageNode;
			}
		}

		return null;
	}

	/**
	 * Unlike the action version, items are added as plain leaves with no action children. The page
	 * itself is skipped when it is in its own list.
	 */
	public DefaultMutableTreeNode getPageTreeNodeForResource(Page owner) {
		if (owner != null && activeResource != null) {
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(owner);

			Vector itemList = owner.getItemsUsedResource(activeResource.getId());
			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {
					ItemBase tmpItem = (ItemBase) itemList.elementAt(i);

					if (tmpItem != null) {

						if (tmpItem.equals(owner))
							continue;

						DefaultMutableTreeNode node = new DefaultMutableTreeNode(tmpItem);
						pageNode.add(node);
					}
				}
				return pageNode;
			}
		}

		return null;
	}

	/**
	 * Same shape as the resource version, but it matches items by the CSS item's id.
	 */
	public DefaultMutableTreeNode getPageTreeNodeForCss(Page owner) {
		if (owner != null && activeCss != null) {
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(owner);

			Vector itemList = owner.getItemsUsedCss(activeCss.getId());
			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {
					ItemBase tmpItem = (ItemBase) itemList.elementAt(i);

					if (tmpItem != null) {

						if (tmpItem.equals(owner))
							continue;

						DefaultMutableTreeNode node = new DefaultMutableTreeNode(tmpItem);
						pageNode.add(node);
					}
				}
				return pageNode;
			}
		}

		return null;
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode selectedNode) {

	}

	@Override
	public void reloadList() {
		loadList();
	}

	@Override
	public JPopupMenu createPopupMenu(Object o, Object p) {
		return null;
	}

	@Override
	public void nodeSelected(DefaultMutableTreeNode selectedNode) {
		try {
			Object nodeInfo = selectedNode.getUserObject();
			if (nodeInfo != null) {

				try {
					ItemBase parentItem = getParentItemBase();
					// An item with a page is focused on that page: if it is already on screen, it
					// is only repainted; otherwise the page is opened. An item without a page is
					// treated as a page itself and focuses its relativeLayout.
					if (parentItem.page != null) {
						if (ScreenManager.instance.currentPage != null && parentItem.page.equals(ScreenManager.instance.currentPage)) {
							ScreenManager.instance.currentPage.setDeafultFocus(parentItem);
							ScreenManager.instance.repaint();
						} else {
							parentItem.page.setDeafultFocus(parentItem);
							ScreenManager.instance.openPage(parentItem.page);
						}
					} else {
						Page page = (Page) parentItem;
						page.setDeafultFocus(page.relativeLayout);
						ScreenManager.instance.openPage(page);
						ScreenManager.instance.repaint();
					}
				} catch (Exception e) {
				}

				// In action mode the events panel opens and selects the clicked node's object; in
				// resource and CSS modes the properties panel opens.
				if (activeAction != null) {
					ItemPanelManager.getInstance().openEventsPanel();
					MAIN.itemPanelManager.eventsPanel.setSelectionItem(nodeInfo);
				} else
					ItemPanelManager.getInstance().openProperiesPanel();
			}
		} catch (Exception e) {
		}
	}

	// Walks up from the selected node to the nearest item that is not an action.
	public ItemBase getParentItemBase() {
		// The path runs from the root to the selected node, so it is walked backwards. For root >
		// page > item > action, the action is skipped and the item is returned.
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) {
			Object nodeInfo = selectedNode.getUserObject();

			if (nodeInfo instanceof ItemBase && !(nodeInfo instanceof Action))
				return (ItemBase) nodeInfo;
			else {
				TreeNode[] path = selectedNode.getPath();
				for (int i = 0; i < path.length; i++) {
					selectedNode = (DefaultMutableTreeNode) path[path.length - i - 1];
					nodeInfo = selectedNode.getUserObject();
					if (nodeInfo instanceof ItemBase && !(nodeInfo instanceof Action))
						return (ItemBase) nodeInfo;
				}

				return null;
			}
		}

		return null;
	}

	/**
	 * Returning false refuses every drop on this tree.
	 */
	@Override
	public boolean dragDropFinish(Transferable t, DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode) {
		return false;
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode selectedNode) {

	}

}
