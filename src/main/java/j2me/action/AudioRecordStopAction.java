/*
 * Stops recording on the audio item named by the Source property and passes the action itself to
 * stopRecord. hasEvent marks the action as raising events, and initEvents registers ON_STOP and
 * ON_ERROR. The edit panel built in getPropertyPanelItems is read back by saveProperties, so that
 * call order is needed.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.AudioObject;
import j2me.items.ItemBase;
import j2me.managers.StringManager;

import java.util.Vector;

public class AudioRecordStopAction extends Action
{
	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
	
	public AudioRecordStopAction(int id)
	{
		super(id,AUDIO_RECORD_STOP);
		category = CATEGORY_MEDIA;
		hasEvent = true;
	}

	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if(itemProperty  != null)
			{
				ItemBase itemBase = itemProperty.getItem();
				// Non-audio items and exceptions are ignored; perform returns null on every path.
				if(itemBase != null && itemBase.objectType.compareTo(ItemBase.AUDIO) == 0)
					((AudioObject)itemBase).stopRecord(this);
			}
		}
		catch (Exception ex)
		{
		}

		return null;
	}
		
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

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp != null && itemPropertyName.compareTo(SOURCE) == 0)
		{
			pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			// Limits the popup's item choices to audio items.
			pageObjectPropertyPopUp.setItemFilter(ItemBase.AUDIO);
		}
	}

	public void saveProperties()
	{
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}
	
	public void initEvents()
	{
		// Each call appends new Event objects to the inherited events list without clearing it
		// first.
		Event tmpEvent = new Event(Event.ON_STOP);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_ERROR);
		events.add(tmpEvent);
	}

	public String toString()
	{
		// Uses the string manager's description unless it is empty.
		String ret = StringManager.ACTION_AUDIO_RECORD_STOP_DESC;
		if(ret.compareTo("") != 0)
			return ret;
		return super.toString();
	}
}
