/*
 * Action that shows the simulator's progress dialog with the text stored under its "Source"
 * property. getPropertyPanelItems creates the edit box whose ItemProperty saveProperties stores,
 * so it has to run first. The Source field is opened to every value kind, with no item filter and
 * no owner action set.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;
import def.Popups.SimulatorPopUp;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class StartProgressDialogAction extends Action {
	private static String SOURCE = "Source";
		
	private SpecialEditboxPanel editboxPanel;
	
	public StartProgressDialogAction(int actionId) {
		super(actionId, Action.START_PROGRESS);
		category = Action.CATEGORY_DEVICE;
	}
	
	/**
	 * Sets the message as the text of the existing Source property, which requires
	 * getActionProperty to return a non-null property for a newly built action.
	 */
	public StartProgressDialogAction(int actionId, String message) {
		super(actionId, Action.START_PROGRESS);
		category = Action.CATEGORY_DEVICE;
		
		ItemProperty itemPropertyTitle = getActionProperty(SOURCE);
		itemPropertyTitle.setText(message);		
	}	
	
	public String perform() {
		try {
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if (itemProperty != null) {
				// The stored value is passed unchanged; with no Source property no dialog is
				// started, and any exception is swallowed.
				SimulatorPopUp.getInstance().startProgressDialog(itemProperty.getPropertyValue());
			}
		} catch (Exception e) {			
		}
		
		return null;
	}
	
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		return ret;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
		    if (itemPropertyName.compareTo(SOURCE) == 0) {
		    	pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
		    }
		}
	}
	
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
