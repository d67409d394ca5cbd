/*
 * Defines a device action that opens the Source value as a web page through MAIN.openWebpage, with
 * one edit box that accepts every source kind.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.MAIN;

import java.util.Vector;

public class OpenUrlAction extends Action
{

	public OpenUrlAction(int id)
	{
		super(id, OPEN_URL);
		category=Action.CATEGORY_DEVICE;
	}
	
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;

	/**
	 * Exceptions are swallowed, and null is always returned.
	 */
	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if(itemProperty!=null)
			{				
				String url = itemProperty.getPropertyValue();
				if(url!=null){
					if(!url.toLowerCase().startsWith("http"))url = "http://"+url;
				}
				MAIN.openWebpage(url);
				
			}
		}catch(Exception e){}
		return null;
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
		if(pageObjectPropertyPopUp!=null)
		{
			if(itemPropertyName.compareTo(SOURCE)==0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}
	/**
	 * Stores the edit box's own property under Source after clearing the old set, so
	 * getPropertyPanelItems must have run first.
	 */
	public void saveProperties()
	{
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}
	
}
