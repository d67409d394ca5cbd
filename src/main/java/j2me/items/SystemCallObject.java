/*
 * Call item whose property values are computed from UtilityManager on each read rather than
 * stored, and which has no setters. initPropertyList replaces the base list with the five call
 * names.
 */
package j2me.items;

import j2me.managers.UtilityManager;

import java.util.Vector;

public class SystemCallObject extends ItemBase
{
	public SystemCallObject(int id, Page page)
	{
		super(id, page);
		objectType = ItemBase.SYSTEMCALL;
	}

	@Override
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);

		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(ItemBase.PROPERTY_PHONE) == 0)
			{
				// Phone reads the current second string, and both incoming and call state read the
				// current minute string.
				return UtilityManager.getInstance().getSecond();
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_IS_INCOMING) == 0)
			{
				return UtilityManager.getInstance().getMinute();
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_CALL_SATATE) == 0)
			{
				return UtilityManager.getInstance().getMinute();
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_START_DATE) == 0)
			{
				// Start and end dates are both the current date and time joined by a space, taken
				// at the moment of the read.
				return UtilityManager.getInstance().getDateByStr() + " " + UtilityManager.getInstance().getTime();
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_END_DATE) == 0)
			{
				return UtilityManager.getInstance().getDateByStr() + " " + UtilityManager.getInstance().getTime();
			}
		}
		return retValue;
	}

	@Override
	public void initPropertyList()
	{
		propertyList = new Vector<String>();
		propertyList.add(PROPERTY_PHONE);
		propertyList.add(PROPERTY_IS_INCOMING);
		propertyList.add(PROPERTY_CALL_SATATE);
		propertyList.add(PROPERTY_START_DATE);
		propertyList.add(PROPERTY_END_DATE);
	}
}
