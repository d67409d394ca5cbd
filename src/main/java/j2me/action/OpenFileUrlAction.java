/*
 * Defines a device action that, in this simulator, shows the configured file URL in a Swing
 * message box instead of opening it. The single Source property is edited through one edit box
 * that accepts every source kind. The action declares start, finish and error events.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;

import java.util.Vector;

import javax.swing.JOptionPane;

public class OpenFileUrlAction extends Action
{
	
	public OpenFileUrlAction(int id)
	{
		super(id, OPEN_FILE_URL);
		
		category=Action.CATEGORY_DEVICE;
		hasEvent = true;
	}
	
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;

	/**
	 * Exceptions are swallowed, and the result is always null.
	 */
	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if(itemProperty!=null)
			{				
				// JOptionPane.CLOSED_OPTION has the value -1, the same as PLAIN_MESSAGE, so the
				// box shows no icon; the null parent centres it on screen.
				JOptionPane.showMessageDialog(null, itemProperty.getPropertyValue(), "Open File Url", JOptionPane.CLOSED_OPTION);
				
			}
		}catch(Exception e){}
		return null;
	}
	
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
	
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		
		return ret;
	}
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if(pageObjectPropertyPopUp!=null)
		{
			if(itemPropertyName.compareTo(SOURCE)==0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}
	public void saveProperties()
	{
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}
	/**
	 * The three events are added in start, finish, error order.
	 */
	public void initEvents()
	{
		Event tmpEvent = new Event(Event.ON_START);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_FINISH);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_ERROR);
		events.add(tmpEvent);
	}
	
	public String toString()
	{
		String ret = super.type;
		if(ret.compareTo("")!=0)return ret;
		return super.toString();
	}
	
}
