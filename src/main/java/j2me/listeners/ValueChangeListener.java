/*
 * Callbacks that receive an object when a value changes or is double clicked.
 */
package j2me.listeners;

public interface ValueChangeListener {
	public void onChange(Object strObj);
	public void onDoubleClicked(Object strObj);
}
