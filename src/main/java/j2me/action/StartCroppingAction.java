/*
 * Action that turns on cropping for a picture item chosen as its "Source", passing a keep-square
 * flag and a crop ratio read from two more stored properties. getPropertyPanelItems builds three
 * editor controls, and saveProperties later reads those same fields back, so the panels must be
 * built before saving. perform resolves the stored properties at run time and quietly does nothing
 * when a lookup, parse or cast fails.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.PictureObject;

import java.util.Vector;

public class StartCroppingAction extends Action {
	/**
	 * Choices shown in the Keep Square combobox; the selected text is what perform later hands to
	 * Boolean.parseBoolean.
	 */
	public static String[] operators = { "true", "false" };
	private static String KEEPSQUARE = "Keep Square";
	private static String CROPRATIO = "Crop Ratio";
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;
	private SpecialEditboxPanel editboxPanelCropRatio;
	private StandartCombobox comboboxKeepSquare;	

	public StartCroppingAction(int actionId) {
		super(actionId, Action.START_CROPPING);
		category = Action.CATEGORY_UTILITIES;
		hasEvent = true;
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any case, so "false", null or other text
	 * all give false; a missing Keep Square or Crop Ratio property throws inside the try and skips
	 * the call. Null is returned in every case.
	 */
	public String perform() {
		try {
			ItemProperty itemProperty = getActionProperty(SOURCE);
			ItemProperty itemPropertyKeepSquare = getActionProperty(KEEPSQUARE);
			ItemProperty itemPropertyCropRatio = getActionProperty(CROPRATIO);
			
			if (itemProperty != null) {
				ItemBase itemBase = itemProperty.getItem();

				// The objectType check guards the cast below, so only items reporting
				// ItemBase.PICTURE reach PictureObject.
				if (itemBase != null && itemBase.objectType.compareTo(ItemBase.PICTURE) == 0) {
					PictureObject itemBaseImage = (PictureObject) itemBase;
					itemBaseImage.setCropEnable(true, Boolean.parseBoolean(itemPropertyKeepSquare.getPropertyValue()), itemPropertyCropRatio.getPropertyValue());
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}
	
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		
		comboboxKeepSquare = new StandartCombobox();
		comboboxKeepSquare.setHeader(KEEPSQUARE);
		comboboxKeepSquare.setList(operators, false);

		// With a stored null value the combobox shows "false"; if the Keep Square property itself
		// is absent the getter throws and the selection is left unchanged.
		try {
			String val = this.getActionProperty(KEEPSQUARE).getPropertyValue();
			if (val == null) {
				comboboxKeepSquare.setSelectedItem(operators[1]);
			}
			else {
				comboboxKeepSquare.setSelectedItem(val);
			}		
		}
		catch(Exception e) {
		}
		ret.add(comboboxKeepSquare);
		
		editboxPanelCropRatio = new SpecialEditboxPanel("", true);
		editboxPanelCropRatio.setHeader(CROPRATIO);
		editboxPanelCropRatio.setAvailableList(false, true, true, false);
		editboxPanelCropRatio.setOwnerAction(this);
		editboxPanelCropRatio.setActionProperty(getActionProperty(CROPRATIO));
		ret.add(editboxPanelCropRatio);
		return ret;
	}
	
	/**
	 * For the Keep Square field the stored property's propertyName is overwritten in place with
	 * ItemBase.PROPERTY_VISIBLE before the popup's list is filled from it.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
		    if (itemPropertyName.compareTo(SOURCE) == 0) {
		    	pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
		    	pageObjectPropertyPopUp.setItemFilter(ItemBase.PICTURE);
		    }
		    else if (itemPropertyName.compareTo(KEEPSQUARE) == 0) {
		    	pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			    
		    	ItemProperty itemPropertyKeepSquare = getActionProperty(KEEPSQUARE);
		    	
		        if (itemPropertyKeepSquare != null) {
		            itemPropertyKeepSquare.propertyName = ItemBase.PROPERTY_VISIBLE;
		            pageObjectPropertyPopUp.setListWithItemProperty(itemPropertyKeepSquare);
		        }			
		    }
		}
	}
	
	/**
	 * Clears all properties, then re-adds them as Source, Keep Square, Crop Ratio; the two edit
	 * boxes' own ItemProperty objects are renamed and added, while Keep Square is rebuilt from the
	 * combobox text.
	 */
	public void saveProperties() {
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		this.addActionProperty(editboxPanel.itemProperty);
		
		ItemProperty itemPropertyKeepSquare = new ItemProperty((String) comboboxKeepSquare.getSelectedItem());
		itemPropertyKeepSquare.name = KEEPSQUARE;
		addActionProperty(itemPropertyKeepSquare);
		
		editboxPanelCropRatio.itemProperty.name = CROPRATIO;
		this.addActionProperty(editboxPanelCropRatio.itemProperty);
	}	
	
	/**
	 * Uses the action's type text unless it is empty, then falls back to the superclass.
	 */
	public String toString() {
		String ret = type;

		if (ret.compareTo("") != 0) {
			return ret;
		}
		
		return super.toString();
	}
	
	public void initEvents() {
	}		
}
