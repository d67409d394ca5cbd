/*
 * Passes a value into a bound item. perform reads the Source property's value and hands it to move
 * on the Assign property's item, then reloads that item and fires its property-change event.
 * getPropertyPanelItems builds one edit box for each of the two properties. saveProperties writes
 * them back under their fixed names, so it needs those boxes to exist.
 * setPageObjectPropertyAvailableList gives each popup the same flags as its matching box.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;

import java.util.Vector;

public class DataSourceMoveAction extends Action {

	private static String SOURCE = "Source";

	private static String ASSIGN = "Assign";

	private SpecialEditboxPanel editboxSource;

	private SpecialEditboxPanel editboxAssign;

	public DataSourceMoveAction(int id) {
		super(id, DATASOURCE_MOVE);
		category = Action.CATEGORY_DATASOURCE;
	}

	@Override
	public String perform() {
		try {
			ItemProperty itemPropertySource = getActionProperty(SOURCE);
			ItemProperty itemPropertyDestination = getActionProperty(ASSIGN);

			// If the Source property is missing, the value stays an empty string and the
			// destination is still moved with it.
			String sourceValue = "";

			if (itemPropertySource != null) {
				sourceValue = itemPropertySource.getPropertyValue();
			}
			if (itemPropertyDestination != null) {
				// The event fires only after both move and load have run.
				itemPropertyDestination.getItem().move(sourceValue);
				itemPropertyDestination.getItem().load();
				itemPropertyDestination.getItem().performEvent(Event.ON_PROPERTY_CHANGE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Always returns null, even on failure. Exceptions are only printed.
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();

		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		// Source accepts all four choices, while Assign gets the narrower set below.
		editboxSource.setAvailableList(true, true, true, true);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxSource);

		editboxAssign = new SpecialEditboxPanel("", true);
		editboxAssign.setHeader(ASSIGN);
		editboxAssign.setAvailableList(false, true, true, false);
		editboxAssign.setActionProperty(getActionProperty(ASSIGN));
		ret.add(editboxAssign);

		return ret;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
			if (itemPropertyName.compareTo(SOURCE) == 0) {
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			} else if (itemPropertyName.compareTo(ASSIGN) == 0) {
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			}
		}
	}

	public void saveProperties() {
		deleteAllProperties();
		// The names are reset because perform and the popup look properties up by these exact
		// strings.
		editboxSource.itemProperty.name = SOURCE;
		editboxAssign.itemProperty.name = ASSIGN;
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(editboxAssign.itemProperty);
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
