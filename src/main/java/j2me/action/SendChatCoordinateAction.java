/*
 * Component action that sends the Data property's value through a chat item chosen as Source.
 * getPropertyPanelItems builds the two edit panels, and saveProperties reads their itemProperty
 * objects back. Because of that, the panels must be built before any save, or the panel fields are
 * still null. perform looks up both stored properties, checks that Source resolves to a CHAT item,
 * and passes the Data string to sendChatCoordinate.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.Chat;
import j2me.items.ItemBase;

import java.util.Vector;

public class SendChatCoordinateAction extends Action
{
	private static String SOURCE 			= "Source";
	private static String DATA 				= "Data";
	
	private SpecialEditboxPanel editboxPanel;
	private SpecialEditboxPanel editboxData;

	public SendChatCoordinateAction( int _id )
	{
		super(_id, SEND_CHAT_COORDINATE );

		category     = CATEGORY_COMPONENT;
	}

	@Override
	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			ItemProperty itemPropertyData = getActionProperty(DATA);
			
			// Perform ends with null and raises no event in several cases: a step is missing, the
			// item is not a chat, or a call throws, because the catch below is empty.
			if (itemProperty != null )
			{
				ItemBase itemBase = itemProperty.getItem();
				
				if(itemBase != null )
				{
					if(itemBase.objectType.compareTo(ItemBase.CHAT) == 0)
					{
						// Data is not null-checked, so if its lookup gave null this call throws
						// and the empty catch swallows it.
						String data = itemPropertyData.getPropertyValue();
						((Chat)itemBase).sendChatCoordinate(data);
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
		
		editboxData = new SpecialEditboxPanel("",true);
		editboxData.setHeader(DATA);
		editboxData.setAvailableList(true, true, true, true);
		editboxData.setOwnerAction(this);
		editboxData.setActionProperty(getActionProperty(DATA));
		ret.add(editboxData);
		
		return ret;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp != null)
		{
			// Source is limited to chat items, matching the CHAT check in perform, while Data
			// keeps all four list flags on.
			if(itemPropertyName.compareTo(SOURCE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.CHAT);
			}
			else if(itemPropertyName.compareTo(DATA) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			
		}
	}
	
	@Override
	public void saveProperties()
	{
		// Stored properties are cleared, then the panel properties are renamed and re-added, so
		// their names match the keys perform reads.
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
		editboxData.itemProperty.name = DATA;
		addActionProperty(editboxData.itemProperty);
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
