/*
 * Answers the phone and message properties, when the base item returns null for them, with values
 * from UtilityManager's getSecond and getMinute, and registers those two names.
 */
package j2me.items;

import j2me.managers.UtilityManager;

import java.util.Vector;

public class SystemSMSObject extends ItemBase
{
	public SystemSMSObject(int id,Page page)
	{
		super(id,page);
		objectType = SYSTEMSMS;
	}
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		
		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(PROPERTY_PHONE) == 0)
			{
				// Nothing is cached; each read calls UtilityManager again.
				return UtilityManager.getInstance().getSecond();
			}
			else if (propertyName.compareTo(PROPERTY_MESSAGE) == 0)
			{
				return UtilityManager.getInstance().getMinute();
			}
		}
		
		
		return retValue;
	}
	public void initPropertyList() 
	{
		propertyList = new Vector<String>();
		
		propertyList.addElement(PROPERTY_PHONE);
		propertyList.addElement(PROPERTY_MESSAGE);
	}
	
}
