/*
 * Edits a property that refers to another element through a combobox whose choices are built once,
 * in the constructor. An ItemProperty field offers frame-layout items as page and object id pairs;
 * any other field offers plain pages. setItem selects the entry that matches the field's value.
 * onChange writes the chosen entry back, repaints the item, and refreshes the outline unless the
 * item is a Page.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomLabel;

import j2me.ItemProperty;
import j2me.MAIN;
import j2me.PropertyField;
import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.PageContainer;

import java.util.Vector;

public class ItemPropertyPanel extends BasePanel {

	private String currentValue;
	/**
	 * Snapshot of the choices taken at construction; pages or items added later appear only in a
	 * newly built panel.
	 */
	private Vector items;
	private ItemProperty currentResource;

	private CustomLabel header;
	private CustomCombobox cmbbox;

	public ItemPropertyPanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_66.png");

		this.PANEL_HEIGHT = 66;
		this.propertyField = propertyField;

		initHeader(header = new CustomLabel(""), 2);
		if (propertyField != null) {
			if (propertyField.getCurrentClass().equals(ItemProperty.class)) {
				items = getAllFrameLayouts();

				initComboBox(cmbbox = new CustomCombobox(
						CustomCombobox.TYPE_GENERIC), items);
			} else {
				items = getAllPages();

				initComboBox(cmbbox = new CustomCombobox(
						CustomCombobox.TYPE_GENERIC), items);
			}
		}
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (header != null)
			header.setBounds(16, 6, w - 36, 20);

		if (cmbbox != null)
			cmbbox.setBounds((w - 305) / 2, 30, 305, 30);
	}

	@Override
	public void setItem(ItemBase item) {
		super.setItem(item);

		header.setText(propertyField.getDescription());

		getCurrentItem();

		if (propertyField != null) {

			if (propertyField.getCurrentClass().equals(ItemProperty.class)) {
				// Keeps the field's own ItemProperty object, which onChange later changes in place
				// instead of calling setValue.
				currentResource = (ItemProperty) propertyField.getValue();
				cmbbox.setSelectedItem(getItemProperty(currentResource));
			} else {
				// Otherwise the value is an Integer page id, and the selection is the matching
				// Page from ScreenManager.
				int activePageId = (Integer) propertyField.getValue();

				cmbbox.setSelectedItem(
						ScreenManager.instance.getPage(activePageId));
			}
		}

	}

	public void onChange(Object obj) {

		ItemBase currentItem = getCurrentItem();
		if (obj != null && currentItem != null) {

			try {

				Object tmp = cmbbox.getSelectedItem();

				// Copying the ids into currentResource needs setItem to have run first so that
				// currentResource is set.
				if (tmp instanceof ItemProperty) {
					ItemProperty val = (ItemProperty) tmp;
					currentResource.pageId = val.pageId;
					currentResource.objectId = val.objectId;
				} else if (tmp instanceof Page) {
					Page val = (Page) tmp;
					propertyField.setValue(val.getId());
				}

				currentItem.repaint();

				if (!(currentItem instanceof Page))
					MAIN.systemPanelManager.refreshOutlinePanel();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Matches by pageId and objectId rather than by identity, because combobox entries are fresh
	 * objects from getAllFrameLayouts. Returns null when nothing matches.
	 */
	public ItemProperty getItemProperty(ItemProperty itemProperty) {
		if (items != null) {
			for (Object object : items) {
				if (object instanceof ItemProperty) {
					ItemProperty tmp = (ItemProperty) object;

					if (itemProperty.pageId == tmp.pageId
							&& itemProperty.objectId == tmp.objectId)
						return tmp;
				}
			}
		}
		return null;
	}

	public Vector getAllFrameLayouts() {
		Vector arr = new Vector();

		Page tmpPage;
		ItemBase tmpItem;

		if (ScreenManager.instance.allPages != null) {
			for (int i = 0; i < ScreenManager.instance.allPages.size(); i++) {
				tmpPage = (Page) ScreenManager.instance.allPages.elementAt(i);

				// Only PageContainer pages other than id 1 are scanned, and within them only items
				// whose type equals FRAME_LAYOUT.
				if (tmpPage != null && tmpPage.id != 1
						&& tmpPage instanceof PageContainer) {

					for (int j = 0; j < tmpPage.getItemSize(); j++) {
						tmpItem = tmpPage.getItemByIndex(j);
						if (tmpItem != null && tmpItem.getType()
								.compareTo(ItemBase.FRAME_LAYOUT) == 0)
							arr.add(new ItemProperty(tmpPage.getId(),
									tmpPage.getItemByIndex(j).getId()));
					}
				}
			}
		}

		return arr;
	}

	public Vector getAllPages() {
		Vector arr = new Vector();

		Page tmpPage;

		if (ScreenManager.instance.allPages != null) {
			for (int i = 0; i < ScreenManager.instance.allPages.size(); i++) {
				tmpPage = (Page) ScreenManager.instance.allPages.elementAt(i);

				// The complement of getAllFrameLayouts' page filter: non-container pages, again
				// leaving out id 1.
				if (tmpPage != null && tmpPage.id != 1
						&& (!(tmpPage instanceof PageContainer)))
					arr.add(tmpPage);
			}
		}

		return arr;
	}
}
