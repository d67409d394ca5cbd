package j2me.listeners;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Tells an Action when the user has edited a cell of a table to a different value. It watches the
 * table's "tableCellEditor" property: when editing starts it notes the cell and its value, when
 * editing stops it reads the value again. If its text changed, the action gets an ActionEvent
 * whose source is a TableCellListener holding the cell's model row and column, the old value's
 * text and the new value. Cancelled or unchanged edits are not reported.
 */
public class TableCellListener implements PropertyChangeListener {

	private JTable table;
	private Action action;

	private int row = -1;
	private int column = -1;
	private Object oldValue;
	private Object newValue;

	/**
	 * Registers itself on the table, which keeps it for as long as the table lives.
	 */
	public TableCellListener(JTable table, Action action) {
		this.table = table;
		this.action = action;
		this.table.addPropertyChangeListener("tableCellEditor", this);
	}

	private TableCellListener(JTable table, int row, int column, Object oldValue, Object newValue) {
		this.table = table;
		this.row = row;
		this.column = column;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (table.isEditing()) {
			// The editing row and column are set only after the editor property changes.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					editingStarted();
				}
			});
		} else {
			editingStopped();
		}
	}

	private void editingStarted() {
		if (!table.isEditing())
			return;
		row = table.convertRowIndexToModel(table.getEditingRow());
		column = table.convertColumnIndexToModel(table.getEditingColumn());
		// Cells such as a TableRow's TableCell are edited in place (TableRow.setElementAt), so the
		// old value is kept as its text.
		Object value = table.getModel().getValueAt(row, column);
		oldValue = value == null ? null : value.toString();
		newValue = null;
	}

	private void editingStopped() {
		if (row < 0 || row >= table.getModel().getRowCount() || column < 0 || column >= table.getModel().getColumnCount())
			return;
		newValue = table.getModel().getValueAt(row, column);
		boolean changed = newValue == null ? oldValue != null : !newValue.toString().equals(oldValue);
		TableCellListener cell = new TableCellListener(table, row, column, oldValue, newValue);
		row = -1;
		if (changed)
			action.actionPerformed(new ActionEvent(cell, ActionEvent.ACTION_PERFORMED, ""));
	}
}
