/*
 * Reverses and replays a change to one named property of an item. Values are stored as objects and
 * turned into Strings by getPropertyVal when applied. A Resource is stored as its params String at
 * save time. After setting the value, the item is focused on its page; if it has no page but is a
 * Page, it sets its own focused-item property. The properties panel then opens and the screen
 * repaints.
 */
package j2me.undoRedoAction;

import j2me.ItemPanelManager;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.UndoRedoAction;
import j2me.items.ItemBase;
import j2me.items.Page;

import java.awt.Color;

import propertygrid.editor.ComboBoxPropertyEditor;

public class PropertyUndoRedoAction extends UndoRedoAction 
{

	ItemBase ownerItem;
	String propertyNameUnDo;
	Object propertyValueUnDo;
	
	String propertyNameReDo;
	Object propertyValueReDo;
	
	public PropertyUndoRedoAction() 
	{
		super(PROPERTY);
	}
	
	public void saveUnDo(ItemBase _ownerItem, String _propertyName,Object _propertyValue)
	{
		this.ownerItem=_ownerItem;
		this.propertyNameUnDo=_propertyName;
		this.propertyValueUnDo=_propertyValue;
		
		// Storing only the params String fixes the value at save time, and getPropertyVal later
		// passes it through the String branch.
		if(_propertyValue instanceof Resource)
		{
			this.propertyValueUnDo=((Resource)_propertyValue).getParams();
		}
	}
	
	public void saveReDo(ItemBase _ownerItem, String _propertyName,Object _propertyValue)
	{
		this.ownerItem=_ownerItem;
		this.propertyNameReDo=_propertyName;
		this.propertyValueReDo=_propertyValue;
		
		if(_propertyValue instanceof Resource)
		{
			this.propertyValueReDo=((Resource)_propertyValue).getParams();
		}
	}
	
	public String performUnDo() 
	{
		try 
		{
			if(ownerItem!=null)
			{
				Page page = ownerItem.page;
				ownerItem.setPropertyValue(propertyNameUnDo, getPropertyVal(propertyValueUnDo));
				// The item may have no page; in that case only a Page item updates its own
				// focused-item property.
				if(page!=null)
				{
					page.setDeafultFocus(ownerItem);
					page.setFocusedItemProperty(true);
				}else {
					if (ownerItem instanceof Page) 
					{
						((Page)ownerItem).setFocusedItemProperty(true);
					}
				}
				
				ItemPanelManager.getInstance().openProperiesPanel();
				ScreenManager.instance.currentPage.setDeafultFocus(ownerItem);
				ScreenManager.instance.repaint();
			}
		} 
		catch (Exception e) 
		{
			
		}
		return null;
	}
	
	public String performReDo() 
	{
		try 
		{
			if(ownerItem!=null)
			{
				Page page = ownerItem.page;
				ownerItem.setPropertyValue(propertyNameReDo, getPropertyVal(propertyValueReDo));
				if(page!=null)
				{
					page.setDeafultFocus(ownerItem);
					page.setFocusedItemProperty(true);
				}else {
					if (ownerItem instanceof Page) 
					{
						((Page)ownerItem).setFocusedItemProperty(true);
					}
					
				}
				ItemPanelManager.getInstance().openProperiesPanel();
				ScreenManager.instance.currentPage.setDeafultFocus(ownerItem);
				ScreenManager.instance.repaint();
			}
		} 
		catch (Exception e) 
		{
			
		}
		return null;
	}
	
	/**
	 * Returns the String form handed to setPropertyValue. Null or any unhandled type gives an
	 * empty string, and a failing cast, such as a non-String visualValue, gives null.
	 */
	public String getPropertyVal(Object property)
	{
		try 
		{
			String val = "";
			
			if(property instanceof String)
			{
				val=(String)property;
			}else if(property instanceof Integer)
			{
				val=(Integer)property+"";
			}else if(property instanceof ComboBoxPropertyEditor.Value)
			{
				val=(String)((ComboBoxPropertyEditor.Value)property).visualValue;
			}else if (property instanceof Resource) 
			{
				val=((Resource)property).getParams();
				
			}else if (property instanceof Color) {
				// RGB as hex, alpha dropped
				val=Integer.toHexString(((Color)property).getRGB()&0x00FFFFFF);
			}
			
			return val;
		} 
		catch (Exception e) 
		{
			return null;
		}
	}

}
