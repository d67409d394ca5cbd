package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.ScreenManager;
import j2me.items.ItemBase;

import java.util.Vector;

/**
 * Page-view action that reloads the page returned by the Source property's getOwnerPage.
 */
public class ReloadPageAction extends Action {
    private static String SOURCE = "Source";
    //-------private vars for panel------------
    private SpecialEditboxPanel editboxPanel = null ;

    public ReloadPageAction(int id) {
        super(id, RELOAD_PAGE);
        category = CATEGORY_PAGE_VIEW;
    }

    public String perform() {
        try{
            ItemProperty itemProperty = getActionProperty(SOURCE);
            if(itemProperty!=null){
                // The reload target is the property's owner page, not the item the property
                // references.
                ScreenManager.instance.reloadPage(itemProperty.getOwnerPage());
            }
        }catch(Exception ex){
            // Failures are only printed, and perform still returns null.
            ex.printStackTrace();
        }
        return null;
    }

     /**
     * Builds the editor panels for this action's properties.
     */
    public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        // Only the second list kind is offered, and the popup is further limited to page
        // containers. Keep both in step with setPageObjectPropertyAvailableList.
        editboxPanel.setAvailableList(false, true, false, false);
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
                pageObjectPropertyPopUp.setAvailableList(false, true, false, false);
                pageObjectPropertyPopUp.setItemFilter(ItemBase.PAGE_CONTAINER);
            }
        }
    }

    /**
    * Override this action for save component properties
    */
    public void saveProperties(){
        deleteAllProperties();
        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(editboxPanel.itemProperty);
    }

    /**
     * Returns the display name of this action.
     * @return String
     */
    public String toString(){
        String ret = type;
        if(ret.compareTo("")!=0)
            return ret;
        return super.toString();
    }
}
