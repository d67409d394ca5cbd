/*
 * Joins the values of all its properties, in list order, into one string. The list panel edits the
 * whole property list, and saveProperties replaces the properties with the panel's list, so
 * getPropertyPanelItems must run first.
 */
package j2me.action;

import def.CustomItems.SpecialListPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class ConcatenateStringAction extends Action{
	private SpecialListPanel listPanel;

	public ConcatenateStringAction(int id){
		super(id, CONCATENATE);
		category = CATEGORY_UTILITIES;
		this.isThereListPanel = true;
	}

	public String perform() {
		try{
			// For example, properties with values "a", "1" and "b" give "a1b"; no properties give
			// "".
			String ret = "";
			if (actionProperties != null){
				for(int i=0; i<actionProperties.size(); i++){
					ItemProperty tmpItemProperty = (ItemProperty)actionProperties.elementAt(i);
					ret += tmpItemProperty.getPropertyValue();
				}
				return ret;
			}
			return ret;

		}
		catch(Exception e){
			// Any failure while reading a value yields null, which performForLog shows with a
			// different background color.
			return null;
		}

	}

	public String performForLog(){
		try{
			String result = perform();
			String ret = null;
			if (result == null){
				// Concatenating null puts the text "null" inside the span.
				ret = "<span style=\"background-color:#bc545f;color:#ffffff\"> " + result + " </span>";
			}
			else{
				ret = "<span style=\"background-color:#32450a;color:#ffffff\"> " + result + " </span>";
			}
			
			return ret;
		}
		catch(Exception e){
			return null;
		}
	}	

	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		listPanel = new SpecialListPanel();
		listPanel.setAvailableList(true, true, true, true);
		listPanel.setList(actionProperties);
		ret.add(listPanel);
		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null){
			// Every property in the list accepts any source, matching the list panel's four flags.
			pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
		}
	}

	public void saveProperties() {
		deleteAllProperties();
		actionProperties = listPanel.getList();
	}
	
	@Override
	public String toString() {
		String ret = this.type;
		if (ret.compareTo("") != 0){
			return ret;
		}
		
		return super.toString();
	}
}
