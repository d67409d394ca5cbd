/*
 * Starts a client request through MAIN.clientStart, passing itself as the HTTP listener, and turns
 * the listener callbacks into the action's own events. initEvents registers start, finish and
 * error events. A connection fires start, a returned body fires finish and an error fires error;
 * progress reports are ignored. The action has no properties.
 */
package j2me.action;

import j2me.Action;
import j2me.Event;
import j2me.MAIN;
import j2me.listeners.HttpListener;
import j2me.managers.StringManager;

import java.util.Vector;

public class UpdateAction extends Action implements HttpListener
{


	public UpdateAction(int id)
	{
		super(id, SYSTEM_UPDATE);
		category = Action.CATEGORY_APPLICATIN;
		// Marks the action as having events; initEvents fills them in.
		hasEvent = true;
	}

	public String perform()
	{
		try
		{
			MAIN.clientStart(this);
		}
		catch (Exception e)
		{
			// A failure to start is only printed; perform still returns null.
			e.printStackTrace();
		}

		return null;
	}

	public Vector getPropertyPanelItems()
	{
		return new Vector();
	}

	public void saveProperties()
	{
		deleteAllProperties();
	}

	public void initEvents()
	{
		Event tmpEvent = null;
		tmpEvent = new Event(Event.ON_START);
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
		// The raw response bytes are not used; only completion is signalled.
		performEvent(Event.ON_FINISH);
	}

	public void onError(Exception e, boolean isSecurityExeption)
	{
		performEvent(Event.ON_ERROR);
	}

	public String toString()
	{
		String ret = StringManager.ACTION_SYSTEM_UPDATE_DESC;
		if (ret.compareTo("") != 0)
		{
			return ret;
		}
		return super.toString();
	}

}
