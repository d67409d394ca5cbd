/*
 * Callback that receives a combo box and the index of its selected entry.
 */
package j2me.listeners;

import j2me.items.ComboBox;

public interface ComboBoxHandler {
	public void onComboBoxItemSelected(ComboBox cb,int index);
}
