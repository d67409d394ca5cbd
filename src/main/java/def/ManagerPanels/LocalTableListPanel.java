/*
 * Lists the local tables from TableManager as LocalTableViewPanel rows, under a header with an add
 * button and an add-table text. Both the button and the text lead to addTable. It creates a table
 * and registers it with TableManager, and with DataSourceManager when that succeeds. It then
 * rebuilds the list and focuses the new row. refreshList also closes the TableCenterPanel preview,
 * and focusItem matches rows by table id, loads and scrolls to them, then passes them to the base
 * onChange.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.managers.DataSourceManager;
import j2me.managers.StringManager;
import j2me.managers.TableManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.SwingConstants;

public class LocalTableListPanel extends GalleryBasePanel {
	/**
	 * Shared list: set by each constructor call and created on demand by getInstance, which is how
	 * the row panels reach it after a delete or duplicate.
	 */
	private static LocalTableListPanel instance;
	public int PANEL_HEIGHT = 497;
	public int PANEL_WIDTH = 337;
	
	private CustomImage imgRight;
	private CustomButton btnAddItem;
	private CustomTextPane headerAddItem;
	private CustomImage imgBottomLine;
	
	public LocalTableListPanel() {
		super(322, 63, 0, 0);
		// Leaves 70 pixels at the top for the add button, the add text and the line drawn at y 69.
		TOP_SPACE = 70;
		BOTTOM_SPACE = 0;
		instance = this;
		
		imgRight = new CustomImage();
		initSperator(imgRight, "/data/action/aragolge.png");
		
		headerAddItem = new CustomTextPane();
		initTextPane(headerAddItem, StringManager.HEADER_ADD_NEWTABLE);
				
		btnAddItem = new CustomButton("");
		initButton(btnAddItem, "/data/action/additem.png", "/data/action/additem.png");
		
		imgBottomLine = new CustomImage(new Color(0x5DC9C1));
		initSperator(imgBottomLine, null);
	}
		
	public static LocalTableListPanel getInstance() {
		if(instance == null)instance=new LocalTableListPanel();
		return instance;
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if(btnAddItem != null){
			btnAddItem.setBounds(25, 30, 21, 21);			
		}

		if(headerAddItem != null){
			headerAddItem.setBounds(50, 28, w, 26);			
		}
		
		if(imgBottomLine != null){
			// Drawn at y 69, just inside TOP_SPACE, from x 20 to 15 pixels short of the right
			// edge.
			imgBottomLine.setBounds_XYW(20, 69, w-35, 1);			
		}
		
		if(imgRight != null) {
			// Starts 44 pixels from the right edge and is 89 wide, so it reaches 45 pixels past w.
			imgRight.setBounds(w-44, 0, 89, h);			
		}
	}

	@Override
	public void initTextPane(CustomTextPane ctp, String text) {
		ctp.setText(text, 16, SwingConstants.CENTER);
		// With this list as listener, clicks on the text arrive in onChange, which adds a table.
		ctp.setListener(this);
		add(ctp);
	}

	public void refreshList() {
		super.refreshList();
		// addTable, row delete and row duplicate all rebuild through here, so each one closes the
		// preview before any refocus.
		TableCenterPanel.getInstance().closePreviewPanel();		
	}
	
	public void focusItem(Object currentItem) {
		if(objectPanels==null||currentItem==null)return;
		BaseViewPanel tmpPanel;
		Table item;
		for(int i=0; i<objectPanels.size(); i++) {
			tmpPanel = objectPanels.elementAt(i);
			if(tmpPanel!=null) {
				item = (Table)tmpPanel.currentItem;
				// Rows match by getId rather than by reference, so a different Table object with
				// the same id selects the row.
				if(currentItem instanceof Table && item.getId()==((Table)currentItem).getId()) {
					tmpPanel.load();
					gotoXY(tmpPanel.getLocation());
					// The base onChange receives the loaded row, just as it does for every
					// notification passing through this class's own onChange.
					super.onChange(tmpPanel);
				}
			}
		}
	}
	
	@Override
    public void initItems() {
    	objectPanels = new Vector<BaseViewPanel>();
    	Vector items = TableManager.instance.getTableList();
    	LocalTableViewPanel tmp;
    	Table tmpItem;
        if(items != null) {
            for(int i = 0; i < items.size(); i++) {
                tmpItem = (Table)items.elementAt(i);
                // Tables without the isLocalTable flag get no row here.
                if(tmpItem.isLocalTable){
	                tmp = new LocalTableViewPanel();
	                tmp.setListener(this);
	                tmp.setItem(tmpItem);
	                objectPanels.add(tmp);	                
                	pane.add(tmp);
                }
            }
        }
    }
    
    public void addTable() {
    	// Built with id 0 and the default header name. The changed flag is set whether or not
    	// TableManager accepts the table, but only an accepted one gets a DataSource.
    	Table table = new Table(0, StringManager.HEADER_NEW_TABLE, true);
    	boolean ret = TableManager.instance.addTable(table);
    	table.setHasChanged(true);
    	if(ret) {
    		DataSourceManager.addItem(new DataSource(table));
    	}    
    	// The list is rebuilt before focusItem, so the new table already has a row to match.
    	refreshList();
    	focusItem(table);
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
    	if(ae.getSource().equals(btnAddItem)) {
    		addTable();
    	}
    }

	@Override
	public void onChange(Object obj) {
		// The base handler runs first for every notification, before the add-text check.
		super.onChange(obj);
		if(obj!=null) {
			if(obj.equals(headerAddItem)) {
				addTable();
			}
		}
	}
}
