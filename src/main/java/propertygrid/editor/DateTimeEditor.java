/*
 * Edits a date kept as a plain string. The first mini button opens a DatePicker seeded from the
 * label text. The picker is given this editor as its Observer, so the chosen day arrives later
 * through update. update writes a dot-separated form onto a DateTime item and commits a
 * slash-separated form through changeItem, which fires the change. The "X" button clears the
 * value.
 */
package propertygrid.editor;

import def.CustomItems.datepicker.DatePicker;

import j2me.items.DateTime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;

import propertygrid.renderer.DateTimeCellRenderer;
import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

public class DateTimeEditor extends AbstractPropertyEditor implements Observer {
	
	private DateTimeCellRenderer label;
	private JButton button;
	/**
	 * Whatever string setValue received, or the "day/month/year" text built by update; it also
	 * serves as the old value in change events.
	 */
	private String dateTime;

	public DateTimeEditor() {
		editor = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));		
		((JPanel)editor).add("*", label = new DateTimeCellRenderer());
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
		return dateTime;
	}

	public void setValue(Object value) {
		// Non-string values, null included, leave both field and label unchanged.
		if (value instanceof String) {
			dateTime = (String) value;
            label.setValue(dateTime);
		}
	}
	
	public void changeItem(String newDateTime) {
		if (newDateTime != null) {
			String oldDateTime = this.dateTime;
			label.setValue(newDateTime);
			this.dateTime = newDateTime;
			firePropertyChange(oldDateTime, newDateTime);
		}
	}
	
	protected void openPopup() {
		// The picker gets this editor as its observer, so the selection comes back through update
		// and not as a return value.
		DatePicker dp = new DatePicker(null, this);
		// The picker opens on the date parsed from the text currently shown.
		Date selectedDate = dp.parseDate(label.getText());
		dp.setSelectedDate(selectedDate);
		dp.start(label);
	}	
	
	protected void selectNull() {
		String oldDataSource = this.dateTime;
		label.setValue(null);
		this.dateTime = null;
		// The new value is reported as an empty string even though the field itself becomes null.
		firePropertyChange(oldDataSource, "");
	}

	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof Calendar) {
			Calendar calendar = (Calendar) arg;
			// The -1 defaults are what would be formatted if no calendar fields were read.
			int seldate = -1;
	        int selmon = -1;
	        int selyear = -1;
			if (calendar != null) {
	            seldate = calendar.get(Calendar.DAY_OF_MONTH);
	            // Calendar.MONTH counts from 0, so adding 1 turns the third month into 3; day 7 of
	            // that month yields "7.3.<year>" for the item and "7/3/<year>" for the property.
	            selmon = calendar.get(Calendar.MONTH) + 1;
	            selyear = calendar.get(Calendar.YEAR);
	        }
			
			// currentObject comes from the superclass; only a DateTime item gets its text set, but
			// changeItem runs either way.
			if (currentObject instanceof DateTime)
				((DateTime)currentObject).setText(seldate + "." + selmon + "." + selyear);
			changeItem(seldate + "/" + selmon + "/" + selyear);
		}
	}	
}
