/*
 * Holds the device's system objects (GPS, phone, time, network, push notifications, SMS, calls,
 * contacts, beacons and NFC) as items of one page. The page has zero bounds and the title "System
 * Controller". The ten objects get fixed ids 1 to 10 and are added in the constructor in that
 * order. createXML adds nothing, so this page writes no XML of its own. Location queries are
 * passed on to the GPS object.
 */
package j2me;

import j2me.items.Page;
import j2me.items.SystemBeaconObject;
import j2me.items.SystemCallObject;
import j2me.items.SystemContactObject;
import j2me.items.SystemGPSObject;
import j2me.items.SystemNFCObject;
import j2me.items.SystemNetworkObject;
import j2me.items.SystemPhoneObject;
import j2me.items.SystemPushNotification;
import j2me.items.SystemSMSObject;
import j2me.items.SystemTimeObject;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SystemPage extends Page{

	/**
	 * Field initializers run right after the super call and before the constructor body, so these
	 * objects exist when addItem runs.
	 */
	SystemGPSObject systemGPSObject = new SystemGPSObject(1,this);
	SystemPhoneObject systemPhoneObject = new SystemPhoneObject(2,this);
	SystemTimeObject systemTimeObject = new SystemTimeObject(3,this);
	SystemNetworkObject systemNetworkObject = new SystemNetworkObject(4,this);
	SystemPushNotification systemPushNotification = new SystemPushNotification(5,this);
	SystemSMSObject systemSMSObject = new SystemSMSObject(6,this);
	SystemCallObject systemCallObject = new SystemCallObject(7,this);
	SystemContactObject systemContactObject = new SystemContactObject(8,this);
	SystemBeaconObject systemBeaconObject = new SystemBeaconObject(9,this);
	SystemNFCObject systemNFCObject = new SystemNFCObject(10,this);

	
	
	public SystemPage(int id) {
		super(id, 0, 0, 0, 0, "System Controller");

		super.addItem(systemGPSObject);
		super.addItem(systemPhoneObject);
		super.addItem(systemTimeObject);
		super.addItem(systemNetworkObject);
		super.addItem(systemPushNotification);
		super.addItem(systemSMSObject);
		super.addItem(systemCallObject);
		super.addItem(systemContactObject);
		super.addItem(systemBeaconObject);
		super.addItem(systemNFCObject);
	}
	
	/**
	 * Returns rootElement unchanged and adds no child node.
	 */
	public Element createXML(Document doc, Element rootElement){
		return rootElement;
	}
	
	public double getLatitude(){
		return systemGPSObject.getLatitude();
	}
	
	public double getLongitude(){
		return systemGPSObject.getLongitude();
	}
	
	/**
	 * Fixed white background for the page's tree entry.
	 */
	public Color getTreeBgColor(){
		return Color.WHITE;
	}
}
