/*
 * Copies a value from the "Source" property into the item property named by "Assign", then returns
 * an HTML log line describing the assignment. If the item reports the value as set, its
 * property-change event is fired. getPropertyPanelItems builds the Assign and Source panels that
 * saveProperties later stores, and setPageObjectPropertyAvailableList shapes the value picker for
 * each.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.ItemBase;

import java.util.Vector;

public class ChangeValueAction extends Action{
	private static String SOURCE = "Source";
	private static String ASSIGN = "Assign";
    
    private SpecialEditboxPanel editboxSource;
    private SpecialEditboxPanel editboxAssign;
    
    public ChangeValueAction(int id) {
        super(id, Action.CHANGE_VALUE);
        category = CATEGORY_COMPONENT; 
    }
    
    public String perform(){
    	try{
    		boolean error = false;
	    	ItemProperty itemPropertySource = this.getActionProperty(SOURCE);
	        ItemProperty itemPropertyDestination = this.getActionProperty(ASSIGN);
	        String srcValue = "";
	        String srcValueForLog = "";
	        
	        if(itemPropertySource != null){
	        	srcValue = itemPropertySource.getPropertyValue();
	        	if(itemPropertySource.type == ItemProperty.ACTION){
	        		srcValueForLog = itemPropertySource.getPropertyValueForLog();
	        	}
	        	// A null source value marks the log line as an error (red instead of green) but is
	        	// still passed on; the literal text "null" becomes "".
	        	if(srcValue == null){
	        		error = true;
	        	}else if(srcValue.compareTo("null") == 0){
	        		srcValue = "";
	        	}
	        }
	        if(itemPropertyDestination != null){
                // Only a true result from setPropertyValue fires ON_PROPERTY_CHANGE.
                boolean ret = itemPropertyDestination.getItem().setPropertyValue(itemPropertyDestination.propertyName, srcValue);
                if(ret){
					itemPropertyDestination.getItem().performEvent(Event.ON_PROPERTY_CHANGE);
                }
	        }
	        // Shortening happens after the assignment, so only the log is affected: a
	        // 5000-character value is logged as "Big Data Length : 5000".
	        if(srcValue != null && srcValue.length() > 1024)
	        	srcValue = "Big Data Length : " + srcValue.length();
	        
	        // The log line reads "<item description> | <property> = <value>", e.g. "... | width =
	        // 40".
	        ItemBase owner = itemPropertyDestination.getItem();
	        String str = owner.getAllDescription() + " | ";
	        str += itemPropertyDestination.propertyName;
	        str += " = ";
	        str += srcValue;
	        
	        if(!error)
	        	str = "<span style=\"background-color:#32450a;color:#ffffff\"> " + str + " </span>";
	        else
	        	str = "<span style=\"background-color:#bc545f;color:#ffffff\"> " + str + " </span>";

	        return str;
    	}catch(Exception ex){
    		// Any exception, such as a missing Assign property reaching the log step, is printed
    		// and null is returned.
    		ex.printStackTrace();
    	}
    	return null;
    }
    
    public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        
        editboxAssign = new SpecialEditboxPanel("", true);
        editboxAssign.setHeader(ASSIGN);
        editboxAssign.setAvailableList(false, true, true, true);
        editboxAssign.setActionProperty(this.getActionProperty(ASSIGN));
        ret.add(editboxAssign);
        
        editboxSource = new SpecialEditboxPanel("", true);
        editboxSource.setHeader(SOURCE);
        editboxSource.setAvailableList(true, true, true, true);
        editboxSource.setOwnerAction(this);
        editboxSource.setActionProperty(this.getActionProperty(SOURCE));
        ret.add(editboxSource);
       
		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel, String itemPropertyName){
        if(valueEditPanel == null)
            return;
        
        // For Source, the picker enables all four lists and, when Assign is already set, is also
        // given the Assign property via setListWithItemProperty.
        if(itemPropertyName.compareTo(SOURCE) == 0){
        	valueEditPanel.setAvailableList(true, true, true, true);
        	ItemProperty assign = this.getActionProperty(ASSIGN);
        	if(assign != null){
        		valueEditPanel.setListWithItemProperty(assign);
        	}
        } else if(itemPropertyName.compareTo(ASSIGN) == 0){
        	// Assign disables the first list option, matching the Assign editbox built in
        	// getPropertyPanelItems.
        	valueEditPanel.setAvailableList(false, true, true, true);
        }
    }
	
    /**
     * Old properties are cleared, then both panel properties are renamed to their keys and stored,
     * Assign first.
     */
    public void saveProperties(){
    	this.deleteAllProperties();
        
    	editboxSource.itemProperty.name = SOURCE;
    	editboxAssign.itemProperty.name = ASSIGN;
    	
    	this.addActionProperty(editboxAssign.itemProperty); 
    	this.addActionProperty(editboxSource.itemProperty);
    }
    
    public String toString(){
    	String ret = type;
    	if(ret.compareTo("") != 0)
    		return ret;
    	return super.toString();
    }
}
