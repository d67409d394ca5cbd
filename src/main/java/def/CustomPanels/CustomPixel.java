/*
 * Edits a size as a number plus a unit chosen from "px", "%w" and "%h", and reports edits to a
 * ValueChangeListener. setValue splits a stored string into the combobox unit and the number box,
 * and getValue joins them again. pokeListener is reached from both the document listener and the
 * combobox, and forwards a change only when the user made it.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.NewCustomEditBox;

import j2me.listeners.ValueChangeListener;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CustomPixel extends CustomImagePanel {

	private String PIXEL = "px";
	private String PERCENT_WIDTH = "%w";
	private String PERCENT_HEIGHT = "%h";
	
	public ValueChangeListener listener;
	
	private NewCustomEditBox textField;
	private CustomCombobox combobox;
	
	/**
	 * Cleared only while setValue fills the widgets, so the events those writes fire are not
	 * forwarded.
	 */
	private boolean isManuel = true;
	
	public CustomPixel() {
		super("/data/properties/edb_bg_big.png");
		setLayout(null);
		setBackground(new Color(0, 0, 0, 255));
		
		initEditbox();
		initComboBox(combobox = new CustomCombobox(CustomCombobox.TYPE_PIXEL));
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only the panel's own bounds pass through getFlexWith; the children use the raw w and h.
		// With w 120 and h 30 the number box is 77 wide and the combobox sits at x 81, y 4.
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
	
		if(textField != null) textField.setBounds(5, 0, w - 43, h);
		if(combobox != null) combobox.setBounds(w - 37 - 2, (h - 25) / 2 + 2, 37, 25);
	}

	
	/**
	 * Passed on to the number box and the unit combo, which a disabled panel alone leaves editable.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		textField.setEnabled(enabled);
		combobox.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	public void initEditbox() {
		textField = new NewCustomEditBox();
		textField.useBackgroundImage = false;
		textField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				pokeListener();
			}

			public void removeUpdate(DocumentEvent e) {
				pokeListener();
			}
			
			public void insertUpdate(DocumentEvent e) {
				pokeListener();
			}
		});
		
		add(textField);
	}
	
	@Override
	public void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}
	
	public void setValue(String value) {
		if(value != null) {
			isManuel = false;
			// Any "w" selects percent of width and any "h" selects percent of height, checked in
			// that order. "50%w" becomes unit "%w" with text "50", while "12" keeps the pixel
			// unit.
			if(value.contains("w")) {
				combobox.setSelectedItem(PERCENT_WIDTH);
				value = value.replaceAll("w", "");
			}else if(value.contains("h")) {
				combobox.setSelectedItem(PERCENT_HEIGHT);
				value = value.replaceAll("h", "");
			}else combobox.setSelectedItem(PIXEL);
			
			value = value.replaceAll("%", "");
			textField.setText(value);
			isManuel = true;
		}
	}
	
	public String getValue() {
		// Index 0 is pixels, which is stored as the bare number; other units are appended, so 50
		// with "%h" gives "50%h".
		if(combobox.getSelectedIndex() > 0) return textField.getText() + (String)combobox.getSelectedItem();
		else return textField.getText();
	}
	
	public void initComboBox(CustomCombobox cmb) {
		String[] INPUTTYPES = {PIXEL,PERCENT_WIDTH,PERCENT_HEIGHT};
		cmb.setModel(new DefaultComboBoxModel<String>(INPUTTYPES));
		cmb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pokeListener();
			}
		});
		add(cmb);
	}
	
	@Override
	public void pokeListener() {
		// The number box's own isManuel flag must also be set for a change to reach the listener.
		if(isManuel && textField != null && textField.isManuel && listener != null) listener.onChange(this);
	}
}
