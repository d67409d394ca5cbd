/*
 * Shows and edits a style reference stored in a PropertyField as an Integer id, where -1 means no
 * style. setItem copies the field's description into the header and calls reloadItems, which
 * resolves the id through CssManager to pick the value label's text and colour. The select button
 * passes this panel to MAIN.instance.openStyleManager, and setCssItem writes a given style's id
 * into the field. The delete button writes -1. Both writes repaint the current item and reload the
 * label.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;

import j2me.CssItem;
import j2me.MAIN;
import j2me.PropertyField;
import j2me.items.ItemBase;
import j2me.managers.CssManager;
import j2me.managers.StringManager;

import java.awt.event.ActionEvent;

public class StylePanel extends BasePanel {

	private CustomLabel header;

	private CustomLabel value;

	private CustomButton btnDelete, btnSelect;

	public StylePanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_small.png");

		PANEL_HEIGHT = 56;

		this.propertyField = propertyField;

		initHeader(header = new CustomLabel(StringManager.HEADER_STYLE), 2);

		initValueHeader(value = new CustomLabel(""));

		initButton(btnDelete = new CustomButton(""), "/data/properties/btn_delete_pasif.png",
				"/data/properties/btn_delete_aktif.png");

		initButton(btnSelect = new CustomButton(""), "/data/properties/btn_select_pasif.png",
				"/data/properties/btn_select_aktif.png");
	}

	/**
	 * Buttons are anchored to the right and bottom edges: for w=340 and h=56, delete sits at x=306
	 * and select at x=272, both at y=24. The value label's width of w-90 (250) ends at x=266,
	 * clear of the select button.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (header != null)
			header.setBounds(16, 6, w - 32, 20);

		if (value != null)
			value.setBounds(16, 30, w - 90, 20);

		if (btnDelete != null)
			btnDelete.setBounds(w - 34, h - 27 - 5, 28, 27);

		if (btnSelect != null)
			btnSelect.setBounds(w - 68, h - 27 - 5, 28, 27);

	}

	public void setItem(ItemBase item) {
		super.setItem(item);
		header.setText(propertyField.getDescription());
		reloadItems();
	}

	public void reloadItems() {

		ItemBase currentItem = getCurrentItem();

		if (currentItem != null) {

			// The cast and unboxing assume the field holds a non-null Integer; anything else
			// throws here.
			int cssId = ((Integer) propertyField.getValue()).intValue();

			if (cssId != -1) {

				CssItem cssItem = CssManager.instance.getCss(cssId);

				if (cssItem != null) {

					value.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
					// Only a style whose ownerObjectType equals "ALL" shows its own name; any
					// other resolved style is shown as "Default", like an id of -1 or having no
					// current item.
					if (cssItem.ownerObjectType.compareTo("ALL") == 0)
						value.setText(cssItem.getName());
					else
						value.setText("Default");

				} else {
					// An id that CssManager cannot resolve is marked with the error colour and
					// text instead of falling back to "Default".
					value.setForeground(StringManager.COLOR_ERROR);
					value.setText(StringManager.STR_ERROR);
				}

			} else {

				value.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
				value.setText("Default");

			}
		} else {
			value.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
			value.setText("Default");
		}

	}

	/**
	 * A null style is ignored; exceptions from storing the id or repainting are printed, not
	 * rethrown.
	 */
	public void setCssItem(CssItem cssItem) {
		if (cssItem != null) {
			try {
				ItemBase currentItem = getCurrentItem();

				if (propertyField != null)
					propertyField.setValue(Integer.valueOf(cssItem.id));

				if (currentItem != null)
					currentItem.repaint();

				reloadItems();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnSelect)) {

			MAIN.instance.openStyleManager(this);

		} else if (e.getSource().equals(btnDelete)) {
			try {
				ItemBase currentItem = getCurrentItem();

				if (propertyField != null)
					propertyField.setValue(Integer.valueOf(-1));

				if (currentItem != null)
					currentItem.repaint();

				reloadItems();
				// Clearing the style also refreshes the outline panel.
				MAIN.systemPanelManager.refreshOutlinePanel();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Repaints the current item for any non-null change source, as long as an item is set.
	 */
	public void onChange(Object obj) {
		ItemBase currentItem = getCurrentItem();

		if (obj != null && currentItem != null) {
			if (obj.equals(btnSelect)) {

			}
			currentItem.repaint();
		}
	}
}
