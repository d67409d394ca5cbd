/*
 * Returns the character count of the Source property's value as a decimal string. perform yields
 * "0" when the property or its value is missing, or when any exception occurs. The other methods
 * build, configure and save a single Source edit box under the key perform reads.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class OpenApplicationAction extends Action {

	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
	
	public OpenApplicationAction(int id) {
		super(id, Action.OPEN_APPLICATION);
		category = Action.CATEGORY_DEVICE;
	}

	@Override
	public String perform() {
		try
	     {
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if(itemProperty == null) return "0";		
			String value = itemProperty.getPropertyValue();
			if(value == null) return "0";
			// For example, a Source value of "hello" gives "5", and an empty value also gives "0".
			return value.length()+"";
		 
	     }catch(Exception ex){
	    	 
	     }
		
		return "0";
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		
		ret.add(editboxPanel);
		
		return ret;
	}

	@Override
	public void setPageObjectPropertyAvailableList(
			ValueEditPanel pageObjectPropertyPopUp,
			String itemPropertyName) {
		if(pageObjectPropertyPopUp != null){
			if(itemPropertyName.compareTo(SOURCE)==0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			
		}
		
	}

	@Override
	public void saveProperties() {
		// Depends on getPropertyPanelItems having created editboxPanel first; otherwise
		// editboxPanel is still null and this throws.
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		
		addActionProperty(editboxPanel.itemProperty);
		
	}
	
	@Override
	public String toString() {
		String ret = type;
		if(ret.compareTo("") != 0 ) return ret;
	
		return super.toString();
	}


}
