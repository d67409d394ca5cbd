package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Random;
import java.util.Vector;

/**
 * Returnable utility action. It returns a random integer in [0, Source) as a string.
 */
public class RandomGeneratorAction extends Action {
    private static String SOURCE = "Source";
    //-------private vars for panel------------
    private SpecialEditboxPanel editboxPanel = null ;

    public RandomGeneratorAction(int id) {
        super(id, RANDOM);
        category = CATEGORY_UTILITIES;
        isReturnable = true;
    }

    public String perform() {
        try{
            ItemProperty itemProperty = getActionProperty(SOURCE);
            if(itemProperty==null) {
                // A missing Source yields "0".
                return 0+"" ;
            }
            // Source must parse as a positive int. A non-number, or a bound of zero or less
            // (nextInt throws), lands in the catch and returns "0". Example: Source "6" gives "0"
            // to "5".
            int nexItem = Integer.parseInt(itemProperty.getPropertyValue());
            // A new default-seeded Random is created on every call.
            Random randomGenerator = new Random();
            int randomInt = randomGenerator.nextInt(nexItem);
            return randomInt+"";
        }catch(Exception ex){

        }
        return 0+"";
    }

     /**
     * Builds the editor panels for this action's properties.
     */
    public Vector getPropertyPanelItems(){
        Vector ret = new Vector();

        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        editboxPanel.setAvailableList(true, true, true, true);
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
                pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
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
        if(ret.compareTo("")!=0){
            return ret;
        }
        return super.toString();
    }
}
