/*
 * Updates rows of a chosen table using two filters, filterSET for the values to write and
 * filterWHERE for the rows to match, both passed to tableSelect.Update when the action runs.
 * getPropertyPanelItems builds a table combobox and two filter panels bound to those same filter
 * objects. onChange rebinds both panels whenever a different table is picked. getTreeBgColor
 * reloads the table from tableSelectID and reports red when the table or either filter is invalid.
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

public class DataSourceUpdateAction extends Action implements ValueChangeListener {

	//components
	private StandartCombobox comboboxTables;
	private DataSourceFilterPanel filterPanelSET;
	private DataSourceFilterPanel filterPanelWHERE;
		
	public DataSourceUpdateAction(int id) {
		super(id, Action.DATASOURCE_UPDATE);
		category = Action.CATEGORY_DATASOURCE;
		// The two filters are created once per action and kept for its lifetime; the panels and
		// onChange pass these same instances to setDataSource.
		filterSET = new DataSourceFilter(1);
		filterWHERE = new DataSourceFilter(2);
	}
	
	public String perform() {
		try{
			// Any exception is swallowed, for example when tableSelect is still null because no
			// table was chosen; perform returns null either way, so this action yields no value.
			tableSelect.Update(filterSET, filterWHERE);
		}
		catch (Exception ex) {
			
		}
		
		return null;
	}

	
	public Vector getPropertyPanelItems(){
		Vector ret = new Vector();
		
		comboboxTables = new StandartCombobox();
		comboboxTables.setHeader(StringManager.HEADER_TABLE);
		comboboxTables.comboBox.setModel(new DefaultComboBoxModel(TableManager.instance.getTableList()));
		comboboxTables.comboBox.setListener(this);
		try{
			// tableSelect is reloaded from the stored id so the combobox shows the saved table; a
			// null or failed lookup leaves the combobox with no selection (index -1).
			tableSelect = TableManager.instance.getTable(tableSelectID);
			if(tableSelect != null)
				comboboxTables.setSelectedItem(tableSelect);
			else
				comboboxTables.setSelectedIndex(-1);				
		}
		catch(Exception ex){
			ex.printStackTrace();
			comboboxTables.setSelectedIndex(-1);
		}
		ret.add(comboboxTables);		
		
		filterPanelSET = new DataSourceFilterPanel();
		filterPanelSET.setHeaderText(StringManager.STR_ADD_SET_ITEM);
		// The SET panel gets false as the last argument while the WHERE panel gets true. onChange
		// passes the same values.
		filterPanelSET.setDataSource(filterSET, tableSelect, null, false);
		ret.add(filterPanelSET);		
		
		filterPanelWHERE = new DataSourceFilterPanel();
		filterPanelWHERE.setHeaderText(StringManager.STR_ADD_WHERE_ITEM);
		filterPanelWHERE.hideBottomLine();
		filterPanelWHERE.setDataSource(filterWHERE, tableSelect, null, true);
		ret.add(filterPanelWHERE);
		
		return ret;
	}
	
	public void saveProperties(){
		// Only clears stored properties; the table choice lives in tableSelectID and the filter
		// contents in filterSET and filterWHERE, neither of which is written back as an action
		// property here.
		deleteAllProperties();
	}
	
	public String toString() {
		String ret = type;
		// A non-empty type string is used as the display label; an empty one falls back to the
		// base class text.
		if(ret.compareTo("") != 0)
			return ret;

		return super.toString();
	}

	
	
	
	
	
	//Value Change Listener
	public void onChange(Object obj) {
		if(obj != null){
			if(obj.equals(comboboxTables.comboBox)){
				// The cast relies on the combobox model being filled from TableManager's table
				// list; tableSelectID is updated so getTreeBgColor later reloads the same table.
				tableSelect = (Table)comboboxTables.comboBox.getSelectedItem();
				tableSelectID = tableSelect.getId();
				// The listener is attached to the combobox before the panels are built, so a
				// change fired during setup finds these fields still null on the first call and
				// must skip them.
				if(filterPanelSET != null)
					filterPanelSET.setDataSource(filterSET, tableSelect, null, false);
				if(filterPanelWHERE != null)
					filterPanelWHERE.setDataSource(filterWHERE, tableSelect, null, true);
			}
		}
	}
	public void onDoubleClicked(Object obj) {}
	//Value Change Listener

	
	
	public Color getTreeBgColor() {
		Color ret = null;
		
		// Color.RED, compared by reference, marks a broken setup: no table for the stored id, or
		// either filter flagged red against it; otherwise the base class colour is used.
		tableSelect = TableManager.instance.getTable(tableSelectID);
		if(tableSelect == null)
			return Color.RED;
		
		if(filterSET.getTreeBgColor(tableSelect) == Color.RED)
			return Color.RED;
		
		if(filterWHERE.getTreeBgColor(tableSelect) == Color.RED)
			return Color.RED;
		
		ret = super.getTreeBgColor();
		
		return ret;
	}
}
