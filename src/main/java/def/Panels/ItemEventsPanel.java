/*
 * Shows the current item's events as a tree in an embedded SpecialJTreePanel, with actions and
 * item properties as child nodes, and lets the user add, edit, copy, paste, duplicate, reorder and
 * delete actions. The tree panel calls back through the JTreeHandler methods to fill itself, build
 * context menus, report double clicks and finish drags, while key releases routed here give
 * Ctrl+C, Ctrl+V and Delete. Selection lookups read the user objects of the selected tree node and
 * its ancestors. Each model edit is followed by reloadList or a direct node removal so the tree
 * matches the item. Copy and paste move an action as an XML DOM node through the system clipboard.
 */
package def.Panels;

import def.CustomItems.CustomImagePanel;
import def.CustomItems.SpecialJTreePanel;
import def.CustomPanels.ValueEditPanel;
import def.ManagerPanels.ActionManagerPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.SerialTransferable;
import j2me.SerializableNode;
import j2me.items.ItemBase;
import j2me.listeners.JTreeHandler;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Node;

public class ItemEventsPanel extends CustomImagePanel implements ActionListener, JTreeHandler, KeyListener {
	private ValueEditPanel valueEditPanel;
	public int PANEL_WIDTH = 380;
	/**
	 * Item whose events are listed; initJTree reads its events vector, and the model edits pass it
	 * to Event.addAction and removeAction.
	 */
	private ItemBase currentItem;
	public SpecialJTreePanel jTreePanel;

	public ItemEventsPanel() {
		super("/data/newItems/backgorund.png");
		this.setLayout(null);
		this.setBackground(new Color(StringManager.DesignAreaBgColor));

		jTreePanel = new SpecialJTreePanel();
		jTreePanel.setListener(this);
		add(jTreePanel);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// The panel's own width is scaled by getFlexWith, and the tree is inset by a scaled 10 px
		// on the left and 10 px on top with a scaled width of w - 20; e.g. w = 380 gives the tree
		// getFlexWith(360).
		super.setBounds(x, y, UtilityManager.getInstance().getFlexWith(w), h);
		jTreePanel.setBounds(UtilityManager.getInstance().getFlexWith(10), 10,
				UtilityManager.getInstance().getFlexWith(w - 20), h - 10);
	}

	public void setItem(ItemBase item) {
		// The tree is rebuilt even when the same item is passed again, so calling setItem with the
		// current item works as a refresh.
		if (item != currentItem)
			currentItem = item;
		reloadList();
	}

	public ItemBase getCurrentItem() {
		return currentItem;
	}

	public void setSelectionItem(Object itemBase) {
		jTreePanel.setSelectionItem(itemBase);
	}

	@Override
	public void reloadList() {
		if (jTreePanel != null) {
			// Expanded paths are captured before the rebuild and restored after it, so open events
			// stay open; the key listener is set again after every reload.
			Vector items = jTreePanel.getExpandedList();
			jTreePanel.reloadList();
			jTreePanel.setKeyListener(this);
			jTreePanel.restoreExpanstionState(items);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}

	public void openEditPopup() {
		Object parentObject = getParentObj();
		Action tmpAction = getSelectedAction();
		Event tmpEvent = getSelectedEvent();
		ItemProperty tmpItemProperty = getSelectedItemProperty();
		// A property node takes precedence over an action, and the cast expects its parent node to
		// hold an Action. Otherwise an action is opened together with its parent, which openPopup
		// accepts as an Event or an ItemProperty.
		if (tmpItemProperty != null) {
			openItemPropertyPopup(tmpItemProperty, (Action) parentObject);
		} else if (tmpAction != null) {
			openPopup(tmpAction, parentObject);
		}
	}

	public void deleteSelectedAction() {
		Event tmpEvent = getSelectedEvent();
		Action tmpAction = getSelectedAction();
		// Both lookups succeed when an Action node directly under an Event is selected; with a
		// property selected below an action, getSelectedEvent gives null and nothing is removed.
		// The model is changed first, then only the tree node is removed instead of reloading the
		// tree, and the outline panel is refreshed.
		if (tmpEvent != null && tmpAction != null) {
			tmpEvent.removeAction(currentItem, tmpAction, true);
			deleteSelectedNode();
			MAIN.systemPanelManager.refreshOutlinePanel();
		}
	}

	public void addAction() {
		Event tmpEvent = getSelectedEvent();
		// Hands a null action to the action manager with the selected event as owner; the Add menu
		// entry runs this.
		if (tmpEvent != null) {
			openPopup(null, tmpEvent);
		}
	}

	/**
	 * Removes only the tree node, and only when it holds an Action; the model must be changed
	 * separately, as deleteSelectedAction does.
	 */
	public void deleteSelectedNode() {
		if(jTreePanel != null){
			DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
			if (selectedNode != null) {
				Object nodeInfo = selectedNode.getUserObject();
				if (nodeInfo instanceof Action) {
					jTreePanel.deleteSelectedNode();
				}
			}
		}
	}

	@Override
	public void initJTree() {
		if (currentItem != null) {
			// Each non-null event adds its own subtree from getTreeNode. After each event its
			// first action is selected; an event with no actions throws inside the try and is
			// skipped silently, so the final selection is the first action of the last event that
			// has one.
			for (int i = 0; i < currentItem.events.size(); i++) {
				Event tmpEvent = (Event) currentItem.events.elementAt(i);
				if (tmpEvent != null) {
					DefaultMutableTreeNode newNode = tmpEvent.getTreeNode();
					jTreePanel.addNodeToRoot(newNode);
				}
				try {
					jTreePanel.setSelectionItem((ItemBase) tmpEvent.getActions().elementAt(0));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns the selected node's Event, or else searches the last two path entries: i = 0 is the
	 * selected node itself and i = 1 its parent. An action under an event yields that event; a
	 * property under an action yields null, since its grandparent is never examined. A failed cast
	 * is caught and the loop moves on, but a null user object casts to null and ends the search.
	 */
	public Event getSelectedEvent() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) {
			Object nodeInfo = selectedNode.getUserObject();
			if (nodeInfo instanceof Event) {
				return (Event) nodeInfo;
			} else {
				TreeNode path[] = selectedNode.getPath();
				for (int i = 0; i < 2; i++) {
					selectedNode = (DefaultMutableTreeNode) path[path.length - i - 1];
					nodeInfo = selectedNode.getUserObject();
					try {
						return (Event) nodeInfo;
					} catch (Exception e) {
					}
				}
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Same two-step search as getSelectedEvent but for Action, so a property node whose parent
	 * holds an action yields that action.
	 */
	public Action getSelectedAction() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) {
			Object nodeInfo = selectedNode.getUserObject();
			if (nodeInfo instanceof Action) {
				return (Action) nodeInfo;
			} else {
				TreeNode path[] = selectedNode.getPath();
				for (int i = 0; i < 2; i++) {
					selectedNode = (DefaultMutableTreeNode) path[path.length - i - 1];
					nodeInfo = selectedNode.getUserObject();
					try {
						return (Action) nodeInfo;
					} catch (Exception e) {
					}
				}
				return null;
			}
		} else {
			return null;
		}
	}

	public Object getParentObj() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		return getParentObj(selectedNode);
	}

	/**
	 * Reads the user object one level above the node; for the root the path has one entry, the
	 * index becomes -1 and the caught exception turns into null.
	 */
	public Object getParentObj(DefaultMutableTreeNode selectedNode) {
		if (selectedNode != null) {
			try {
				TreeNode path[] = selectedNode.getPath();
				selectedNode = (DefaultMutableTreeNode) path[path.length - 2];
				return selectedNode.getUserObject();
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Only the selected node itself is checked; there is no walk up the path.
	 */
	public ItemProperty getSelectedItemProperty(){
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) {
			Object nodeInfo = selectedNode.getUserObject();
			if (nodeInfo instanceof ItemProperty) {
				return (ItemProperty) nodeInfo;
			} else {
				return null;
			}
		} else {
			return null;
		}
		
	}
	
	/**
	 * Non-Action objects are ignored. The action is serialised as a DOM node by copyActionNode and
	 * wrapped in a SerialTransferable on the system clipboard, replacing whatever it held.
	 */
	public void copyAction(Object itemBase) {
		if (itemBase instanceof Action) {
			Node copyObjectNode = ((Action) itemBase).copyActionNode();
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			SerialTransferable selection = new SerialTransferable(copyObjectNode);
			clipboard.setContents(selection, null);
		}
	}

	public void copySelectedNode() {
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		// The root has no parent and is never copied.
		if (selectedNode != null && selectedNode.getParent() != null) {
			Object nodeInfo = selectedNode.getUserObject();
			ItemBase tmpItem = (ItemBase) nodeInfo;
			if (tmpItem != null) {
				copyAction(tmpItem);
			}
		}
	}

	public void pasteAction(Object itemBase, Object parent) {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			// The flavor matches the one isDataFlavorAvailable checks; the stored node's Type
			// attribute decides what createAction builds, and readXML then fills it from the same
			// node.
			DataFlavor flavor = new DataFlavor(SerializableNode.class, "");
			if (clipboard.isDataFlavorAvailable(flavor)) {
				SerializableNode data = (SerializableNode) clipboard.getData(flavor);
				if (data != null) {
					Node copyObjectNode = data.getNode();
					String type = copyObjectNode.getAttributes().getNamedItem("Type").getNodeValue();
					Action tmpAction = Action.createAction(0, type);
					if (tmpAction != null) {
						tmpAction.readXML(copyObjectNode);
						// The destination is chosen in order: an Event parent gets the action
						// appended with index -1, an ItemProperty parent has its action replaced,
						// and failing both a selected Event node receives it. After a reload the
						// pasted action is selected. Any failure, such as a missing Type
						// attribute, is shown in a message dialog.
						if(parent != null && parent instanceof Event){
							((Event)parent).addAction(currentItem, tmpAction, true, -1);
						}else if(parent != null && parent instanceof ItemProperty){
							((ItemProperty)parent).setAction(tmpAction);
						}else if (itemBase instanceof Event) {
							((Event)itemBase).addAction(currentItem, tmpAction, true, -1);
						}
						reloadList();
						setSelectionItem(tmpAction);
					}
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e);
		}
	}

	public void pasteSelectedNode() {
		// Passes the selected node and its parent's user object, so pasting on an action under an
		// event appends to that event.
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null && selectedNode.getParent() != null) {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
			Object nodeInfo = selectedNode.getUserObject();
			Object parent = parentNode.getUserObject();
			ItemBase tmpItem = (ItemBase) nodeInfo;
			if (tmpItem != null) {
				pasteAction(tmpItem, parent);
			}
		}
	}

	/**
	 * True only when the clipboard holds a SerializableNode whose DOM node is named ACTION; any
	 * read error counts as false. createPopupMenu uses it to decide whether to show Paste.
	 */
	public boolean isDataFlavorAvailable() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			DataFlavor flavor = new DataFlavor(SerializableNode.class, "");
			if (!clipboard.isDataFlavorAvailable(flavor)) {
				return false;
			} else {
				SerializableNode data = (SerializableNode) clipboard.getData(flavor);
				if (data != null) {
					Node objectNode = data.getNode();
					if (!(objectNode.getNodeName().compareTo("ACTION") == 0)) {
						return false;
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	@Override
	public void nodeSelected(DefaultMutableTreeNode selectedNode) {
	}

	@Override
	public JPopupMenu createPopupMenu(Object object, Object parent) {
		// Entries depend on node kind: an Event gets Add and Paste; an Action under an Event gets
		// Add, Edit, Duplicate, Copy, Paste and Delete; an Action under anything else gets Copy,
		// Paste and Edit; an ItemProperty gets only Edit. Paste appears only if clipboard data is
		// usable when the menu is built.
		JPopupMenu popup = new JPopupMenu();
		final Object itemBase = object;
		// Add, Edit and Delete act on the tree's current selection, whereas Copy, Paste and
		// Duplicate use the object and parent the menu was built for.
		AbstractAction newActionAction = new AbstractAction(StringManager.MENU_ADD,
				new ImageIcon(getClass().getResource("/data/add.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				addAction();
			}
		};
		AbstractAction editAction = new AbstractAction(StringManager.MENU_EDIT,
				new ImageIcon(getClass().getResource("/data/edit.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				openEditPopup();
			}
		};

		AbstractAction dublicateAction = new AbstractAction(StringManager.MENU_DUPLICATE,
				new ImageIcon(getClass().getResource("/data/duplicate.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Duplicate goes through the system clipboard, overwriting what the user had
				// copied, and the paste lands under the same parent as the original.
				copyAction(itemBase);
				pasteAction(itemBase, parent);
			}
		};

		AbstractAction copyAction = new AbstractAction(StringManager.MENU_COPY,
				new ImageIcon(getClass().getResource("/data/copy.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				copyAction(itemBase);
			}
		};

		AbstractAction pasteAction = new AbstractAction(StringManager.MENU_PASTE,
				new ImageIcon(getClass().getResource("/data/paste.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				pasteAction(itemBase, parent);
			}
		};

		AbstractAction deleteAction = new AbstractAction(StringManager.MENU_DELETE,
				new ImageIcon(getClass().getResource("/data/delete.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteSelectedAction();
			}
		};
		if (itemBase instanceof Event) {
			popup.add(newActionAction);
			if (isDataFlavorAvailable())
				popup.add(pasteAction);
		} else if (itemBase instanceof Action) {
			if(parent != null && parent instanceof Event){
				popup.add(newActionAction);
				popup.add(editAction);
				popup.add(dublicateAction);
				popup.add(copyAction);
				if (isDataFlavorAvailable())
					popup.add(pasteAction);
				popup.add(deleteAction);
			}else {
				popup.add(copyAction);
				if (isDataFlavorAvailable())
					popup.add(pasteAction);
				popup.add(editAction);
			}
		} else if(object instanceof ItemProperty){
			popup.add(editAction);
		}
		return popup;
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode selectedNode) {
	}

	public void openPopup(Action tmpAction, Object parentObject) {
		// The action manager is bound to an Event or an ItemProperty owner; openActionManager is
		// called in every case, even when the owner is neither.
		if (parentObject instanceof Event) {
			ActionManagerPanel.getInstance().open(tmpAction, (Event) parentObject, this);
		} else if (parentObject instanceof ItemProperty) {
			ActionManagerPanel.getInstance().open(tmpAction, (ItemProperty) parentObject, this);
		}
		MAIN.instance.openActionManager();
	}
	
	public void openItemPropertyPopup(ItemProperty itemProperty, Action parentOwner) {
		// A fresh ValueEditPanel is created for each edit, with no item filter, bound to the
		// owning action and the property.
		valueEditPanel = new ValueEditPanel();
		valueEditPanel.setItemFilter(null);
		valueEditPanel.setListener(parentOwner, itemProperty);
		MAIN.instance.openValueEditPanel(valueEditPanel,null);
		valueEditPanel.setListener(parentOwner, itemProperty);
	}

	@Override
	public boolean dragDropFinish(Transferable t, DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode) {
		try {
			// Reordering happens only inside one event: both nodes' parent user objects must be
			// the same Event, then changeItemsIndex gets the dragged and target actions, the tree
			// is reloaded and the dragged action reselected. A drop onto another event changes
			// nothing but still returns true; a null oldNode or any cast or lookup failure returns
			// false.
			if (oldNode == null) {
				return false;
			} else {
				ItemBase oldItem = (ItemBase) oldNode.getUserObject();
				ItemBase newItem = (ItemBase) newNode.getUserObject();
				Event oldItemPage = (Event)getParentObj(oldNode);
				Event newItemPage = (Event)getParentObj(newNode);
				if (oldItemPage.equals(newItemPage)) {
					oldItemPage.changeItemsIndex((Action) oldItem, (Action) newItem);
					reloadList();
					setSelectionItem(oldItem);
				}
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Ctrl is tested as a bit in the modifier mask, so Ctrl+Shift+C still copies. Delete goes
		// through deleteSelectedAction, updating the model as well as the tree.
		if (e.getKeyCode() == KeyEvent.VK_C && (e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
			copySelectedNode();
		} else if (e.getKeyCode() == KeyEvent.VK_V && (e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
			pasteSelectedNode();
		}else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			deleteSelectedAction();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode selectedNode) {
		// Only leaf nodes open the editor, so an event or action with children does not.
		if (selectedNode != null && selectedNode.isLeaf()) {
			openEditPopup();
		}
	}

}
