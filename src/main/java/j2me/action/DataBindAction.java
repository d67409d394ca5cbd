/*
 * Reloads every item named in the action's properties when performed, and lets the user edit that
 * item list through a single list panel. getPropertyPanelItems builds the panel and seeds it with
 * the current properties. saveProperties reads the list back from that panel, so it must run after
 * the panel has been built.
 */
package j2me.action;

import def.CustomItems.SpecialListPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class DataBindAction extends Action {
	private SpecialListPanel listPanel;

	public DataBindAction(int id) {
		super(id, DATABIND_OBJECT);
		category = Action.CATEGORY_COMPONENT;
	}

	@Override
	public String perform() {
		try {
			if (actionProperties != null) {
				for (int i = 0; i < actionProperties.size(); i++) {
					ItemProperty tmpItemProperty = (ItemProperty) actionProperties.elementAt(i);
					// An exception here is reported and the loop goes on with the next item.
					try {
						tmpItemProperty.getItem().load();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		listPanel = new SpecialListPanel();
		// These are the same flags used in setPageObjectPropertyAvailableList below, so the list
		// panel and the property popup offer the same choices.
		listPanel.setAvailableList(false, true, true, false);
		listPanel.setList(actionProperties);
		ret.add(listPanel);
		return ret;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
			pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
		}
	}

	public void saveProperties() {
		deleteAllProperties();
		// listPanel is set only by getPropertyPanelItems, so calling this method first throws a
		// NullPointerException.
		actionProperties = listPanel.getList();
	}

	@Override
	public String toString() {
		String ret = type;
		// Falls back to the superclass text only when type is empty.
		if (ret.compareTo("") == 0) {
			return super.toString();
		} else {
			return ret;
		}
	}
}
