/*
 * Closes the simulator popup through the shared MAIN instance when performed. It keeps no
 * properties, so saving only clears any old ones.
 */
package j2me.action;

import j2me.Action;
import j2me.MAIN;

import java.util.Vector;

public class CloseAppAction extends Action{

	public CloseAppAction(int id){
		super(id, CLOSE_APPLICATION);
		category = CATEGORY_APPLICATIN;
	}

	public String perform() {
		try{
			MAIN.instance.closeSimulatorPopup();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}

		// Returns null whether or not closing succeeded; failures are only printed.
		return null;
	}

	public Vector getPropertyPanelItems() {
		return new Vector();
	}

	public void saveProperties() {
		deleteAllProperties();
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
