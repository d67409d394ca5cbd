/*
 * Calls movePrevious on the item named by the Source property, reloads it, and returns its full
 * description wrapped in an HTML span with fixed colours. A missing property or any exception
 * yields null. getPropertyPanelItems builds one edit box for the property. saveProperties copies
 * that box back under the name Source, so it must run after the box exists.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class DataSourceMovePreviousAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;

	public DataSourceMovePreviousAction(int id) {
		super(id, DATASOURCE_MOVE_PREVIOUS);
		category = Action.CATEGORY_DATASOURCE;
	}

	@Override
	public String perform() {
		try {
			ItemProperty itemProperty = getActionProperty(SOURCE);

			if (itemProperty == null) {
				return null;
			}

			// load runs after movePrevious, so the description is read after both calls.
			itemProperty.getItem().movePrevious();
			itemProperty.getItem().load();
			return "<span style=\"background-color:#32450a;color:#ffffff\"> " + itemProperty.getItem().getAllDescription()
					+ " </span>";

		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		// The popup for Source gets these same flags in setPageObjectPropertyAvailableList.
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);

		return ret;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
			if (itemPropertyName.compareTo(SOURCE) == 0) {
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			}
		}
	}

	public void saveProperties() {
		deleteAllProperties();
		// The name is reset because perform and the popup look the property up by this exact
		// string.
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	@Override
	public String toString() {
		String ret = type;
		if (ret.compareTo("") == 0) {
			return super.toString();
		} else {
			return ret;
		}
	}
}
