/*
 * Extracts part of a String property between a start index and an end index, and the action is
 * marked returnable. Both indexes are read from stored properties and parsed as integers. The
 * inherited sourceValue, when set, replaces the stored String value. getPropertyPanelItems creates
 * three edit boxes, and saveProperties renames and stores them, so it depends on them existing.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.managers.StringManager;

import java.util.Vector;

public class SubStringAction extends Action
{

	/**
	 * Property keys; perform looks up these names, not the localized headers shown in the edit
	 * boxes.
	 */
	private static String STRING = "String";
	private static String FIRSTINDEX = "firstIndex";
	private static String ENDINDEX = "endIndex";


	private SpecialEditboxPanel editboxMainString;
	private SpecialEditboxPanel editboxFirstIndex;
	private SpecialEditboxPanel editboxendIndex;


	public SubStringAction(int id)
	{
		super(id, SUBSTRING);
		category = Action.CATEGORY_STRING;

		isReturnable = true;
	}

	public String perform()
	{
		try
		{
			ItemProperty itemPropertyString = getActionProperty(STRING);
			ItemProperty itemPropertyFirstIndex = getActionProperty(FIRSTINDEX);
			ItemProperty itemPropertyendIndex = getActionProperty(ENDINDEX);

			String mainString = "";
			// Both indexes are parsed before the String property is checked, so a missing or
			// non-numeric index throws and the method returns null.
			int offset = Integer.parseInt(itemPropertyFirstIndex.getPropertyValue());
			// This value is passed as the exclusive end index, not as a count: "abcdef" with
			// firstIndex 1 and endIndex 4 gives "bcd".
			int length = Integer.parseInt(itemPropertyendIndex.getPropertyValue());

			if (itemPropertyString != null)
			{
				mainString = itemPropertyString.getPropertyValue();
			}

			if (sourceValue != null)
				mainString = sourceValue;

			// An out-of-range index, a start greater than the end, or a null mainString raises an
			// exception, which the catch turns into null.
			return mainString.substring(offset, length);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		editboxMainString = new SpecialEditboxPanel("", true);
		editboxMainString.setHeader(StringManager.HEADER_STRING);
		editboxMainString.setAvailableList(true, true, true, true);
		editboxMainString.setActionProperty(getActionProperty(STRING));
		ret.add(editboxMainString);

		editboxFirstIndex = new SpecialEditboxPanel("", true);
		editboxFirstIndex.setHeader(StringManager.HEADER_FIRST_INDEX);
		editboxFirstIndex.setAvailableList(true, true, true, true);
		editboxFirstIndex.setActionProperty(getActionProperty(FIRSTINDEX));
		ret.add(editboxFirstIndex);

		editboxendIndex = new SpecialEditboxPanel("", true);
		editboxendIndex.setHeader(StringManager.HEADER_LAST_INDEX);
		editboxendIndex.setAvailableList(true, true, true, true);
		editboxendIndex.setActionProperty(getActionProperty(ENDINDEX));
		ret.add(editboxendIndex);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(STRING) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			else if (itemPropertyName.compareTo(FIRSTINDEX) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			else if (itemPropertyName.compareTo(ENDINDEX) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}

	public void saveProperties()
	{
		deleteAllProperties();

		// Names are set before adding, so perform can find each stored property by its key.
		editboxMainString.itemProperty.name = STRING;
		editboxFirstIndex.itemProperty.name = FIRSTINDEX;
		editboxendIndex.itemProperty.name = ENDINDEX;

		addActionProperty(editboxMainString.itemProperty);
		addActionProperty(editboxFirstIndex.itemProperty);
		addActionProperty(editboxendIndex.itemProperty);
	}

	public String toString()
	{
		String ret = StringManager.ACTION_SUB_STRING_DESC;
		if (ret.compareTo("") != 0)
		{
			return ret;
		}
		return super.toString();
	}
}
