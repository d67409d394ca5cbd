package propertygrid.cellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a cell as plain text; the cell gets the typed String.
 */
public class StringCellEditor extends DefaultCellEditor {

	public StringCellEditor() {
		super(new JTextField());
	}
}
