/*
 * Picks a property value from a JComboBox; each combo action is reported as a change from the last
 * reported value to the current one, with Value entries unwrapped by getValue.
 */
package propertygrid.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Edits a value chosen from a fixed list. The list may hold Value entries, which show visualValue
 * and stand for value.
 */
public class ComboBoxPropertyEditor extends AbstractPropertyEditor {
	/**
	 * Last value reported; null until the first action, so the first report has old value null.
	 */
	private Object oldValue;

	public ComboBoxPropertyEditor() {
		editor = new JComboBox();
		((JComboBox) editor).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object newValue = getValue();
				firePropertyChange(oldValue, newValue);
				oldValue = newValue;
			}
		});
	}

	public void setAvailableValues(Object[] values) {
		((JComboBox) editor).setModel(new DefaultComboBoxModel(values));
	}

	public Object getValue() {
		Object selected = ((JComboBox) editor).getSelectedItem();
		if (selected instanceof Value) {
			return ((Value) selected).value;
		}
		return selected;
	}

	public static class Value {
		public Object value;
		public Object visualValue;

		public Value(Object value, Object visualValue) {
			this.value = value;
			this.visualValue = visualValue;
		}

		/**
		 * The combo shows visualValue; a null one shows as "null".
		 */
		public String toString() {
			return String.valueOf(visualValue);
		}
	}
}
