/*
 * Lets the user choose an Action for an ItemProperty from a combobox filled from
 * Action.getAllAction, and edit it in an embedded ActionPropertyEditPanel. setItemProperty records
 * the property, aligns the combobox with its action and binds the edit panel to it. A combobox
 * change replaces the property's action and rebinds the panel. setBounds and onChange both read
 * ownerItemProperty, so setItemProperty needs to have run first.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.Panels.ActionPropertyEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ValueActionPanel extends BasePanel {

	private ItemProperty ownerItemProperty;
	private CustomCombobox combobox;
	private ActionPropertyEditPanel actionPropertyEditPanel;

	/**
	 * Static, so every instance shares one list, and each construction reloads it.
	 */
	private static Vector actions;
	/**
	 * Cleared while the combobox is being set from code, so onChange skips that selection.
	 */
	private boolean isManuel = true;

	public ValueActionPanel() {
		super(null);

		setBackground(new Color(StringManager.ComponentsBgColor));

		actions = Action.getAllAction();

		initComboBox(combobox = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 4));
		initCombobox();

		actionPropertyEditPanel = new ActionPropertyEditPanel(true);
		add(actionPropertyEditPanel);
	}

	public void setBounds(int x, int y, int w, int h) {
		// Only y is passed through getFlexWith; x, w and h are used as given.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		if (combobox != null)
			combobox.setBounds((w - 303) / 2, 0, 303, 30);

		if (actionPropertyEditPanel != null) {
			// Each layout pass also rebinds the edit panel to the property's current action.
			actionPropertyEditPanel.PANEL_WIDTH = w - 20;
			actionPropertyEditPanel.setBounds(0, 40, w, h - 40);
			actionPropertyEditPanel.setObject(ownerItemProperty.action);
		}
	}

	public void initCombobox() {
		if (combobox != null)
			combobox.setModel(new DefaultComboBoxModel(actions));
	}

	/**
	 * Matches by type string and returns the instance held in actions, which is what the combobox
	 * model contains. Returns null if either input is missing or no type matches.
	 */
	public Action getAction(Action action) {
		if (actions != null && action != null) {
			for (int i = 0; i < actions.size(); i++) {
				Action tmpAction = (Action) actions.elementAt(i);
				if (tmpAction.type.compareTo(action.type) == 0)
					return tmpAction;
			}
			return null;
		}
		return null;
	}

	public void setActionToOwner() {
		if (actionPropertyEditPanel != null)
			actionPropertyEditPanel.setActionToOwner();
	}

	public void setItemProperty(ItemProperty itemProperty) {
		if (itemProperty != null && actionPropertyEditPanel != null) {

			ownerItemProperty = itemProperty;

			if (ownerItemProperty.action == null) {

				if (combobox != null) {
					// A property with no action gets the first list entry, so this relies on the
					// list being non-empty.
					combobox.setSelectedIndex(0);

					ownerItemProperty.action = (Action) combobox.getSelectedItem();

				}
			} else {
				if (combobox != null) {
					// If this selection reaches onChange, skipping it keeps the property's own
					// Action object from being replaced by the shared list entry.
					isManuel = false;
					combobox.setSelectedItem(getAction(ownerItemProperty.action));
					isManuel = true;
				}
			}

			actionPropertyEditPanel.setObject(ownerItemProperty.action);
		}
	}

	public void onChange(Object obj) {
		// obj is dereferenced directly, so a null source throws.
		if (obj.equals(combobox) && isManuel) {
			Action tmp = (Action) combobox.getSelectedItem();

			ownerItemProperty.action = tmp;

			actionPropertyEditPanel.setObject(tmp);
		}
	}
}
