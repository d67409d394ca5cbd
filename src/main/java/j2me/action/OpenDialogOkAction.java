/*
 * Defines a device action that shows a simulator dialog with a title, a message and one button,
 * and exposes a positive-click event for it. perform hands the whole action to the SimulatorPopUp
 * singleton rather than separate strings. The editor builds three edit boxes in
 * getPropertyPanelItems, and saveProperties copies them back under fixed property names, so the
 * panel has to be built before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;
import def.Popups.SimulatorPopUp;

import j2me.Action;
import j2me.Event;
import j2me.managers.StringManager;

import java.util.Vector;

public class OpenDialogOkAction extends Action
{
	public OpenDialogOkAction(int id)
	{
		super(id, OPEN_DIALOG_OK);
		category=Action.CATEGORY_DEVICE;
		
		// Marks the action as one that carries events; initEvents supplies the single
		// positive-click event.
		hasEvent = true;
	}
	
	public static String TITLE = "Title";
	public static String MESSAGE = "Message";
	public static String BUTTON_NAME = "ButtonName";
	
	private SpecialEditboxPanel editboxTitle;
	private SpecialEditboxPanel editboxMessage;
	private SpecialEditboxPanel editboxButtonName;
	
	private boolean inUse=false;
	/**
	 * Errors while opening the popup are swallowed, and null is returned in every case.
	 */
	public String perform()
	{
		try {
			SimulatorPopUp.getInstance().openDialogPopup(this);

		} catch (Exception ex) {
		}
		return null;
	}

	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		editboxTitle = new SpecialEditboxPanel("", true);
		editboxTitle.setHeader(TITLE);
		editboxTitle.setAvailableList(true, true, true, true);
		editboxTitle.setActionProperty(getActionProperty(TITLE));
		ret.add(editboxTitle);
		
		editboxMessage = new SpecialEditboxPanel("", true);
		editboxMessage.setHeader(MESSAGE);
		editboxMessage.setAvailableList(true, true, true, true);
		editboxMessage.setActionProperty(getActionProperty(MESSAGE));
		ret.add(editboxMessage);
		
		editboxButtonName = new SpecialEditboxPanel("", true);
		// The header text comes from StringManager, while the property is still stored under the
		// ButtonName key.
		editboxButtonName.setHeader(StringManager.HEADER_BUTTONNAME);
		editboxButtonName.setAvailableList(true, true, true, true);
		editboxButtonName.setActionProperty(getActionProperty(BUTTON_NAME));
		ret.add(editboxButtonName);
		
		return ret;
	}
	/**
	 * All three properties accept every source kind; any other name leaves the popup as it was.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(TITLE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			else if (itemPropertyName.compareTo(MESSAGE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			else if (itemPropertyName.compareTo(BUTTON_NAME) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}
	public void saveProperties()
	{
		deleteAllProperties();
		// Names are set before adding because each edit box's property object is stored directly
		// under its key once deleteAllProperties has cleared the old set.
		editboxTitle.itemProperty.name = TITLE;
		editboxMessage.itemProperty.name = MESSAGE;
		editboxButtonName.itemProperty.name = BUTTON_NAME;
		addActionProperty(editboxTitle.itemProperty);
		addActionProperty(editboxMessage.itemProperty);
		addActionProperty(editboxButtonName.itemProperty);
	}

	public String toString()
	{
		String ret = super.type;
		if(ret.compareTo("")!=0)return ret;
		return super.toString();
	}
	
	public void initEvents() 
	{
		// The only event is a positive click, matching the dialog's single button.
		Event tmpEvent = new Event(Event.ON_POSITIVE_CLICK);
		events.add(tmpEvent);
	}
}
