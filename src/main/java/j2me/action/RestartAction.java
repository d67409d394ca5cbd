package j2me.action;

import j2me.Action;
import j2me.MAIN;
import j2me.managers.StringManager;

import java.util.Vector;

/**
 * Application action with no properties. It restarts the simulator popup.
 */
public class RestartAction extends Action {

    public RestartAction(int id) {
        super(id, RESTART_APPLICATION);
        category = CATEGORY_APPLICATIN;
    }

    public String perform() {
        try{
            // Closes first so the reopen starts a fresh simulator popup.
            MAIN.instance.closeSimulatorPopup();
            MAIN.instance.openSimulatorPopup();

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * This action has no editable properties.
     */
    public Vector getPropertyPanelItems(){
        return new Vector();
    }

    /**
    * Override this action for save component properties
    */
    public void saveProperties(){
        // No properties, so saving only clears any stored ones.
        deleteAllProperties();
    }

    /**
     * Returns the display name of this action.
     * @return String
     */
    public String toString(){
        String ret = StringManager.ACTION_RESTART_DESC;
        if(ret.compareTo("")!=0)
            return ret;
        return super.toString();
    }
}
