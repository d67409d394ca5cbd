package propertygrid.cellEditor;

import def.CustomItems.SpecialEditboxPanel;

import j2me.ItemProperty;
import j2me.listeners.ValueChangeListener;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell holding an ItemProperty in a SpecialEditboxPanel. With isPageObjPropertyEnable the
 * text is read-only and the value comes from the panel's ValueEditPanel popup; otherwise it is
 * typed. listener hears of each popup change.
 */
public class ItemPropertyCellEditor extends AbstractCellEditor implements TableCellEditor {
	private String inputType;
	private boolean isPageObjPropertyEnable;
	private ValueChangeListener listener;
	private SpecialEditboxPanel editboxPanel;

	public ItemPropertyCellEditor(String inputType, boolean isPageObjPropertyEnable, ValueChangeListener listener) {
		this.inputType = inputType;
		this.isPageObjPropertyEnable = isPageObjPropertyEnable;
		this.listener = listener;
	}

	/**
	 * A new panel for each edit, because the panel keeps its text when given an empty value. A
	 * cell holding plain text is wrapped in a new ItemProperty.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editboxPanel = new SpecialEditboxPanel(inputType, isPageObjPropertyEnable);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setValueChangeListener(listener);
		if (value instanceof ItemProperty) {
			editboxPanel.setActionProperty((ItemProperty) value);
		} else {
			editboxPanel.setActionProperty(new ItemProperty(value == null ? "" : value.toString()));
		}
		return editboxPanel;
	}

	public Object getCellEditorValue() {
		return editboxPanel.getActionProperty();
	}
}
