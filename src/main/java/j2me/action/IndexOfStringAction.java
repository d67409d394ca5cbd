/*
 * String action that returns the position of Sub String within String as decimal text, or null on
 * failure. The constructor marks it returnable. saveProperties reads back the two editors created
 * in getPropertyPanelItems, so the panel must be built before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.managers.StringManager;

import java.util.Vector;

public class IndexOfStringAction extends Action
{
	private static String	STRING	= "String";
	private static String	SUBSTRING	= "Sub String";
	
	private SpecialEditboxPanel	editboxMainString;
	private SpecialEditboxPanel editboxSubString;
	
	
	public IndexOfStringAction(int id)
	{
		super(id, Action.INDEXOFSTRING);
		this.category = Action.CATEGORY_STRING;
		
		isReturnable = true;
	}
	
	/**
	 * Uses String.indexOf, so a missing match returns "-1" and an empty sub string returns "0";
	 * "banana" with "na" gives "2". A missing Sub String property or a null value throws and
	 * yields null, while a missing String property searches an empty string.
	 */
	public String perform()
	{
		try
		{
			ItemProperty itemPropertyString = getActionProperty(STRING);
			ItemProperty itemPropertySubstring = getActionProperty(SUBSTRING);
			
			String mainString = "";
			String subString = itemPropertySubstring.getPropertyValue();
			
			if (itemPropertyString != null)
			{
				mainString = itemPropertyString.getPropertyValue();
			}
			
			return mainString.indexOf(subString) +"";
		}
		catch (Exception e)
		{
			
		}
		return null;
	}
	
	
	
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
		editboxMainString = new SpecialEditboxPanel("", true);
		editboxMainString.setHeader(STRING);
		editboxMainString.setAvailableList(true, true, true, true);
		editboxMainString.setActionProperty(this.getActionProperty(STRING));
		ret.add(editboxMainString);
		
		editboxSubString = new SpecialEditboxPanel("", true);
		editboxSubString.setHeader(SUBSTRING);
		editboxSubString.setAvailableList(true, true, true, true);
		editboxSubString.setActionProperty(this.getActionProperty(SUBSTRING));
		ret.add(editboxSubString);
		
		return ret;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(STRING) == 0)
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			else if (itemPropertyName.compareTo(SUBSTRING) == 0)
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
		}
	}
	
	/**
	 * Both names are set before the properties are added, and the editors must already exist from
	 * getPropertyPanelItems.
	 */
	public void saveProperties()
	{
		deleteAllProperties();
		
		editboxMainString.itemProperty.name = STRING;
		editboxSubString.itemProperty.name = SUBSTRING;
		
		addActionProperty(editboxMainString.itemProperty);
		addActionProperty(editboxSubString.itemProperty);
	}
	
	/**
	 * The label comes from StringManager's description constant, with the base text used only when
	 * that constant is empty.
	 */
	public String toString()
	{
		String ret = StringManager.ACTION_INDEX_OF_STRING_DESC;
		if (ret.compareTo("") != 0)
			return ret;
		
		return super.toString();
	}
	
}
