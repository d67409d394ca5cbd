/*
 * Shows one string PropertyField of the current item in a text area with delete and select
 * buttons. Typing reaches onChange, which stores the text through setValue. setValue writes the
 * field, updates the text area if it differs, resizes the panel and repaints the item. Select
 * opens the shared PropertyEditPanel on this panel, which reads getValue and later calls setValue;
 * delete stores an empty string.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextArea;

import j2me.MAIN;
import j2me.PropertyField;
import j2me.items.ItemBase;
import j2me.managers.StringManager;

import java.awt.event.ActionEvent;

public class PropertyPanel extends BasePanel{
	
	private CustomLabel header;
	private CustomTextArea editbox;
	private CustomButton btnDelete;
	private CustomButton btnSelect;

	public PropertyPanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_small.png");
		PANEL_HEIGHT = 66;
		
		this.propertyField = propertyField;
		
		header = new CustomLabel(StringManager.HEADER_DATASOURCE);
		initHeader(header, 2);
		
		editbox = new CustomTextArea("/data/newItems/4-edit-3.png");
		initTextArea(editbox);
		
		btnDelete = new CustomButton("");
		initButton(btnDelete, "/data/properties/btn_delete_pasif.png", "/data/properties/btn_delete_aktif.png");
		
		btnSelect = new CustomButton("");
		initButton(btnSelect, "/data/properties/btn_select_pasif.png", "/data/properties/btn_select_aktif.png");
	}
	
	public void setBounds(int x, int y,int w, int h){
		super.setBounds(x, y, w, h);
		
		int tmpX = 16;
		int tmpY = 6;
		int tmpW = w - (tmpX * 2);
		int tmpH = 20;
		if(header != null){
			header.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpY = 30;
		tmpW = w - 90;
		// The text area runs from y 30 to 6 pixels above the bottom, so it grows with
		// PANEL_HEIGHT: 66 - 36 = 30 high, or 86 - 36 = 50.
		tmpH = h - tmpY - 6;
		if(editbox != null){
			editbox.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		// Delete sits at w - 34 and select at w - 68; both are 28x27 and sit 5 pixels above the
		// bottom.
		tmpX = w - 34;
		tmpW = 28;
		tmpH = 27;
		tmpY = h - tmpH - 5;
		if(btnDelete != null){
			btnDelete.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpX = w - 68;
		if(btnSelect != null){
			btnSelect.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
	}
	
	@Override
	public void setValue(String text){
		try {
			ItemBase currentItem = getCurrentItem();
			propertyField.setValue(text);
			// The text is replaced only when it differs, so text that came from the text area
			// itself is not set back into it.
			if(editbox.getText().compareTo(text) != 0){
				editbox.setText(text);
				recalculateSize();
			}
			// Without a current item this throws after the field is already written; the exception
			// is caught and printed.
			currentItem.repaint();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public String getValue(){
		return (String)propertyField.getValue();
	}
	
	// Grows the panel when the text is multi-line or long
	public void recalculateSize(){
		String text = editbox.getText();
		int tmpHeight = 66;
		if(text.contains("\n") || text.length() > 25){
			tmpHeight = 86;
		}
		
		// Only a real height change calls revalidate on the item panel manager. For example, a
		// 30-character single line gives 86, and later calls with the same text do nothing more.
		if(PANEL_HEIGHT != tmpHeight){
			PANEL_HEIGHT = tmpHeight;
			MAIN.itemPanelManager.revalidate();
		}
	}

	public void setItem(ItemBase item){
		super.setItem(item);
		header.setText(propertyField.getDescription());
		ItemBase currentItem = getCurrentItem();
		
		if(currentItem != null){
			String val = (String)propertyField.getValue();
			if(val != null){
				editbox.setText(val);
			} else {
				editbox.setText("");
			}
		} else {
			editbox.setText("");
		}
		
		// Runs on every item switch so the height fits the new text, for example back to 66 for an
		// empty value.
		recalculateSize();
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource().equals(btnDelete)){
			setValue("");
			editbox.setText("");
		} else if(e.getSource().equals(btnSelect)){
			MAIN.instance.openPropertyEditPanel(this);
		}
	}
	
	public void onChange(Object obj){
		ItemBase currentItem = getCurrentItem();
		if(obj != null && currentItem != null){
			// The text area's whole text is stored on each change, and nothing is written while
			// there is no current item.
			setValue(editbox.getText());
		}
	}

}
