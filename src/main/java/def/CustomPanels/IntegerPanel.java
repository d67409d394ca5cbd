/*
 * Edits one integer property with a header label over an edit box. setItem fills both from
 * propertyField, and onChange parses the box text into the field and repaints the item. Text that
 * fails to parse leaves the field unchanged, because the exception is swallowed.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.PropertyField;
import j2me.items.ItemBase;

public class IntegerPanel extends BasePanel {
	private CustomLabel header;
	private NewCustomEditBox editbox;

	public IntegerPanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_66.png");

		this.PANEL_HEIGHT = 66;
		this.propertyField = propertyField;

		initHeader(header = new CustomLabel(""),
				2);
		initTextBox(
				editbox = new NewCustomEditBox(
						"/data/newItems/4-edit-4.png"),
				2);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (header != null)
			header.setBounds(16, 6, w - 36, 20);

		if (editbox != null)
			editbox.setBounds((w - 305) / 2, 30, 305, 30);
	}

	@Override
	public void setItem(ItemBase item) {
		super.setItem(item);

		header.setText(propertyField.getDescription());

		ItemBase currentItem = getCurrentItem();

		if (currentItem != null)
			editbox.setText(((Integer) propertyField.getValue()).intValue());
	}

	public void onChange(Object obj) {

		ItemBase currentItem = getCurrentItem();
		if (obj != null && currentItem != null) {
			try {
				propertyField.setValue(Integer.parseInt(editbox.getText()));
				currentItem.repaint();
			} catch (Exception e) {
			}
		}
	}
}
