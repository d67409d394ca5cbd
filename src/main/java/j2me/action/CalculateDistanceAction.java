/*
 * Computes the distance between two coordinates held in the "Point Start" and "Point Stop"
 * properties and returns it as text. Editing goes through two editbox panels built by
 * getPropertyPanelItems, whose properties saveProperties later renames and stores, so the panels
 * must be built before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.MAIN;

import java.util.Vector;

public class CalculateDistanceAction extends Action{
	private static String POINT_START = "Point Start";
	private static String POINT_STOP = "Point Stop";
    
    private SpecialEditboxPanel editboxPointStart;
    private SpecialEditboxPanel editboxPointStop;
    
	public CalculateDistanceAction(int id) {
		super(id, Action.CALCULATE_DISTANCE);
		category = CATEGORY_MAP;
		// The action is flagged returnable; on success perform yields the distance string rather
		// than null.
		this.isReturnable = true;
	}

	public String perform() {
		try{
			ItemProperty itemProperty = this.getActionProperty(POINT_START);
			ItemProperty itemProperty2 = this.getActionProperty(POINT_STOP);
			
			// A missing property leaves its value as "", so the empty string rather than null is
			// passed to the distance calculation.
			String value = "";
			String value2 = "";
			if(itemProperty != null){
				value += itemProperty.getPropertyValue();
			}	
			if(itemProperty2 != null){
				value2 += itemProperty2.getPropertyValue();
			}	
			// The numeric result becomes a string by concatenation; any exception is printed and
			// null is returned instead.
			return MAIN.instance.calculateDistanceOfCoordinates(value, value2) + "";
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        
        editboxPointStart = new SpecialEditboxPanel("", true);
        editboxPointStart.setHeader(POINT_START);
        editboxPointStart.setAvailableList(true, true, true, true);
        editboxPointStart.setActionProperty(this.getActionProperty(POINT_START));
        ret.add(editboxPointStart);
        
        editboxPointStop = new SpecialEditboxPanel("", true);
        editboxPointStop.setHeader(POINT_STOP);
        editboxPointStop.setAvailableList(true, true, true, true);
        editboxPointStop.setActionProperty(this.getActionProperty(POINT_STOP));
        ret.add(editboxPointStop);
        
		return ret;
	}

	/**
	 * Both point properties accept every kind of source, so each branch enables all four list
	 * options; any other name leaves the panel unchanged.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){
        if(pageObjectPropertyPopUp == null)
            return;
        
        if(itemPropertyName.compareTo(POINT_START) == 0){
        	pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
        }else if(itemPropertyName.compareTo(POINT_STOP) == 0){
        	pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
        }
    }

    /**
     * Stored properties are cleared first, then each panel's property is renamed to its key so
     * perform can find it by name.
     */
    public void saveProperties(){
    	this.deleteAllProperties();
        
    	editboxPointStart.itemProperty.name = POINT_START;
    	editboxPointStop.itemProperty.name = POINT_STOP;
    	
    	this.addActionProperty(editboxPointStart.itemProperty);
    	this.addActionProperty(editboxPointStop.itemProperty);
    }
    
    public String toString(){
    	String ret = type;
    	if(ret.compareTo("") != 0)
    		return ret;
    	return super.toString();
    }

}
