/*
 * Vibration action in the device category with one Source property, edited, saved and looked up
 * the same way as in the other single-property actions. perform reads the Source property and
 * returns null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;

import java.util.Vector;

public class VibrateAction extends Action
{

	private static String SOURCE = "Source";


	/**
	 * Set by getPropertyPanelItems and read by saveProperties, so the panel must be built before
	 * saving.
	 */
	private SpecialEditboxPanel editboxPanel;


	public VibrateAction(int id)
	{
		super(id, VIBRATE);
		category = Action.CATEGORY_DEVICE;
	}

	public String perform()
	{
		try
		{
			getActionProperty(SOURCE);
			// TODO Vibrate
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
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null && itemPropertyName.compareTo(SOURCE) == 0)
		{
			pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
		}
	}

	public void saveProperties()
	{
		// Clears stored properties so only the renamed Source entry remains.
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	public String toString()
	{
		String ret = type;

		if (ret.compareTo("") != 0)
		{
			return ret;
		}
		return super.toString();
	}
}
