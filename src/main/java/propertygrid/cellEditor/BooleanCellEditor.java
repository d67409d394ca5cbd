package propertygrid.cellEditor;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits a cell by choosing one entry of a fixed list, such as "True"/"False" or the field types.
 * The cell gets the chosen entry.
 */
public class BooleanCellEditor extends DefaultCellEditor {

	public BooleanCellEditor(ComboBoxModel model) {
		super(new JComboBox(model));
	}

	/**
	 * Table rows hold TableCell objects, so the entry is matched on the cell's text.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		return super.getTableCellEditorComponent(table, value == null ? null : value.toString(), isSelected, row, column);
	}
}
