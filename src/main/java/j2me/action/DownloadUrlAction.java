package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;

import java.util.Vector;

public class DownloadUrlAction extends Action
{
	
	private static String			SOURCE	= "Source";
	
	private SpecialEditboxPanel		editboxPanel;
	
	public DownloadUrlAction(int id)
	{
		super(id, Action.DOWNLOAD_URL);
		
		category = Action.CATEGORY_DEVICE;
	}
	
	public String perform()
	{
		ItemProperty itemProperty;
		try
		{
			itemProperty = getActionProperty(SOURCE);
			if (itemProperty == null)
				return null;
			
			String url = itemProperty.getPropertyValue();
			if (url != null)
			{
				if (!url.toLowerCase().startsWith("http"))
					url = "http://" + url;
			}
			return null;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(this.getActionProperty(SOURCE));
		ret.add(editboxPanel);
		
		return ret;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(SOURCE) == 0)
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
		}
	}
	
	/**
	 * Clears the stored properties and re-adds the editor's property under the Source name.
	 */
	public void saveProperties()
	{
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}
	
	/**
	 * Registers the success and error events that this action exposes.
	 */
	public void initEvents()
	{
		Event tmpEvent = new Event(Event.ON_SUCCESS);
		events.add(tmpEvent);
		
		tmpEvent = new Event(Event.ON_ERROR);
		events.add(tmpEvent);
	}
	
}
