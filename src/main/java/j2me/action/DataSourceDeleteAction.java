/*
 * Deletes rows from a chosen table through a filter and supplies the editor for picking the table
 * and building that filter. The table is held both as tableSelect and as tableSelectID. onChange
 * updates both and refreshes the filter panel, while getPropertyPanelItems and getTreeBgColor look
 * the table up again from the id through TableManager. perform hands filterSET to the table's
 * Delete and returns null whether or not that call fails.
 */
package j2me.action;

import def.CustomItems.StandartCombobox;
import def.Panels.DataSourceFilterPanel;

import j2me.Action;
import j2me.datasource.DataSourceFilter;
import j2me.datasource.Table;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.TableManager;

import java.awt.Color;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class DataSourceDeleteAction extends Action implements ValueChangeListener {
	private StandartCombobox comboboxTables;
	private DataSourceFilterPanel dataSourceFilterPanel;

	public DataSourceDeleteAction(int id) {
		super(id, DATASOURCE_DELETE);
		category = Action.CATEGORY_DATASOURCE;
		// The filter is created once. This same filterSET is passed to the filter panel each time
		// the panel is built or its table changes.
		filterSET = new DataSourceFilter(1);
	}

	@Override
	public String perform() {
		try {
			// Any exception, including a null tableSelect when no table was ever chosen or looked
			// up, is dropped without being printed.
			tableSelect.Delete(filterSET);
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();

		comboboxTables = new StandartCombobox();
		comboboxTables.setHeader(StringManager.HEADER_TABLE);
		comboboxTables.comboBox.setModel(new DefaultComboBoxModel(TableManager.instance.getTableList()));
		comboboxTables.comboBox.setListener(this);
		try {
			// A failed lookup, or an id that matches no table, leaves the combobox with no
			// selection (index -1).
			tableSelect = TableManager.instance.getTable(tableSelectID);
			if (tableSelect != null) {
				comboboxTables.setSelectedItem(tableSelect);
			} else {
				comboboxTables.setSelectedIndex(-1);
			}
		} catch (Exception ex) {
			comboboxTables.setSelectedIndex(-1);
		}
		ret.add(comboboxTables);

		dataSourceFilterPanel = new DataSourceFilterPanel();
		dataSourceFilterPanel.setHeaderText(StringManager.STR_ADD_SET_ITEM);
		dataSourceFilterPanel.hideBottomLine();
		// The last argument is true here, while the insert action passes false.
		dataSourceFilterPanel.setDataSource(filterSET, tableSelect, null, true);
		ret.add(dataSourceFilterPanel);
		return ret;
	}

	public void saveProperties() {
		// No editor values are copied here, because the table and filter already live in
		// tableSelectID and filterSET.
		deleteAllProperties();
	}

	@Override
	public String toString() {
		String ret = type;
		if (tableSelect != null) {
			return ret;
		} else {
			return ret;
		}
	}

	public void onChange(Object obj) {
		// Reacts only to events from this action's own combobox. The id is stored so the choice
		// survives later lookups by id.
		if (obj != null && obj.equals(comboboxTables.comboBox)) {
			tableSelect = (Table) comboboxTables.comboBox.getSelectedItem();
			tableSelectID = tableSelect.getId();
			if (dataSourceFilterPanel != null) {
				dataSourceFilterPanel.setDataSource(filterSET, tableSelect, null, true);
			}
		}
	}

	public void onDoubleClicked(Object obj) {

	}

	public Color getTreeBgColor() {

		// The table is looked up from the id on every call, so a table that TableManager no longer
		// returns turns the tree entry red.
		tableSelect = TableManager.instance.getTable(tableSelectID);

		if (tableSelect == null) {
			return Color.RED;
		}

		// This is a reference comparison, so only the Color.RED constant itself counts.
		if (this.filterSET.getTreeBgColor(tableSelect) == Color.RED) {
			return Color.RED;
		}

		return super.getTreeBgColor();
	}
}
