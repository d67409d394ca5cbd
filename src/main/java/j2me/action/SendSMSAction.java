/*
 * Device action that shows the Number and Message values in a modal dialog, then raises
 * ON_SUCCESS, or ON_ERROR if anything throws. Setting hasEvent and registering both events in
 * initEvents lets those two outcomes be wired to further steps. getPropertyPanelItems builds the
 * two edit panels, and saveProperties reads their itemProperty objects back. Because of that,
 * getPropertyPanelItems has to run before any save.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Device action whose perform shows the number and message in a plain dialog, then fires
 * ON_SUCCESS.
 */
public class SendSMSAction extends Action
{
	private static String NUMBER 			= "Number";
	private static String MESSAGE 			= "Message";
	
	private SpecialEditboxPanel editboxNumber;
	private SpecialEditboxPanel editboxMessage;
    
	public SendSMSAction( int _id )
	{
		super(_id, SENDSMS );

		category     = CATEGORY_DEVICE;
		
		hasEvent = true;
	}

	@Override
	public String perform()
	{
		try
		{
			ItemProperty itemPropertyNumber = getActionProperty(NUMBER);
			ItemProperty itemPropertyMessage = getActionProperty(MESSAGE);
			
			// Number defaults to empty, so a missing Number property still shows the dialog. A
			// missing Message property throws before the dialog and fires ON_ERROR.
			String numberString = "";
			String messageString =  itemPropertyMessage.getPropertyValue();
			
			if(itemPropertyNumber != null )
			{
				numberString =  itemPropertyNumber.getPropertyValue();
			}
			
			// showMessageDialog blocks until the dialog is closed, so ON_SUCCESS fires only after
			// the user dismisses it. Example: Number 555 and Message hi give the text 555, a
			// space, a line break, a space, then hi, shown on two lines.
			JOptionPane.showMessageDialog (
				    null,
				    numberString+" \n "+messageString,
				    "Send SMS",
				    JOptionPane.PLAIN_MESSAGE);
			performEvent(Event.ON_SUCCESS);
		}catch (Exception e) {
			// Both exits return null, so callers can tell the outcome only from which event fired.
			performEvent(Event.ON_ERROR);
            return null;
        }

        return null;
    }

	@Override
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
		
		editboxNumber = new SpecialEditboxPanel("",true);
		editboxNumber.setHeader(NUMBER);
		editboxNumber.setAvailableList(true, true, true, true);
		editboxNumber.setActionProperty(getActionProperty(NUMBER));
		ret.add(editboxNumber);
		
		editboxMessage = new SpecialEditboxPanel("",true);
		editboxMessage.setHeader(MESSAGE);
		editboxMessage.setAvailableList(true, true, true, true);
		editboxMessage.setActionProperty(getActionProperty(MESSAGE));
		ret.add(editboxMessage);
		
		return ret;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp != null)
		{
			if(itemPropertyName.compareTo(NUMBER) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			else if(itemPropertyName.compareTo(MESSAGE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
	
		}
	}
	
	@Override
	public void saveProperties()
	{
		// The panels' properties are renamed to NUMBER and MESSAGE before they are added, so
		// perform finds them under those keys.
		deleteAllProperties();
		
		editboxNumber.itemProperty.name = NUMBER;
		editboxMessage.itemProperty.name = MESSAGE;
		
		addActionProperty(editboxNumber.itemProperty);
		addActionProperty(editboxMessage.itemProperty);
		
	}

	@Override
	public String toString()
	{
		String ret = type;
		if( ret.compareTo("") != 0 )
		{
			return ret;
		}
		
		return super.toString();
	}
	
	@Override
	public void initEvents()
	{
		//Success
		Event tmpEvent  = new Event(Event.ON_SUCCESS);
		// These two events are the only ones perform raises, added success first and error second.
		events.add(tmpEvent);
		
		//Error
		tmpEvent  = new Event(Event.ON_ERROR);
		events.add(tmpEvent);

	}
	
}
