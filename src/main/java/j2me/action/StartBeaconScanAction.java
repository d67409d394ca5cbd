/*
 * Device action that starts a beacon scan on the item chosen as Source when it is a SYSTEMBEACON
 * object. perform passes the action itself into startBeaconScan, and initEvents registers five
 * beacon events that can be wired to it; perform itself raises none. getPropertyPanelItems builds
 * the Source panel, and saveProperties reads it back, so the panel must be built before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.SystemBeaconObject;

import java.util.Vector;

public class StartBeaconScanAction extends Action
{
	private static String SOURCE 			= "Source";
	
	private SpecialEditboxPanel editboxPanel;
    
	public StartBeaconScanAction( int _id )
	{
		super(_id, START_BEACON_SCAN );

		category     = CATEGORY_DEVICE;
		
		hasEvent = true;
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
					// Another item type, a missing Source or any exception leaves perform with
					// null and no scan, because the catch is empty.
					if(itemBase.objectType.compareTo(ItemBase.SYSTEMBEACON) == 0)
					{
						((SystemBeaconObject)itemBase).startBeaconScan(this);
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
				// The filter limits the popup to beacon items, matching the SYSTEMBEACON check in
				// perform.
				pageObjectPropertyPopUp.setItemFilter(ItemBase.SYSTEMBEACON);
			}
			
		}
	}
	
	@Override
	public void saveProperties()
	{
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
	
	@Override
	public void initEvents()
	{
		//On Beacon Service Connect Event
		Event tmpEvent  = new Event(Event.ON_BEACON_SERVICE_CONNECT);
		events.add(tmpEvent);
		
		//Did Enter Region Event
		tmpEvent  = new Event(Event.DID_ENTER_REGION);
		events.add(tmpEvent);
		
		//Did Exit Region Event
		tmpEvent  = new Event(Event.DID_EXIT_REGION);
		events.add(tmpEvent);
		
		//Did Determine State For Region Event
		tmpEvent  = new Event(Event.DID_DETERMINE_STATE_FOR_REGION);
		events.add(tmpEvent);
		
		//Did Range Beacons In Region Event
		tmpEvent  = new Event(Event.DID_RANGE_BEACONS_IN_REGION);
		events.add(tmpEvent);

	}
	
}
