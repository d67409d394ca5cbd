/*
 * Component action that connects a chat item chosen as Source to its server. perform resolves
 * Source, checks that the item type is CHAT and calls connectToServer. getPropertyPanelItems
 * builds the single Source panel, the popup path filters it to chat items, and saveProperties
 * reads it back, so the panel must be built before saving. It sets no hasEvent flag and raises no
 * events.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.Chat;
import j2me.items.ItemBase;

import java.util.Vector;

public class StartChatAction extends Action
{
	private static String SOURCE 			= "Source";
	
	private SpecialEditboxPanel editboxPanel;

	public StartChatAction( int _id )
	{
		super(_id, START_CHAT );

		category     = CATEGORY_COMPONENT;
	}

	@Override
	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			
			if (itemProperty != null )
			{
				ItemBase itemBase = itemProperty.getItem();
				
				if(itemBase != null )
				{
					// A non-chat item, a missing Source or a thrown exception ends perform with
					// null; nothing is reported because the catch is empty.
					if(itemBase.objectType.compareTo(ItemBase.CHAT) == 0)
					{
						((Chat)itemBase).connectToServer();
					}
				}
			}
		}catch(Exception e)
		{
		
		}

        return null;
    }

	@Override
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		
		return ret;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp != null)
		{
			if(itemPropertyName.compareTo(SOURCE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.CHAT);
			}
			
		}
	}
	
	@Override
	public void saveProperties()
	{
		// Properties are cleared first, then the panel's property is stored under the Source name
		// that perform looks up.
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	@Override
	public String toString()
	{
		String ret = type;
		if( ret.compareTo("") != 0 )
		{
			return ret;
		}
		
		return super.toString();
	}
	
}
