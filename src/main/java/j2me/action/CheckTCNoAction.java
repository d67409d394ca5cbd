/*
 * Validates the string in the "Source" property with MAIN's checkTCKimlikNo and returns the
 * outcome as "true" or "false". Its one panel and saveProperties follow the same build-then-save
 * order, and toString uses a fixed description from StringManager instead of the action type.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.managers.StringManager;

import java.util.Vector;

public class CheckTCNoAction extends Action{
    private static String SOURCE = "Source";
    
    private SpecialEditboxPanel editboxPanel;

	public CheckTCNoAction(int id) {
		super(id, Action.CHECK_TCNO);
		category = CATEGORY_UTILITIES;
	}

	public String perform() {
        try{        	
			ItemProperty itemProperty = this.getActionProperty(SOURCE);
			// A missing Source yields "false" rather than null, so callers always get a boolean
			// string.
			if(itemProperty == null)
	            return false + "";

	    	String str = itemProperty.getPropertyValue();

        	boolean ret = MAIN.instance.checkTCKimlikNo(str);
			return ret + "";
        } catch (Exception ex) {}
        // Any exception is discarded and also reported as "false".
        return false + "";
    }

	public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        
        editboxPanel = new SpecialEditboxPanel("", true);
        // The header text comes from StringManager, while the property is still stored under the
        // key "Source".
        editboxPanel.setHeader(StringManager.HEADER_SOURCE);
        editboxPanel.setAvailableList(true, true, true, true);
        editboxPanel.setActionProperty(this.getActionProperty(SOURCE));
        ret.add(editboxPanel);
        
		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){
        if(pageObjectPropertyPopUp == null)
            return;
        
        if(itemPropertyName.compareTo(SOURCE) == 0){
        	pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
        } 
    }

    /**
     * Renames the panel's property to "Source" after clearing old ones, so perform's lookup finds
     * it.
     */
    public void saveProperties(){
    	this.deleteAllProperties();
        
        editboxPanel.itemProperty.name = SOURCE;
        
        this.addActionProperty(editboxPanel.itemProperty);
    }
    
    public String toString(){
    	String ret = StringManager.ACTION_CHECK_TC_NO_DESC;
    	if(ret.compareTo("") != 0)
    		return ret;
    	return super.toString();
    }
}
