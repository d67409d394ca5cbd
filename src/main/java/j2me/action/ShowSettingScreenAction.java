/*
 * Device action whose only setting is a screen name picked from the operators list through a combo
 * box. getPropertyPanelItems builds the combo box and preselects the stored Setting Type.
 * saveProperties wraps the current selection in a new ItemProperty named Setting Type, reading the
 * combo box field, so the panel must be built first. The popup path tags the stored property with
 * this action's type before handing it to the popup.
 */
package j2me.action;

import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

public class ShowSettingScreenAction extends Action
{
	/**
	 * Fixed list of fifteen choices; saveProperties stores the chosen entry's text itself, not its
	 * position.
	 */
	public static String []operators =
	{
		"SETTINGS","APN_SETTINGS","LOCATION_SOURCE_SETTINGS",
		"SECURITY_SETTINGS", "WIFI_SETTINGS","BLUETOOTH_SETTINGS",
		"SOUND_SETTINGS","DISPLAY_SETTINGS","APPLICATION_SETTINGS",
		"NETWORK_OPERATOR_SETTINGS", "DATA_ROAMING_SETTINGS", "NOTIFICATION_SETTINGS",
		"BATTERY_SAVER_SETTINGS","WIRELESS_SETTINGS","NFC_SETTINGS"
	};
	
	
	public static String SETTINGS  = "Setting Type";
	
	private StandartCombobox comboboxOperatorType;

	public ShowSettingScreenAction( int _id )
	{
		super(_id, SHOW_SETTING_SCREEN );

		category     = CATEGORY_DEVICE;
	}

	@Override
	public String perform()
	{
		try
		{
			getActionProperty(SETTINGS);
			
        }catch (Exception e) {
            
        }

        return null;
    }

	@Override
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
		
        comboboxOperatorType = new StandartCombobox();
        comboboxOperatorType.setHeaderWidth(100);
        comboboxOperatorType.setHeader(SETTINGS);

        comboboxOperatorType.setList(operators, false);
        
        try
    	{
        	// A preset selection is applied first. If the lookup gives null, the next line throws,
        	// the empty catch swallows it and the preset stands. A stored value replaces the
        	// preset only when it is non-null.
        	comboboxOperatorType.setSelectedItem("false");
        	Object tmp = getActionProperty(SETTINGS).getPropertyValue();
        	
        	if(tmp != null)
        		comboboxOperatorType.setSelectedItem(tmp);
    	}catch(Exception e)
    	{
    		
    	}
        
        comboboxOperatorType.setBounds(10, 125, 340, 30);
        
        ret.add(comboboxOperatorType);

        return ret;
    }	
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp != null)
		{
			if(itemPropertyName.compareTo(SETTINGS) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				ItemProperty itemPropertySettingType = getActionProperty(SETTINGS);
				
				if(itemPropertySettingType != null)
				{
					// This writes to the stored property object itself, so the new propertyName
					// stays on it after the popup is done.
					itemPropertySettingType.propertyName = Action.SHOW_SETTING_SCREEN;
					pageObjectPropertyPopUp.setListWithItemProperty(itemPropertySettingType);
				}
			}	
		}
	}
	
	@Override
	public void saveProperties()
	{
		deleteAllProperties();
		
		// The cast needs the selection to be a String, which holds for every operators entry and
		// for the preset.
		ItemProperty operatorItemProperty = new ItemProperty((String)comboboxOperatorType.getSelectedItem());
		operatorItemProperty.name = SETTINGS;
		
		addActionProperty(operatorItemProperty);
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
