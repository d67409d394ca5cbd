/*
 * Scrollable gallery of every web service known to WebServiceManager, one WebServiceViewPanel per
 * service, under an "add" row. The add button and a click on the add header both call
 * addNewWebService, which registers an empty service, rebuilds the list and focuses the new entry.
 * The static instance field holds the most recently constructed panel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.datasource.WebService;
import j2me.managers.StringManager;
import j2me.managers.WebServiceManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class WebServiceListPanel extends GalleryBasePanel
{
	public static WebServiceListPanel instance;
	
	public int PANEL_WIDTH = 337;
	
	private CustomImage imgRight;
	private CustomButton btnAddItem;
	private CustomTextPane headerAddItem;
	private CustomImage imgBottomLine;

	public WebServiceListPanel() 
	{
		super(327, 127, 0, 0);
		
		// A top space of 70 leaves room for the add row and the divider line drawn at y = 64.
		TOP_SPACE = 70;
		BOTTOM_SPACE = 0;
		
		instance = this;
		
		initSperator(imgRight	 = new CustomImage(),"/data/action/aragolge.png");
		initTextPane(headerAddItem  = new CustomTextPane(),StringManager.HEADER_ADD_NEWWEBSERVICE);
		initButton(btnAddItem	= new CustomButton(""),"/data/action/additem.png","/data/action/additem.png");
		initSperator(imgBottomLine = new CustomImage( new Color(0x5DC9C1) ),null);
	}
	public void setBounds(int x, int y, int w, int h) 
	{
		super.setBounds(x, y, w, h);
		
		if (btnAddItem!=null)
			btnAddItem.setBounds(25, 30, 21, 21);
		
		if (headerAddItem!=null)
			headerAddItem.setBounds(50, 28, w, 26);
		
		if (imgBottomLine!=null)
			imgBottomLine.setBounds_XYW(10, 64, w-30, 1);
		
		// The 89 px wide image starts 44 px from the right edge, so part of it reaches past the
		// panel.
		if (imgRight!=null)
			imgRight.setBounds(w-44, 0, 89, h);
	}
	@Override
	public void initTextPane(CustomTextPane ctp, String text) 
	{
		ctp.setText(text,16,0);
		// Registering this as listener lets a click on the header text reach onChange and add a
		// service.
		ctp.setListener(this);
		add(ctp);	
	}
	public void focusItem(Object currentItem) 
	{
		if (objectPanels==null || currentItem==null)
			return;
		
		for (int i = 0; i < objectPanels.size(); i++)
		{
			BaseViewPanel tmpPanel = objectPanels.elementAt(i);
			
			if (tmpPanel!=null)
			{
				WebService webService = (WebService) tmpPanel.currentItem;
				
				// Tiles are matched by id, and every tile with that id is loaded and scrolled to.
				if (currentItem instanceof WebService && webService.getId()==((WebService) currentItem).getId())
				{
					tmpPanel.load();
					gotoXY(tmpPanel.getLocation());
				}
			}
		}
	}
	public void refreshList()
	{
		super.refreshList();
	} 
	public void initItems() 
	{
		// Each rebuild starts from a fresh vector; when the manager returns no list, the gallery
		// stays empty.
		objectPanels = new Vector<BaseViewPanel>();
		
		Vector items = WebServiceManager.instance.getWSList(true);
		
		if (items==null)
			return;
		
		for (int i = 0; i < items.size(); i++)
		{
			WebService tmpItem = (WebService) items.elementAt(i);
			
			WebServiceViewPanel tmp = new WebServiceViewPanel();
			tmp.setListener(this);
			tmp.setItem(tmpItem);
			
			objectPanels.add(tmp);
			
			pane.add(tmp);
		}
	}
	public void addNewWebService() 
	{
		// The new service starts with id -1 and empty strings; focusItem matches on whatever id it
		// holds after addWS and refreshList.
		WebService ws = new WebService(-1, "", "", true);
		WebServiceManager.instance.addWS(ws);
		refreshList();
		
		focusItem(ws);
	}
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource().equals(btnAddItem))
			addNewWebService();
	}
	public void onChange(Object obj) 
	{
		super.onChange(obj);
		
		// The base class handles the change first; only a change coming from the add header
		// creates a service.
		if (obj!=null && obj.equals(headerAddItem))
			addNewWebService();
	}
}
