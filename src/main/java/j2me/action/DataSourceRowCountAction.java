/*
 * Returns, as text, the row count of the data source behind the item named by the Source property.
 * A missing property or any exception gives null. getPropertyPanelItems builds one edit box for
 * the property. saveProperties copies it back under the name Source, so it needs that box to
 * exist.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class DataSourceRowCountAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;

	public DataSourceRowCountAction(int id) {
		super(id, DATASOURCE_ROW_COUNT);
		category = Action.CATEGORY_DATASOURCE;
		// Marks the action as one whose perform result is a value.
		isReturnable = true;
	}

	@Override
	public String perform() {
		try {
			ItemProperty itemProperty = getActionProperty(SOURCE);

			if (itemProperty == null) {
				return null;
			}

			// Concatenating with an empty string turns the count into text, for example 12 becomes
			// "12". A null item or data source lands in the catch.
			return "" + itemProperty.getItem().getDataSource().getrowCount();

		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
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
