/*
 * Pauses a video item chosen as the Source property. perform resolves the item linked to the
 * stored Source property and calls pause only when its object type is VIDEO. Otherwise, or on any
 * exception, it does nothing, and it returns null on every path. The property editor limits
 * choices to video items, and saveProperties stores the edit box's property under Source.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.VideoObject;
import j2me.managers.StringManager;

import java.util.Vector;

public class VideoPauseAction extends Action
{

	private static String SOURCE = "Source";


	private SpecialEditboxPanel editboxPanel;


	public VideoPauseAction(int id)
	{
		super(id, PAUSE_VIDEO);
		category = Action.CATEGORY_MEDIA;
	}

	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);

			if (itemProperty != null)
			{
				ItemBase itemBase = itemProperty.getItem();

				// The type check guards the cast below; items of other types are skipped silently.
				if (itemBase != null && itemBase.objectType.compareTo(ItemBase.VIDEO) == 0)
				{
					((VideoObject) itemBase).pause();
				}
			}
		}
		catch (Exception e)
		{
		}

		return null;
	}

	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null && itemPropertyName.compareTo(SOURCE) == 0)
		{
			pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			// Limits the picker to video items, which matches the type check in perform.
			pageObjectPropertyPopUp.setItemFilter(ItemBase.VIDEO);
		}
	}

	public void saveProperties()
	{
		// Clears stored properties first, so repeated saves leave a single Source entry from the
		// edit box built by getPropertyPanelItems.
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	public String toString()
	{
		// Uses fixed description text, falling back to the superclass only when that text is
		// empty.
		String ret = StringManager.ACTION_VIDEO_PAUSE_DESC;
		if (ret.compareTo("") != 0)
		{
			return ret;
		}
		return super.toString();
	}
}
