/*
 * Design-time placeholder for a barcode scanner: it paints a white box labelled BARCODE READER and
 * holds the scanned text in a static field, so every Barcode shares one value. load and unload
 * open and close the simulator's barcode send panel, and setTextWithAction stores a scanned value
 * and then fires ON_CAPTURE_BARCODE. The text is readable and writable as a property and included
 * in the JSON data, but createPropertiesXML adds nothing of its own, so it is not written to the
 * XML.
 */
package j2me.items;

import com.google.gson.JsonObject;

import def.Popups.SimulatorPopUp;

import j2me.Event;
import j2me.managers.CanvasManager;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Barcode extends ItemBase {
	
	public static Barcode instance;
	public Color bgColor=new Color(0xFFFFFF);
	
	/**
	 * Shared by all instances; setting it on one Barcode changes what every one returns.
	 */
	public static String text="";
	public static String BARCODE_READER="BARCODE READER";
	 

	public Barcode(int id,Page page, int x, int y, int w, int h,String text) {
		super(id,page);
		hiddenPropertyList = new String[]{
				"Opacity","Margin Top",
				"Margin Left","Margin Right",
				"Margin Bottom","TextColor",
				"Type","CSS",
				"Bg Resource","Datasource Id"
		};
		super.setPosition(x,y,w, h);
		this.objectType=BARCODE;
		minHeight = getHeight();
		minWidth = 30;
		instance= this;
	}
	
	public String getTypeDescription() {return StringManager.ITEM_BARCODE_DESC;};
	
	@Override
	public void paint(Graphics g, int originX, int originY) {
		super.paint(g, originX , originY);
		 
		g.setColor(this.bgColor );
		// Fills the full item bounds, with no inset.
		g.fillRect(originX+getPaintPositionX(),originY+getPaintPositionY(),width,height);
		g.setColor(this.bgColor.darker() );
		
		// Centred the same way as elsewhere: horizontal offset (width - text width)/2, baseline
		// (height + font height)/2.
		g.drawString(BARCODE_READER, originX+getPaintPositionX()+ 
				(width-g.getFontMetrics().stringWidth(BARCODE_READER))/2 , 
				originY+getPaintPositionY()+ (height+g.getFontMetrics().getHeight())/2
				);
		paintRelativeLayoutLines(g,originX,originY);
	} 
	protected boolean keyPressed(int key) {
	 	if(key == CanvasManager.SELECTKEY) {
			performEvent(Event.ON_TOUCH);
			return true;
		}
		 return super.keyPressed(key);
	 }
	@Override
	  public void  load(){
		 super.load();
		 // The base load runs first, then the simulator's barcode send panel opens; unload closes
		 // it after the base unload.
		 SimulatorPopUp.instance.openBarcodeSendPanel();
	  }
	@Override
	  public void unload(){
		 super.unload();  
		 SimulatorPopUp.instance.closeBarcodeSendPanel();  
	  }
	
	

	public String getText() {	return Barcode.text;	}
	public void setText(String text) {
		Barcode.text = text;
		repaint();
	}
	
	

	public void setTextWithAction(String text) {
		setText(text);
		// The text is stored before the event fires, so handlers reading the Text property see the
		// new value.
		performEvent(Event.ON_CAPTURE_BARCODE);
	}
 

	

	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList = rootElement.getChildNodes();
		for(int i=0;i<objectNodeList.getLength();i++)
		{
			Node objectNode = objectNodeList.item(i);
			if(objectNode.getNodeName().compareTo("PROPERTY")==0)
			{
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				// Every PROPERTY child goes to the base class; no barcode-specific names are read.
				super.readPropertiesXML(objectNode);
			}
		}
	}
	
	public Element createPropertiesXML(Document doc, Element rootElement) 
	{
		Element propertiesNode = super.createPropertiesXML(doc,rootElement);
		return propertiesNode;
	}
	
	public boolean setPropertyValue(String propertyName,String value)
	{
		boolean ret = super.setPropertyValue(propertyName,value);
		if(!ret)
		{
			if(propertyName.compareTo(PROPERTY_TEXT)==0)
			{
				setText(value);
				return true;
			}
		}
		return ret;
	}
	
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		
		// The text is served only when the base does not know the name.
		if(retValue == null )
		{
			if(propertyName != null  && propertyName.compareTo(PROPERTY_TEXT)==0)
			{
				return getText();
			}
		}
		return retValue;
	}
	 
	public void initPropertyList()
	{
		super.initPropertyList();
		propertyList.add(PROPERTY_TEXT);
	}

	public void initEvents() {
		super.initEvents();

		Event tmpEvent = new Event(Event.ON_CAPTURE_BARCODE);
		events.add(tmpEvent);
	} 	

	public JsonObject getDataJson()
	{  
		JsonObject jsonObject = super.getDataJson(); 
		jsonObject.addProperty(PROPERTY_TEXT , getText()); 
		// Adds the text and position to whatever the base puts in the JSON.
		jsonObject.add("Position", getDataJsonPosition());
		return jsonObject;
	}
}
