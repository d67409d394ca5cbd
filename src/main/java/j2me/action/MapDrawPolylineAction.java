/*
 * Draws a route on a map item: perform resolves the Map property to an item and, when it is a map,
 * hands the Column Latitude and Column Longitude values to its drawRoute as the start and stop
 * arguments. On the editor side, getPropertyPanelItems builds four edit boxes that saveProperties
 * later reads back, so the panel must be built before saving. setPageObjectPropertyAvailableList
 * gives each property's pop-up the same flags its edit box uses and restricts Map to map items.
 * Failures in perform are swallowed, and it returns null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.MapObject;

import java.util.Vector;

public class MapDrawPolylineAction extends Action {

	private static String MAP = "Map";
	private static String DATASOURCE = "Data Source";
	private static String COLUMN_LAT = "Column Latitude";
	private static String COLUMN_LONG = "Column Longitude";
	private SpecialEditboxPanel editboxMap;
	private SpecialEditboxPanel editboxDataSource;
	private SpecialEditboxPanel editboxColumnLatitude;
	private SpecialEditboxPanel editboxPointLongitude;

	public MapDrawPolylineAction(int id) {
		super(id, Action.DRAW_POLYLINE);
		category = Action.CATEGORY_MAP;
	}

	@Override
	public String perform() {
		try {
			ItemProperty itemProperty = getActionProperty(MAP);
			ItemProperty itemPropertyPointStart = getActionProperty(COLUMN_LAT);
			ItemProperty itemPropertyPointStop = getActionProperty(COLUMN_LONG);

			String pointStartValue = "";
			String pointStopValue = "";

			// A missing property leaves the value as the empty string, so drawRoute always gets
			// non-null arguments; a null property value would be appended as the text "null".
			if (itemPropertyPointStart != null)
				pointStartValue += itemPropertyPointStart.getPropertyValue();
			if (itemPropertyPointStop != null)
				pointStopValue += itemPropertyPointStop.getPropertyValue();

			if (itemProperty != null) {
				ItemBase itemBase = itemProperty.getItem();
				if (itemBase != null) {
					// Only map items are drawn on; any other item type, or no item at all, makes
					// perform do nothing.
					if (itemBase.objectType.compareTo(ItemBase.MAP) == 0) {
						((MapObject) itemBase).drawRoute(pointStartValue,
								pointStopValue);
					}
				}
			}

		} catch (Exception ex) {

		}

		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();

		editboxMap = new SpecialEditboxPanel("", true);
		editboxMap.setHeader(MAP);
		editboxMap.setAvailableList(false, true, true, false);
		editboxMap.setOwnerAction(this);
		editboxMap.setActionProperty(getActionProperty(MAP));

		ret.add(editboxMap);
		
		editboxDataSource = new SpecialEditboxPanel("", true);
		editboxDataSource.setHeader(DATASOURCE);
		editboxDataSource.setAvailableList(false, true, true, false);
		editboxDataSource.setActionProperty(getActionProperty(DATASOURCE));

		ret.add(editboxDataSource);
		
		editboxColumnLatitude = new SpecialEditboxPanel("", true);
		editboxColumnLatitude.setHeader(COLUMN_LAT);
		editboxColumnLatitude.setAvailableList(true, true, true, true);
		editboxColumnLatitude.setActionProperty(getActionProperty(COLUMN_LAT));

		ret.add(editboxColumnLatitude);

		editboxPointLongitude = new SpecialEditboxPanel("", true);
		editboxPointLongitude.setHeader(COLUMN_LONG);
		editboxPointLongitude.setAvailableList(true, true, true, true);
		editboxPointLongitude.setActionProperty(getActionProperty(COLUMN_LONG));

		ret.add(editboxPointLongitude);

		return ret;
	}

	@Override
	public void setPageObjectPropertyAvailableList(
			ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
			if (itemPropertyName.compareTo(MAP) == 0) {
				pageObjectPropertyPopUp.setAvailableList(false, true, true,
						false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.MAP);
			}
			else if(itemPropertyName.compareTo(DATASOURCE) == 0) {
				pageObjectPropertyPopUp.setAvailableList(false, true, true,
						false);
			}

			else if (itemPropertyName.compareTo(COLUMN_LAT) == 0) {
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			} else if (itemPropertyName.compareTo(COLUMN_LONG) == 0) {
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}

		}

	}

	@Override
	public void saveProperties() {
		// Each edit box's property is renamed to its fixed key before being re-added, so
		// getActionProperty finds it by that name on the next perform or panel build; an edit box
		// still null because getPropertyPanelItems never ran makes this throw.
		deleteAllProperties();
		editboxMap.itemProperty.name = MAP;
		editboxDataSource.itemProperty.name = DATASOURCE;
		editboxColumnLatitude.itemProperty.name = COLUMN_LAT;
		editboxPointLongitude.itemProperty.name = COLUMN_LONG;

		addActionProperty(editboxMap.itemProperty);
		addActionProperty(editboxDataSource.itemProperty);
		addActionProperty(editboxColumnLatitude.itemProperty);
		addActionProperty(editboxPointLongitude.itemProperty);

	}

	@Override
	public String toString() {
		String ret = type;
		if (ret.compareTo("") != 0)
			return ret;

		return super.toString();
	}

}
