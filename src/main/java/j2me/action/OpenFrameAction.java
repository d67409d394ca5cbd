/*
 * Defines a page-view action that switches a frame layout to show a chosen page. The user picks
 * only a page; perform finds the target frame through that page's owner and decides on its own
 * whether the navigation stack is cleared. The editor panel also offers a DeleteStack true/false
 * choice, which saveProperties stores alongside the Page property.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;
import j2me.managers.StringManager;

import java.util.Vector;

import org.w3c.dom.Node;

public class OpenFrameAction extends Action
{
	
	public OpenFrameAction(int id)
	{
		super(id, OPEN_FRAME);
		category=Action.CATEGORY_PAGE_VIEW;
	}

	/**
	 * Values for the DeleteStack combo box; index 1, "false", is the default when nothing is
	 * stored.
	 */
	public static String[] operators = {"true","false"};
	private static String DELETESTACK = "DeleteStack";
	private static String PAGE = "Page";
	
	private SpecialEditboxPanel editboxFrame;
	private StandartCombobox comboboxDeleteStack;

	/**
	 * After the inherited load, any property named Frame is removed, because the target frame is
	 * taken from the Page property's owner page instead. On Phone devices DeleteStack is looked
	 * up, but the result is not kept.
	 */
	public void readXML(Node node)
	{
		super.readXML(node);
		
		deleteActionProperty("Frame");
		
		if(MAIN.deviceType.compareTo("Phone")==0){
			getActionProperty(DELETESTACK);
		}
	}
	
	public String perform()
	{
		try
		{
			ItemProperty itemPropertyFrame = null;
			ItemProperty itemPropertyPage = getActionProperty(PAGE);
			
			// When no Page property is stored, the page id stays -1 and the frame stays null, so
			// nothing happens.
			int pageId = -1;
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
						// The stack is cleared only when the action's owner item sits on a page
						// whose frame item differs from the target frame. For example, a button on
						// a page in frame A that opens a page of frame B clears the stack, while
						// opening another page of frame A keeps it. The frame then switches pages
						// and fires ON_OPEN_FRAME.
						boolean deleteStack = false;
						if(this.ownerItembase!=null)
						if(this.ownerItembase.page!=null)
						{
							ItemBase sourceItem = this.ownerItembase.page.itemPropertyFrame.getItem();
							if(sourceItem!=null)
							if(!sourceItem.equals(itemBase))deleteStack = true;
						}

						
						((FrameLayout)itemBase).setActivePageId(pageId, true, deleteStack);
						
						((FrameLayout)itemBase).performEvent(Event.ON_OPEN_FRAME);
					}
				}
			}
		}catch(Exception ex){ex.printStackTrace();}
		
		return null;
	}
	
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		editboxFrame = new SpecialEditboxPanel("", true);
		// The header reads Source, but the box is bound to the Page property and limited to the
		// same page choices as setPageObjectPropertyAvailableList.
		editboxFrame.setHeader("Source");
		editboxFrame.setAvailableList(false, true, false, false);
		editboxFrame.setOwnerAction(this);
		editboxFrame.setActionProperty(getActionProperty(PAGE));
		ret.add(editboxFrame);
		
		comboboxDeleteStack = new StandartCombobox();
		comboboxDeleteStack.setHeader(StringManager.HEADER_DELETE_STACK);
		comboboxDeleteStack.setList(operators, false);
		try{
			// With no stored value the combo box selects "false"; any exception leaves the
			// selection untouched.
			String val = getActionProperty(DELETESTACK).getPropertyValue();
			if(val==null)
				comboboxDeleteStack.setSelectedItem(operators[1]);
			else
				comboboxDeleteStack.setSelectedItem(val);
			
		}catch(Exception ex){}
		ret.add(comboboxDeleteStack);		
			
		return ret;
	}
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if(pageObjectPropertyPopUp!=null)
		{
			if(itemPropertyName.compareTo(PAGE)==0)
			{
				pageObjectPropertyPopUp.setAvailableList(false, true, false, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.PAGE);
			}
			else if(itemPropertyName.compareTo(DELETESTACK)==0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				
				ItemProperty itemPropertyDeleteStack = getActionProperty(DELETESTACK);
				if(itemPropertyDeleteStack!=null){
					// The DeleteStack property is tagged with ItemBase.PROPERTY_VISIBLE before the
					// popup builds its list from it.
					itemPropertyDeleteStack.propertyName = ItemBase.PROPERTY_VISIBLE;
					pageObjectPropertyPopUp.setListWithItemProperty(itemPropertyDeleteStack);
				}			
			}
		}
	}
	/**
	 * Needs the panel built first. The Page edit box's property is stored directly, while the
	 * selected combo string is wrapped in a new ItemProperty named DeleteStack.
	 */
	public void saveProperties()
	{
		deleteAllProperties();

		editboxFrame.itemProperty.name = PAGE;
		addActionProperty(editboxFrame.itemProperty);
		
		ItemProperty itemPropertyDeleteStack = new ItemProperty((String)comboboxDeleteStack.getSelectedItem());
		itemPropertyDeleteStack.name = DELETESTACK;
		addActionProperty(itemPropertyDeleteStack);
	}

	public String toString()
	{
		String ret = super.type;
		if(ret.compareTo("")!=0)return ret;
		return super.toString();
	}
	
}
