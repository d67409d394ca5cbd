/*
 * Binds one property field to a combobox whose choices come from the field's parameters. setItem
 * selects the stored value, and each change writes the selection back and repaints the current
 * item.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomLabel;

import j2me.PropertyField;
import j2me.items.ItemBase;

public class ComboboxPanel extends BasePanel {
	
	private String currentValue;
	
	private CustomLabel header;
	private CustomCombobox cmbbox;
	
	public ComboboxPanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_66.png");
		PANEL_HEIGHT = 66;
		this.propertyField = propertyField;
		
		initHeader(header = new CustomLabel(""), CustomLabel.LEFT);
		initComboBox(cmbbox = new CustomCombobox(CustomCombobox.TYPE_GENERIC),propertyField.getParams());
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		if(header != null) header.setBounds(16, 6, w - 36, 20);
		// The 305-pixel combobox is centred, so a panel width of 337 puts it at x 16.
		if(cmbbox != null) cmbbox.setBounds((w - 305) / 2, 30, 305, 30);
	}
	
	@Override
	public void setItem(ItemBase item) {
		super.setItem(item);
		header.setText(propertyField.getDescription());
		
		ItemBase currentItem = getCurrentItem();
		if(currentItem != null) {
			cmbbox.setSelectedItem(propertyField.getValue());
		}
	}
	
	@Override
	public void onChange(Object obj) {
		ItemBase currentItem = getCurrentItem();
		if(obj != null && currentItem != null) {
			try {
				// Nothing is written when there is no current item; failures are printed, not
				// thrown.
				propertyField.setValue(cmbbox.getSelectedItem());
				currentItem.repaint();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
