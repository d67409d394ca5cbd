/*
 * Design-time placeholder for an ad banner: it paints a white box labelled with ADMOB_READER, and
 * keeps Android and iOS ad unit ids plus horizontal and vertical alignment strings. These values
 * travel three ways: as PROPERTY elements in the saved XML, through setPropertyValue and
 * getPropertyValue, and in the list built by initPropertyList. Each property call asks ItemBase
 * first and handles the name itself only when the base does not claim it. The static instance
 * points at the most recently constructed AdMob.
 */
package j2me.items;

import j2me.Event;
import j2me.ScreenManager;
import j2me.managers.CanvasManager;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class AdMob extends ItemBase {
	
	/**
	 * Overwritten by every constructor call, so with several ads on screen it refers only to the
	 * newest one.
	 */
	public static AdMob instance;
	public Color bgColor=new Color(0xFFFFFF);
	
	public static String ADMOB_READER="ADMOB";
	 
	@Property(
			Category=Property.CategoryType.Custom,Description="Content Alignment",
			Type=Property.PropertyType.alignment,
			Params= {"Left","Center","Right"}) 
	public String horizantal = "Center";
	 
	@Property(
			Category=Property.CategoryType.Custom,Description="Content Alignment",
			Type=Property.PropertyType.alignment,
			Params= {"Top","Center","Bottom"}) 
	public String vertical = "Center";
	
	
	@Property(Category=Property.CategoryType.Custom,Description="AdUnitId Android",Type=Property.PropertyType.nothing) 
	public String adAndroid = "";
	
	
	@Property(Category=Property.CategoryType.Custom,Description="AdUnitId IOS",Type=Property.PropertyType.nothing) 
	public String adIos = "";

	public AdMob(int id,Page page, int x, int y, int w, int h) {
		super(id,page);
		hiddenPropertyList = new String[]{
				"Opacity","Margin Top",
				"Margin Left","Margin Right",
				"Margin Bottom","TextColor",
				"Type","CSS","Datasource Id"
		};
		super.setPosition(x,y,w, h);
		this.objectType=ADMOB;
		// Runs after setPosition so the height given at creation becomes the minimum height.
		minHeight = getHeight();
		minWidth = 30;
		instance= this;
	}
	
	@Override
	public String getTypeDescription() {return StringManager.ITEM_ADMOB_DESC;};
	


	public void setAdAndroid(String text) { this.adAndroid = text; }
	public String getAdAndroid() { return this.adAndroid;}

	public void setAdIOS(String text) { this.adIos = text; }
	public String getAdIOS() { return this.adIos;}
	
	@Override
	public void paint(Graphics g, int originX, int originY) {
		super.paint(g, originX , originY);
		 
		g.setColor(this.bgColor );
		// The box is inset 10 pixels on every side; for a 100 by 50 item it covers 80 by 30,
		// starting 10 pixels right of and below the item's paint position.
		g.fillRect(originX+getPaintPositionX()+10,originY+getPaintPositionY()+10,width-20,height-20);
		g.setColor(this.bgColor.darker() );
		
		
		// Centres the label: the x offset is (width - text width)/2 and the baseline is (height +
		// font height)/2, so with height 50 and a 14-pixel font the baseline sits 32 pixels below
		// the top.
		g.drawString(ADMOB_READER, originX+getPaintPositionX()+ 
				(width-g.getFontMetrics().stringWidth(ADMOB_READER))/2 , 
				originY+getPaintPositionY()+ (height+g.getFontMetrics().getHeight())/2
				);
		// Drawn last so the layout guide lines stay on top of the box and the label.
		paintRelativeLayoutLines(g,originX,originY);
	}
	 
	protected boolean keyPressed(int key) {
	 	// SELECTKEY raises ON_TOUCH and is consumed; every other key goes to the base handling.
	 	if(key == CanvasManager.SELECTKEY) {
			performEvent(Event.ON_TOUCH);
			return true;
		}
		 return super.keyPressed(key);
	 }
	
	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList = rootElement.getChildNodes();
		for(int i=0;i<objectNodeList.getLength();i++)
		{
			Node objectNode = objectNodeList.item(i);
			// Only PROPERTY children are read, and each is first handed to the base class so its
			// shared properties are applied before the ad-specific names are matched.
			if(objectNode.getNodeName().compareTo("PROPERTY")==0)
			{
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(objectNode);
				
				// The alignment names are matched against the literals VerticalAlignment and
				// HorizontalAlignment, the same ones createPropertiesXML writes.
				if(name.compareTo(PROPERTY_Ad_Android)==0)
					setAdAndroid(value);
				else if(name.compareTo(PROPERTY_Ad_IOS)==0)
					setAdIOS(value);
				else if(name.compareTo("VerticalAlignment")==0)
					vertical = value;
				else if(name.compareTo("HorizontalAlignment")==0)
					horizantal = value;
			}
		}
	}
	
	public Element createPropertiesXML(Document doc, Element rootElement) 
	{
		// The base builds the properties element; both ad ids are appended to it unconditionally,
		// even when empty.
		Element propertiesNode = super.createPropertiesXML(doc,rootElement);
		
		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",PROPERTY_Ad_Android);
		propertyNode.setAttribute("Value",getAdAndroid());
		propertiesNode.appendChild(propertyNode);
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",PROPERTY_Ad_IOS);
		propertyNode.setAttribute("Value",getAdIOS());
		propertiesNode.appendChild(propertyNode);
		
		if(vertical != "Top"){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name","VerticalAlignment");
			propertyNode.setAttribute("Value",vertical);
			propertiesNode.appendChild(propertyNode);
		}
		
		if(horizantal != "Left"){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name","HorizontalAlignment");
			propertyNode.setAttribute("Value",horizantal);
			propertiesNode.appendChild(propertyNode);
		}
		
		return propertiesNode;
	}
	
	public boolean setPropertyValue(String propertyName,String value)
	{
		boolean ret = super.setPropertyValue(propertyName,value);
		if(!ret)
		{
			// Each local property stores the value and asks the screen to repaint so the view
			// shows the change; an unmatched name returns the base result, false.
			if(propertyName.compareTo(PROPERTY_Ad_Android)==0)
			{
				setAdAndroid(value);
				ScreenManager.instance.repaint();
				return true;
			}
			else if(propertyName.compareTo(PROPERTY_Ad_IOS)==0)
			{
				setAdIOS(value);
				ScreenManager.instance.repaint();
				return true;
			}
			else if(propertyName.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT)==0)
			{
				horizantal=value;
				ScreenManager.instance.repaint();
				return true;
			}
			else if(propertyName.compareTo(PROPERTY_VERTICAL_ALIGNMENT)==0)
			{
				vertical=value;
				ScreenManager.instance.repaint();
				return true;
			}
		}
		return ret;
	}
	
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		
		// A null from the base means the name is not one of its properties; a null name skips the
		// local lookup and returns null.
		if(retValue == null && propertyName != null)
		{
		
			if(propertyName.compareTo(PROPERTY_Ad_Android)==0)
			{
				return getAdAndroid();
			}
			else if(propertyName.compareTo(PROPERTY_Ad_IOS)==0)
			{
				return getAdIOS();
			}
			else if(propertyName.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT)==0)
			{
				return horizantal;
			}
			else if(propertyName.compareTo(PROPERTY_VERTICAL_ALIGNMENT)==0)
			{
				return vertical;
			}
		}
		return retValue;
	}
	
	public void initPropertyList()
	{
		super.initPropertyList();
		
		// Appended after the base list, so the four ad properties follow the shared ones.
		propertyList.add(PROPERTY_Ad_Android);
		propertyList.add(PROPERTY_Ad_IOS);
		propertyList.add(PROPERTY_HORIZONTAL_ALIGNMENT);
		propertyList.add(PROPERTY_VERTICAL_ALIGNMENT);
	}
}
