/*
 * Dims the screen behind the table editor: a click on this backdrop closes the table manager,
 * while the TableCenterPanel inside swallows its own clicks. Each time the backdrop is shown, the
 * editor's lists are refreshed.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;

import j2me.MAIN;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TableManagerPanel extends CustomImagePanel{
	//Variables
	public Object currentObject;
	//View Items
	private TableCenterPanel tableCenterPanel;
    //Instance
	private static TableManagerPanel instance;
	public static TableManagerPanel getInstance(){if(instance==null)instance=new TableManagerPanel();return instance;}
	//Constructor
	public TableManagerPanel() {
		super("/data/newItems/alp_bg.png");
		setLayout(null);
		instance=this;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				MAIN.instance.closeTableManager();
			}
		});
		tableCenterPanel=new TableCenterPanel();add(tableCenterPanel);
	}
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if(tableCenterPanel!=null){
			// The centre panel keeps its fixed 1354 x 757 size whatever the backdrop's size is,
			// and scales only its own y.
			tableCenterPanel.setBounds(10,0,tableCenterPanel.PANEL_WIDTH, tableCenterPanel.PANEL_HEIGHT);
		}
	}
	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		if(aFlag){
			if(tableCenterPanel!=null){
				tableCenterPanel.refreshList();
			}
		}
	}
}
