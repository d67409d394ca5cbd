/*
 * Action that closes the simulator's progress dialog through the same SimulatorPopUp instance used
 * to start it; it has no properties, so its panel list is empty and saving only clears what was
 * stored.
 */
package j2me.action;

import def.Popups.SimulatorPopUp;

import j2me.Action;

import java.util.Vector;

public class StopProgressDialogAction extends Action {

	public StopProgressDialogAction(int actionId) {
		super(actionId, Action.STOP_PROGRESS);
		category = Action.CATEGORY_DEVICE;
	}

	public String perform() {
		SimulatorPopUp.getInstance().stopProgressDialog();
		return null;
	}
	
	public Vector getPropertyPanelItems() {
		return new Vector();
	}
	
	public void saveProperties() {
		deleteAllProperties();
	}	
	
	public String toString() {
		String ret = type;

		if (ret.compareTo("") != 0) {
			return ret;
		}
		
		return super.toString();
	}	
}
