/*
 * Shows one colour property as a swatch plus its "#rrggbb" text, with a button that resets it to
 * white and one that opens the colour editor. setValue takes a hex string, decodes it, stores the
 * Color in the property field and refreshes the swatch, the label and the current item. getValue
 * turns the stored Color back into lowercase hex. ColorEditPanel's Ok handling writes its result
 * back through setValue.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.MAIN;
import j2me.PropertyField;
import j2me.items.ItemBase;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.event.ActionEvent;

public class ColorPanel extends BasePanel{
	
	private CustomLabel header;
	private CustomImagePanel colorPanel;
	private CustomLabel name;
	
	private CustomButton btnDelete;
	private CustomButton btnSelect;
	
	public ColorPanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_small.png");
		PANEL_HEIGHT = 66;
		this.propertyField = propertyField;
		
		initHeader(header = new CustomLabel(StringManager.HEADER_DATASOURCE), CustomLabel.LEFT);
		
		initValueHeader(name = new CustomLabel(""));
		
		colorPanel = new CustomImagePanel();
		colorPanel.setListener(this);
		add(colorPanel);
		
		initButton(btnDelete = new CustomButton(""), "/data/properties/btn_delete_pasif.png", "/data/properties/btn_delete_aktif.png");
		initButton(btnSelect = new CustomButton(""), "/data/properties/btn_select_pasif.png", "/data/properties/btn_select_aktif.png");
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if(header != null) header.setBounds(16, 6, w - 32, 20);
		if(name != null) name.setBounds(65, 33, 100, 22);
		if(colorPanel != null) colorPanel.setBounds(16, 33, 40, 22);
		// Both buttons sit 5 pixels above the bottom edge, with the delete button rightmost; with
		// w 300 and h 66 they land at x 266 and x 232, both at y 34.
		if(btnDelete != null) btnDelete.setBounds(w - 34, h - 27 - 5, 28, 27);
		if(btnSelect != null) btnSelect.setBounds(w - 68, h - 27 - 5, 28, 27);
	}
	
	@Override
	public void setValue(String text) {
		try {
			// Color.decode throws on bad text before anything is stored, so a failed call leaves
			// the property unchanged. The label is rebuilt from the stored colour, so "#FF8000" is
			// shown as "#ff8000".
			Color color = Color.decode(text);
			ItemBase currentItem = getCurrentItem();
			
			propertyField.setValue(color);
			colorPanel.setBgColor(color);
			name.setText(getValue());
	    	
			currentItem.repaint();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getValue() {
		Color val = (Color)propertyField.getValue();
		if(val != null) {
			return String.format("#%02x%02x%02x", val.getRed(), val.getGreen(), val.getBlue());
		}else return "";
	}
	
	@Override
	public void setItem(ItemBase item) {
		super.setItem(item);
		header.setText(propertyField.getDescription());
		
		ItemBase currentItem = getCurrentItem();
		if(currentItem != null) {
			Color val = (Color)propertyField.getValue();
			
			if(val != null) {
				colorPanel.setBgColor(val);
				name.setText(getValue());
			}else {
				// An unset colour or a missing current item is shown as a white swatch.
				colorPanel.setBgColor(Color.WHITE);
				name.setText("");
			}
		}else {
			colorPanel.setBgColor(Color.WHITE);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnDelete)) {
			setValue("#ffffff");
			
		}else if(e.getSource().equals(btnSelect)) {
			MAIN.instance.openColorEditPanel(this);
		}
	}
	
	@Override
	public void onChange(Object obj) {
		getCurrentItem();
	}
}
