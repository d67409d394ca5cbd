/*
 * Adapts a Vector of row Vectors to a Swing table model, where each inner Vector is one row
 * indexed by column. The size of the name Vector fixes the column count. A column's type comes
 * from the optional Class array, else from the first row's value, else Object.
 */
package j2me.datasource;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class AbstractModel extends AbstractTableModel {
	Vector rows;
	Vector coloumNames;
	Class[] columns = null;
	public boolean isCelleditable = true;

	public AbstractModel(Vector rows, Vector coloumNames) {
		this.rows = rows;
		this.coloumNames = coloumNames;
	}

	public AbstractModel(Vector rows, Vector coloumNames, Class[] columns) {
		this.rows = rows;
		this.coloumNames = coloumNames;
		this.columns = columns;
	}

	/**
	 * Rows outside the range are ignored; after the cell is replaced, fireTableCellUpdated tells
	 * attached views to repaint it.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (row >= 0 && rows.size() > row) {
			Vector currentRow = (Vector) rows.elementAt(row);
			currentRow.setElementAt(value, col);
			fireTableCellUpdated(row, col);
		}
	}

	public String getColumnName(int col) {
		return coloumNames.elementAt(col).toString();
	}

	public Class getColumnClass(int col) {
		if (columns != null && columns.length > col)
			return columns[col];
		else if (getValueAt(0, col) != null)
			return getValueAt(0, col).getClass();
		else
			return Object.class;
	}

	public int getColumnCount() {
		if (coloumNames == null)
			return 0;
		return coloumNames.size();
	}

	public int getRowCount() {
		if (rows == null)
			return 0;
		return rows.size();
	}

	public boolean isCellEditable(int row, int col) {
		return isCelleditable;
	}

	/**
	 * Any failure, such as a short row or an element that is not a Vector, yields null instead of
	 * an exception.
	 */
	public Object getValueAt(int row, int column) {
		Object adeger = null;
		try {
			adeger = ((Vector) rows.elementAt(row)).elementAt(column);
		} catch (Exception ex) {
			adeger = null;
		}
		return adeger;
	}

}
