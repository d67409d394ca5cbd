/*
 * Moves the frame-layout item chosen in the Source property back and then raises its ON_BACK_FRAME
 * event. The editor offers only frame layouts for Source. getPropertyPanelItems creates the edit
 * panel that saveProperties reads back, so it must run first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;

import java.util.Vector;

public class BackFrameAction extends Action
{
	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
	
	public BackFrameAction(int id)
	{
		super(id,BACK_FRAME);
		category = CATEGORY_PAGE_VIEW;
		
	}

	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if(itemProperty  != null)
			{
				ItemBase itemBase = itemProperty.getItem();
				// goBack runs before ON_BACK_FRAME is raised, so if goBack throws, the event is
				// not raised. Items of other types are skipped.
				if(itemBase != null && itemBase.objectType.compareTo(ItemBase.FRAME_LAYOUT) == 0)
				{
					((FrameLayout)itemBase).goBack();
					((FrameLayout)itemBase).performEvent(Event.ON_BACK_FRAME);
				}
			}
		}
		catch (Exception ex)
		{
			// Failures are printed here rather than dropped silently, and perform still returns
			// null.
			ex.printStackTrace();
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
			// Limits the popup's item choices to frame-layout items.
			pageObjectPropertyPopUp.setItemFilter(ItemBase.FRAME_LAYOUT);
		}
	}
	
	public void saveProperties()
	{
		// Clears the stored properties so that only Source remains after saving.
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	public String toString()
	{
		String ret = type;
		if(ret.compareTo("") != 0)
			return ret;
		return super.toString();
	}
}
