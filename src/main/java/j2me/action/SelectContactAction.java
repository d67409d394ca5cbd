package j2me.action;

import j2me.Action;
import j2me.Event;

import java.util.Vector;

/**
 * Device action that only fires ON_SUCCESS. ON_ERROR is registered but never fired by this class.
 */
public class SelectContactAction extends Action{

    public SelectContactAction(int id){
        super(id, SELECT_CONTACT);
        category = CATEGORY_DEVICE;
    }

    public String perform(){
        try{
            // Handlers attached to ON_SUCCESS run here. Their exceptions are printed, and perform
            // still returns null.
            performEvent(Event.ON_SUCCESS);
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
        deleteAllProperties();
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

    /*
    * Override for init events
    */
    public void initEvents(){
        // Both events must be registered for handlers to attach to them.
        Event tmpEvent = new Event(Event.ON_SUCCESS);
        events.add(tmpEvent);

        tmpEvent = new Event(Event.ON_ERROR);
        events.add(tmpEvent);
    }

}
