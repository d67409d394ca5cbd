/*
 * Declares the lock-screen application action: it has no editable properties, saveProperties only
 * clears stored ones, and perform just returns null.
 */
package j2me.action;

import j2me.Action;

import java.util.Vector;

public class LockScreenAction extends Action {

	public LockScreenAction(int id) {
		super(id, LOCK_SCREEN);
		category = CATEGORY_APPLICATIN;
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

		if (ret.compareTo("") != 0)
			return ret;
		return super.toString();
	}

}
