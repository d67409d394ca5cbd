/*
 * Returnable string action that replaces every literal occurrence of the Search value with the
 * Replace value in a source text and returns the result. The text comes from the Source property
 * unless the inherited sourceValue is set, which then takes precedence. Three edit boxes built in
 * getPropertyPanelItems carry the values, and saveProperties stores them back under the three
 * keys, so it needs those boxes to exist.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.managers.StringManager;

import java.util.Vector;

public class ReplaceStringAction extends Action {
    private static String SOURCE = "Source";
    private static String SEARCH  = "Search";
    private static String REPLACE = "Replace";

    //-------private vars for panel------------
    private SpecialEditboxPanel editboxsource = null ;
    private SpecialEditboxPanel editboxSearch = null ;
    private SpecialEditboxPanel editboxReplace = null ;
    
    public ReplaceStringAction(int id){
        super(id, REPLACESTRING);
        category = CATEGORY_STRING;
        isReturnable = true;
    }

    public String perform(){
        try{
            ItemProperty itemPropertySource = getActionProperty(SOURCE);
            ItemProperty itemPropertysearch = getActionProperty(SEARCH);
            ItemProperty itemPropertyReplace = getActionProperty(REPLACE);

            String mainString = "";
            // Search and Replace have no fallback; Source is optional and defaults to an empty
            // string.
            String search = itemPropertysearch.getPropertyValue();
            String replace = itemPropertyReplace.getPropertyValue();
            if(itemPropertySource!=null){
                mainString = itemPropertySource.getPropertyValue();
            }
            // Checked after the property, so a non-null sourceValue always wins over the Source
            // text.
            if(sourceValue!=null){
                mainString= sourceValue;
            }
            // String.replace matches literally, not as a regular expression, and replaces every
            // occurrence: "a.b.a" with Search "a" and Replace "x" gives "x.b.x", and Search "."
            // touches only the dots.
            return mainString.replace(search, replace);
        }catch(Exception e){

        }
        // Returned only after an exception, such as one raised while reading a missing Search or
        // Replace property.
        return null;
    }

     /**
     * Builds the editor panels for this action's properties.
     */
    public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        
        editboxsource  = new SpecialEditboxPanel("", true);
        editboxsource.setHeader(SOURCE);
        editboxsource.setAvailableList(true, true, true, true);
        editboxsource.setActionProperty(getActionProperty(SOURCE));
        ret.add(editboxsource);

        editboxSearch = new SpecialEditboxPanel("", true);
        editboxSearch.setHeader(SEARCH);
        editboxSearch.setAvailableList(true, true, true, true);
        editboxSearch.setActionProperty(getActionProperty(SEARCH));
        ret.add(editboxSearch);

        editboxReplace = new SpecialEditboxPanel("", true);
        editboxReplace.setHeader(REPLACE);
        editboxReplace.setAvailableList(true, true, true, true);
        editboxReplace.setActionProperty(getActionProperty(REPLACE));
        ret.add(editboxReplace);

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
                pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
            } else if(itemPropertyName.compareTo(SEARCH)==0){
                pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
            } else if(itemPropertyName.compareTo(REPLACE)==0){
                pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
            }
        }
    }

    /**
    * Override this action for save component properties
    */
    public void saveProperties(){
        // Removes all stored properties so only the three re-added below remain, each renamed to
        // the key perform looks up.
        deleteAllProperties();
        editboxsource.itemProperty.name = SOURCE;
        editboxSearch.itemProperty.name = SEARCH;
        editboxReplace.itemProperty.name = REPLACE;
        addActionProperty(editboxsource.itemProperty);
        addActionProperty(editboxSearch.itemProperty);
        addActionProperty(editboxReplace.itemProperty);
    }

    /**
     * Returns the display name of this action.
     * @return String
     */
    public String toString(){
        // Uses the StringManager description rather than type; the superclass text is used only
        // when that description is empty.
        String ret = StringManager.ACTION_REPLACE_STRING_DESC;
        if(ret.compareTo("")!=0)
            return ret;
        return super.toString();
    }
}
