/*
 * GPS item that reports position values and, after startGPS, tells its owning action once that a
 * fix succeeded. startGPS fires ON_START right away and starts a timer whose first run fires
 * ON_SUCCESS and stops it. Position fields start at fixed coordinates, and getLatitude and
 * getLongitude return them unchanged.
 */
package j2me.items;

import j2me.Event;
import j2me.MyTimer;
import j2me.action.StartGPSAction;
import j2me.listeners.MyTimerListener;

import java.util.Random;
import java.util.Vector;

public class SystemGPSObject extends ItemBase implements MyTimerListener
{
	private StartGPSAction	ownerAction;

	private MyTimer			myTimer;
	/**
	 * Latitude grows by 0.0001 on each latitude property read, so later coordinate reads and
	 * getLatitude see the moved value.
	 */
	double					latitude	= 41.04245;
	double					longitude	= 29.0086534;
	int						accuracy	= 10;
	String					provider	= "gps";

	public SystemGPSObject(int id, Page page)
	{
		super(id, page);
		this.id = id;
		this.objectType = ItemBase.SYSTEMGPS;

		myTimer = new MyTimer();
	}

	@Override
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(ItemBase.PROPERTY_COORDINATE) == 0)
			{
				return latitude + ";" + longitude;
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_LATITUDE) == 0)
			{
				// Starting at 41.04245, two reads return about 41.04255 and then 41.04265, subject
				// to double rounding.
				latitude += 0.0001;
				return String.valueOf(latitude);
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_LONGITUDE) == 0)
			{
				return String.valueOf(longitude);
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_PROVIDER) == 0)
			{
				return provider;
			}

			else if (propertyName.compareTo(ItemBase.PROPERTY_ACCURACY) == 0)
			{
				// A fresh Random gives a value from 0 to 24 inclusive; the speed branch draws the
				// same way and also stores it into accuracy.
				Random randomGenerator = new Random();
				accuracy = randomGenerator.nextInt(25);

				return String.valueOf(accuracy);
			}

			else if (propertyName.compareTo(ItemBase.PROPERTY_SPEED) == 0)
			{
				Random randomGenerator = new Random();
				accuracy = randomGenerator.nextInt(25);

				return String.valueOf(accuracy);
			}
		}
		return retValue;
	}

	@Override
	public void initPropertyList()
	{
		propertyList = new Vector<String>();
		propertyList.add(ItemBase.PROPERTY_COORDINATE);
		propertyList.add(ItemBase.PROPERTY_LATITUDE);
		propertyList.add(ItemBase.PROPERTY_LONGITUDE);
		propertyList.add(ItemBase.PROPERTY_ACCURACY);
		propertyList.add(ItemBase.PROPERTY_PROVIDER);
		propertyList.add(ItemBase.PROPERTY_SPEED);
	}

	public void startGPS(StartGPSAction ownerAction)
	{
		if (ownerAction != null)
		{
			this.ownerAction = ownerAction;
			ownerAction.performEvent(Event.ON_START);
			// first run after 2 s, period of one hour
			myTimer.startTimer(2000, 3600000, this);
		}
	}
	
	public double getLatitude()
	{
		return latitude;
	}
	public double getLongitude()
	{
		return longitude;
	}

	@Override
	public void onTimerRun()
	{
		// Relies on ownerAction having been set by startGPS, the only place the timer is started;
		// stopping here means the hourly period never repeats.
		ownerAction.performEvent(Event.ON_SUCCESS);
		myTimer.stopTimer();
	}
}
