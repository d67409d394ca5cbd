/*
 * Action that starts a system GPS item chosen as its "Source". getPropertyPanelItems builds the
 * single edit box that saveProperties later reads, so the panel must be built before saving.
 * initEvents registers the four events tied to this action: start, success, error and no provider.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.SystemGPSObject;

import java.util.Vector;

public class StartGPSAction extends Action {
	private static String SOURCE = "Source";
		
	private SpecialEditboxPanel editboxPanel;
	
	public StartGPSAction(int actionId) {
		super(actionId, Action.START_GPS);
		category = Action.CATEGORY_MAP;
		hasEvent = true;
	}

	/**
	 * Does nothing unless Source resolves to an item whose objectType is SYSTEMGPS; any exception
	 * is swallowed and null is always returned.
	 */
	public String perform() {
		try {
			ItemProperty itemProperty = getActionProperty(SOURCE);
		
			if (itemProperty != null) {
				ItemBase itemBase = itemProperty.getItem();

				if (itemBase != null && itemBase.objectType.compareTo(ItemBase.SYSTEMGPS) == 0) {
					SystemGPSObject systemGpsObject = (SystemGPSObject) itemBase;
					// Hands the GPS object this action, whose events list holds the four events
					// added in initEvents.
					systemGpsObject.startGPS(this);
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
		return ret;
	}
	
	/**
	 * Restricts the Source popup to items of type SYSTEMGPS; other property names leave the popup
	 * unchanged.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
		    if (itemPropertyName.compareTo(SOURCE) == 0) {
		    	pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
		    	pageObjectPropertyPopUp.setItemFilter(ItemBase.SYSTEMGPS);
		    }
		}
	}
	
	/**
	 * Depends on getPropertyPanelItems having created editboxPanel; its ItemProperty is renamed to
	 * Source and stored as is.
	 */
	public void saveProperties() {
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		this.addActionProperty(editboxPanel.itemProperty);
	}	
	
	public String toString() {
		String ret = type;

		if (ret.compareTo("") != 0) {
			return ret;
		}
		
		return super.toString();
	}	
	
	public void initEvents() {
		Event tmpEvent;
		
		tmpEvent = new Event(Event.ON_START);
		this.events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_SUCCESS);
		this.events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_ERROR);
		this.events.add(tmpEvent);		
		
		tmpEvent = new Event(Event.ON_NO_PROVIDER);
		this.events.add(tmpEvent);				
	}	
}
