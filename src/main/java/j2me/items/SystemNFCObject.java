/*
 * Answers the tag-id property with a fixed string when the base item returns null for it, and
 * registers that name as its only property.
 */
package j2me.items;

import java.util.Vector;

public class SystemNFCObject extends ItemBase
{
	public SystemNFCObject(int id,Page page)
	{
		super(id,page);
		objectType = SYSTEMNFC;
	}
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		
		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(PROPERTY_TAG_ID) == 0)
			{
				return "123456789";
			}
		}
		
		
		return retValue;
	}
	public void initPropertyList() 
	{
		propertyList = new Vector<String>();
		
		propertyList.addElement(PROPERTY_TAG_ID);
		
	}
	
}
