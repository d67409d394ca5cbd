/*
 * A Swing panel that shows the project's views and their items as an outline tree, and lets the
 * user select, rename, reorder, copy, paste, duplicate, mirror and delete them. The embedded
 * SpecialJTreePanel calls back into this class through the JTreeHandler methods (initJTree,
 * nodeSelected, createPopupMenu, nodeChanged, dragDropFinish). Each handler changes the model
 * through ScreenManager, Page or UndoRedoManager and then calls reloadList to rebuild the tree.
 * The shared state is ScreenManager.instance (its page list and current page) and the system
 * clipboard, which carries copied items between copyAction, pasteAction and isDataFlavorAvailable.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.Action;
import j2me.Event;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.SerialTransferable;
import j2me.SerializableNode;
import j2me.items.ItemBase;
import j2me.items.MapObject;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.items.RelativeLayout;
import j2me.items.Tree;
import j2me.listeners.JTreeHandler;
import j2me.managers.StringManager;
import j2me.managers.UndoRedoManager;
import j2me.managers.UtilityManager;
import j2me.undoRedoAction.PropertyUndoRedoAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Node;

public class SystemOutlineTreePanel extends JPanel implements JTreeHandler, KeyListener {

	/**
	 * Tree widget that every operation reads its selection from; it is created in the constructor
	 * and sized by setBounds_W.
	 */
	public SpecialJTreePanel jTreePanel;

	public static String STR_PAGES = "Views";
	public static String STR_PAGECONTAINERS = "Pages";

	/**
	 * With a null layout the child is placed only by setBounds_W.
	 * ScreenManager.instance.currentPage must already exist, because its focusedItem is read here.
	 */
	public SystemOutlineTreePanel() {

		setLayout(null);
		setOpaque(false);

		jTreePanel = new SpecialJTreePanel();
		jTreePanel.isTreeNodeEditable = true;
		jTreePanel.setListener(this);
		add(jTreePanel);

		jTreePanel.setItem(ScreenManager.instance.currentPage.focusedItem);
	}

	/**
	 * x, y and w are scaled through getFlexWith but h is passed unscaled. The inner tree fills the
	 * panel's scaled width starting at 0,0.
	 */
	public void setBounds_W(int x, int y, int w, int h) {
		super.setBounds(UtilityManager.getInstance().getFlexWith(x),
				UtilityManager.getInstance().getFlexWith(y), UtilityManager
						.getInstance().getFlexWith(w), h);
		jTreePanel.setBounds(0, 0, UtilityManager.getInstance()
				.getFlexWith(w), h);
	}

	@Override
	public void reloadList() {
		if (jTreePanel != null) {
			// The expanded rows are captured before the rebuild and restored after it, so the
			// user's open branches survive every reload. The key listener is attached again after
			// each reload.
			Vector items = jTreePanel.getExpandedList();

			if (ScreenManager.instance.currentPage.focusedItem != null)
				jTreePanel
						.setItem(ScreenManager.instance.currentPage.focusedItem);
			else
				jTreePanel.setItem(ScreenManager.instance.currentPage);

			jTreePanel.reloadList();
			jTreePanel.setKeyListener(this);
			jTreePanel.restoreExpanstionState(items);
		}
	}

	/**
	 * The root node is excluded by the parent check, and the user object must be an ItemBase. An
	 * item whose page is null is treated as a page and removed by id through ScreenManager. Its
	 * tree node is dropped only if that removal succeeds and the item has a relativeLayout. Any
	 * other item is removed from its owning page.
	 */
	public void deleteSelectedNode() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null && selectedNode.getParent() != null) {
			Object nodeInfo = selectedNode.getUserObject();

			ItemBase tmpItem = (ItemBase) nodeInfo;
			if (tmpItem.page == null) { // selected item is a page.
				if (ScreenManager.instance.removePage(tmpItem.id)) { // if page is deleted.
					if (tmpItem.relativeLayout != null) {
						jTreePanel.deleteSelectedNode();
					}
				}
			} else {
				tmpItem.page.removeItem(tmpItem);

				if (tmpItem.relativeLayout != null) {
					jTreePanel.deleteSelectedNode();
				}
			}
		}
	}

	/**
	 * Delegates to copyAction, which only copies items that have a relativeLayout.
	 */
	public void copySelectedNode() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null && selectedNode.getParent() != null) {
			Object nodeInfo = selectedNode.getUserObject();

			ItemBase tmpItem = (ItemBase) nodeInfo;

			if (tmpItem != null)
				copyAction(tmpItem);
		}
	}

	/**
	 * Pastes relative to the selected item as a normal paste rather than a duplicate.
	 */
	public void pasteSelectedNode() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null && selectedNode.getParent() != null) {
			Object nodeInfo = selectedNode.getUserObject();

			ItemBase tmpItem = (ItemBase) nodeInfo;

			if (tmpItem != null)
				pasteAction(tmpItem, false);
		}
	}

	@Override
	public void initJTree() {
		// Each page in allPages becomes a root child except null entries, the page with id 1 and
		// PageContainers.
		if (ScreenManager.instance.allPages != null) {
			for (int i = 0; i < ScreenManager.instance.allPages.size(); i++) {
				Page tmpPage = (Page) ScreenManager.instance.allPages
						.elementAt(i);

				if (tmpPage == null || tmpPage.id == 1
						|| tmpPage instanceof PageContainer)
					continue;

				DefaultMutableTreeNode newNode = getPageTreeNode(tmpPage);
				jTreePanel.addNodeToRoot(newNode);
			}
		}
	}

	/**
	 * Only items whose relativeLayout is the page's own layout become direct children, so nesting
	 * follows each item's layout back-reference. Example: button B and layout L2 both point to the
	 * page layout L, and label C points to L2. The page node gets B and L2, and
	 * getRelativeLayoutTreeNode adds C under L2. Returns null when the page or its itemList is
	 * null.
	 */
	public DefaultMutableTreeNode getPageTreeNode(Page owner) {
		if (owner != null) {
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(owner);

			Vector itemList = owner.itemList;

			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {
					ItemBase tmpItem = (ItemBase) itemList.elementAt(i);
					if (tmpItem != null) {
						if (tmpItem.relativeLayout != null
								&& tmpItem.relativeLayout == owner.relativeLayout) {
							if (tmpItem.objectType == ItemBase.RELATIVELAYOUT) {
								DefaultMutableTreeNode node = getRelativeLayoutTreeNode(
										tmpItem, (RelativeLayout) tmpItem);
								pageNode.add(node);
							} else {
								DefaultMutableTreeNode node = new DefaultMutableTreeNode(
										tmpItem);
								pageNode.add(node);

								// Tree items get their normal and selected design pages as two
								// subtrees, and Map items get their normal page as one subtree.
								if (tmpItem.objectType == ItemBase.TREE) {
									// check normal page
									Page normalPage = ((Tree) tmpItem).designGroup.normalPage;
									DefaultMutableTreeNode subNode = getPageTreeNode(normalPage);
									node.add(subNode);

									// check selected page
									Page selectedPage = ((Tree) tmpItem).designGroup.selectedPage;
									subNode = getPageTreeNode(selectedPage);
									node.add(subNode);
								} else if (tmpItem.objectType == ItemBase.MAP) {
									Page normalPage = ((MapObject) tmpItem).normalPage;
									DefaultMutableTreeNode subNode = getPageTreeNode(normalPage);
									node.add(subNode);
								}
							}
						}
					}
				}
				return pageNode;
			}
		}
		return null;
	}

	/**
	 * Lists only the container's relative-layout items that have a non-null relativeLayout, each
	 * expanded into its own layout subtree.
	 */
	public DefaultMutableTreeNode getPageContainerNode(PageContainer owner) {
		if (owner != null) {
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(owner);

			Vector itemList = owner.itemList;
			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {
					ItemBase tmpItem = (ItemBase) itemList.elementAt(i);

					if (tmpItem != null) {
						if (tmpItem.relativeLayout != null
								&& tmpItem.objectType == ItemBase.RELATIVELAYOUT) {
							DefaultMutableTreeNode node = getRelativeLayoutTreeNode(
									tmpItem, (RelativeLayout) tmpItem);
							pageNode.add(node);
						}
					}
				}
				return pageNode;
			}
		}
		return null;
	}

	/**
	 * Scans the owner's page itemList rather than a list on the layout, picking the items whose
	 * relativeLayout is the given layout. owner.page must be non-null, and layout references must
	 * not form a cycle or this recursion would not end.
	 */
	public DefaultMutableTreeNode getRelativeLayoutTreeNode(ItemBase owner,
			RelativeLayout relativeLayout) {
		if (owner != null) {
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(owner);

			Vector itemList = owner.page.itemList;

			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {
					ItemBase tmpItem = (ItemBase) itemList.elementAt(i);

					if (tmpItem != null) {
						if (tmpItem.relativeLayout != null
								&& tmpItem.relativeLayout == relativeLayout) {
							if (tmpItem.objectType == ItemBase.RELATIVELAYOUT) {
								DefaultMutableTreeNode node = getRelativeLayoutTreeNode(
										tmpItem, (RelativeLayout) tmpItem);
								pageNode.add(node);
							} else {

								DefaultMutableTreeNode node = new DefaultMutableTreeNode(
										tmpItem);
								pageNode.add(node);

								if (tmpItem.objectType == ItemBase.TREE) {
									// check normal page
									Page normalPage = ((Tree) tmpItem).designGroup.normalPage;
									DefaultMutableTreeNode subNode = getPageTreeNode(normalPage);
									node.add(subNode);

									// check selected page
									Page selectedPage = ((Tree) tmpItem).designGroup.selectedPage;
									subNode = getPageTreeNode(selectedPage);
									node.add(subNode);
								} else if (tmpItem.objectType == ItemBase.MAP) {
									Page normalPage = ((MapObject) tmpItem).normalPage;
									DefaultMutableTreeNode subNode = getPageTreeNode(normalPage);
									node.add(subNode);
								}
							}
						}
					}
				}
				return pageNode;
			}
		}
		return null;
	}

	/**
	 * Walks the selected path from the root downward. A user object that is not an Event makes the
	 * cast throw, and the loop moves to the next node. The result is the Event closest to the
	 * root, but a null user object reached first ends the search with null.
	 */
	public Event getSelectedEvent() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) {
			TreeNode[] path = selectedNode.getPath();
			for (int i = 0; i < path.length; i++) {
				selectedNode = (DefaultMutableTreeNode) path[i];

				Object nodeInfo = selectedNode.getUserObject();
				try {
					return (Event) nodeInfo;
				} catch (Exception ex) {

				}
			}
		}

		return null;
	}

	/**
	 * Same root-downward search as getSelectedEvent, with the cast made to Action instead.
	 */
	public Action getSelectedAction() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) {
			TreeNode[] path = selectedNode.getPath();
			for (int i = 0; i < path.length; i++) {
				selectedNode = (DefaultMutableTreeNode) path[i];

				Object nodeInfo = selectedNode.getUserObject();
				try {
					return (Action) nodeInfo;
				} catch (Exception ex) {

				}
			}
		}

		return null;
	}

	public void setSelectionItem(ItemBase itemBase) {
		jTreePanel.setSelectionItem(itemBase);
	}

	@Override
	public void nodeSelected(DefaultMutableTreeNode selectedNode) {

		try {
			// Refreshes the outline panel and closes any simulator popup on every selection,
			// including a null one.
			Flexapp.outlinePanel
					.onChange(Flexapp.outlinePanel.outlineTreePanel);

			MAIN.instance.closeSimulatorPopup();
			if (selectedNode == null)
				return;

			Object nodeInfo = selectedNode.getUserObject();

			// The item buttons start enabled and are then narrowed: tree-related buttons are
			// disabled under a Tree, and all are disabled for containers and String nodes. A
			// String user object also makes the ItemBase cast throw, and the catch swallows it, so
			// no page is opened.
			Flexapp.instance.setItemButtonsEnable(true);

			if (isTreeObject())
				Flexapp.instance.setItemButtonsEnableForTree(false);

			if (isPageContainerObject())
				Flexapp.instance.setItemButtonsEnable(false);

			if (nodeInfo instanceof String)
				Flexapp.instance.setItemButtonsEnable(false);

			ItemBase tmpItem = (ItemBase) nodeInfo;

			if (tmpItem != null) {
				// An item on the current page is only refocused and repainted. An item on another
				// page first gets focus on that page, and then that page is opened. A page itself
				// (page field null) focuses its own relativeLayout.
				if (tmpItem.page != null) {

					if (ScreenManager.instance.currentPage != null
							&& tmpItem.page
									.equals(ScreenManager.instance.currentPage)) {
						ScreenManager.instance.currentPage
								.setDeafultFocus(tmpItem);

						ScreenManager.instance.repaint();
					} else {
						tmpItem.page.setDeafultFocus(tmpItem);
						ScreenManager.instance.openPage(tmpItem.page);
					}

				} else {
					Page page = (Page) tmpItem;
					page.setDeafultFocus(page.relativeLayout);
					ScreenManager.instance.openPage(page);

					ScreenManager.instance.repaint();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The loop starts at 1 and reads path[length - i - 1], so it checks only the ancestors,
	 * nearest first, and never the selected node. Example: path root, page, tree, page has length
	 * 4, so indices 2, 1 and 0 are checked and the Tree at index 2 gives true.
	 */
	public boolean isTreeObject() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) {
			Object nodeInfo = selectedNode.getUserObject();

			TreeNode[] path = selectedNode.getPath();
			for (int i = 1; i < path.length; i++) {
				selectedNode = (DefaultMutableTreeNode) path[path.length - i
						- 1];

				nodeInfo = selectedNode.getUserObject();
				if (nodeInfo instanceof Tree) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Unlike isTreeObject, the loop starts at 0, so the selected node itself is checked too.
	 */
	public boolean isPageContainerObject() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) {
			Object nodeInfo = selectedNode.getUserObject();

			TreeNode[] path = selectedNode.getPath();
			for (int i = 0; i < path.length; i++) {
				selectedNode = (DefaultMutableTreeNode) path[path.length - i
						- 1];

				nodeInfo = selectedNode.getUserObject();
				if (nodeInfo instanceof PageContainer) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * event.getActions() must return a non-null vector. Null actions are skipped and each
	 * remaining action becomes a leaf under the event node.
	 */
	public DefaultMutableTreeNode getEventTreeNode(Event event) {
		if (event != null) {
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(event);

			Vector actions = event.getActions();

			for (int i = 0; i < actions.size(); i++) {
				ItemBase tmpItem = (ItemBase) actions.elementAt(i);

				if (tmpItem != null) {
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(
							tmpItem);
					eventNode.add(node);
				}
			}

			return eventNode;
		}

		return null;
	}

	/**
	 * Items without a relativeLayout are ignored. Otherwise the item's copyNode vector replaces
	 * the system clipboard contents, and no clipboard owner is registered.
	 */
	public void copyAction(ItemBase itemBase) {
		if (itemBase.relativeLayout != null) {
			Vector copyObjectNode = itemBase.copyNode();

			Clipboard clipboard = Toolkit.getDefaultToolkit()
					.getSystemClipboard();
			SerialTransferable selection = new SerialTransferable(
					copyObjectNode);
			clipboard.setContents(selection, null);
		}
	}

	/**
	 * The target layout id decides where the copy lands. A duplicate uses the item's own
	 * relativeLayoutId, so the copy becomes a sibling. A plain paste onto a RelativeLayout uses
	 * that layout's id, so the copy goes inside it. Example: pasting onto layout 7 gives 7, while
	 * duplicating layout 7 gives the id of 7's parent layout. Any exception is shown in a dialog.
	 */
	public void pasteAction(ItemBase itemBase, boolean isDublicate) {

		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		try {
			DataFlavor flavor = new DataFlavor(SerializableNode.class, "");

			if (clipboard.isDataFlavorAvailable(flavor)) {
				SerializableNode data = (SerializableNode) clipboard
						.getData(flavor);
				if (data != null) {
					Vector nodes = data.getNodes();
					ItemBase newItemBase = null;

					int relativeLayoutId = -1;

					Page ownerPage = itemBase.page;

					// When the target is a page, the copy is added to that page itself.
					if (itemBase instanceof Page)
						ownerPage = (Page) itemBase;

					if (isDublicate) {
						relativeLayoutId = itemBase.relativeLayoutId;
					} else {
						if (itemBase instanceof RelativeLayout)
							relativeLayoutId = itemBase.getId();
						else
							relativeLayoutId = itemBase.relativeLayoutId;
					}

					if (nodes != null) {
						// The first created item becomes the new selection, and relation ids are
						// refreshed after the insert.
						ItemBase[] retItem = itemBase.dublicate(ownerPage,
								nodes, relativeLayoutId);
						newItemBase = retItem[0];
						ownerPage.refreshRelationItemIds();
					}

					// Runs even when the clipboard held no node vector, in which case the
					// selection is set to null.
					reloadList();
					setSelectionItem(newItemBase);
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e);
		}
	}

	/**
	 * The new view is selected after the rebuild and the item buttons are re-enabled.
	 */
	public void addNewView() {
		Page newPage = ScreenManager.instance.createNewEmptyPage();
		reloadList();
		setSelectionItem(newPage);

		Flexapp.instance.setItemButtonsEnable(true);
	}

	public void addNewPage() {
		PageContainer newPageContainer = ScreenManager.instance
				.createNewPageContainer();
		reloadList();
		// Selects the container's focusedItem rather than the container itself.
		setSelectionItem(newPageContainer.focusedItem);
	}

	/**
	 * Returns true only when the clipboard holds a SerializableNode whose DOM nodes are all named
	 * OBJ or PAGE. Entries that are not Nodes are ignored, so an empty vector also gives true. Any
	 * exception gives false.
	 */
	public boolean isDataFlavorAvailable() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		try {
			DataFlavor flavor = new DataFlavor(SerializableNode.class, "");
			if (clipboard.isDataFlavorAvailable(flavor)) {
				SerializableNode data = (SerializableNode) clipboard
						.getData(flavor);
				if (data != null) {
					Vector nodes = data.getNodes();
					if (nodes != null) {
						for (int i = 0; i < nodes.size(); i++) {
							Node objectNode;
							Object obj;
							obj = nodes.elementAt(i);
							if (obj instanceof Node) {
								objectNode = (Node) obj;

								if (objectNode.getNodeName().compareTo("OBJ") != 0
										&& objectNode.getNodeName().compareTo(
												"PAGE") != 0)
									return false;
							}
						}
						return true;
					} else
						return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	@Override
	public JPopupMenu createPopupMenu(Object object, final Object parent) {
		JPopupMenu popup = new JPopupMenu();

		// Duplicate runs copyAction and then pasteAction, so it overwrites whatever the clipboard
		// held.
		final ItemBase itemBase = (ItemBase) object;

		AbstractAction dublicateAction = new AbstractAction(
				StringManager.MENU_DUPLICATE, new ImageIcon(getClass()
						.getResource("/data/duplicate.png"))) {
			public void actionPerformed(ActionEvent e) {
				copyAction(itemBase);
				pasteAction(itemBase, true);
			}
		};

		AbstractAction copyAction = new AbstractAction(StringManager.MENU_COPY,
				new ImageIcon(getClass().getResource("/data/copy.png"))) {
			public void actionPerformed(ActionEvent e) {
				copyAction(itemBase);
			}
		};

		AbstractAction mirrorAction = new AbstractAction(
				StringManager.MENU_MIRROR, new ImageIcon(getClass()
						.getResource("/data/duplicate.png"))) {
			// Acts only for a page under a Tree, and rebuilds and reselects only when mirrorPage
			// returns an item.
			public void actionPerformed(ActionEvent e) {
				if (parent != null && parent instanceof Tree
						&& itemBase instanceof Page) {
					ItemBase ret = ((Tree) parent).mirrorPage((Page) itemBase);
					if (ret != null) {
						reloadList();
						setSelectionItem(ret);
					}
				}
			}
		};

		AbstractAction pasteAction = new AbstractAction(
				StringManager.MENU_PASTE, new ImageIcon(getClass()
						.getResource("/data/paste.png"))) {
			public void actionPerformed(ActionEvent e) {
				pasteAction(itemBase, false);
			}
		};

		AbstractAction deleteAction = new AbstractAction(
				StringManager.MENU_DELETE, new ImageIcon(getClass()
						.getResource("/data/delete.png"))) {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedNode();
			}
		};

		// A page under a Tree offers only paste (when available) and mirror. Other pages with a
		// parent get duplicate, paste, copy and delete, and a page with a null parent gets paste
		// only. Every non-page item gets duplicate, paste, copy and delete.
		if (itemBase instanceof Page) {
			if (parent != null && !(parent instanceof Tree)) {
				popup.add(dublicateAction);
			}
			if (isDataFlavorAvailable())
				popup.add(pasteAction);
			if (parent != null && !(parent instanceof Tree)) {
				popup.add(copyAction);

				popup.add(deleteAction);
			}

			if (parent != null && parent instanceof Tree) {
				popup.add(mirrorAction);
			}

		} else {
			popup.add(dublicateAction);
			if (isDataFlavorAvailable())
				popup.add(pasteAction);

			popup.add(copyAction);

			popup.add(deleteAction);
		}

		return popup;
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode selectedNode) {

	}

	/**
	 * After an in-place edit, the node's new user object is stored as the description of
	 * jTreePanel.currentItem, and the tree is rebuilt. A value that is not a String makes the cast
	 * throw, and the catch swallows it.
	 */
	@Override
	public void nodeChanged(DefaultMutableTreeNode node) {
		try {
			if (node == null)
				return;
			Object nodeInfo = node.getUserObject();

			if (jTreePanel.currentItem != null) {
				if (jTreePanel.currentItem != null)
					((ItemBase) jTreePanel.currentItem).description = (String) nodeInfo;
				reloadList();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean dragDropFinish(Transferable t,
			DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode) {

		try {
			if (oldNode == null)
				return false;

			ItemBase oldItem = ((ItemBase) oldNode.getUserObject());
			ItemBase newItem = ((ItemBase) newNode.getUserObject());

			// Dropping onto a page moves the item into that page's root layout. The layout change
			// is recorded as an undo/redo property action before the index change.
			if (newItem instanceof Page) {

				int oldItemRelativeLayoutId = oldItem.relativeLayoutId;
				int newItemRelativeLayoutId = newItem.getRelativeLayout()
						.getId();

				Page newItemPage = (Page) newItem;
				if (oldItemRelativeLayoutId != newItemRelativeLayoutId) {

					oldItem.setRelativeLayoutId(newItemRelativeLayoutId);

					PropertyUndoRedoAction action = new PropertyUndoRedoAction();

					action.saveUnDo(oldItem, ItemBase.PROPERTY_RELATIVELAYOUT_ID,
							(oldItemRelativeLayoutId) + "");

					action.saveReDo(oldItem, ItemBase.PROPERTY_RELATIVELAYOUT_ID,
							(newItemRelativeLayoutId) + "");

					UndoRedoManager.instance.addUndoRedoAction(action,
							newItemPage);
				}

				newItemPage.changeItemsIndex(oldItem, newItem, 0, true);
				reloadList();

				setSelectionItem(oldItem);

				return true;

			} else {
				// Each page is looked up by id in ScreenManager and falls back to the item's own
				// page. Moving an item across pages is rejected with false.
				Page oldItemPage = ScreenManager.instance
						.getPage(oldItem.page.id);

				if (oldItemPage == null)
					oldItemPage = oldItem.page;

				Page newItemPage = ScreenManager.instance
						.getPage(newItem.page.id);

				if (newItemPage == null)
					newItemPage = newItem.page;

				if (oldItemPage.equals(newItemPage) == false)
					return false;

				int oldItemRelativeLayoutId = oldItem.relativeLayoutId;
				int newItemRelativeLayoutId = newItem.relativeLayoutId;

				// Dropping onto a RelativeLayout puts the item inside it. Otherwise the item
				// adopts the target's layout.
				if (newItem instanceof RelativeLayout) {
					newItemRelativeLayoutId = newItem.getId();
				}

				oldItemPage.changeItemsIndex(oldItem, newItem, true);
				// In this branch the layout change is made after the reorder and without an undo
				// record.
				if (oldItemRelativeLayoutId != newItemRelativeLayoutId) {
					oldItem.setRelativeLayoutId(newItemRelativeLayoutId);
				}

				reloadList();
				setSelectionItem(oldItem);

				return true;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Shortcuts act on key release. Ctrl+C copies and Ctrl+V pastes, while Delete removes the
		// selection without any modifier check.
		if (e.getKeyCode() == KeyEvent.VK_C
				&& (e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
			copySelectedNode();
		} else if (e.getKeyCode() == KeyEvent.VK_V
				&& (e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
			pasteSelectedNode();
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			deleteSelectedNode();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {

	}
}
