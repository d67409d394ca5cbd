/*
 * Returns the character count of a Source value as a decimal string, and the action is marked
 * returnable. The value comes from the stored property unless the inherited sourceValue is set.
 * Every failure path yields "0" rather than null: a missing property, a null value or an
 * exception. Callers therefore always get a number string.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.managers.StringManager;

import java.util.Vector;

public class StringLengthAction extends Action
{

	private static String SOURCE = "Source";


	private SpecialEditboxPanel editboxPanel;


	public StringLengthAction(int id)
	{
		super(id, STRINGLENGTH);
		category = Action.CATEGORY_STRING;
		isReturnable = true;
	}

	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);

			if (itemProperty == null)
				return "0";

			String str = itemProperty.getPropertyValue();

			if (sourceValue != null)
				str = sourceValue;

			if (str == null)
			{
				return "0";
			}

			// For example, "hello" gives "5"; an empty string gives "0", the same as a missing
			// value.
			return String.valueOf(str.length());
		}
		catch (Exception e)
		{
			return "0";
		}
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
		// Clears prior properties so only the renamed Source entry remains; getPropertyPanelItems
		// must have created the edit box first.
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	public String toString()
	{
		// Uses fixed description text instead of type, falling back to the superclass only when
		// that text is empty.
		String ret = StringManager.ACTION_STRING_LENGTH_DESC;
		if (ret.compareTo("") != 0)
		{
			return ret;
		}
		return super.toString();
	}
}
