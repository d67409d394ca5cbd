/*
 * Returns the text that getRowSum produces on the data source behind the Source item, for the
 * column named by the Column Name property. Failures give an empty string rather than null. Two
 * edit boxes built by getPropertyPanelItems edit the properties, and saveProperties copies both
 * back under their fixed names, so it needs those boxes to exist.
 * setPageObjectPropertyAvailableList gives each popup the same flags as its matching box.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class DataSourceRowSumAction extends Action {

	private static String SOURCE = "Source";
	private static String COLUMN_NAME = "Column Name";

	private SpecialEditboxPanel editboxsource;
	private SpecialEditboxPanel editboxExpression;

	public DataSourceRowSumAction(int id) {
		super(id, DATASOURCE_ROW_SUM);
		category = Action.CATEGORY_DATASOURCE;
		// Marks the action as one whose perform result is a value.
		isReturnable = true;
	}

	@Override
	public String perform() {
		try {
			ItemProperty itemPropertySource = getActionProperty(SOURCE);
			ItemProperty itemPropertyColumnName = getActionProperty(COLUMN_NAME);

			// This is read before the Source check, so a missing Column Name property throws here
			// and the catch returns an empty string.
			String columnName = itemPropertyColumnName.getPropertyValue();

			// A missing source gives an empty string, the same result as the catch below.
			if (itemPropertySource == null)
				return "";

			return itemPropertySource.getItem().getDataSource().getRowSum(columnName);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();

		editboxsource = new SpecialEditboxPanel("", true);
		editboxsource.setHeader(SOURCE);
		editboxsource.setAvailableList(false, true, true, false);
		editboxsource.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxsource);

		editboxExpression = new SpecialEditboxPanel("", true);
		editboxExpression.setHeader(COLUMN_NAME);
		// Column Name accepts all four choices, while Source gets the narrower set.
		editboxExpression.setAvailableList(true, true, true, true);
		editboxExpression.setActionProperty(getActionProperty(COLUMN_NAME));
		ret.add(editboxExpression);

		return ret;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,
			String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
			if (itemPropertyName.compareTo(SOURCE) == 0) {
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			} else if (itemPropertyName.compareTo(COLUMN_NAME) == 0) {
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}

	/**
	 * Both boxes must already have been built by getPropertyPanelItems. The names are reset
	 * because perform looks the properties up by these exact strings.
	 */
	public void saveProperties() {
		deleteAllProperties();
		editboxsource.itemProperty.name = SOURCE;
		this.addActionProperty(editboxsource.itemProperty);
		editboxExpression.itemProperty.name = COLUMN_NAME;
		this.addActionProperty(editboxExpression.itemProperty);
	}

}
