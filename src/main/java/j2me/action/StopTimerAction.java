/*
 * Stops a timer item chosen as the action's Source property. getPropertyPanelItems builds one edit
 * box for Source. saveProperties renames that box's property to Source and stores it. perform
 * later reads the stored property back, checks the linked item's object type and calls stopTimer.
 * saveProperties reads the panel field, so getPropertyPanelItems must run before it.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.TimerObject;

import java.util.Vector;

public class StopTimerAction extends Action
{

	/**
	 * Key under which the target item property is stored and looked up; it is also the edit box
	 * header.
	 */
	private static String SOURCE = "Source";


	private SpecialEditboxPanel editboxPanel;


	public StopTimerAction(int id)
	{
		super(id, STOP_TIMER);
		category = Action.CATEGORY_TIMER;
	}

	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);

			if (itemProperty != null)
			{
				ItemBase itemBase = itemProperty.getItem();

				// The type check guards the cast below, so an item of another type is ignored; any
				// exception is swallowed, and perform returns null on every path.
				if (itemBase != null && itemBase.objectType.compareTo(ItemBase.TIMER) == 0)
				{
					((TimerObject) itemBase).stopTimer();
				}
			}
		}
		catch (Exception e)
		{
		}

		return null;
	}

	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null && itemPropertyName.compareTo(SOURCE) == 0)
		{
			pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			// Limits the picker to timer items, which matches the type check in perform.
			pageObjectPropertyPopUp.setItemFilter(ItemBase.TIMER);
		}
	}

	public void saveProperties()
	{
		// Clears every stored property first, so repeated saves leave only the single Source
		// entry.
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	public String toString()
	{
		// Falls back to the superclass text only when type is the empty string.
		String ret = type;

		if (ret.compareTo("") != 0)
		{
			return ret;
		}
		return super.toString();
	}
}
