/*
 * Navigates to the page recorded as the current page's back page; it keeps no properties, so the
 * panel list is empty and saving only clears stored ones.
 */
package j2me.action;

import j2me.Action;
import j2me.ScreenManager;

import java.util.Vector;

public class BackPageAction extends Action{
	public BackPageAction(int id) {
		super(id, Action.BACK_PAGE);
		category = CATEGORY_PAGE_VIEW;
	}

	/**
	 * Always returns null; a failure while opening the page is printed and swallowed.
	 */
	public String perform() {
        try {
			ScreenManager.instance.openPage(ScreenManager.instance.currentPage.backPage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public Vector getPropertyPanelItems(){
        return new Vector();
    }
    
    public void saveProperties(){
    	deleteAllProperties();
    }
    
    public String toString(){
    	String ret = type;
    	if(ret.compareTo("") != 0)
    		return ret;
    	return super.toString();
    }
}
