/*
 * Edits a reference to a page, stored as an integer page id where 0 means none. setValue shows the
 * page's description from ScreenManager, falling back to the bare id. As a
 * PageObjectPropertyChangeListener it gets a configured ItemProperty through setParams, and
 * changeItem adopts that property's pageId and fires a change of ids. The first mini button calls
 * openPopup and the "X" button resets the id to 0.
 */
package propertygrid.editor;

import j2me.Action;
import j2me.ItemProperty;
import j2me.ScreenManager;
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

public class FrameEditor extends AbstractPropertyEditor implements PageObjectPropertyChangeListener {
	
	private ItemPropertyCellRenderer label;
	private JButton button;
	private int framePageId;

	public FrameEditor() {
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
		// The id is boxed, so the value is never null and is 0 when no page is set.
		return (Integer) framePageId;
	}

	public void setValue(Object value) {
		if (value == null) {
			// A null value means no page: the id becomes 0 and the label shows 0.
			framePageId = 0;
			label.setValue(framePageId);
		} else if (value instanceof Integer) {
			framePageId = ((Integer) value);
			try {
				// Any exception from the page lookup or from reading its description leaves the id
				// set and shows the bare number instead.
				label.setValue(ScreenManager.instance.getPage(((Integer) value)).description);
			} catch (Exception ex) {
				label.setValue(framePageId);
			}
		}
	}
	
	public void changeItem(ItemProperty newDataSource) {
		if (newDataSource != null) {
			int oldFramePageId = this.framePageId;
			// The label receives the whole ItemProperty, but only its pageId is kept, so getValue
			// returns just that integer.
			label.setValue(newDataSource);
			this.framePageId = newDataSource.pageId;
			firePropertyChange(oldFramePageId, framePageId);
		}
	}
	
	protected void openPopup() {
	}	
	
	protected void selectNull() {
		int oldFramePageId = this.framePageId;
		label.setValue(null);
		this.framePageId = 0;
		firePropertyChange(oldFramePageId, framePageId);
	}

	@Override
	public void setParams(ItemProperty itemProperty, int type, Page page, ItemBase item, String property, String data, Action action) {
		// The caller's ItemProperty is configured in place and then committed, so changeItem sees
		// the new page id.
		itemProperty.setParams(type, page, item, property, data, action);
		changeItem(itemProperty);
	}
}
