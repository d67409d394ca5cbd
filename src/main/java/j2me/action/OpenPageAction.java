/*
 * Defines a page-view action that opens a page through the ScreenManager singleton. The Source
 * property can be chosen only from page containers, in both the edit box and the value popup.
 * perform opens the owner page of whatever that property points to.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.ScreenManager;
import j2me.items.ItemBase;

import java.util.Vector;

public class OpenPageAction extends Action
{
	
	public OpenPageAction(int id)
	{
		super(id, OPEN_PAGE);
		category=Action.CATEGORY_PAGE_VIEW;
	}
	
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;

	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if(itemProperty!=null)
			{				
				// The page comes from getOwnerPage of the Source property, not from its value
				// string; exceptions are printed, and null is returned.
				ScreenManager.instance.openPage(itemProperty.getOwnerPage());
			}
		}catch(Exception ex){ex.printStackTrace();}
		
		return null;
	}
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, false, false);
		editboxPanel.setOwnerAction(this);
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
				pageObjectPropertyPopUp.setAvailableList(false, true, false, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.PAGE_CONTAINER);
			}
		}
	}
	/**
	 * Must follow getPropertyPanelItems, which creates the edit box whose property is stored under
	 * Source.
	 */
	public void saveProperties()
	{
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	public String toString()
	{
		String ret = super.type;
		if(ret.compareTo("")!=0)return ret;
		return super.toString();
	}
	
}
