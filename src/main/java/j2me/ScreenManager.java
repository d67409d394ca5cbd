/*
 * Manages the design canvas: it keeps a registry of device screen types, applies a chosen
 * resolution to the frame, and saves and loads pages and the active resolution as XML. The
 * constructor stores itself in the static instance before the first setFrameSize, because init
 * reaches the pages through that instance. Each setFrameSize runs init, which creates the system
 * and main pages once and afterwards reloads page positions. It also stores the size as a "WxH"
 * string in activeResolation. readScreenTypesXML rebuilds the registry from the REST service or a
 * built-in list, then splits that string to resize the frame again.
 */
package j2me;

import def.Panels.HeaderToolsPanel;

import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.managers.CanvasManager;
import j2me.managers.CssManager;
import j2me.managers.IdGenerator;
import j2me.managers.RestfulManager;
import j2me.managers.UtilityManager;
import j2me.modules.ScreenType;

import java.awt.Component;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScreenManager extends CanvasManager{

	/**
	 * Set by the constructor; init and readScreenTypesXML reach the canvas through it.
	 */
	public static ScreenManager instance;
	
	/**
	 * Static registry of ScreenType entries shared by all lookups; readScreenTypesXML replaces it
	 * on every load.
	 */
	public static Vector screenTypes = new Vector();
	/**
	 * Active frame size as "WidthxHeight", for example "540x960"; readScreenTypesXML splits it on
	 * 'x' to resize the frame.
	 */
	public static String activeResolation = "";
	
	public IdGenerator idGenerator;
	
	public ScreenManager(Component ownerApplet,boolean isDesignScreen) {
		super(ownerApplet,isDesignScreen);
		// Must come before setFrameSize, since init calls instance.openPage or
		// instance.reloadPage.
		instance = this;
		idGenerator = new IdGenerator();

		setFrameSize(540,960);
	}

	@Override
	public void setFrameSize(int w,int h){
		// The base size is applied first, so init reloads page positions against the new frame.
		super.setFrameSize(w,h);
		
		init();
		
		// Written after init so the stored string always matches the size just applied.
		activeResolation = w + "x" + h;
		
		repaint();
		
	}
	
	public void setBounds_XYWH(int x,int y,int width,int height){
		// Each of the four values goes through UtilityManager's getFlexWith before reaching the
		// base setBounds.
		super.setBounds(UtilityManager.getInstance().getFlexWith(x),UtilityManager.getInstance().getFlexWith(y),UtilityManager.getInstance().getFlexWith(width),UtilityManager.getInstance().getFlexWith(height)); 
	}
	
	public void addScreenType(int id,String type, String screenName,String manifacture, int width, int height, boolean isPhone){
		if(screenTypes==null)
			screenTypes = new Vector();
		screenTypes.add(new ScreenType(id,type,screenName,manifacture,width,height,isPhone));
	}

	/**
	 * Returns the display strings (toString) in registry order; getScreenType matches against
	 * these same strings.
	 */
	public Object[]  getScreenTypeList(){
		Object[] ret=new Object[screenTypes.size()];	
		ScreenType screenType=null;
		for (int i = 0; i < screenTypes.size(); i++) {
			screenType = (ScreenType)screenTypes.elementAt(i);
			ret[i] = screenType.toString();			
		}
		return ret;
	}

	/**
	 * Keeps entries whose Type equals the given string exactly and whose phone flag matches;
	 * returns an empty vector when the registry is null.
	 */
	public Vector  getScreenTypeList(String type,boolean isPhone){
		Vector ret=new Vector();
		if(screenTypes==null)
			return ret;

		ScreenType screenType=null;
		for (int i = 0; i < screenTypes.size(); i++) {
			screenType = (ScreenType)screenTypes.elementAt(i);
			if(screenType.IsPhone==isPhone && screenType.Type.compareTo(type)==0)
				ret.add(screenType);		
		}
		return ret;
	}
	
	public int getScreenTypeId(String value){
		ScreenType screenType= getScreenType(value);
		if(screenType!=null)
			return screenType.ID;
		// Falls back to id 1 when no entry's display string matches.
		return 1;
	}
	
	/**
	 * Finds the first entry whose toString equals value exactly (case-sensitive); null value, null
	 * registry or no match give null.
	 */
	public ScreenType getScreenType(String value){
		if(screenTypes==null || value==null)
			return null;
		
		ScreenType screenType=null;
		for (int i = 0; i < screenTypes.size(); i++) {
			screenType = (ScreenType)screenTypes.elementAt(i);
			if(screenType==null || screenType.toString()==null)
				continue;
			
			if(screenType.toString().compareTo(value)==0)
				return screenType;
		}
		return null;
	}
	
	/**
	 * Reverse of getScreenTypeId: returns the display string of the first entry with this id, or
	 * null.
	 */
	public String getScreenTypeValue(int id){
		if(screenTypes==null)
			return null;
		
		ScreenType screenType=null;
		for (int i = 0; i < screenTypes.size(); i++) {
			screenType = (ScreenType)screenTypes.elementAt(i);
			if(screenType.ID==id)
				return screenType.toString();
		}
		return null;
	}
	
public void readXML(Node node){
		
		NodeList pages = node.getChildNodes();
		
		int id;
		String pageType = "";
		EmptyPage page = null;
		Node pageNode = null;
		
		for (int i = 0; i < pages.getLength(); i++) {

			pageNode= pages.item(i);

			// Every child node must carry numeric Id and Type attributes.
			id = Integer.parseInt(pageNode.getAttributes().getNamedItem("Id").getNodeValue());
			pageType = pageNode.getAttributes().getNamedItem("Type").getNodeValue();
			
			// A page already registered under this id is reused; a failed lookup or cast is
			// treated as no page found.
			try{
				page = (EmptyPage)getPage(id);
			}catch(Exception ex){
				page = null;
			}
			
			// New pages are built by Type: PAGE gives an EmptyPage, PAGE_CONTAINER a
			// PageContainer.
			if(page==null){
				if(pageType.compareTo(ItemBase.PAGE)==0){
					page = new EmptyPage(id,"");
				}else if(pageType.compareTo(ItemBase.PAGE_CONTAINER)==0){
					page = new PageContainer(id,"");
				}
			}
			page.readXMLForTree(pageNode);
		}
		
	}
	
	public void createXML(Document doc,Element rootElement){
		
		// All pages are written, in allPages order, under a single PAGES element.
		Element pageNode = doc.createElement("PAGES");
		rootElement.appendChild(pageNode);
		
		Page page = null;
		for (int i = 0; i < allPages.size(); i++) {
			page = (Page)allPages.elementAt(i);
			page.createXML(doc, pageNode);
		}
	}
	
	/**
	 * Unlike createXML, each page appends its id data directly to rootElement with no wrapper
	 * element.
	 */
	public void createIDsXML(Document doc,Element rootElement){

		Page page = null;
		for (int i = 0; i < allPages.size(); i++) {
			page = (Page)allPages.elementAt(i);
			page.createIDsXML(doc, rootElement);
		}
	}

	public void readScreenTypesXML(Node node){
		
		node.getChildNodes();

		// ActiveResolution is optional; when absent the current value is kept.
		if(node.getAttributes().getNamedItem("ActiveResolution")!=null){	
			activeResolation = node.getAttributes().getNamedItem("ActiveResolution").getNodeValue(); 
		}
		
		// A fresh vector on each call keeps repeated loads from piling up duplicate entries.
		screenTypes = new Vector();
		ScreenType[] devices = RestfulManager.getInstance().callScreenTypes();
		if(devices != null){
			
			for (int i = 0; i < devices.length; i++) {
				screenTypes.add(devices[i]);
			}

		}else{

// --- iOS Apple Device List
			addScreenType(1,"IOS", "iPhone 4","Apple",640,960,true);
			addScreenType(2,"IOS", "iPhone 5","Apple",640,1136,true);
			addScreenType(3,"IOS", "iPhone 6","Apple",750,1334,true);
			addScreenType(4,"IOS", "iPhone 6Plus","Apple",1080,1920,true);

			addScreenType(5,"IOS", "iPhone SE","Apple",640,1136,true);

			addScreenType(6,"IOS", "iPad Mini","Apple",1024,768,false);
			addScreenType(7,"IOS", "iPad Mini Retina","Apple",2048,1536,false);
			addScreenType(8,"IOS", "iPad Mini Retina","Apple",2048,1536,false);
			addScreenType(9,"IOS", "iPad Mini 3","Apple",2048,1536,false);
			addScreenType(10,"IOS", "iPad Mini 4","Apple",2048,1536,false);
			addScreenType(11,"IOS", "iPad Mini Air","Apple",2048,1536,false);
			addScreenType(12,"IOS", "iPad Mini Air 2","Apple",2048,1536,false);

			addScreenType(13,"IOS", "iPad 2","Apple",1024,768,false);
			addScreenType(14,"IOS", "iPad 4","Apple",2048,1536,false);
			
			addScreenType(15,"IOS", "iPad Pro 9.7","Apple",2048,1536,false);
			addScreenType(22,"IOS", "iPad Pro","Apple",2732,2048,false);

// --- Android Samsung Device List
			
			addScreenType(23,"Android", "Galaxy S3 Mini","Samsung",480,800,true);
			addScreenType(16,"Android", "Galaxy S3","Samsung",720,1280,true);

			addScreenType(17,"Android", "Galaxy S4 Mini","Samsung",540,960,true);
			addScreenType(18,"Android", "Galaxy S4","Samsung",1080,1920,true);

			addScreenType(19,"Android", "Galaxy S5 Mini","Samsung",720,1280,true);

			addScreenType(20,"Android", "Galaxy Tab A","Samsung",1920,1200,false);
			addScreenType(21,"Android", "Galaxy Tab S","Samsung",2560,1600,false);
		}
		
		// Only exactly two parts resize the frame; for example "750x1334" gives setFrameSize(750,
		// 1334), which runs init again and rewrites activeResolation.
		if(!instance.isPreviewMode){
			String[] arr = MAIN.split(activeResolation, 'x');
			if(arr!=null && arr.length==2)
				setFrameSize(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
			HeaderToolsPanel.getInstance().refreshScreenCombo();
		}
	}
	
	/**
	 * Only the active resolution is saved; the device list is fetched again on load.
	 */
	public void createScreenTypesXML(Document doc,Element rootElement){
		
		Element screensNode = doc.createElement("SCREENS");
		screensNode.setAttribute("ActiveResolution", activeResolation);
		rootElement.appendChild(screensNode);
		
	}
	
	protected void init() {
		// The system page is created only once and survives later resizes.
		if(systemPage==null)
			systemPage = new SystemPage(1);
		// On a resize the main container already exists, so CSS is refreshed and every page
		// recomputes its position; on the first call the main container is created instead.
		if (mainPageContainer != null){
			CssManager.instance.refreshCssList();
			
			Page tmpPage= null;
			for (int i = 0; i < allPages.size(); i++) {
				tmpPage = (Page)allPages.elementAt(i) ;
				tmpPage.reloadPosition();
			}
			repaint();
		} else
			mainPageContainer = new MainPage(mainPageContainerId );
		
		// The main container is opened on the first call; later calls redraw the page already
		// shown.
		if (currentPage == null)
			instance.openPage(mainPageContainer);
		else
			instance.reloadPage( currentPage);
			
	}
}
