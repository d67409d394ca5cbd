/*
 * Empties the data source of the item chosen under the "Source" property. The editor panel built
 * by getPropertyPanelItems holds the user's choice, and saveProperties copies it back into the
 * action's properties, so getPropertyPanelItems must run before saveProperties. perform then reads
 * that saved property.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class ClearTableAction extends Action{
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;
	
	public ClearTableAction(int id){
		super(id, CLEAR_TABLE);
		category = CATEGORY_DATASOURCE;
	}

	/**
	 * Always returns null. A missing "Source" property does nothing, and any exception from the
	 * lookup or the clear is dropped.
	 */
	public String perform() {
		try{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if (itemProperty != null){
				itemProperty.getItem().getDataSource().clearTable();
			}
		}
		catch(Exception e){
		}

		return null;
	}

	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null){
			if (itemPropertyName.compareTo(SOURCE) == 0){
				// Uses the same four flags as the editor panel, so the popup offers the same
				// choices.
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			}
		}
	}

	public void saveProperties() {
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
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
