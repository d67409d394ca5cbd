/*
 * Defines a device action that shows a simulator dialog with a title, a message and two buttons,
 * and exposes one event per button. The action can be created empty for the editor or already
 * filled with four strings. perform passes the whole action to the SimulatorPopUp singleton. The
 * editor builds four edit boxes in getPropertyPanelItems, and saveProperties writes them back
 * under fixed keys, so the panel must exist before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;
import def.Popups.SimulatorPopUp;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.managers.StringManager;

import java.util.Vector;

public class OpenDialogYesNoAction extends Action
{
	/**
	 * Editor constructor: a device-category action with events enabled, whose properties are
	 * filled in later from the panel.
	 */
	public OpenDialogYesNoAction(int id)
	{
		super(id, OPEN_DIALOG_YES_NO);
		category=Action.CATEGORY_DEVICE;
		hasEvent=true;
	}
	public static String TITLE = "Title";
	public static String MESSAGE = "Message";
	public static String POSITIVE_BUTTON_NAME = "Positive ButtonName";
	public static String NEGATIVE_BUTTON_NAME = "Negative ButtonName";

	private SpecialEditboxPanel editboxTitle;
	private SpecialEditboxPanel editboxMessage;
	private SpecialEditboxPanel editboxPositiveButtonName;
	private SpecialEditboxPanel editboxNegativeButtonName;
	
	private boolean inUse=false;

	/**
	 * Builds a ready-filled dialog action from four strings, writing each into the property
	 * fetched under its key. Unlike the one-argument constructor, it puts the action in the
	 * utilities category and leaves hasEvent at its inherited value.
	 */
	public OpenDialogYesNoAction(int id
								,String title
								,String message
								,String positiveName
								,String negativeName)
	{
		super(id, OPEN_DIALOG_YES_NO);
		category=Action.CATEGORY_UTILITIES;
		
		ItemProperty itemPropertyTitle = getActionProperty(TITLE);
		itemPropertyTitle.setText(title);
		ItemProperty itemPropertyMessage = getActionProperty(MESSAGE);
		itemPropertyMessage.setText(message);
		
		ItemProperty itemPropertyPositiveButtonName = getActionProperty(POSITIVE_BUTTON_NAME);
		itemPropertyPositiveButtonName.setText(positiveName);
		ItemProperty itemPropertyNegativeButtonName = getActionProperty(NEGATIVE_BUTTON_NAME);
		itemPropertyNegativeButtonName.setText(negativeName);
	}
	
	public String perform()
	{
		try
		{
			// Failures are printed rather than silently dropped, and null is returned either way.
			SimulatorPopUp.getInstance().openDialogPopup(this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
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
		
		editboxPositiveButtonName = new SpecialEditboxPanel("", true);
		editboxPositiveButtonName.setHeader(StringManager.HEADER_POSITIVE_BUTTONNAME);
		editboxPositiveButtonName.setAvailableList(true, true, true, true);
		editboxPositiveButtonName.setActionProperty(getActionProperty(POSITIVE_BUTTON_NAME));
		ret.add(editboxPositiveButtonName);

		editboxNegativeButtonName = new SpecialEditboxPanel("", true);
		editboxNegativeButtonName.setHeader(StringManager.HEADER_NEGATIVE_BUTTONNAME);
		// Only the negative-button box gets explicit bounds here; the other boxes keep the
		// placement SpecialEditboxPanel gives them.
		editboxNegativeButtonName.setBounds(10, 195, 340, 30);
		editboxNegativeButtonName.setAvailableList(true, true, true, true);
		editboxNegativeButtonName.setActionProperty(getActionProperty(NEGATIVE_BUTTON_NAME));
		ret.add(editboxNegativeButtonName);
		
		return ret;
	}
	
	/**
	 * Each of the four names allows every source kind; an unknown name changes nothing.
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
			else if (itemPropertyName.compareTo(POSITIVE_BUTTON_NAME) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			else if (itemPropertyName.compareTo(NEGATIVE_BUTTON_NAME) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}
	
	/**
	 * Needs the four edit boxes from getPropertyPanelItems. After the old set is cleared, each
	 * box's property is renamed to its key and added back in title, message, positive, negative
	 * order.
	 */
	public void saveProperties()
	{
		deleteAllProperties();
		editboxTitle.itemProperty.name = TITLE;
		editboxMessage.itemProperty.name = MESSAGE;
		editboxPositiveButtonName.itemProperty.name = POSITIVE_BUTTON_NAME;
		editboxNegativeButtonName.itemProperty.name = NEGATIVE_BUTTON_NAME;

		addActionProperty(editboxTitle.itemProperty);
		addActionProperty(editboxMessage.itemProperty);
		addActionProperty(editboxPositiveButtonName.itemProperty);
		addActionProperty(editboxNegativeButtonName.itemProperty);
	}

	public String toString()
	{
		String ret = super.type;
		if(ret.compareTo("")!=0)return ret;
		return super.toString();
	}
	
	/**
	 * Registers a positive and a negative click event, one per dialog button.
	 */
	public void initEvents() 
	{
		Event tmpEvent = new Event(Event.ON_POSITIVE_CLICK);
		events.add(tmpEvent);
		
		tmpEvent = new Event(Event.ON_NEGATIVE_CLICK);
		events.add(tmpEvent);
	}
}
