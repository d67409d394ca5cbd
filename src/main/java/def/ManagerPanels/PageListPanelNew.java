/*
 * Shows the project's page containers as an editable Swing tree and turns tree gestures into edits
 * on the page model. As the tree's handler, initJTree and the getXxxTreeNode builders rebuild the
 * node hierarchy from ScreenManager.instance each time reloadList runs, recursing from containers
 * into relative layouts and into the extra pages owned by Tree and Map items. Selection, rename,
 * drag-drop, popup-menu, keyboard and button events change the model objects first and then call
 * reloadList, so the tree is always redrawn from the model rather than patched. Copy and paste go
 * through the system clipboard, wrapping copied XML nodes in SerialTransferable and reading them
 * back as SerializableNode.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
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

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Node;

/**
 * Registered as the listener of its own SpecialJTreePanel, its key listener and its add button; it
 * keeps no model state and reads pages from ScreenManager.instance on every rebuild.
 */
public class PageListPanelNew extends CustomImagePanel implements JTreeHandler, KeyListener, ActionListener
{
	private CustomImage imgIconView;
	private CustomLabel infoLabel;
	private CustomButton btnAddNewView;

	public SpecialJTreePanel jTreePanel;

	public static String STR_PAGES = "Views";
	public static String STR_PAGECONTAINERS = "Pages";

	/**
	 * ScreenManager.instance.currentPage must already be set, because its focused item seeds the
	 * tree before any reload; the null layout means children stay unplaced until setBounds_W runs.
	 */
	public PageListPanelNew()
	{
		super("/data/newItems/pages_zemin.png");
		setLayout(null);
		setOpaque(false);

		jTreePanel = new SpecialJTreePanel();
		jTreePanel.isTreeNodeEditable = true;
		jTreePanel.setListener(this);
		add(jTreePanel);

		jTreePanel.setItem(ScreenManager.instance.currentPage.focusedItem);

		initSperator(imgIconView = new CustomImage(), "/data/icons/icon_pages_baslik.png");
		initHeader(infoLabel = new CustomLabel(StringManager.STR_PAGES), SwingConstants.LEFT);
		initButton(btnAddNewView = new CustomButton(""), "/data/newItems/add_view_small.png",
				"/data/newItems/add_view_basili_small.png");
	}

	/**
	 * The panel and the tree area are scaled through getFlexWith, while the icon, header and
	 * button use raw pixels; the tree is inset 5 on the left and 35 on top, and its width and
	 * height are cut by 5 and 45 before scaling.
	 */
	public void setBounds_W(int x, int y, int w, int h)
	{
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance()
				.getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
		imgIconView.setBounds(-5, 0, 42, 34);
		if (infoLabel != null)
		{
			infoLabel.setBounds(32, 0, 100, 30);
		}
		if (btnAddNewView != null)
		{
			// Pins the 35-pixel button to the right edge of the unscaled width, e.g. w = 250 puts
			// it at x = 215.
			btnAddNewView.setBounds(w - 35 - 0, 1, 35, 23);
		}
		jTreePanel.setBounds(UtilityManager.getInstance().getFlexWith(5), UtilityManager.getInstance().getFlexWith(35),
				UtilityManager.getInstance().getFlexWith((w - 5)), UtilityManager.getInstance().getFlexWith((h - 45)));
	}

	public void initSperator(CustomImage img, String imgName)
	{
		img.setImage(imgName);
		add(img);
	}

	public void initHeader(JLabel lbl, int horizontalAlignment)
	{
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setVerticalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		add(lbl);
	}

	/**
	 * Adding this panel as listener routes the button's clicks to actionPerformed.
	 */
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}

	/**
	 * Rebuild order matters: the expanded list is read first, then the root item is set (falling
	 * back to the current page when nothing is focused), the nodes are rebuilt, the key listener
	 * is attached again and every node is expanded.
	 */
	@Override
	public void reloadList()
	{
		if (jTreePanel != null)
		{
			jTreePanel.getExpandedList();

			if (ScreenManager.instance.currentPage.focusedItem != null)
				jTreePanel.setItem(ScreenManager.instance.currentPage.focusedItem);
			else
				jTreePanel.setItem(ScreenManager.instance.currentPage);

			jTreePanel.reloadList();
			jTreePanel.setKeyListener(this);
			jTreePanel.expandAll();
		}
	}

	/**
	 * The root has no parent, so it is never deleted. An item with no page is handled as a page
	 * container and removed by id through ScreenManager; its tree node is dropped only if that
	 * removal reports success. Any other item is removed from its own page.
	 */
	public void deleteSelectedNode()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null && selectedNode.getParent() != null)
		{
			Object nodeInfo = selectedNode.getUserObject();
			ItemBase tmpItem = (ItemBase) nodeInfo;

			if (tmpItem.page == null) // Page Container deleting
			{
				if (ScreenManager.instance.removePage(tmpItem.id))
				{
					if (tmpItem.relativeLayout != null)
					{
						// Only items with a relative layout have their node removed here; other
						// cases wait for the next reloadList.
						jTreePanel.deleteSelectedNode();
					}
				}
			} else
			{
				tmpItem.page.removeItem(tmpItem);
				if (tmpItem.relativeLayout != null)
					jTreePanel.deleteSelectedNode();
			}
		}
	}

	/**
	 * Copies the selected non-root item; copyAction ignores items without a relative layout.
	 */
	public void copySelectedNode()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null && selectedNode.getParent() != null)
		{
			Object nodeInfo = selectedNode.getUserObject();
			ItemBase tmpItem = (ItemBase) nodeInfo;

			if (tmpItem != null)
			{
				copyAction(tmpItem);
			}
		}
	}

	/**
	 * The selected non-root item becomes the paste target, which decides the page and layout the
	 * pasted items join.
	 */
	public void pasteSelectedNode()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null && selectedNode.getParent() != null)
		{
			Object nodeInfo = selectedNode.getUserObject();
			ItemBase tmpItem = (ItemBase) nodeInfo;

			if (tmpItem != null)
			{
				pasteAction(tmpItem);
			}
		}
	}

	/**
	 * Adds one root child per PageContainer in allPages, in vector order; plain pages get no root
	 * node and appear only under the Tree or Map item that owns them.
	 */
	@Override
	public void initJTree()
	{
		if (ScreenManager.instance.allPages != null)
		{
			for (int i = 0; i < ScreenManager.instance.allPages.size(); i++)
			{
				Page tmpPage = (Page) ScreenManager.instance.allPages.elementAt(i);
				// Only page containers are added to the root; the page with id 1 is skipped
				if (tmpPage != null && tmpPage.id != 1)
				{
					if (tmpPage instanceof PageContainer)
					{
						DefaultMutableTreeNode newNode = getPageTreeNode(tmpPage);
						jTreePanel.addNodeToRoot(newNode);
					}
				}
			}
		}
	}

	/**
	 * Returns null for a null page or a page without an item list. Only items whose relativeLayout
	 * is the same object as the page's own layout become direct children; nested layouts are
	 * filled by getRelativeLayoutTreeNode. E.g. page layout L with A in L, layout B in L and C in
	 * B gives page → A, page → B → C.
	 */
	public DefaultMutableTreeNode getPageTreeNode(Page owner)
	{
		if (owner != null)
		{
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(owner);
			Vector itemList = owner.itemList;
			if (itemList != null)
			{
				for (int i = 0; i < itemList.size(); i++)
				{
					ItemBase tmpItem = (ItemBase) itemList.elementAt(i);
					if (tmpItem != null)
					{
						if (tmpItem.relativeLayout != null && tmpItem.relativeLayout == owner.relativeLayout)
						{
							if (tmpItem.objectType == ItemBase.RELATIVELAYOUT)
							{
								DefaultMutableTreeNode node = getRelativeLayoutTreeNode(tmpItem, (RelativeLayout) tmpItem);
								pageNode.add(node);
							} else
							{
								DefaultMutableTreeNode node = new DefaultMutableTreeNode(tmpItem);
								pageNode.add(node);

								// A Tree item gets two child subtrees, its design group's normal
								// page and then its selected page; a Map item gets only its normal
								// page.
								if (tmpItem.objectType == ItemBase.TREE)
								{
									Page normalPage = ((Tree) tmpItem).designGroup.normalPage;

									DefaultMutableTreeNode subNode = getPageTreeNode(normalPage);
									node.add(subNode);

									Page selectedPage = ((Tree) tmpItem).designGroup.selectedPage;
									subNode = getPageTreeNode(selectedPage);
									node.add(subNode);
								} else if (tmpItem.objectType == ItemBase.MAP)
								{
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
	 * Unlike getPageTreeNode, keeps only the relative layouts listed directly in the container,
	 * each expanded with its contents, and skips every other item.
	 */
	public DefaultMutableTreeNode getPageContainerNode(PageContainer owner)
	{
		if (owner != null)
		{
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(owner);
			Vector itemList = owner.itemList;
			if (itemList != null)
			{
				for (int i = 0; i < itemList.size(); i++)
				{
					ItemBase tmpItem = (ItemBase) itemList.elementAt(i);
					if (tmpItem != null)
					{
						if (tmpItem.relativeLayout != null && tmpItem.objectType == ItemBase.RELATIVELAYOUT)
						{
							DefaultMutableTreeNode node = getRelativeLayoutTreeNode(tmpItem, (RelativeLayout) tmpItem);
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
	 * Scans the whole flat item list of owner.page and keeps items whose layout is the given
	 * object, recursing for nested layouts, so each nesting level rescans the full list.
	 * owner.page must be non-null.
	 */
	public DefaultMutableTreeNode getRelativeLayoutTreeNode(ItemBase owner, RelativeLayout relativeLayout)
	{
		if (owner != null)
		{
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(owner);
			Vector itemList = owner.page.itemList;
			if (itemList != null)
			{
				for (int i = 0; i < itemList.size(); i++)
				{
					ItemBase tmpItem = (ItemBase) itemList.elementAt(i);
					if (tmpItem != null)
					{
						if (tmpItem.relativeLayout != null && tmpItem.relativeLayout == relativeLayout)
						{
							if (tmpItem.objectType == ItemBase.RELATIVELAYOUT)
							{
								DefaultMutableTreeNode node = getRelativeLayoutTreeNode(tmpItem, (RelativeLayout) tmpItem);
								pageNode.add(node);
							} else
							{
								DefaultMutableTreeNode node = new DefaultMutableTreeNode(tmpItem);
								pageNode.add(node);

								if (tmpItem.objectType == ItemBase.TREE)
								{
									Page normalPage = ((Tree) tmpItem).designGroup.normalPage;

									DefaultMutableTreeNode subNode = getPageTreeNode(normalPage);
									node.add(subNode);

									Page selectedPage = ((Tree) tmpItem).designGroup.selectedPage;
									subNode = getPageTreeNode(selectedPage);
									node.add(subNode);
								} else if (tmpItem.objectType == ItemBase.MAP)
								{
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
	 * Walks the path from the root downward and returns the first user object that casts to Event,
	 * so an outer Event wins over a nearer one; failed casts are caught and skipped, and a null
	 * user object casts successfully and ends the walk with null.
	 */
	public Event getSelectedEvent()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null)
		{
			TreeNode[] path = selectedNode.getPath();
			for (int i = 0; i < path.length; i++)
			{
				selectedNode = (DefaultMutableTreeNode) path[i];
				Object nodeInfo = selectedNode.getUserObject();
				try
				{
					return (Event) nodeInfo;
				} catch (Exception e)
				{
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Same root-first walk as getSelectedEvent, returning the outermost Action on the path.
	 */
	public Action getSelectedAction()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null)
		{
			TreeNode[] path = selectedNode.getPath();
			for (int i = 0; i < path.length; i++)
			{
				selectedNode = (DefaultMutableTreeNode) path[i];
				Object nodeInfo = selectedNode.getUserObject();
				try
				{
					return (Action) nodeInfo;
				} catch (Exception e)
				{
				}
			}
			return null;
		}
		return null;
	}

	public void setSelectionItem(ItemBase itemBase)
	{
		jTreePanel.setSelectionItem(itemBase);
	}

	/**
	 * The outline switch and popup close happen even for a null selection. Button states are set
	 * in order (enable all, then disable tree buttons under a Tree, then disable all under a
	 * container or for a String node), so later steps win. A String user object makes the cast
	 * throw and the catch ends the method without opening anything.
	 */
	@Override
	public void nodeSelected(DefaultMutableTreeNode selectedNode)
	{
		try
		{
			Flexapp.outlinePanel.onChange(Flexapp.outlinePanel.pageListPanel);
			MAIN.instance.closeSimulatorPopup();

			if (selectedNode == null)
				return;

			Object nodeInfo = selectedNode.getUserObject();
			Flexapp.instance.setItemButtonsEnable(true);

			if (isTreeObject())
			{
				Flexapp.instance.setItemButtonsEnableForTree(false);
			}

			if (isPageContainerObject())
			{
				Flexapp.instance.setItemButtonsEnable(false);
			}

			if (nodeInfo instanceof String)
			{
				Flexapp.instance.setItemButtonsEnable(false);
			}

			ItemBase tmpItem = (ItemBase) nodeInfo;
			if (tmpItem != null)
			{
				// An item on the current page is only refocused and repainted; an item on another
				// page also opens that page.
				if (tmpItem.page != null)
				{
					if (ScreenManager.instance.currentPage != null && tmpItem.page.equals(ScreenManager.instance.currentPage))
					{
						ScreenManager.instance.currentPage.setDeafultFocus(tmpItem);
						ScreenManager.instance.repaint();
					} else
					{
						tmpItem.page.setDeafultFocus(tmpItem);
						ScreenManager.instance.openPage(tmpItem.page);
					}
				} else
				{
					// An item without a page is taken to be a page itself and is focused on its
					// own relative layout.
					Page page = (Page) tmpItem;
					page.setDeafultFocus(page.relativeLayout);
					ScreenManager.instance.openPage(page);
					ScreenManager.instance.repaint();
				}
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * The loop starts at 1, so only ancestors are checked, never the selected node: for path
	 * [root, tree, item] it checks path[1] then path[0], and selecting the Tree node itself gives
	 * false.
	 */
	public boolean isTreeObject()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();

		if (selectedNode != null)
		{
			Object nodeInfo = selectedNode.getUserObject();
			TreeNode[] path = selectedNode.getPath();
			for (int i = 1; i < path.length; i++)
			{
				selectedNode = (DefaultMutableTreeNode) path[path.length - i - 1];
				nodeInfo = selectedNode.getUserObject();
				if (nodeInfo instanceof Tree)
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Starting at 0 includes the selected node itself, so selecting a container directly returns
	 * true.
	 */
	public boolean isPageContainerObject()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null)
		{
			Object nodeInfo = selectedNode.getUserObject();
			TreeNode[] path = selectedNode.getPath();
			for (int i = 0; i < path.length; i++)
			{
				selectedNode = (DefaultMutableTreeNode) path[path.length - i - 1];
				nodeInfo = selectedNode.getUserObject();
				if (nodeInfo instanceof PageContainer)
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * One child node per non-null action; event.getActions() must not return null.
	 */
	public DefaultMutableTreeNode getEventTreeNode(Event event)
	{
		if (event != null)
		{
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(event);
			Vector actions = event.getActions();
			for (int i = 0; i < actions.size(); i++)
			{
				ItemBase tmpItem = (ItemBase) actions.elementAt(i);
				if (tmpItem != null)
				{
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(tmpItem);
					eventNode.add(node);
				}
			}
			return eventNode;
		}

		return null;
	}

	/**
	 * Only items with a relative layout are copied; their copyNode vector is placed on the system
	 * clipboard with no clipboard owner.
	 */
	public void copyAction(ItemBase itemBase)
	{
		if (itemBase.relativeLayout != null)
		{
			Vector copyObjectNode = itemBase.copyNode();
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			SerialTransferable selection = new SerialTransferable(copyObjectNode);
			clipboard.setContents(selection, null);
		}
	}

	/**
	 * Pasted items join the target's page (or the target itself when it is a page). A
	 * RelativeLayout target receives them inside it; any other target gets them as siblings in its
	 * own layout, e.g. pasting on a button in layout 7 adds to layout 7. The first duplicated item
	 * is selected after the rebuild, and any exception is shown in a dialog.
	 */
	public void pasteAction(ItemBase itemBase)
	{
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		try
		{
			DataFlavor flavor = new DataFlavor(SerializableNode.class, "");

			if (clipboard.isDataFlavorAvailable(flavor))
			{
				SerializableNode data = (SerializableNode) clipboard.getData(flavor);
				if (data != null)
				{
					Vector nodes = data.getNodes();
					ItemBase newItemBase = null;

					int relativeLayoutId = -1;
					Page ownerPage = itemBase.page;
					if (itemBase instanceof Page)
						ownerPage = (Page) itemBase;

					if (itemBase instanceof RelativeLayout)
					{
						relativeLayoutId = itemBase.getId();
					} else
					{
						relativeLayoutId = itemBase.relativeLayoutId;
					}

					if (nodes != null)
					{
						ItemBase[] retItem = itemBase.dublicate(ownerPage, nodes, relativeLayoutId);
						newItemBase = retItem[0];
						// Relation ids are refreshed after the duplicates are added to the page.
						ownerPage.refreshRelationItemIds();
					}

					reloadList();
					setSelectionItem(newItemBase);
				}

			}
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, e);
		}

	}

	public void addNewView()
	{
		Page newPage = ScreenManager.instance.createNewEmptyPage();
		reloadList();
		setSelectionItem(newPage);
		Flexapp.instance.setItemButtonsEnable(true);
	}

	/**
	 * Selects the new container's focused item rather than the container node.
	 */
	public void addNewPage()
	{
		PageContainer newPageContainer = ScreenManager.instance.createNewPageContainer();
		reloadList();
		setSelectionItem(newPageContainer.focusedItem);
	}

	/**
	 * Decides whether the popup offers Paste. An empty vector and elements that are not DOM nodes
	 * pass; clipboard errors, such as a busy clipboard, yield false.
	 */
	public boolean isDataFlavorAvailable()
	{
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		try
		{
			DataFlavor flavor = new DataFlavor(SerializableNode.class, "");

			if (clipboard.isDataFlavorAvailable(flavor))
			{
				SerializableNode data = (SerializableNode) clipboard.getData(flavor);
				if (data != null)
				{
					Vector nodes = data.getNodes();
					if (nodes != null)
					{
						// Every XML node on the clipboard must be an object or a page
						for (int i = 0; i < nodes.size(); i++)
						{
							Object obj = nodes.elementAt(i);
							if (obj instanceof Node)
							{
								Node objectNode = (Node) obj;
								objectNode.getNodeName();
								if (objectNode.getNodeName().compareTo("OBJ") != 0 && objectNode.getNodeName().compareTo("PAGE") != 0)
								{
									return false;
								}
							}
						}
						return true;
					}
					return false;
				}
			}
			return false;
		} catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * The object is cast to ItemBase. Containers get Add Frame and Delete; other items get
	 * Duplicate, Paste when isDataFlavorAvailable allows it, Copy and Delete. Delete acts on the
	 * tree's selected node, not on the object passed in.
	 */
	@Override
	public JPopupMenu createPopupMenu(Object object, Object parent)
	{
		JPopupMenu popup = new JPopupMenu();
		final ItemBase itemBase = (ItemBase) object;

		AbstractAction newFrameAction = new AbstractAction(StringManager.MENU_ADD_FRAME, new ImageIcon(
				getClass().getResource("/data/add.png")))
		{
			public void actionPerformed(ActionEvent e)
			{
				if (itemBase instanceof PageContainer)
				{
					// The new frame is created against the current page and then added to the
					// chosen container.
					ItemBase newItem = Flexapp.instance.createItemWithPage(ScreenManager.instance.currentPage, ItemBase.FRAME_LAYOUT, null);
					((PageContainer) itemBase).addItem(newItem);
					reloadList();
					setSelectionItem(newItem);
				}
			}
		};

		AbstractAction dublicateAction = new AbstractAction(StringManager.MENU_DUPLICATE, new ImageIcon(
				getClass().getResource("/data/duplicate.png")))
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only items with a relative layout are duplicated; the first returned copy is
				// selected when there is one.
				if (itemBase.relativeLayout != null)
				{
					ItemBase[] items = itemBase.dublicate();

					reloadList();
					if (items != null && items.length > 0)
						setSelectionItem(items[0]);
				}
			}
		};

		AbstractAction copyAction = new AbstractAction(StringManager.MENU_COPY, new ImageIcon(getClass().getResource("/data/copy.png")))
		{
			public void actionPerformed(ActionEvent e)
			{
				copyAction(itemBase);
			}
		};

		AbstractAction pasteAction = new AbstractAction(StringManager.MENU_PASTE, new ImageIcon(getClass().getResource("/data/paste.png")))
		{
			public void actionPerformed(ActionEvent e)
			{
				pasteAction(itemBase);
			}
		};

		AbstractAction deleteAction = new AbstractAction(StringManager.MENU_DELETE, new ImageIcon(getClass().getResource("/data/delete.png")))
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteSelectedNode();
			}
		};

		if (itemBase instanceof PageContainer)
		{
			popup.add(newFrameAction);
			popup.add(deleteAction);
		} else
		{
			popup.add(dublicateAction);
			if (isDataFlavorAvailable())
			{
				popup.add(pasteAction);
			}
			popup.add(copyAction);
			popup.add(deleteAction);
		}

		return popup;
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode selectedNode)
	{
	}

	/**
	 * After an in-place rename the node's user object is the new text, which is written to the
	 * description of the tree panel's current item before the tree is rebuilt; a non-String value
	 * throws and is silently ignored.
	 */
	@Override
	public void nodeChanged(DefaultMutableTreeNode node)
	{
		try
		{
			if (node == null)
				return;
			Object nodeInfo = node.getUserObject();
			if (jTreePanel.currentItem != null)
			{
				if (jTreePanel.currentItem != null)
					((ItemBase) jTreePanel.currentItem).description = (String) nodeInfo;
				reloadList();
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Dropping on a page moves the item into that page's root layout, records the old and new
	 * layout ids as an undoable property change, and puts it at index 0. Otherwise both pages are
	 * resolved by id through ScreenManager (falling back to each item's own page) and a cross-page
	 * drop returns false. Any exception also returns false.
	 */
	@Override
	public boolean dragDropFinish(Transferable t, DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode)
	{
		try
		{
			if (oldNode == null)
				return false;

			ItemBase oldItem = (ItemBase) oldNode.getUserObject();
			ItemBase newItem = (ItemBase) newNode.getUserObject();

			if (newItem instanceof Page)
			{
				int oldItemRelativeLayoutId = oldItem.relativeLayoutId;
				int newItemRelativeLayoutId = newItem.getRelativeLayout().getId();
				Page newItemPage = (Page) newItem;
				if (oldItemRelativeLayoutId != newItemRelativeLayoutId)
				{
					oldItem.setRelativeLayoutId(newItemRelativeLayoutId);

					PropertyUndoRedoAction action = new PropertyUndoRedoAction();
					action.saveUnDo(oldItem, ItemBase.PROPERTY_RELATIVELAYOUT_ID, oldItemRelativeLayoutId + "");
					action.saveReDo(oldItem, ItemBase.PROPERTY_RELATIVELAYOUT_ID, newItemRelativeLayoutId + "");

					UndoRedoManager.instance.addUndoRedoAction(action, newItemPage);
				}

				newItemPage.changeItemsIndex(oldItem, newItem, 0, true);
				reloadList();
				setSelectionItem(oldItem);

				return true;
			}

			Page oldItemPage = ScreenManager.instance.getPage(oldItem.page.id);
			if (oldItemPage == null)
				oldItemPage = oldItem.page;

			Page newItemPage = ScreenManager.instance.getPage(newItem.page.id);
			if (newItemPage == null)
				newItemPage = newItem.page;

			if (!oldItemPage.equals(newItemPage))
			{
				return false;
			}

			int oldItemRelativeLayoutId = oldItem.relativeLayoutId;
			int newItemRelativeLayoutId = newItem.relativeLayoutId;

			// Dropping on a layout moves the item inside it; dropping on another item makes it a
			// sibling in that item's layout, e.g. from layout 3 onto a button in layout 5 gives
			// layout 5.
			if (newItem instanceof RelativeLayout)
			{
				newItemRelativeLayoutId = newItem.getId();
			}

			oldItemPage.changeItemsIndex(oldItem, newItem, true);
			if (oldItemRelativeLayoutId != newItemRelativeLayoutId)
			{
				oldItem.setRelativeLayoutId(newItemRelativeLayoutId);
			}
			reloadList();
			setSelectionItem(oldItem);
		} catch (Exception ex)
		{
			return false;
		}

		return true;
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	/**
	 * Acts on key release: Ctrl+C copies, Ctrl+V pastes onto the selected node, and Delete removes
	 * it.
	 */
	@Override
	public void keyReleased(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_C && (e.getModifiers() & InputEvent.CTRL_MASK) != 0)
		{
			copySelectedNode();
		} else if (e.getKeyCode() == KeyEvent.VK_V && (e.getModifiers() & InputEvent.CTRL_MASK) != 0)
		{
			pasteSelectedNode();
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			deleteSelectedNode();
		}
	}

	/**
	 * The header button creates a new page container, not a view.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(btnAddNewView))
		{
			addNewPage();
		}
	}
}
