/*
 * Gallery of web service methods, one WsMethodViewPanel per method. With allowAll false it shows
 * the methods of the service last passed to setItem. With allowAll true it lists the methods of
 * every service from WebServiceManager in one list. Each method and each tile report to this
 * panel, and onChange loads the tile of the method that changed and scrolls to it.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.managers.WebServiceManager;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class WsMethodListPanel extends GalleryBasePanel 
{	
	public int PANEL_HEIGHT = 497;
	/**
	 * WebServiceInfoPanel reads this width to place its parameter panels beside the list.
	 */
	public int PANEL_WIDTH  = 257;
	
	private WebService ownerTemplate;
	
	public boolean allowAll = false;
	
	private CustomImage imgRight;
	
	public WsMethodListPanel() 
	{
		super(250, 50, 0, 0);
		
		TOP_SPACE = 20;
		BOTTOM_SPACE = 0;
		
		initSperator(imgRight	 = new CustomImage(),"/data/action/aragolge.png");
	}
	public void setBounds(int x, int y, int w, int h) 
	{
		super.setBounds(x, y, w, h);
		
		if (imgRight!=null)
			imgRight.setBounds(w-44, 0, 89, h);
	} 
	public void setItem(Object item) 
	{
		// An item that is not a WebService keeps the previous owner, but the list is still
		// rebuilt.
		if (item instanceof WebService)
			ownerTemplate = (WebService) item;
		
		refreshList();
	}
	public void initItems() 
	{
		objectPanels = new Vector<BaseViewPanel>();
		
		Vector items = null;
		
		// Methods are listed service by service in list order, e.g. services with 2 and 3 methods
		// give 5 tiles; services with a null method list are skipped.
		if (allowAll)
		{
			Vector wsList 		  = WebServiceManager.instance.getWSList(true);
			
			if (wsList!=null)
			{
				items = new Vector<WebServiceMethod>();
				
				WebServiceMethod tmp = null;
				
				for (int i = 0; i < wsList.size(); i++)
				{
					WebService ws = (WebService) wsList.elementAt(i);

					if (ws!=null && ws.getWSMethodList()!=null)
					{
						Vector list = ws.getWSMethodList();
						
						for (int j = 0; j < list.size(); j++)
						{
							WebServiceMethod wsm = (WebServiceMethod) list.elementAt(j);
							items.add(wsm);
						}
					}
				}
			}
		}
		else
		{
			if (ownerTemplate!=null)
				items = ownerTemplate.getWSMethodList();
		}

		// No owner, or no list from the manager, leaves the gallery empty.
		if (items==null)
			return;
		
		for (int i = 0; i < items.size(); i++)
		{
			WebServiceMethod tmpItem = (WebServiceMethod) items.elementAt(i);
			// Listening to the method itself lets its changes reach onChange and refocus its tile.
			tmpItem.setListener(this);
			
			WsMethodViewPanel tmp = new WsMethodViewPanel();
			tmp.setListener(this);
			tmp.setItem(tmpItem);

			objectPanels.add(tmp);
			
			pane.add(tmp);
		}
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
				WebServiceMethod resourceGroup = (WebServiceMethod) tmpPanel.currentItem;
				
				if (currentItem instanceof WebServiceMethod)
				{
					WebServiceMethod resource = (WebServiceMethod) currentItem;
					
					// Matched by id, so every tile whose method shares that id is loaded and
					// scrolled to.
					if (resourceGroup.getId()==resource.getId())
					{
						tmpPanel.load();
						gotoXY(tmpPanel.getLocation());
					}
				}
			}
		}
	}
	public void actionPerformed(ActionEvent e) 
	{

	}
	public void onChange(Object obj) 
	{
		super.onChange(obj);
		
		if (obj!=null && obj instanceof WebServiceMethod)
		{
			focusItem((WebServiceMethod) obj);
		}
	}
}
