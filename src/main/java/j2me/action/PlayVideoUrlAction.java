package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Device action that shows the Source value in a plain message dialog.
 */
public class PlayVideoUrlAction extends Action {
    private static String SOURCE = "Source";
    //-------private vars for panel------------
    private SpecialEditboxPanel editboxPanel = null ;

    public PlayVideoUrlAction(int id) {
        super(id, PLAY_VIDEO_URL);
        category = CATEGORY_DEVICE;
    }

    public String perform() {
        try{
            ItemProperty itemProperty = getActionProperty(SOURCE);
            if(itemProperty!=null){
                // -1 is JOptionPane.PLAIN_MESSAGE. Nothing is shown when Source is unset.
                JOptionPane.showMessageDialog(null, itemProperty.getPropertyValue(), "Play Video Url", -1);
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
        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        // These flags must match the ones setPageObjectPropertyAvailableList uses for Source, so
        // the panel and the popup offer the same lists.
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
        // Clears the stored properties and re-adds the panel's property under the key perform
        // reads. getPropertyPanelItems must run before this.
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
