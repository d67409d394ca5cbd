package propertygrid.cellEditor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import propertygrid.editor.DateTimeEditor;

/**
 * Edits a cell holding a date as text ("day/month/year") through the date picker of
 * DateTimeEditor. Every change ends the edit, and a cleared date gives "".
 */
public class DateCellEditor extends AbstractCellEditor implements TableCellEditor {
	private DateTimeEditor editor;

	public DateCellEditor() {
		editor = new DateTimeEditor();
		editor.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				stopCellEditing();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editor.setValue(value == null ? "" : value.toString());
		return editor.getCustomEditor();
	}

	public Object getCellEditorValue() {
		Object date = editor.getValue();
		return date == null ? "" : date;
	}
}
