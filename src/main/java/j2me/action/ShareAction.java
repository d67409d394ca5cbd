/*
 * Device action that displays the Source property's value in a plain message dialog titled Share.
 * getPropertyPanelItems builds a single edit panel, and saveProperties reads its property back, so
 * the panel must be built before a save. It sets no hasEvent flag and raises no events, so callers
 * see the same null result whether the dialog appeared or not.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

import javax.swing.JOptionPane;

public class ShareAction extends Action
{
	private static String SOURCE 			= "Source";
	
	private SpecialEditboxPanel editboxPanel;
    
	public ShareAction(int _id)
	{
		super(_id, SHARE );

		category     = CATEGORY_DEVICE;
	}

	@Override
	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			
			// A missing Source shows nothing; if reading the value throws, the catch returns the
			// same null.
			if(itemProperty != null )
			{
				JOptionPane.showMessageDialog (
					    null,
					    itemProperty.getPropertyValue(),
					    "Share",
					    JOptionPane.PLAIN_MESSAGE);
			}
		}catch (Exception e) {
            return null;
        }

        return null;
    }

	@Override
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		
		return ret;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp != null)
		{
			if(itemPropertyName.compareTo(SOURCE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			
		}
	}
	
	@Override
	public void saveProperties()
	{
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		
		addActionProperty(editboxPanel.itemProperty);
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
	
}
