/*
 * Maps table cells to Swing cell editors, keyed by the text "row:column" (row 2, column 5 gives
 * "2:5").
 */
package j2me.datasource;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

public class RowEditorModel {
	private Hashtable data;
	private TableCellEditor defaultCellEditor;

	public RowEditorModel() {
		data = new Hashtable();
	}

	public void setDefaultCellEditor(TableCellEditor tableCellEditor) {
		defaultCellEditor = tableCellEditor;
	}

	public void addEditorForRow(int row, int column, TableCellEditor e) {
		data.put(row + ":" + column, e);
	}

	public void removeEditorForRow(int row, int column) {
		data.remove(row + ":" + column);
	}

	public TableCellEditor getEditor(int row, int column) {
		// A set default editor wins over any per-cell entry; without one, a cell with no entry
		// yields null.
		if (defaultCellEditor != null) {
			return defaultCellEditor;
		}
		return (TableCellEditor) data.get(row + ":" + column);
	}
}
