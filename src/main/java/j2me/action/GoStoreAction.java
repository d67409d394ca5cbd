/*
 * Device action that shows a plain "Go Store" message dialog when performed, returns null and has
 * no editable properties. As an HttpListener it turns connection callbacks into its events:
 * connect fires ON_START, a returned body fires ON_FINISH and an error fires ON_ERROR, while
 * progress reports are ignored.
 */
package j2me.action;

import j2me.Action;
import j2me.Event;
import j2me.listeners.HttpListener;

import java.util.Vector;

import javax.swing.JOptionPane;

public class GoStoreAction extends Action implements HttpListener
{
	public GoStoreAction(int id)
	{
		super(id, Action.GO_STORE);
		category = Action.CATEGORY_DEVICE;
		hasEvent = true;
	}
	
	public String perform()
	{
		try
		{
			JOptionPane.showMessageDialog(null, "Go Store", "", JOptionPane.PLAIN_MESSAGE);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	public Vector getPropertyPanelItems()
	{
		return new Vector();
	}
	
	/**
	 * With no editors, saving only clears any stored properties.
	 */
	public void saveProperties()
	{
		deleteAllProperties();
	}
	
	public void initEvents()
	{
		Event tmpEvent = new Event(Event.ON_START);
		events.add(tmpEvent);
		
		tmpEvent = new Event(Event.ON_FINISH);
		events.add(tmpEvent);
		
		tmpEvent = new Event(Event.ON_ERROR);
		events.add(tmpEvent);
	}
	
	public void onHttpConnect(String url)
	{
		performEvent(Event.ON_START);
	}
	
	public void onProgress(int percent)
	{
		
	}
	
	public void onReturn(byte[] raw)
	{
		performEvent(Event.ON_FINISH);
	}
	
	public void onError(Exception e, boolean isSecurityExeption)
	{
		performEvent(Event.ON_ERROR);
	}
	
	public String toString()
	{
		String ret = type;
		if (ret.compareTo("") != 0)
			return ret;
		return super.toString();
	}
	
}
