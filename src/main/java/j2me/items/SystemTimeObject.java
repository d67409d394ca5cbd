/*
 * Answers clock and calendar properties that the base item returns null for, reading each value
 * from UtilityManager at the moment of the call. Second, minute and hour are returned as
 * UtilityManager gives them. Day and month go through getFormatedInt. Week, year and day of week
 * become strings by concatenation. initPropertyList registers the same eight names.
 */
package j2me.items;

import j2me.managers.UtilityManager;

import java.util.Vector;

public class SystemTimeObject extends ItemBase
{
	public SystemTimeObject(int id,Page page)
	{
		super(id,page);
		objectType = SYSTEMTIME;
	}
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		
		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(PROPERTY_SECOND) == 0)
			{
				// Each property makes its own UtilityManager call, so reading minute and hour one
				// after the other can straddle a change of hour, e.g. minute 59 then hour already
				// advanced.
				return UtilityManager.getInstance().getSecond();
			}
			else if (propertyName.compareTo(PROPERTY_MINUTE) == 0)
			{
				return UtilityManager.getInstance().getMinute();
			}
			else if (propertyName.compareTo(PROPERTY_HOUR) == 0)
			{
				return UtilityManager.getInstance().getHour();
			}
			else if (propertyName.compareTo(PROPERTY_DAY) == 0)
			{
				return UtilityManager.getInstance().getFormatedInt(UtilityManager.getInstance().getDay());
			}
			else if (propertyName.compareTo(PROPERTY_WEEK) == 0)
			{
				return UtilityManager.getInstance().getWeek() + "";
			}	
			else if (propertyName.compareTo(PROPERTY_MONTH) == 0)
			{
				return UtilityManager.getInstance().getFormatedInt(UtilityManager.getInstance().getMonth());
			}
			else if (propertyName.compareTo(PROPERTY_YEAR) == 0)
			{
				return UtilityManager.getInstance().getYear() + "";
			}
			else if (propertyName.compareTo(PROPERTY_DAY_OF_WEEK) == 0)
			{
				return UtilityManager.getInstance().getDayOfWeek() + "";
			}
			
			
		}
		
		
		return retValue;
	}
	public void initPropertyList() 
	{
		propertyList = new Vector<String>();
		
		propertyList.addElement(PROPERTY_SECOND);
		propertyList.addElement(PROPERTY_MINUTE);
		propertyList.addElement(PROPERTY_HOUR);
		propertyList.addElement(PROPERTY_DAY);
		propertyList.addElement(PROPERTY_WEEK);
		propertyList.addElement(PROPERTY_MONTH);
		propertyList.addElement(PROPERTY_YEAR);
		propertyList.addElement(PROPERTY_DAY_OF_WEEK);
	}
	
}
