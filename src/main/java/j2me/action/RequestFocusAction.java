package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;

import java.util.Vector;

/**
 * Component action that makes the referenced item the default focus of its page.
 */
public class RequestFocusAction extends Action {
private static String SOURCE = "Source";
//-------private vars for panel------------
private SpecialEditboxPanel editboxPanel = null ;

    public RequestFocusAction(int id) {
        super(id, REQUEST_FOCUS);
        category = CATEGORY_COMPONENT;
    }

    public String perform() {
        try{
            ItemProperty itemProperty = getActionProperty(SOURCE);
            if(itemProperty!=null){
                ItemBase itemBase = itemProperty.getItem() ;
                // An unset Source or missing item does nothing. The item's page must be non-null,
                // otherwise the exception is swallowed.
                if(itemBase!=null)
                    itemBase.page.setDeafultFocus(itemBase);
            }
        }catch(Exception e){
        }
        return null;
    }

     /**
     * Builds the editor panels for this action's properties.
     */
    public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        editboxPanel  = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        // Keep these flags in step with setPageObjectPropertyAvailableList for Source.
        editboxPanel.setAvailableList(false, true, true, false);
        editboxPanel.setOwnerAction(this);
        editboxPanel.setActionProperty(getActionProperty(SOURCE));
        ret.add(editboxPanel);
        return ret;
    }

    /**
     * Override this method to allows set available list for current action property.
     */
    @Override
    public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){
        if(pageObjectPropertyPopUp!=null){
            //set properties of each available list
            if(itemPropertyName.compareTo(SOURCE)==0){
                pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
            }
        }
    }

    /**
    * Override this action for save component properties
    */
    public void saveProperties(){
        deleteAllProperties();
        // Clears the stored properties and re-adds Source under the key perform reads.
        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(editboxPanel.itemProperty);
    }

    /**
     * Returns the display name of this action.
     * @return String
     */
    public String toString(){
        String ret = type;
        if(ret.compareTo("")!=0){
            return ret;
        }
        return super.toString();
    }
}
