/*
 * Contact item that answers name, phone and email reads with fixed strings and lists only those
 * three names.
 */
package j2me.items;

import java.util.Vector;

public class SystemContactObject extends ItemBase
{
	public SystemContactObject(int id, Page page)
	{
		super(id, page);
		objectType = ItemBase.SYSTEMCONTACT;
	}

	@Override
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);

		if (retValue == null && propertyName != null)
		{
			// Other names, or a null name, fall back to the base result.
			if (propertyName.compareTo(ItemBase.PROPERTY_NAME) == 0)
			{
				return "John SAMPLE";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_PHONE) == 0)
			{
				return "+15550100000";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_EMAIL) == 0)
			{
				return "john.sample@mail.example";
			}
		}
		return retValue;
	}

	@Override
	public void initPropertyList()
	{
		propertyList = new Vector<String>();
		propertyList.add(PROPERTY_NAME);
		propertyList.add(PROPERTY_PHONE);
		propertyList.add(PROPERTY_EMAIL);
	}
}
