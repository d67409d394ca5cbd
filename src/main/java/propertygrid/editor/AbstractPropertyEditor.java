package propertygrid.editor;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditorSupport;

import javax.swing.JComponent;

/**
 * Base of the property grid editors. A subclass builds its Swing component into editor and
 * reports each edit with firePropertyChange(old, new). currentObject is the object whose property
 * is edited.
 */
public abstract class AbstractPropertyEditor extends PropertyEditorSupport {
	protected JComponent editor;
	protected Object currentObject;

	// PropertyEditorSupport only fires changes without values, so the listeners are kept here.
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public Component getCustomEditor() {
		return editor;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	/**
	 * Equal non-null values are not reported.
	 */
	protected void firePropertyChange(Object oldValue, Object newValue) {
		listeners.firePropertyChange("value", oldValue, newValue);
	}
}
