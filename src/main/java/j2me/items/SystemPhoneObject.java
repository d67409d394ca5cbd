/*
 * Answers device and app properties that the base item leaves null. Screen size comes from
 * ScreenManager and identity and version strings from static MAIN fields. Color depth, language,
 * OS version and battery readings are fixed values. Writes to project id and content version go
 * straight into MAIN, so later reads through getPropertyValue return the new values.
 * initPropertyList registers the same twenty names that getPropertyValue answers.
 */
package j2me.items;

import j2me.MAIN;
import j2me.ScreenManager;

import java.util.Vector;

public class SystemPhoneObject extends ItemBase
{
	public SystemPhoneObject(int id,Page page)
	{
		super(id,page);
		
		objectType = SYSTEMPHONE;
	}
	
	/**
	 * Base item properties win. Only a null result from super falls through to the compareTo chain
	 * below, and any name it does not match returns that null.
	 */
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		
		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(PROPERTY_SCREEN_WIDTH) == 0)
			{ 
				// Numbers become strings by concatenating an empty string, as in each numeric
				// branch here; a canvas width of 240 gives "240".
				return ScreenManager.canvasWidth + "";
			}
			else if (propertyName.compareTo(PROPERTY_SCREEN_HEIGHT) == 0)
			{
				return ScreenManager.canvasHeight + "";
			}
			else if (propertyName.compareTo(PROPERTY_COLOR_DEPTH) == 0)
			{
				return 65535 + "";
			}
			else if (propertyName.compareTo(PROPERTY_LANGUAGE) == 0)
			{
				return "Tr";
			}
			else if (propertyName.compareTo(PROPERTY_OS_VERSION) == 0)
			{
				return 1 + "";
			}
			else if (propertyName.compareTo(PROPERTY_OS_TYPE) == 0)
			{
				return MAIN.deviceModel;
			}
			else if (propertyName.compareTo(PROPERTY_CONTENT_VERSION) == 0)
			{
				return MAIN.version;
			}
			else if (propertyName.compareTo(PROPERTY_DEVICE_MODEL) == 0)
			{
				return MAIN.deviceType;
			}
			else if (propertyName.compareTo(PROPERTY_DEVICE_ID) == 0)
			{
				return MAIN.deviceId;
			}
			else if (propertyName.compareTo(PROPERTY_DEVICE_TOKEN) == 0)
			{
				return MAIN.deviceToken;
			}
			else if (propertyName.compareTo(PROPERTY_FLEXCODER_VERSION) == 0)
			{
				return MAIN.flexcoderVersion;
			}
			else if (propertyName.compareTo(PROPERTY_PROJECT_ID) == 0)
			{
				return (MAIN.projectId);
			}
			else if (propertyName.compareTo(PROPERTY_COMPANY_ID) == 0)
			{
				return (MAIN.companyId);
			}
			else if (propertyName.compareTo(PROPERTY_MODE) == 0)
			{
				return (MAIN.mode);
			}
			else if(propertyName.compareTo(PROPERTY_BATTERY_HEALTH) == 0)
			{
				// All six battery names pass their own name to getBatteryVal, which holds the
				// fixed readings.
				return getBatteryVal(propertyName);
			}
			else if(propertyName.compareTo(PROPERTY_BATTERY_LEVEL) == 0)
			{
				return getBatteryVal(propertyName);
			}
			else if(propertyName.compareTo(PROPERTY_BATTERY_PLUGGED) == 0)
			{
				return getBatteryVal(propertyName);
			}
			else if(propertyName.compareTo(PROPERTY_BATTERY_SCALE) == 0)
			{
				return getBatteryVal(propertyName);
			}
			else if(propertyName.compareTo(PROPERTY_BATTERY_STATUS) == 0)
			{
				return getBatteryVal(propertyName);
			}
			else if(propertyName.compareTo(PROPERTY_BATTERY_TEMPERATURE) == 0)
			{
				return getBatteryVal(propertyName);
			}
		}
		
		
		return retValue;
		
	}
	
	/**
	 * The base item gets the first chance. Only when it returns false are project id and content
	 * version tried, written to MAIN, and reported as handled with true. Any other name keeps the
	 * base result.
	 */
	public boolean setPropertyValue(String propertyName,String value)
	{
		boolean ret = super.setPropertyValue(propertyName, value);
		if(!ret)
		{
			if(propertyName.compareTo(PROPERTY_PROJECT_ID) == 0)
			{
				MAIN.projectId = value;
				return true;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_VERSION) == 0)
			{
				MAIN.version = value;
				return true;
			}
		}
		return ret;
	}	
	
	/**
	 * Fixed battery readings keyed by property name, for example level "99" with scale "100".
	 * Names outside the six battery properties return null.
	 */
	public String getBatteryVal(String type)
	{
		if(type.compareTo(PROPERTY_BATTERY_HEALTH) == 0)
		{
			return 2 + "";
		}
		else if(type.compareTo(PROPERTY_BATTERY_LEVEL) == 0)
		{
			return 99 + "";
		}
		else if(type.compareTo(PROPERTY_BATTERY_PLUGGED) == 0)
		{
			return 2 + "";
		}
		else if(type.compareTo(PROPERTY_BATTERY_SCALE) == 0)
		{
			return 100 + "";
		}
		else if(type.compareTo(PROPERTY_BATTERY_STATUS) == 0)
		{
			return 2 + "";
		}
		else if(type.compareTo(PROPERTY_BATTERY_TEMPERATURE) == 0)
		{
			return 27 + "";
		}
		return null;
	}
	
	/**
	 * Builds a fresh Vector each time, so calling it again replaces the list instead of appending.
	 * The order of these calls is the order of propertyList.
	 */
	public void initPropertyList() 
	{
		propertyList = new Vector<String>();
				
		propertyList.addElement(PROPERTY_COLOR_DEPTH);
		propertyList.addElement(PROPERTY_COMPANY_ID);
		propertyList.addElement(PROPERTY_CONTENT_VERSION);
		propertyList.addElement(PROPERTY_DEVICE_ID);
		propertyList.addElement(PROPERTY_DEVICE_MODEL);
		propertyList.addElement(PROPERTY_DEVICE_TOKEN);
		propertyList.addElement(PROPERTY_FLEXCODER_VERSION);
		propertyList.addElement(PROPERTY_LANGUAGE);
		propertyList.addElement(PROPERTY_OS_TYPE);
		propertyList.addElement(PROPERTY_OS_VERSION);
		propertyList.addElement(PROPERTY_PROJECT_ID);
		propertyList.addElement(PROPERTY_SCREEN_WIDTH);
		propertyList.addElement(PROPERTY_SCREEN_HEIGHT);
		propertyList.addElement(PROPERTY_MODE);
		
		propertyList.addElement(PROPERTY_BATTERY_HEALTH);
		propertyList.addElement(PROPERTY_BATTERY_LEVEL);
		propertyList.addElement(PROPERTY_BATTERY_PLUGGED);
		propertyList.addElement(PROPERTY_BATTERY_SCALE);
		propertyList.addElement(PROPERTY_BATTERY_STATUS);
		propertyList.addElement(PROPERTY_BATTERY_TEMPERATURE);
		
	}
}
