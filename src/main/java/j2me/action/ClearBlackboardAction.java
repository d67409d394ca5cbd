/*
 * Clears the blackboard item referenced by the "Source" property. The property panel and popup
 * both restrict selection to blackboard items, and saveProperties stores the panel's property
 * under "Source", so getPropertyPanelItems must run before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.BlackBoard;
import j2me.items.ItemBase;

import java.util.Vector;

public class ClearBlackboardAction extends Action{
	private static String SOURCE = "Source";
    
    private SpecialEditboxPanel editboxPanel;
	
	public ClearBlackboardAction(int id) {
		super(id, Action.CLEAR_BLACKBOARD);
		category = CATEGORY_COMPONENT; 
	}
	
	public String perform() {
		try{
			ItemProperty itemSource = this.getActionProperty(SOURCE);
			if(itemSource != null){
				ItemBase source = itemSource.getItem();
				// The objectType check guards the cast: any other kind of item, or no item, is
				// left untouched.
				if(source != null && source.objectType.compareTo(ItemBase.BLACKBOARD) == 0){
					((BlackBoard)source).clearScreen();
				}
			}
		}catch(Exception ex){}
		// Errors are ignored and the method returns null in every case.
		return null;
	}
	
    public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        
        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        editboxPanel.setAvailableList(false, true, true, false);
        editboxPanel.setOwnerAction(this);
        editboxPanel.setActionProperty(this.getActionProperty(SOURCE));
        ret.add(editboxPanel);
        
		return ret;
	}
    
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){
        if(pageObjectPropertyPopUp == null)
            return;
        
        if(itemPropertyName.compareTo(SOURCE) == 0){
        	pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
            // The filter limits the picker to BLACKBOARD items, matching the type check in
            // perform.
            pageObjectPropertyPopUp.setItemFilter(ItemBase.BLACKBOARD);
        } 
    }

    /**
     * Existing properties are deleted before the renamed panel property is added under "Source".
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
