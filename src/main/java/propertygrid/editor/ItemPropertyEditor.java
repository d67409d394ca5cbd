/*
 * Edits an ItemProperty object, shown through an ItemPropertyCellRenderer, with the object itself
 * as the value. A null setValue installs a fresh ItemProperty instead of leaving the field empty.
 * As a PageObjectPropertyChangeListener it receives parameters through setParams, which configures
 * the given ItemProperty and commits it with changeItem, the only path here that fires a change.
 * There is a single mini button, which calls openPopup; no clear button is added.
 */
package propertygrid.editor;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.listeners.PageObjectPropertyChangeListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import propertygrid.renderer.ItemPropertyCellRenderer;
import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

public class ItemPropertyEditor extends AbstractPropertyEditor implements PageObjectPropertyChangeListener {
	private ItemPropertyCellRenderer label;
	private JButton button;
	private ItemProperty itemProperty;

	public ItemPropertyEditor() {
		
		editor = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));		
		((JPanel)editor).add("*", label = new ItemPropertyCellRenderer());
		label.setOpaque(false);
		
		((JPanel)editor).add(button = new MiniButton());
		button.setSize(20, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openPopup();
			}
		});
		
		((JPanel)editor).setOpaque(false);
		
	}

	public Object getValue() {
		if (itemProperty == null)
			return null;
		else
			return itemProperty;
	}

	public void setValue(Object value) {
		if (value == null) {
			// A null value yields a new default ItemProperty, so the renderer always has an object
			// to show.
			itemProperty = new ItemProperty();
			label.setValue(itemProperty);
		} else if (value instanceof ItemProperty) {
			itemProperty = (ItemProperty) value;
            label.setValue(itemProperty);
		}
	}
	
	public void changeItem(ItemProperty newItemProperty) {
		if (newItemProperty != null) {
			ItemProperty oldItemProperty = this.itemProperty;
			label.setValue(newItemProperty);
			this.itemProperty = newItemProperty;
			// If setParams is handed the instance already held, old and new are the same object,
			// already changed in place before this call.
			firePropertyChange(oldItemProperty, newItemProperty);
		}
	}
	
	protected void openPopup() {
	}	
	
	@Override
	public void setParams(ItemProperty itemProperty, int type, Page page, ItemBase item, String property, String data, Action action) {
		// The passed ItemProperty is configured in place and then adopted, so the caller and the
		// editor share one object.
		itemProperty.setParams(type, page, item, property, data, action);
		changeItem(itemProperty);
	}
}
