/*
 * Shows a gallery of tiles, one for each visible entry in a fixed catalogue of component kinds,
 * and turns a click on a tile into a new item on the current page. The constructor fills the
 * catalogue before refreshList, so the tiles can be built from it. Each tile reports clicks to
 * onChange, which passes the tile's component type to addComponent. addComponent builds the item
 * with createItemWithPage, adds it to the current page and places it under a layout. It then
 * records an undo/redo action and refreshes the outline, focus and screen.
 */
package def.ManagerPanels;

import def.CustomPanels.GalleryBasePanel;

import j2me.MAIN;
import j2me.ScreenManager;
import j2me.items.AdMob;
import j2me.items.AudioObject;
import j2me.items.Barcode;
import j2me.items.BlackBoard;
import j2me.items.Button;
import j2me.items.Chat;
import j2me.items.CheckBox;
import j2me.items.ComboBox;
import j2me.items.DateTime;
import j2me.items.EditBox;
import j2me.items.EmptyItem;
import j2me.items.FrameLayout;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.MapObject;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.items.PictureObject;
import j2me.items.RelativeLayout;
import j2me.items.Slider;
import j2me.items.TimerObject;
import j2me.items.Tree;
import j2me.items.VideoFactory;
import j2me.items.VideoObject;
import j2me.items.Webview;
import j2me.managers.StringManager;
import j2me.managers.UndoRedoManager;
import j2me.modules.Component;
import j2me.undoRedoAction.ItemAddUndoRedoAction;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

public class ComponentsPanel extends GalleryBasePanel {
	/**
	 * Catalogue of Component entries in display order; each entry's isVisible flag decides whether
	 * initItems builds a tile for it, and the index order matters to setComponentsVisibleForTree.
	 */
	private Vector components;

	public ComponentsPanel() {
		super("/data/newItems/component_genel_zemin.jpg", 98, 97, 24, 14);

		setBackground(new Color(StringManager.ComponentsBgColor));
		// Filled before refreshList below, so the first tile list is built from a complete
		// catalogue.
		initComponents();

		setListener(this);
		refreshList();

	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Every standard setBounds call is routed to the base class's setBounds_XYW with the same
		// four values.
		super.setBounds_XYW(x, y, w, h);
	}

	/**
	 * Builds a new Vector on each call, so any isVisible changes made earlier are discarded. Label
	 * and picture must stay at indices 0 and 1, because setComponentsVisibleForTree skips exactly
	 * those two.
	 */
	public void initComponents() {
		components = new Vector();
		components.addElement(new Component(StringManager.ITEM_LABEL_DESC, ItemBase.LABEL,
				"/data/components/compo_label_n.png", "/data/components/compo_label_o.png"));
		components.addElement(new Component(StringManager.ITEM_PICTURE_DESC, ItemBase.PICTURE,
				"/data/components/compo_image_n.png", "/data/components/compo_image_o.png"));
		components.addElement(new Component(StringManager.ITEM_EDITBOX_DESC, ItemBase.EDITBOX,
				"/data/components/compo_editbox_n.png", "/data/components/compo_editbox_o.png"));
		components.addElement(new Component(StringManager.ITEM_COMBOBOX_DESC, ItemBase.COMBOBOX,
				"/data/components/compo_combobox_n.png", "/data/components/compo_combobox_o.png"));
		components.addElement(new Component(StringManager.ITEM_BUTTON_DESC, ItemBase.BUTTON,
				"/data/components/compo_button_n.png", "/data/components/compo_button_o.png"));
		components.addElement(new Component(StringManager.ITEM_CHECKBOX_DESC, ItemBase.CHECKBOX,
				"/data/components/compo_checkbox_n.png", "/data/components/compo_checkbox_o.png"));
		components.addElement(new Component(StringManager.ITEM_DATETIME_DESC, ItemBase.DATETIME,
				"/data/components/compo_date_n.png", "/data/components/compo_date_o.png"));
		components.addElement(new Component(StringManager.ITEM_TIMER_DESC, ItemBase.TIMER,
				"/data/components/compo_timer_n.png", "/data/components/compo_timer_o.png"));
		components.addElement(new Component(StringManager.ITEM_TREE_DESC, ItemBase.TREE, "/data/components/compo_list_n.png",
				"/data/components/compo_list_o.png"));
		components.addElement(new Component(StringManager.ITEM_LAYOUT_DESC, ItemBase.RELATIVELAYOUT,
				"/data/components/compo_layout_n.png", "/data/components/compo_layout_o.png"));
		components.addElement(new Component(StringManager.ITEM_BARCODE_DESC, ItemBase.BARCODE,
				"/data/components/compo_barcode_n.png", "/data/components/compo_barcode_o.png"));
		components.addElement(new Component(StringManager.ITEM_CHAT_DESC, ItemBase.CHAT, "/data/components/compo_chat_n.png",
				"/data/components/compo_chat_o.png"));
		components.addElement(new Component(StringManager.ITEM_SNAPSHOT_DESC, ItemBase.IMAGEFACTORY,
				"/data/components/compo_image_factory_n.png", "/data/components/compo_image_factory_o.png"));
		components.addElement(new Component(StringManager.ITEM_VIDEORECORD_DESC, ItemBase.VIDEO_RECORD,
				"/data/components/compo_video_factory_n.png", "/data/components/compo_video_factory_o.png"));
		components.addElement(new Component(StringManager.ITEM_MAP_DESC, ItemBase.MAP, "/data/components/compo_map_n.png",
				"/data/components/compo_map_o.png"));
		components.addElement(new Component(StringManager.ITEM_WEBVIEW_DESC, ItemBase.WEBVIEW,
				"/data/components/compo_webview_n.png", "/data/components/compo_webview_o.png"));
		components.addElement(new Component(StringManager.ITEM_VIDEO_DESC, ItemBase.VIDEO, "/data/components/compo_video_n.png",
				"/data/components/compo_video_o.png"));
		components.addElement(new Component(StringManager.ITEM_AUDIO_DESC, ItemBase.AUDIO, "/data/components/compo_audio_n.png",
				"/data/components/compo_audio_o.png"));
		components.addElement(new Component(StringManager.ITEM_ADMOB_DESC, ItemBase.ADMOB, "/data/components/compo_admob_n.png",
				"/data/components/compo_admob_o.png"));
		components.addElement(new Component(StringManager.ITEM_BLACKBOARD_DESC, ItemBase.BLACKBOARD,
				"/data/components/compo_blackboard_n.png", "/data/components/compo_blackboard_o.png"));

	}

	@Override
	public void initItems() {
		// The tile list is rebuilt from scratch on every call; while components is still null, the
		// panel ends up with an empty list and adds no tiles.
		objectPanels = new Vector();
		if (components == null)
			return;

		for (int i = 0; i < components.size(); i++) {
			Component component = (Component) components.elementAt(i);
			// Hidden entries get no tile, which is why the visibility setters call refreshList
			// after changing flags.
			if (component.isVisible) {
				ComponentViewPanel viewPanel = new ComponentViewPanel();
				viewPanel.keepSelection = false;
				// The tile reports to this panel, so a click arrives in onChange with the tile
				// itself as the argument.
				viewPanel.setListener(this);
				viewPanel.setItem(component);
				objectPanels.add(viewPanel);

				pane.add(viewPanel);
			}
		}
	}

	/**
	 * Changes the flags of every entry from index 2 on. With the 20 entries from initComponents,
	 * indices 2 to 19 (18 entries) change, while label and picture keep whatever flag they already
	 * had, possibly false from an earlier setComponentsVisible(false).
	 */
	public void setComponentsVisibleForTree(boolean bool) {
		if (components == null)
			return;

		// the first two components (label and picture) keep their visibility
		for (int i = 2; i < components.size(); i++) {
			Component component = (Component) components.elementAt(i);
			component.isVisible = bool;
		}
		refreshList();
	}
	
	/**
	 * Unlike the tree variant, this sets all entries, including label and picture, then rebuilds
	 * the tiles.
	 */
	public void setComponentsVisible(boolean bool) {
		if (components == null)
			return;

		for (int i = 0 ; i < components.size(); i++) {
			Component component = (Component) components.elementAt(i);
			component.isVisible = bool;
		}
		refreshList();
	}

	/**
	 * Matches objectType against the known type constants and creates the matching item on tmpPage
	 * at the given point, or at (0, 0) when point is null. Most types get right and bottom
	 * relations that depend on the type. Every type, the fallback included, gets a CUSTOM "0%w"
	 * left and top relation at the end.
	 */
	public ItemBase createItemWithPage(Page tmpPage, String objectType, Point point) {
		int itemWidth = ScreenManager.canvasWidth / 2;
		int itemX = 0;
		int itemY = 0;

		if (point != null) {
			itemX = point.x;
			itemY = point.y;
		}

		ItemBase retObject = null;
		// compareTo(...) == 0 is an exact, case-sensitive match; a null objectType throws
		// NullPointerException here.
		if (objectType.compareTo(ItemBase.RELATIVELAYOUT) == 0) {
			retObject = new RelativeLayout(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			// The relative layout gets a bottom value of "200%w", twice the "100%w" that most
			// single-line controls below receive.
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "200%w", 0, "");
		} else if (objectType.compareTo(ItemBase.FRAME_LAYOUT) == 0) {
			retObject = new FrameLayout(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
		} else if (objectType.compareTo(ItemBase.LABEL) == 0) {
			// Label is the only type constructed with a 100 by 100 initial size, and it calls
			// sizeChanged after setting its text so its size follows the new text.
			retObject = new Label(-1, tmpPage, itemX, itemY, 100, 100);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
			((Label) retObject).setText("LABEL");
			((Label) retObject).sizeChanged();
		} else if (objectType.compareTo(ItemBase.EDITBOX) == 0) {
			retObject = new EditBox(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
		} else if (objectType.compareTo(ItemBase.BUTTON) == 0) {
			retObject = new Button(-1, tmpPage, itemX, itemY, 0, 0);
			((Button) retObject).setText("BUTTON");
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
		} else if (objectType.compareTo(ItemBase.COMBOBOX) == 0) {
			retObject = new ComboBox(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
		} else if (objectType.compareTo(ItemBase.PICTURE) == 0) {
			retObject = new PictureObject(-1, tmpPage, itemX, itemY, 0, 0);
			// Picture is the only type whose right edge is not aligned to the parent: both its
			// right and bottom relations are CUSTOM "320%w".
			retObject.setRightRelation(ItemBase.CUSTOM, null, "320%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "320%w", 0, "");
		} else if (objectType.compareTo(ItemBase.TREE) == 0) {
			retObject = new Tree(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
		} else if (objectType.compareTo(ItemBase.DATETIME) == 0) {
			retObject = new DateTime(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
		} else if (objectType.compareTo(ItemBase.MAP) == 0) {
			retObject = new MapObject(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			// Map is the only type whose bottom value uses the "%h" suffix rather than "%w".
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "640%h", 0, "");
		} else if (objectType.compareTo(ItemBase.CHECKBOX) == 0) {
			retObject = new CheckBox(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
		} else if (objectType.compareTo(ItemBase.VIDEO) == 0) {
			retObject = new VideoObject(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
		} else if (objectType.compareTo(ItemBase.WEBVIEW) == 0) {
			retObject = new Webview(-1, tmpPage, itemX, itemY, 0, 0, "");
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
		} else if (objectType.compareTo(ItemBase.BARCODE) == 0) {
			retObject = new Barcode(-1, tmpPage, itemX, itemY, 0, 0, "");
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
		} else if (objectType.compareTo(ItemBase.SLIDER) == 0) {
			retObject = new Slider(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
		} else if (objectType.compareTo(ItemBase.ADMOB) == 0) {
			retObject = new AdMob(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
		} else if (objectType.compareTo(ItemBase.BLACKBOARD) == 0) {
			retObject = new BlackBoard(-1, tmpPage, itemX, itemY, 0, 0);
			retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
			retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
		} else if (objectType.compareTo(ItemBase.IMAGEFACTORY) == 0) {
			// Image factory, video record, timer, audio and chat get no right or bottom relation
			// in this method, only the left and top relations set after the chain.
			retObject = new ImageFactory(-1, tmpPage, itemX, itemY, 0, 0);
		} else if (objectType.compareTo(ItemBase.VIDEO_RECORD) == 0) {
			retObject = new VideoFactory(-1, tmpPage, itemX, itemY, 0, 0);
		} else if (objectType.compareTo(ItemBase.TIMER) == 0) {
			retObject = new TimerObject(-1, tmpPage, itemX, itemY, 0, 0);
		} else if (objectType.compareTo(ItemBase.AUDIO) == 0) {
			retObject = new AudioObject(-1, tmpPage, itemX, itemY, 0, 0);
		} else if (objectType.compareTo(ItemBase.CHAT) == 0) {
			retObject = new Chat(-1, tmpPage, itemX, itemY, 0, 0);
		} else {
			// Any unmatched type string becomes an EmptyItem that keeps the string. FRAME_LAYOUT
			// and SLIDER have branches here but no catalogue entry, so only other callers of this
			// public method can request them.
			retObject = new EmptyItem(-1, tmpPage, objectType);
		}

		if (retObject != null) {
			// retObject is assigned on every branch, so this block runs for every type.
			retObject.setLeftRelation(ItemBase.CUSTOM, null, "0%w", 0, "");
			retObject.setTopRelation(ItemBase.CUSTOM, null, "0%w", 0, "");
		}

		return retObject;
	}

	/**
	 * Adds an item of the given type to the screen's current page and records the addition for
	 * undo and redo.
	 */
	public void addComponent(String type) {
		ItemBase newItem = createItemWithPage(ScreenManager.instance.currentPage, type, null);

		// On a PageContainer only a frame layout may be added; any other item is built and then
		// dropped, with nothing added or recorded. No catalogue entry has the FRAME_LAYOUT type,
		// so a tile click adds nothing on such a page.
		if (ScreenManager.instance.currentPage instanceof PageContainer) {
			if (newItem.getType().compareTo(ItemBase.FRAME_LAYOUT) != 0) {
				return;
			}
		}

		ScreenManager.instance.currentPage.addItem(newItem);

		// The focused item, read after addItem, decides the parent. A focused RelativeLayout
		// becomes the container itself; otherwise the new item joins the same layout as the
		// focused item. With no focus, the layout id is left as the constructor set it.
		ItemBase tmpItemBase = ScreenManager.instance.currentPage.focusedItem;

		if (tmpItemBase != null) {

			if (tmpItemBase instanceof RelativeLayout)
				newItem.setRelativeLayoutId(tmpItemBase.getId());
			else
				newItem.setRelativeLayoutId(tmpItemBase.getRelativeLayout().getId());
		}

		// The same item is stored as both the undo and the redo state of the add action, which is
		// then filed against the item's own page.
		ItemAddUndoRedoAction action = new ItemAddUndoRedoAction();
		action.saveUnDo(newItem);
		action.saveReDo(newItem);

		UndoRedoManager.instance.addUndoRedoAction(action, newItem.page);

		// The outline refresh and default focus come before repaint, so the repainted screen shows
		// the new item already focused.
		MAIN.systemPanelManager.refreshOutlinePanel();
		ScreenManager.instance.currentPage.setDeafultFocus(newItem);
		ScreenManager.instance.repaint();
	}

	@Override
	public void onChange(Object obj) {
		// Only events from component tiles are handled; any other source object is ignored.
		if (obj != null && obj instanceof ComponentViewPanel) {
			Object currentItem = ((ComponentViewPanel) obj).currentItem;

			// currentItem is typed as Object, so only tiles that hold a Component lead to an
			// addition.
			if (currentItem instanceof Component) {
				String type = ((Component) currentItem).type;
				addComponent(type);
			}
		}
	}
	
}
