/*
 * Shows every web service from WebServiceManager as a RestApiViewPanel row in a scrolling gallery,
 * under a header with an add button and an add text pane that both create a new REST API entry.
 * initItems fills a new objectPanels vector and the visible pane with one row per service.
 * addNewRestApi registers a placeholder WebService, refreshes the inherited list, and then calls
 * focusItem so the new row is loaded and scrolled into view. The constructor stores itself in the
 * static instance field, so the most recent construction wins.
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

public class RestApiListPanel extends GalleryBasePanel
{
	/**
	 * Set by the constructor, so it always refers to the most recently built list panel.
	 */
	public static RestApiListPanel instance;
	public int PANEL_WIDTH = 337;
	
	private CustomImage imgRight;
	private CustomButton btnAddItem;
	private CustomTextPane headerAddItem;
	private CustomImage imgBottomLine;
	
	public RestApiListPanel()
	{
		super(322, 63, 0, 0);
		
		// The gallery content starts at 70, just below the header's bottom line drawn at y 64 in
		// setBounds.
		TOP_SPACE=70;
		BOTTOM_SPACE=0;
		
		instance=this;
		
		initSperator(imgRight=new CustomImage(),"/data/action/aragolge.png");
		initTextPane(headerAddItem=new CustomTextPane(), StringManager.HEADER_ADD_NEWRESTAPI);
		initButton(btnAddItem=new CustomButton(""), "/data/action/additem.png", "/data/action/additem.png");
		initSperator(imgBottomLine=new CustomImage(new Color(0x5DC9C1)), null);	
	}
	
	public void setBounds(int x,int y,int w,int h)
	{
		super.setBounds(x, y, w, h);
		
		// The header text at x 50 starts just right of the 21px button at x 25 (25+21=46). The
		// right image starts at w-44 and is 89 wide, so it runs 45px past the right edge.
		if (btnAddItem != null) btnAddItem.setBounds(25, 30, 21, 21);
		if (headerAddItem != null) headerAddItem.setBounds(50, 28, w, 26);
		if (imgBottomLine != null) imgBottomLine.setBounds_XYW(10, 64, w-30, 1);
		if (imgRight != null) imgRight.setBounds(w-44,0,89,h);
	}
	
	public void initTextPane(CustomTextPane ctp, String text)
	{
		ctp.setText(text,16,0);
		ctp.setListener(this);
		this.add(ctp);
	}
	
	/**
	 * Matches rows by WebService.equals rather than by identity. Every matching row is loaded and
	 * the gallery scrolls to its location. The method returns silently when there are no rows or
	 * the item is null.
	 */
	public void focusItem(Object currentItem)
	{
		if(objectPanels==null || currentItem==null) return;
		for(int i=0;i<objectPanels.size();i++)
		{
			BaseViewPanel tmpPanel=objectPanels.elementAt(i);
			if(tmpPanel!=null)
			{
				// The cast happens before the instanceof test below, so every row in objectPanels
				// must hold a WebService.
				WebService webService=(WebService)tmpPanel.currentItem;
				
				if(currentItem instanceof WebService && webService.equals((WebService)currentItem))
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
	
	@SuppressWarnings(value = { "unchecked" })
	public void initItems()
	{
		// Replaces objectPanels on each call. If the manager returns null, the list is left empty.
		objectPanels=new Vector();
		Vector items=WebServiceManager.instance.getWSList(false);
		if(items==null) return;
		for(int i=0;i<items.size();i++)
		{
			WebService tmpItem=(WebService)items.elementAt(i);
			RestApiViewPanel tmp=new RestApiViewPanel();		
			tmp.setListener(this);
			tmp.setItem(tmpItem);
			
			// A row goes into objectPanels, which focusItem searches, and into pane, which
			// displays it.
			objectPanels.add(tmp);
			pane.add(tmp);
		}
	}
	
	public void addNewRestApi()
	{
		WebService ws = new WebService(-1, "New Rest API", "", false);
		WebServiceManager.instance.addWS(ws);
		 
		// The refresh must come before focusItem, or the new service has no row yet and nothing
		// gets focused.
		super.refreshList();	
		focusItem(ws);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Only the add button is handled here. Clicking the header text pane reaches addNewRestApi
		// through onChange.
		if(e.getSource().equals(btnAddItem))
			addNewRestApi();
	}
	
	public void onChange(Object obj)
	{
		// The inherited handling runs first for every change. The add step runs only when the
		// source is the header text pane.
		super.onChange(obj);
		
		if (obj!=null && obj.equals(headerAddItem))
			addNewRestApi();
	}
}
