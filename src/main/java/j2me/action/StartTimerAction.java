/*
 * Action that starts a timer item chosen as its "Source". perform looks up the stored Source
 * property and, only when it resolves to an item of type TIMER, casts it and calls startTimer;
 * every failure is swallowed and null is returned. getPropertyPanelItems builds one edit box that
 * saveProperties reads back, and setPageObjectPropertyAvailableList limits the Source popup to
 * timer items.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.TimerObject;

import java.util.Vector;

public class StartTimerAction extends Action {
	private static String SOURCE = "Source";
		
	private SpecialEditboxPanel editboxPanel;
	
	public StartTimerAction(int actionId) {
		super(actionId, Action.START_TIMER);
		category = Action.CATEGORY_TIMER;
	}

	public String perform() {
		try {
			ItemProperty itemProperty = getActionProperty(SOURCE);
		
			if (itemProperty != null) {
				ItemBase itemBase = itemProperty.getItem();

				if (itemBase != null && itemBase.objectType.compareTo(ItemBase.TIMER) == 0) {
					TimerObject timerObject = (TimerObject) itemBase;
					timerObject.startTimer();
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
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
		    if (itemPropertyName.compareTo(SOURCE) == 0) {
		    	pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
		    	pageObjectPropertyPopUp.setItemFilter(ItemBase.TIMER);
		    }
		}
	}
	
	/**
	 * Must follow getPropertyPanelItems, since editboxPanel is only created there; the panel's own
	 * ItemProperty is stored after being renamed to Source.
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
}
