/*
 * Returns the Source text with leading and trailing whitespace removed, and the action is marked
 * returnable. The text is the stored Source property value unless the inherited sourceValue is
 * set. A missing property, null text or an exception returns null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class TrimAction extends Action
{

	private static String SOURCE = "Source";


	private SpecialEditboxPanel editboxPanel;


	public TrimAction(int id)
	{
		super(id, TRIM);
		category = Action.CATEGORY_STRING;

		isReturnable = true;
	}

	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);

			if (itemProperty == null)
				return null;

			String str = itemProperty.getPropertyValue();

			if (sourceValue != null)
				str = sourceValue;

			if (str == null)
				return null;

			// String.trim strips characters up to and including the space character at both ends,
			// so "  ab \n" becomes "ab".
			return str.trim();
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
		if (pageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(SOURCE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}

	public void saveProperties()
	{
		// Clears earlier properties so a save leaves exactly one Source entry, taken from the edit
		// box created by getPropertyPanelItems.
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
