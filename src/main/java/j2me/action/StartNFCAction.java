/*
 * Device-category action with events enabled; perform returns null without other work, it has no
 * property panels, saving clears stored properties, and initEvents registers ON_SUCCESS and
 * ON_ERROR.
 */
package j2me.action;

import j2me.Action;
import j2me.Event;

import java.util.Vector;

public class StartNFCAction extends Action {

	public StartNFCAction(int actionId) {
		super(actionId, Action.START_NFC);
		category = Action.CATEGORY_DEVICE;
		hasEvent = true;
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
	
	public void initEvents() {
		Event tmpEvent;
		
		tmpEvent = new Event(Event.ON_SUCCESS);
		this.events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_ERROR);
		this.events.add(tmpEvent);
	}		
}
