/*
 * Beacon item that answers property reads with fixed strings and simulates a scan with a timer.
 * startBeaconScan stores the owning action, fires ON_BEACON_SERVICE_CONNECT at once and starts the
 * timer; the first timer run fires DID_ENTER_REGION and stops the timer, so each start yields one
 * region event. The filter value is the only property that can be written.
 */
package j2me.items;

import j2me.Event;
import j2me.MyTimer;
import j2me.action.StartBeaconScanAction;
import j2me.listeners.MyTimerListener;

import java.util.Vector;

public class SystemBeaconObject extends ItemBase implements MyTimerListener
{
	/**
	 * Created in the constructor and reused across scans; onTimerRun stops it after its first run.
	 */
	private MyTimer				myTimer;
	/**
	 * Set by startBeaconScan and read by onTimerRun, so the timer must only be started through
	 * startBeaconScan.
	 */
	private StartBeaconScanAction	ownerAction;
	private String					filterValue	= "";

	public SystemBeaconObject(int id, Page page)
	{
		super(id, page);
		objectType = ItemBase.SYSTEMBEACON;
		myTimer = new MyTimer();
	}

	@Override
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);

		if (retValue == null && propertyName != null)
		{
			// Names the base does not answer get constant strings; any other name, including the
			// filter value, returns the base's null.
			if (propertyName.compareTo(ItemBase.PROPERTY_ID_1) == 0)
			{
				return "1";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_ID_2) == 0)
			{
				return "2";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_ID_3) == 0)
			{
				return "3";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_BEACON_TYPE_CODE) == 0)
			{
				return "IBEACON";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_BLUETOOTH_ADDRESS) == 0)
			{
				return "4152-2546-8596";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_BLUETOOTH_NAME) == 0)
			{
				return "Bluetooth Name";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_MANUFACTURER) == 0)
			{
				return "RadBeacon";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_RSSI) == 0)
			{
				return "-75";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_TXPOWER) == 0)
			{
				return "-50";
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_DISTANCE) == 0)
			{
				return "0.450050";
			}
		}
		return retValue;
	}

	@Override
	public boolean setPropertyValue(String propertyName, String value)
	{
		boolean ret = super.setPropertyValue(propertyName, value);

		// Only the filter value is accepted here; it is stored but not returned by
		// getPropertyValue.
		if (!ret && propertyName.compareTo(ItemBase.PROPERTY_FILTER_VALUE) == 0)
		{
			this.filterValue = value;
			return true;
		}
		return ret;
	}

	public void startBeaconScan(StartBeaconScanAction ownerAction)
	{
		if (ownerAction != null)
		{
			this.ownerAction = ownerAction;
			ownerAction.performEvent(Event.ON_BEACON_SERVICE_CONNECT);
			// First run after 2000 ms; the repeat period never comes into play because onTimerRun
			// stops the timer.
			myTimer.startTimer(2000, 2000, this);
		}
	}

	@Override
	public void onTimerRun()
	{
		ownerAction.performEvent(Event.DID_ENTER_REGION);
		myTimer.stopTimer();
	}

	@Override
	public void initPropertyList()
	{
		// Replaces the base list instead of extending it, so only these eleven names are listed.
		propertyList = new Vector<String>();
		propertyList.add(PROPERTY_ID_1);
		propertyList.add(PROPERTY_ID_2);
		propertyList.add(PROPERTY_ID_3);
		propertyList.add(PROPERTY_BEACON_TYPE_CODE);
		propertyList.add(PROPERTY_BLUETOOTH_ADDRESS);
		propertyList.add(PROPERTY_BLUETOOTH_NAME);
		propertyList.add(PROPERTY_MANUFACTURER);
		propertyList.add(PROPERTY_RSSI);
		propertyList.add(PROPERTY_TXPOWER);
		propertyList.add(PROPERTY_DISTANCE);
		propertyList.add(PROPERTY_FILTER_VALUE);
	}
}
