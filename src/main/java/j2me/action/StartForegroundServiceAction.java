/*
 * Action in the application category whose perform returns null without other work; it offers no
 * property panels and saving just clears any stored properties.
 */
package j2me.action;

import j2me.Action;

import java.util.Vector;

public class StartForegroundServiceAction extends Action {
	
	public StartForegroundServiceAction(int actionId) {
		super(actionId, Action.START_FOREGROUND_SERVICE);
		category = Action.CATEGORY_APPLICATIN;
	}

	public String perform() {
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
