/*
 * Lists recently opened projects as LastProjectViewPanel rows inside the GalleryBasePanel scroll
 * area. initItems has Flexapp read the recent projects, then builds one row per string in
 * Flexapp.lastProjects, with this panel as each row's listener. focusItem loads and scrolls to
 * every row whose entry equals the given value, and a row's first load also opens its project
 * file.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.Flexapp;

import java.util.Vector;

public class LastProjectsListPanel extends GalleryBasePanel{
	/**
	 * Holds the most recently constructed list; each constructor call overwrites it.
	 */
	public static LastProjectsListPanel instance;
	public int PANEL_WIDTH = 337;
	
	public LastProjectsListPanel() {
		super(340,63,0,0);
		TOP_SPACE = 0;
		BOTTOM_SPACE = 0;		
		instance = this;
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w,h);
	}
	
	public void focusItem(Object currentItem) {
		if(objectPanels==null||currentItem==null)return;
		BaseViewPanel tmpPanel;
		for(int i=0; i<objectPanels.size(); i++) {
			tmpPanel = objectPanels.elementAt(i);
			// A panel matches when its project entry equals the argument. Each match is loaded
			// and scrolled into view.
			if(tmpPanel!=null && currentItem.equals(tmpPanel.currentItem)) {
				tmpPanel.load();
				gotoXY(tmpPanel.getLocation());
			}
		}
	}
	
	public void refreshList() {
		super.refreshList();
	}
	
	@Override
    public void initItems() {
    	objectPanels = new Vector<BaseViewPanel>();

    	// This runs before Flexapp.lastProjects is read, and each element of that Vector is then
    	// cast to String.
    	Flexapp.instance.readLastProjects();
    	Vector items = Flexapp.lastProjects;
    	LastProjectViewPanel tmp;
    	String tmpItem;
        if(items != null) {
            for(int i = 0; i < items.size(); i++) {
                tmpItem = (String)items.elementAt(i);
				tmp = new LastProjectViewPanel();
				tmp.setListener(this);
				tmp.setItem(tmpItem);
				objectPanels.add(tmp);	                
				pane.add(tmp);	                
	        }   
        }
    }
    
}
