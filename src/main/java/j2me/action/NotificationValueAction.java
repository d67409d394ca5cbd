/*
 * Looks up a value from the push-notification singleton: perform treats the Source property's
 * value as a key and returns whatever SystemPushNotification.instance.getPropertyValue gives for
 * it. The constructor marks the action returnable, and a missing Source property or any exception
 * yields null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.SystemPushNotification;

import java.util.Vector;

public class NotificationValueAction extends Action {

	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
	
	public NotificationValueAction(int id) {
		super(id, Action.NOTIFICATION_VALUE);
		category = Action.CATEGORY_DEVICE;
		isReturnable = true;
	}

	@Override
	public String perform() {
		try
	     {
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if(itemProperty == null) return null;		
			return SystemPushNotification.instance.getPropertyValue(itemProperty.getPropertyValue());
		 
	     }catch(Exception ex){
	    	 
	     }
		
		return null;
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
		deleteAllProperties();
		// Reads the edit box built by getPropertyPanelItems, so that method must run first; the
		// box's property is stored under the Source key that perform looks up.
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
