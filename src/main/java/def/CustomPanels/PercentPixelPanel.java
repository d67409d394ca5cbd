/*
 * Edits one string-valued PropertyField with a single CustomPixel under a header that shows the
 * field's description. setItem and setPropertyField load the field's value into the input.
 * onChange stores the input back into the field, repaints the current item and then notifies the
 * one listener registered through setListener. The field's value is cast to String, so it must
 * hold a string or null.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;

import j2me.PropertyField;
import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;

public class PercentPixelPanel extends BasePanel {
	
	private CustomLabel header;
	private CustomPixel customPixel;
	
	/**
	 * Holds only one listener: setListener replaces any earlier one, and pokeListener passes this
	 * panel as the changed object.
	 */
	public ValueChangeListener listener;

	public PercentPixelPanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_66.png");
		PANEL_HEIGHT = 66;
		
		this.propertyField = propertyField;
		
		header = new CustomLabel("");
		initHeader(header, 2);
		
		customPixel = new CustomPixel();
		initCustomPixel(customPixel);
		customPixel.setImage("/data/newItems/4-edit-4.png");

	}
	
	public void setBounds(int x, int y,int w, int h){
		super.setBounds(x, y, w, h);
		
		if(header != null){
			header.setBounds(16, 6, w - 36, 20);
		}
	
		if(customPixel != null){
			// The 305-wide input is centred, so with w = 345 it starts at (345 - 305) / 2 = 20.
			customPixel.setBounds((w-305) / 2, 30, 305, 30);
		}
	}
	
	@Override
	public void setListener(ValueChangeListener listener){
		this.listener = listener;
	}
	
	@Override
	public void pokeListener(){
		if(listener != null){
			listener.onChange(this);
		}
	}
	
	public void setPropertyField(PropertyField propertyField){
		this.propertyField = propertyField;
		
		if(propertyField != null){
			header.setText(propertyField.getDescription());
			customPixel.setValue((String)propertyField.getValue());
		}
	}
	
	public void setItem(ItemBase item){
		super.setItem(item);
		// propertyField must already be set here, because unlike setPropertyField this line does
		// not check it for null.
		header.setText(propertyField.getDescription());
		ItemBase currentItem = getCurrentItem();
		
		if(currentItem != null){
			customPixel.setValue((String)propertyField.getValue());
		}
	}
	
	public void onChange(Object obj){
		if(obj != null){
			try {
				// The value comes from the input whatever object fired. If setValue or repaint
				// throws, the error is printed and the listener is not notified.
				propertyField.setValue(customPixel.getValue());
				
				ItemBase currentItem = getCurrentItem();
				if(currentItem != null){
					currentItem.repaint();
				}
				
				pokeListener();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
