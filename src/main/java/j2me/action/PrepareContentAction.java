/*
 * Returnable utility action that fills a template string with the values of a table row item and
 * returns the result. The row comes from the item bound to the TableRowObject property and the
 * template from the "string" property; the substitution itself is done by that item's
 * getReplaceStringWithTableRow. The panels built in getPropertyPanelItems are read back by
 * saveProperties, which must therefore run after them.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.managers.StringManager;

import java.util.Vector;

public class PrepareContentAction extends Action{
    private static String TABLEROWOBJECT = "TableRowObject" ;
    /**
     * The property key is lowercase "string"; the editor header comes from
     * StringManager.HEADER_STRING instead, so the shown header and the stored name can differ.
     */
    private static String SUBSTRING = "string" ;
    //-------private vars for panel------------
    private SpecialEditboxPanel editboxMainString = null ;
    private SpecialEditboxPanel editboxSubString = null ;

    public PrepareContentAction(int id){
        super(id, PREPARE_CONTENT);
        category = CATEGORY_UTILITIES;
        isReturnable = true;
    }

    public String perform(){
        try{
            ItemProperty itemPropertyTableRowObject = getActionProperty(TABLEROWOBJECT);
            ItemProperty itemPropertySubstring = getActionProperty(SUBSTRING);

            String mainString = "";
            // The template is read unconditionally; the row object is optional, and without it the
            // action returns an empty string.
            String subString = itemPropertySubstring.getPropertyValue();
            if(itemPropertyTableRowObject!=null){
                ItemBase tmpItemBase = itemPropertyTableRowObject.getItem();
                // The item supplies both the row and the replacement logic, so the result depends
                // on which row that item currently holds.
                mainString = tmpItemBase.getReplaceStringWithTableRow(tmpItemBase.getTableRow(),subString);
            }
            return mainString;
        }catch(Exception e){

        }
        // Reached only when an exception is raised, so callers see null for a failure and an empty
        // string for a missing row object.
        return null;
    }

     /**
     * Builds the editor panels for this action's properties.
     */
    public Vector getPropertyPanelItems(){
        Vector ret = new Vector();

        editboxMainString  = new SpecialEditboxPanel("", true);
        editboxMainString.setHeader(StringManager.HEADER_TABLE_ROW_OBJECT);
        // Same four flags as the TableRowObject branch of setPageObjectPropertyAvailableList,
        // keeping the inline editor and the popup consistent.
        editboxMainString.setAvailableList(false, true, true, false);
        editboxMainString.setActionProperty(getActionProperty(TABLEROWOBJECT));
        ret.add(editboxMainString);

        editboxSubString  = new SpecialEditboxPanel("", true);
        editboxSubString.setHeader(StringManager.HEADER_STRING);
        editboxSubString.setAvailableList(true, true, true, true);
        editboxSubString.setActionProperty(getActionProperty(SUBSTRING));
        ret.add(editboxSubString);

        return ret;
    }

    /**
     * Override this method to allows set available list for current action property.
     */
    @Override
    public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){
        if(pageObjectPropertyPopUp!=null){
            //set properties of each available list
            if(itemPropertyName.compareTo(TABLEROWOBJECT)==0){
                pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
            } else  if(itemPropertyName.compareTo(SUBSTRING)==0){
                pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
            }
        }
    }

    /**
    * Override this action for save component properties
    */
    public void saveProperties(){
        deleteAllProperties();
        editboxMainString.itemProperty.name = TABLEROWOBJECT;
        editboxSubString.itemProperty.name = SUBSTRING;
        addActionProperty(editboxMainString.itemProperty);
        addActionProperty(editboxSubString.itemProperty);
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
