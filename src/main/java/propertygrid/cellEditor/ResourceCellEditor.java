package propertygrid.cellEditor;

import j2me.MAIN;
import j2me.Resource;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import propertygrid.editor.ResourcePropertyEditor;

/**
 * Edits a cell holding a resource as its params text (e.g. "1;5;"). The "..." button opens the
 * resource manager with this editor as the waiting reference, and the manager hands the chosen
 * resource back through changeResource. Every change ends the edit.
 */
public class ResourceCellEditor extends AbstractCellEditor implements TableCellEditor {
	private ResourcePropertyEditor editor;

	public ResourceCellEditor() {
		editor = new ResourcePropertyEditor() {
			protected void openPopup() {
				MAIN.instance.openResourceManager(ResourceCellEditor.this);
			}
		};
		editor.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				stopCellEditing();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editor.setValue(new Resource(value == null ? "" : value.toString()));
		return editor.getCustomEditor();
	}

	public Object getCellEditorValue() {
		return getResource().getParams();
	}

	public Resource getResource() {
		return (Resource) editor.getValue();
	}

	public void changeResource(Resource resource) {
		editor.changeResource(resource);
	}
}
