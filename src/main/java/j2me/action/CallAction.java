/*
 * Simulates a call from the value of the "Source" property: perform shows a modal dialog naming
 * the caller and returns that value wrapped in an HTML span for display. The Source panel built by
 * getPropertyPanelItems is what saveProperties stores, so it must be built first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

import javax.swing.JOptionPane;

public class CallAction extends Action{
	private static String SOURCE = "Source";
    
    private SpecialEditboxPanel editboxPanel;

	public CallAction(int id) {
		super(id, Action.CALL);
		category = CATEGORY_DEVICE;
	}

	public String perform() {
        try{
			ItemProperty itemProperty = this.getActionProperty(SOURCE);
			// Without a Source property nothing is shown and null is returned.
			if(itemProperty == null)
	            return null;
			// showMessageDialog blocks until the dialog is closed, so the span is returned only
			// after the user dismisses it.
			JOptionPane.showMessageDialog(null, itemProperty.getPropertyValue() + " is calling.", "Calling", JOptionPane.PLAIN_MESSAGE);
			
			return "<span style=\"background-color:#32450a;color:#ffffff\"> " + itemProperty.getPropertyValue() + " </span>";
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return null;
    }

	public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        
        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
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
     * Clears old properties, then renames the panel's property to "Source" before storing it so
     * perform's lookup by name finds it.
     */
    public void saveProperties(){
    	this.deleteAllProperties();
        
        editboxPanel.itemProperty.name = SOURCE;
        
        this.addActionProperty(editboxPanel.itemProperty);
    }
    
    public String toString(){
    	String ret = type;
    	if(ret.compareTo("") != 0)
    		return ret;
    	return super.toString();
    }

}
