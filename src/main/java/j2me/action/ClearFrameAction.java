/*
 * Empties the frame layout referenced by the "Source" property and then fires its ON_CLEAR_FRAME
 * event. The panel and popup restrict selection to frame-layout items, and saveProperties stores
 * the panel's property, which exists only after getPropertyPanelItems has run.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;

import java.util.Vector;

public class ClearFrameAction extends Action{
	private static String SOURCE = "Source";
    
    private SpecialEditboxPanel editboxPanel;
	
	public ClearFrameAction(int id) {
		super(id, Action.CLEAR_FRAME);
		category = CATEGORY_PAGE_VIEW;
	}
	
	public String perform() {
		try{
			ItemProperty itemSource = this.getActionProperty(SOURCE);
			if(itemSource != null){
				ItemBase source = itemSource.getItem();
				// Items of any other type, or a missing item, are skipped, which keeps the casts
				// from failing; clearing runs before ON_CLEAR_FRAME is fired, so the event sees an
				// already emptied frame.
				if(source != null && source.objectType.compareTo(ItemBase.FRAME_LAYOUT) == 0){
					((FrameLayout)source).clear();
					((FrameLayout)source).performEvent(Event.ON_CLEAR_FRAME);
				}
			}
		}catch(Exception ex){}
		// Failures are swallowed; the result is null either way.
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
            // The item filter limits the picker to FRAME_LAYOUT items, the same type perform
            // accepts.
            pageObjectPropertyPopUp.setItemFilter(ItemBase.FRAME_LAYOUT);
        } 
    }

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
