/*
 * Reports network properties that the base item returns null for. Type, status and extra info are
 * fixed strings. The connected flag is worked out live by opening a socket. initPropertyList
 * registers the same four names that getPropertyValue answers.
 */
package j2me.items;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

public class SystemNetworkObject extends ItemBase
{
	public SystemNetworkObject(int id,Page page)
	{
		super(id,page);
		objectType = SYSTEMNETWORK;
	}
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		
		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(PROPERTY_NETWORK_TYPE) == 0)
			{
				return "wifi";
			}
			else if (propertyName.compareTo(PROPERTY_NETWORK_IS_CONNECTED) == 0)
			{
				// Each read of this property makes a new connection attempt, so the caller waits
				// while it runs, up to the 3000 ms connect timeout.
				return isConnected() + "";
			}
			else if (propertyName.compareTo(PROPERTY_NETWORK_STATUS) == 0)
			{
				return "gprs";
			}
			else if (propertyName.compareTo(PROPERTY_NETWORK_EXTRA_INFO) == 0)
			{
				return "internet";
			}
		}
		
		
		return retValue;
	}
	public void initPropertyList() 
	{
		propertyList = new Vector<String>();
		
		propertyList.addElement(PROPERTY_NETWORK_TYPE);
		propertyList.addElement(PROPERTY_NETWORK_IS_CONNECTED);
		propertyList.addElement(PROPERTY_NETWORK_STATUS);
		propertyList.addElement(PROPERTY_NETWORK_EXTRA_INFO);
	}
	
	// Connected if a socket to a public host opens within 3 seconds.
	public boolean isConnected()
	{
		Socket sock = new Socket();
		InetSocketAddress addr = new InetSocketAddress("www.google.com", 80);

		try 
		{
		    sock.connect(addr, 3000);
		} 
		catch(Exception ex) 
		{
			return false;
		}
		finally 
		{
		   // The close runs in finally on both success and failure, and close errors are ignored
		   // so they cannot change the result.
		   try
		   {
			   sock.close();
		   }
		   catch(Exception ex){}
		}
		return true;
	}
}
