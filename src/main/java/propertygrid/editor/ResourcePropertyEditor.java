/*
 * Edits a Resource reference shown through a ResourceCellRenderer, with the Resource object itself
 * as the value. setValue installs a Resource, while an Integer only redraws the label with the
 * current one. changeResource fires a change with Resource objects and then asks ScreenManager to
 * repaint. The first mini button calls openPopup and the "X" button calls selectNull, which swaps
 * in a new Resource built with -1 instead of null.
 */
package propertygrid.editor;

import j2me.Resource;
import j2me.ScreenManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;
import propertygrid.renderer.ResourceCellRenderer;

public class ResourcePropertyEditor extends AbstractPropertyEditor {
	private ResourceCellRenderer label;
	private JButton button;
	private Resource resourceItem;
	
	/**
	 * This is the Resource editor for PropertyGrid.
	 */
	
	public ResourcePropertyEditor() {
		
		editor = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));		
		((JPanel)editor).add("*", label = new ResourceCellRenderer());
		label.setOpaque(false);
		
		((JPanel)editor).add(button = new MiniButton());
		button.setSize(20, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openPopup();
			}
		});

		((JPanel)editor).add(button = new MiniButton());
		button.setText("X");
		button.setSize(20, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectNull();
			}
		});
		
		((JPanel)editor).setOpaque(false);
	}

	public Object getValue() {
		// The result is null only while no Resource has been set or selected; after clearing it is
		// the Resource(-1) object.
		if(resourceItem != null) 
			return (Object)resourceItem;
		else
			return null;
	}

	public void setValue(Object value) {
		if (value instanceof Resource) {
			resourceItem = (Resource) value;
			label.setValue(resourceItem);
		} else if (value instanceof Integer) {
			// The integer itself is not used; the label is redrawn with whatever Resource is
			// already held.
			label.setValue(resourceItem);
		}
	}
	
	public void changeResource(Resource newResourceItem) {
		if (newResourceItem != null) {
			Resource oldresourceItem = this.resourceItem;
			label.setValue(newResourceItem);
			this.resourceItem = newResourceItem;
			firePropertyChange(oldresourceItem, newResourceItem);
			// The repaint runs after the event, so the screen shows the state listeners have just
			// applied.
			ScreenManager.instance.repaint();
		}
	}
	
	protected void openPopup() {
	}	
	
	protected void selectNull() {
		Resource oldResourceItem = this.resourceItem;
		label.setValue(null);
		// Clearing stores a new Resource built with -1 instead of null, so getValue and the
		// event's new value are non-null objects.
		this.resourceItem = new Resource(-1);
		firePropertyChange(oldResourceItem, resourceItem);
	}
}
