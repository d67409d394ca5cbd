/*
 * Composite value editor made of an optional header label, a NewCustomEditBox, and a select button
 * that opens a ValueEditPanel popup for choosing a value. The value lives in itemProperty:
 * setActionProperty and setParams write its text form into the field, while onChange, pokeListener
 * and the Calendar update write back into it. isManuel is raised while the panel fills the field
 * itself, so onChange does not copy that text straight back. setParams then informs
 * valueChangeListener.
 */
package def.CustomItems;

import def.CustomPanels.BasePanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.listeners.PageObjectPropertyChangeListener;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

public class SpecialEditboxPanel extends BasePanel implements ActionListener, Observer,
		PageObjectPropertyChangeListener {

	private ValueEditPanel valueEditPanel;
	private ValueChangeListener valueChangeListener;

	public ItemProperty itemProperty;

	public CustomLabel lblHeader;
	private NewCustomEditBox textField;
	private CustomButton btnSelect;
	public Action ownerAction;
	public String itemFilter;

	public boolean isHeaderEnable;

	public boolean textAvailable;
	public boolean pageAvailable;
	public boolean itemAvailable;
	public boolean propertyAvailable;

	public boolean isPageObjPropertyEnable;

	/**
	 * True only while setActionProperty or setParams is writing the field.
	 */
	private boolean isManuel = false;

	public SpecialEditboxPanel(String inputType,boolean isPageObjPropertyEnable) {
		super(null);
		setLayout(null);
		this.isPageObjPropertyEnable = isPageObjPropertyEnable;

		btnSelect = new CustomButton("");

		initButton(btnSelect, "/data/properties/btn_select_pasif.png", "/data/properties/btn_select_aktif.png");

		btnSelect.setVisible(isPageObjPropertyEnable);

		// A null or empty inputType gives the header and an image-backed field; any other value
		// gives a bare field on the panel's selected-table colour.
		if (inputType == null || inputType.compareTo("") == 0) {

			lblHeader = new CustomLabel("");
			initHeader(lblHeader, 2);

			textField = new NewCustomEditBox("/data/newItems/4-edit-3.png");
			initTextBox(textField, 2);

		} else {

			textField = new NewCustomEditBox();
			initTextBox(textField, 2);
			textField.useBackgroundImage = false;

			setBgColor(StringManager.COLOR_JTABEL_SELECTED);

		}

		// The field's image is stretched to its bounds instead of scaled proportionally.
		textField.autoFit = true;
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds_XYWH(x, y, w, h);

		// With a header, w 200 and h 50 give the label 15,0,175,20, the field 10,20,180,30 and the
		// button 165,23,28,27; without a header the field fills the whole panel.
		int startY = 0;
		int startX = 0;

		if (lblHeader != null) {
			lblHeader.setBounds_XYWH(15, 0, w - 25, 20);
			startY = 20;
			startX = 10;
		}

		if (textField != null) {
			textField.setBounds_XYWH(startX, startY, w - (2 * startX), h - startY);
		}

		if (btnSelect != null) {

			btnSelect.setBounds_XYWH(w - 5 - 28 - 2, startY + 3, 28, h - startY - 3);

		}
	}

	/**
	 * Same layout as setBounds, but only the panel's y is scaled here, the children go through
	 * their scaling setBounds, and the button sits 5 units further left.
	 */
	public void setBounds_XYWH(int x, int y, int w, int h) {
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		int startY = 0;
		int startX = 0;

		if (lblHeader != null) {
			lblHeader.setBounds(15, 0, w - 25, 20);
			startY = 20;
			startX = 10;
		}

		if (textField != null) {
			textField.setBounds(startX, startY, w - (2 * startX), h - startY);
		}

		if (btnSelect != null) {

			btnSelect.setBounds(w - 10 - 28 - 2, startY + 3, 28, h - startY - 3);

		}
	}

	public void pokeListener() {
		if (itemProperty != null && itemProperty.text != null) {
			itemProperty.setText(textField.getText());
		}
	}

	public void setAvailableList(boolean textAvailable, boolean pageAvailable, boolean itemAvailable,
			boolean propertyAvailable) {

		this.textAvailable = textAvailable;
		// With page-object properties enabled, the field is always read-only, so values can only
		// come from the popup.
		if (isPageObjPropertyEnable) {
			textField.setEditable(false);
		} else {
			textField.setEditable(textAvailable);
		}

		this.pageAvailable = pageAvailable;
		this.itemAvailable = itemAvailable;
		this.propertyAvailable = propertyAvailable;

	}

	public void setOwnerAction(Action ownerAction) {
		this.ownerAction = ownerAction;
	}

	public void setHeader(String header) {

		lblHeader.setText(header);

	}

	public ItemProperty getActionProperty() {
		return itemProperty;
	}

	public String getText() {
		if (textField != null)
			return textField.getText();
		else
			return "";
	}

	public void setText(String text) {
		if (textField != null)
			textField.setText(text);
	}

	public void setActionProperty(ItemProperty actionProperty) {

		this.itemProperty = actionProperty;

		if (itemProperty == null) {
			itemProperty = new ItemProperty();
		} else {
			isManuel = true;

			// An empty text form leaves the current field text as it is.
			if (itemProperty.toString().compareTo("") != 0) {
				textField.setText(itemProperty.toString());
			}

			isManuel = false;
		}
	}

	/**
	 * Builds a new popup on each call. itemProperty must be non-null here because its name is read
	 * when ownerAction is set, and ownerAction, when present, decides the allowed sources instead
	 * of the stored flags.
	 */
	public void openPopup() {

		valueEditPanel = new ValueEditPanel();
		valueEditPanel.setItemFilter(null);
		valueEditPanel.setListener(this, itemProperty);

		if (ownerAction != null) {
			ownerAction.setPageObjectPropertyAvailableList(valueEditPanel, itemProperty.name);
		} else {
			valueEditPanel.setAvailableList(textAvailable, pageAvailable, itemAvailable, propertyAvailable);
		}

		MAIN.instance.openValueEditPanel(valueEditPanel, this);

	}

	/**
	 * Does nothing until openPopup has created a popup.
	 */
	public void setListWithItemProperty(ItemProperty itemProperty) {
		if (valueEditPanel != null)
			valueEditPanel.setListWithItemProperty(itemProperty);
	}

	public void setValueChangeListener(ValueChangeListener valueChangeListener) {
		this.valueChangeListener = valueChangeListener;
	}

	public void setParams(ItemProperty itemProperty, int type, Page page, ItemBase item, String property, String data,
			Action action) {
		// A null argument is replaced by a fresh property that exists only within this call; the
		// field itemProperty keeps its value.
		if (itemProperty == null)
			itemProperty = new ItemProperty();

		itemProperty.setParams(type, page, item, property, data,action);

		isManuel = true;
		textField.setText(itemProperty.toString());
		isManuel = false;
		
		if (valueChangeListener != null)
			valueChangeListener.onChange(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(textField)) {

			textField.setText(itemProperty.toString());

		} else if (e.getSource().equals(btnSelect)) {
			openPopup();
		}
	}

	public void onChange(Object obj) {
		if (obj != null && !isManuel) {
			// Only changes coming from the text field are copied, and only while the panel is not
			// filling the field itself.
			if (obj.equals(textField) && itemProperty != null) {
				itemProperty.setText(textField.getText());
			}
		}
	}

	public void update(Observable observable, Object value) {

		// Values other than a Calendar are ignored.
		if (value instanceof Calendar) {

			Calendar calendar = (Calendar) value;

			int seldate = -1;
			int selmon = -1;
			int selyear = -1;
		
			if (calendar != null) {
				seldate = calendar.get(calendar.DAY_OF_MONTH);
				// Calendar.MONTH counts from 0, hence the +1: day 5 with month index 2 becomes
				// "5/3/" followed by the year.
				selmon = calendar.get(calendar.MONTH) + 1;
				selyear = calendar.get(calendar.YEAR);
			}

			if (itemProperty instanceof ItemProperty) {
				itemProperty.setText(seldate + "" + "/" + selmon + "/" + selyear);
			}
		}
	}

}
