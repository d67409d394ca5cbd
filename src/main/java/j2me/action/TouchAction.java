/*
 * Simulates a tap on a chosen page item. perform looks up the item linked to the Source property
 * and makes it the page's default focus. It then sends a pointer release at the item's paint
 * position plus its relative layout position plus the page origin. It returns an HTML span holding
 * the item's full description, or null when the property or item is missing or any step throws.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;

import java.util.Vector;

public class TouchAction extends Action
{

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;


	public TouchAction(int id)
	{
		super(id, TOUCH);
		category = Action.CATEGORY_COMPONENT;
	}

	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);

			if (itemProperty == null)
				return null;


			ItemBase itemBase = itemProperty.getItem();
			if (itemBase == null)
				return null;


			// Runs before pointerReleased, so the page's default focus already points at this item
			// when the release is handled.
			itemBase.page.setDeafultFocus(itemBase);
			// Coordinates are absolute: paint X 10, relative layout X 5 and page originX 100 give
			// x = 115, and Y is built the same way.
			itemBase.pointerReleased(itemBase.getPaintPositionX() + itemBase.getRalativeLayoutPositionX() + itemBase.page.originX, itemBase.getPaintPositionY() + itemBase.getRalativeLayoutPositionY() + itemBase.page.originY);

			return "<span style=\"background-color:#32450a;color:#ffffff\"> " + itemBase.getAllDescription() + " </span>";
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
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(SOURCE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			}
		}
	}

	public void saveProperties()
	{
		// Clears prior properties so only the renamed Source entry remains; the edit box must
		// already exist from getPropertyPanelItems.
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	public String toString()
	{
		String ret = type;

		if (ret.compareTo("") != 0)
		{
			return ret;
		}
		return super.toString();
	}
}
