/*
 * Invisible item that fires its loop event on a repeating schedule. Delay and period are kept as
 * strings and are parsed to integers only when startTimer hands them to MyTimer, which calls back
 * onTimerRun. The isTimerActive flag gates those callbacks. clear stops and drops the timer, so
 * startTimer after clear has no effect.
 */
package j2me.items;

import j2me.Event;
import j2me.MyTimer;
import j2me.listeners.MyTimerListener;
import j2me.managers.StringManager;

import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class TimerObject extends ItemBase implements MyTimerListener
{
	private MyTimer timer;


	@Property(Category = Property.CategoryType.Custom, Description = "Delay", Type = Property.PropertyType.property)
	public String delay = "";
	@Property(Category = Property.CategoryType.Custom, Description = "Period", Type = Property.PropertyType.property)
	public String period = "";

	
	public boolean isTimerActive = false;

	public TimerObject(int id,Page page, int x, int y, int w, int h)
	{
		super(id,page);


		// A timer is not painted and not visible, so styling and layout properties are hidden from
		// the property grid.
		hiddenPropertyList = new String[] {"Opacity","Margin Top","Margin Left","Margin Right","Margin Bottom","TextColor","Type","CSS","Bg Resource","Datasource Id","Visible","Enable","Occupy","Occupier"};
		// Bounds go through super because this class's own setPosition does nothing.
		super.setPosition(x, y, w, h);
		objectType =TIMER;
		isVisibleObject = false;

		timer = new MyTimer();
	}


	public String getTypeDescription()
	{
		return  StringManager.ITEM_TIMER_DESC;
	}
	
	// overwrite for Timer Item.
	public void setPosition(int X, int Y, int W, int H){}
	
	// overwrite for Timer Item.
    public void paint(Graphics g, int originX, int originY) {} 
	

	public void setDelay(String delay)
	{
		this.delay = delay;
	}
	public String getDelay()
	{
		return delay;
	}
	public void setPeriod(String period)
	{
		this.period = period;
	}
	public String getPeriod()
	{
		return period;
	}

	public void unload()
	{
		performEvent(Event.ON_UNLOAD);
	}

	public void clear()
	{
		super.clear();
		stopTimer();

		timer = null;
	}

	public void stopTimer()
	{
		try
		{
			timer.stopTimer();
			isTimerActive = false;
		}
		catch(Exception e)
		{

		}
	}
	/**
	 * Any current schedule is stopped first. A delay or period that is empty or not an integer
	 * makes parseInt throw, which is swallowed and leaves isTimerActive false; the default empty
	 * delay never starts.
	 */
	public void startTimer()
	{
		stopTimer();

		try
		{
			timer.startTimer(Integer.parseInt(delay),Integer.parseInt(period),this);
			isTimerActive = true;
		}
		catch(Exception e)
		{

		}
	}
	/**
	 * Ticks that arrive after stopTimer has cleared the flag are ignored.
	 */
	public void onTimerRun()
	{
		if(isTimerActive)
		{
			int tmp = id;
			performEvent(Event.ON_LOOP);
		}
	}

	/**
	 * Each PROPERTY node is also passed to the base reader, which handles the shared properties;
	 * only Delay and Period are picked out here.
	 */
	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList = rootElement.getChildNodes();
        for (int i = 0; i < objectNodeList.getLength(); i++)
        {
        	Node objectNode = objectNodeList.item(i);
        	
        	if (objectNode.getNodeName().compareTo("PROPERTY") == 0)
        	{
        		
        		String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
        		String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				
				super.readPropertiesXML(objectNode);
				
        		if (name.compareTo("Delay") == 0)
        		{
        			setDelay(value);
        		}
        		else if (name.compareTo("Period") == 0)
        		{
        			setPeriod(value);
        		}
        	}
        }
	}

	/**
	 * Appends Delay and Period nodes under the names that readPropertiesXML looks for.
	 */
	public Element createPropertiesXML(Document doc, Element rootElement)
	{
		Element propertiesNode, propertyNode;

		propertiesNode = super.createPropertiesXML(doc,rootElement);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "Delay");
		propertyNode.setAttribute("Value", getDelay());
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "Period");
		propertyNode.setAttribute("Value", getPeriod());
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	/**
	 * Only the strings change and the event fires; a running timer keeps its old schedule until
	 * startTimer runs again.
	 */
	public boolean setPropertyValue(String propertyName, String value)
	{
		boolean ret = false;
		ret = super.setPropertyValue(propertyName , value);
		if(!ret)
		{
			if(propertyName.compareTo(PROPERTY_DELAY) == 0)
			{
				setDelay(value);
				performEvent(Event.ON_PROPERTY_CHANGE);
				return true;
			}
			else if(propertyName.compareTo(PROPERTY_PERIOD) == 0)
			{
				setPeriod(value);
				performEvent(Event.ON_PROPERTY_CHANGE);
				return true;
			}
		}
		
		return ret;
	} 

	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);

		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(PROPERTY_DELAY) == 0)
			{
				return delay;
			}
			else if (propertyName.compareTo(PROPERTY_PERIOD) == 0)
			{
				return period;
			}
		}

		return retValue;
	}

	/**
	 * Registers the property change event fired by setPropertyValue and the loop event fired by
	 * onTimerRun.
	 */
	public void initEvents()
	{
		Event tmpEvent = new Event(Event.ON_PROPERTY_CHANGE);
		events.addElement(tmpEvent);
		tmpEvent = new Event(Event.ON_LOOP);
		events.addElement(tmpEvent);

	}
}
