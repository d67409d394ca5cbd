/*
 * Holds the latest notification text and parameter, set together through setValues and read back
 * as properties. The constructor stores the newest instance in a static field.
 */
package j2me.items;

import java.util.Vector;

public class SystemPushNotification extends ItemBase
{
	public static SystemPushNotification instance = null;
	private String text;
	private String param;

	public SystemPushNotification(int id,Page page)
	{
		super(id,page);
		this.id = id;
		

		instance = this;
		objectType = SYSTEMPUSHNOTIFICATION;
	}
	
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		
		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(PROPERTY_TEXT) == 0)
			{
				// Both fields stay null until setValues runs, so earlier reads return null.
				return text;
			}
			else if (propertyName.compareTo("param") == 0)
			{
				return param;
			}
		}
		
		
		return retValue;
	}
	
	public void setValues(String text, String param)
	{
		this.text = text;
		this.param = param;
	}
	
	public void initPropertyList() 
	{
		propertyList = new Vector<String>();

		propertyList.addElement(PROPERTY_TEXT);
		propertyList.addElement(PROPERTY_PARAM);
	}

}
