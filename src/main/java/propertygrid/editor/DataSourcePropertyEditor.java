/*
 * Edits a data-source reference stored as a DataSource object but exposed as its integer id. The
 * WebServiceCellRenderer label is always fed an id, never the object. setValue accepts a
 * DataSource or an id looked up in DataSourceManager. changeItem and selectNull keep the label and
 * field in step and fire changes expressed in ids, with 0 meaning none. The first mini button
 * calls openPopup and the "X" button calls selectNull.
 */
package propertygrid.editor;

import j2me.datasource.DataSource;
import j2me.managers.DataSourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;
import propertygrid.renderer.WebServiceCellRenderer;

public class DataSourcePropertyEditor extends AbstractPropertyEditor {
	private WebServiceCellRenderer label;
	private JButton button;
	private DataSource dataSource;
	
	public DataSourcePropertyEditor() {
		
		editor = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));		
		((JPanel)editor).add("*", label = new WebServiceCellRenderer());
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
		if (dataSource == null) {
			// 0 stands for "no data source", matching the new value selectNull fires.
			return 0;
		} else {
			return dataSource.id;
		}
	}

	public void setValue(Object value) {
		if (value instanceof DataSource) {
			dataSource = (DataSource) value;
            label.setValue(dataSource.id);
		} else if (value instanceof Integer) {
			// The label is given the raw id rather than the looked-up item, so the display does
			// not depend on that lookup returning an item.
			dataSource = DataSourceManager.getItem((Integer) value);
            label.setValue((Integer) value);
		}
	}
	
	public void changeItem(DataSource newDataSource) {
		if (newDataSource != null) {
			DataSource oldDataSource = this.dataSource;
			label.setValue(newDataSource.id);
			this.dataSource = newDataSource;
			if (oldDataSource == null) {
				// A missing previous source is reported as id 0, so the event always carries two
				// ids.
				firePropertyChange(0, newDataSource.id);
			} else {
				firePropertyChange(oldDataSource.id, newDataSource.id);
			}
		}
	}
	
	protected void openPopup() {
	}	
	
	protected void selectNull() {
		DataSource oldDataSource = this.dataSource;
		// The label is reset to id 0, the same code getValue returns once the field is null.
		label.setValue(0);
		this.dataSource = null;
		// With no previous source the old value is -1, so clearing an empty editor still fires a
		// change from -1 to 0.
		if (oldDataSource != null)
			firePropertyChange(oldDataSource.getId(), 0);
		else
			firePropertyChange(-1, 0);
	}
}
