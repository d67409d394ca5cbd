/*
 * Builds the property panel for a page-view action whose one input is stored under the name Page.
 * getPropertyPanelItems creates the edit box and saveProperties copies its property back into the
 * action. perform looks that property up to find the owning page's id and frame, prints any
 * exception instead of throwing it, and always returns null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;

import java.util.Vector;

public class AddViewPagerAction extends Action
{

	private static String PAGE="Page";

	private SpecialEditboxPanel editboxFrame;

	public AddViewPagerAction(int id)
	{

		super(id, Action.ADD_VIEW_PAGER);

		category = Action.CATEGORY_PAGE_VIEW;

	}

	@Override
	public String perform()
	{
		try
		{
			ItemProperty itemPropertyFrame = null;
			ItemProperty itemPropertyPage = getActionProperty(PAGE);
			
			int pageId=-1;
			
			if(itemPropertyPage!=null)
			{
				pageId = itemPropertyPage.getOwnerPage().getId();
				itemPropertyFrame = itemPropertyPage.getOwnerPage().itemPropertyFrame;
			}

			if(itemPropertyFrame!=null)
			{
				ItemBase itemBase = itemPropertyFrame.getItem();
				if(itemBase!=null)
				{
					if(itemBase.objectType.compareTo(ItemBase.FRAME_LAYOUT)==0)
					{
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}

	@Override
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		// The box is rebuilt on every call and kept in a field because saveProperties reads its
		// itemProperty, so calling saveProperties before this method would hit a null field.
		editboxFrame = new SpecialEditboxPanel("",true);
		editboxFrame.setHeader("Source");
		editboxFrame.setAvailableList(false, true, false, false);
		editboxFrame.setOwnerAction(this);
		editboxFrame.setActionProperty(getActionProperty(PAGE));
		ret.add(editboxFrame);	

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if(pageObjectPropertyPopUp!=null)
		{
			// Only the Page property gets a popup filtered to page items. Any other name leaves
			// the popup unchanged, and a null name throws here.
			if(itemPropertyName.compareTo(PAGE)==0)
			{
				pageObjectPropertyPopUp.setAvailableList(false, true, false,false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.PAGE);
			}
		}
	}

	@Override
	public void saveProperties()
	{
		this.deleteAllProperties();
		editboxFrame.itemProperty.name = PAGE;
		this.addActionProperty(editboxFrame.itemProperty);
	}

	@Override
	public String toString()
	{
		String ret =  type;
		if(ret.compareTo("")!=0)
		{
			return ret;
		}
		else
			return super.toString();
	}
}
