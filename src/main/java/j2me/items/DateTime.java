/*
 * Holds a date as separate day, month and year numbers, fills them by parsing a date string with
 * '/', '-' or '.' separators, and shows them through a chosen pattern such as "yyyy-mm-dd". The
 * public date string is the source of truth: paint parses it again each time, while setDay,
 * setMonth, setYear and the picker callback rewrite it. The stored and serialized form is always
 * the unpadded slash form from getDate, so XML round trips don't depend on the display format. In
 * preview mode a tap opens a DatePicker, whose chosen Calendar comes back through update and fires
 * ON_CHANGE.
 */
package j2me.items;

import com.google.gson.JsonObject;

import def.CustomItems.datepicker.DatePicker;

import j2me.Event;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.managers.CanvasManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class DateTime extends ItemBase implements Observer
{

	@Property(Category = Property.CategoryType.Custom, Description = "Date", Type = Property.PropertyType.dateTime)
	public String date = "12.08.2007";

	@Property(Category = Property.CategoryType.Custom, Description = "Format", Type = Property.PropertyType.combobox, Params = { "dd/mm/yyyy", "dd-mm-yyyy", "dd.mm.yyyy", "yyyy/mm/dd", "yyyy-mm-dd", "yyyy.mm.dd" })
	public String format = "dd/mm/yyyy";

	// ---------- private variables ----------
	private int day;
	private int month;
	private int year;

	/**
	 * Set by setFormat from the separator found in the format.
	 */
	private char sperator = '/';

	// ---------- constructors ----------
	public DateTime(int id, Page page, int x, int y, int w, int h)
	{
		super(id, page);
		this.hiddenPropertyList = new String[] { "TextColor", "Type" };
		// The item height is fixed at twice (itemHeight + 7).
		super.setPosition(x, y, w, 2 * (itemHeight + 7));
		objectType = DATETIME;
		minWidth = 50;
		// Widens the minimum width so a sample date with spaced separators fits, plus 20 pixels.
		if(minWidth < fontMetrics.stringWidth("31 / 12 / 2009") + 20)
			minWidth = fontMetrics.stringWidth("31 / 12 / 2009") + 20;
		minHeight = getHeight();
		setFormat(format);
	} // end DateTime

	@Override
	public String getTypeDescription()
	{
		return StringManager.ITEM_DATETIME_DESC;
	} // end getTypeDescription

	// ---------- public methods ----------
	public void firePropertyChange(Object oldValue, Object newValue)
	{
		// Reapplies the format so the separator follows a format edited in the property grid.
		this.setFormat(this.format);
		repaint();
	} // end firePropertyChange


	// ---------- public get/set methods ----------
	public void setDate(String date)
	{
		try
		{
			// setText swallows its own parse errors, so the string is stored even when its fields
			// could not be parsed.
			setText(date);
			this.date = date;
		}
		catch(Exception e)
		{}
	}

	public void setFormat(String format)
	{
		try
		{
			// A null or empty format is ignored, so the previous format and separator stay.
			if(format == null || format.compareTo("") == 0)
				return;
			this.format = format;

			// Checked in the order '/', '-', '.'; for example "yyyy.mm.dd" gives '.'. If none is
			// found, the separator is unchanged.
			if(format.indexOf("/") != -1)
				this.sperator = '/';
			else if(format.indexOf("-") != -1)
				this.sperator = '-';
			else if(format.indexOf(".") != -1)
				this.sperator = '.';
		} // end try
		catch(Exception e)
		{}
	} // end setFormat


	public void setDay(String day)
	{
		try
		{
			// Non-numeric input throws and is caught, so the day and date stay as they were. The
			// date string is rebuilt because paint parses it again and would otherwise undo the
			// new day.
			this.day = Integer.parseInt(day);
			this.date = getDate();
		}
		catch(Exception ex)
		{}
	}


	public void setMonth(String month)
	{
		try
		{
			this.month = Integer.parseInt(month);
			this.date = getDate();
		}
		catch(Exception ex)
		{}
	}


	public void setYear(String year)
	{
		try
		{
			this.year = Integer.parseInt(year);
			this.date = getDate();
		}
		catch(Exception ex)
		{}
	}


	public String getDate()
	{
		// Always slash separated and unpadded; day 5, month 3, year 2010 give "5/3/2010", which
		// setText parses back.
		return day + "/" + month + "/" + year;
	}


	public String getDateWithFormat()
	{
		// Substitutes each placeholder in turn; the year is inserted as plain decimal text, while
		// the day and month go through getFormatedInt.
		String ret = UtilityManager.getInstance().replace(this.format, "dd", UtilityManager.getInstance().getFormatedInt(day));
		ret = UtilityManager.getInstance().replace(ret, "mm", UtilityManager.getInstance().getFormatedInt(month));
		ret = UtilityManager.getInstance().replace(ret, "yyyy", year + "");
		return ret;
	}


	public void setText(String text)
	{
		try
		{

			// Tries '/', then '-', then '.', keeping the first split that yields exactly three
			// parts.
			String[] arr = MAIN.split(text, '/');
			if(arr.length != 3)
			{
				arr = MAIN.split(text, '-');
			} // end if
			if(arr.length != 3)
			{
				arr = MAIN.split(text, '.');
			} // end if

			int p1, p2, p3;
			// Any other part count leaves day, month and year unchanged. All three parts are
			// parsed before any field is assigned, so one non-numeric part also leaves them
			// untouched.
			if(arr.length == 3)
			{

				p1 = Integer.parseInt(arr[0].trim());
				p2 = Integer.parseInt(arr[1].trim());
				p3 = Integer.parseInt(arr[2].trim());

				// This value is overwritten in both branches below.
				day = Integer.parseInt(arr[0].trim());
				month = p2;

				// the larger outer part is taken as the year
				if(p1 > p3)
				{
					year = p1;
					day = p3;
				} // end if
				else
				{
					// For example "5.3.2010" gives p1 = 5 and p3 = 2010, so the year is 2010 and
					// the day 5; "2010/3/5" takes the branch above with the same result. Equal
					// outer parts land here.
					year = p3;
					day = p1;
				} // end else

			} // end if
		} // end try
		catch(Exception e)
		{}
	} // end setText


	@Override
	public void paint(Graphics g, int originX, int originY)
	{

		super.paint(g, originX, originY);
		// The date property is parsed again on every paint; setDay, setMonth and setYear keep the
		// stored date string in step with their values.
		setDate(this.date);
		// Keeps the caller's clip so it can be restored after clipItem narrows it.
		Rectangle rec = g.getClipBounds();
		int cx = rec.x;
		int cy = rec.y;
		int cw = rec.width;
		int ch = rec.height;

		g.setFont(this.font);

		int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
		int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
		int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
		int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);

		originX += marginLeft;
		originY += marginTop;

		// Clips to the item box minus the background margins, so long text is cut off at the inner
		// edge.
		clipItem(g, getPaintPositionX() + originX, getPaintPositionY() + originY, this.width - (marginLeft + marginRight), this.height - (marginTop + marginBottom));

		String str = this.getDateWithFormat();

		int tmpPositionX = originX + getPaintPositionX();
		// Centres the baseline vertically: for an inner height of 30, ascent 12 and descent 3, the
		// offset is (30 + 12) / 2 - 3 = 18.
		int tmpPositionY = originY + getPaintPositionY() + (getPaintHeight() - (marginBottom + marginTop) + g.getFontMetrics().getAscent()) / 2 - g.getFontMetrics().getDescent();

		g.setColor(this.getTextColor());

		g.drawString(str, tmpPositionX, tmpPositionY);

		g.setClip(cx, cy, cw, ch);
		// Layout lines are drawn with the unshifted origin, after the full clip has been restored.
		paintRelativeLayoutLines(g, originX - marginLeft, originY - marginTop);
	} // end paint


	@Override
	public boolean pointerReleased(int x, int y)
	{
		if(super.pointerReleased(x, y))
		{
			// Outside preview mode the tap is consumed without opening the picker.
			if(ScreenManager.instance.isPreviewMode)
			{
				this.keyPressed(CanvasManager.SELECTKEY);
				this.openPopup();
			} /*end if*/
			return true;
		} /*end if*/
		return false;
	} /*end pointerReleased*/


	@Override
	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList = rootElement.getChildNodes();
		for(int i = 0; i < objectNodeList.getLength(); i++)
		{
			Node objectNode = objectNodeList.item(i);
			if(objectNode.getNodeName().compareTo("PROPERTY") == 0)
			{
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();

				// Every PROPERTY node is also passed to the base class for shared properties; only
				// Date and Format are applied here.
				super.readPropertiesXML(objectNode);

				if(name.compareTo("Date") == 0)
					this.setDate(value);
				else if(name.compareTo("Format") == 0)
					this.setFormat(value);
			} // end if
		} // end for
	} // end readPropertiesXML


	@Override
	public Element createPropertiesXML(Document doc, Element rootElement)
	{
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);
		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "Date");
		// Writes the slash form rather than the formatted text, so reading it back works under any
		// format.
		propertyNode.setAttribute("Value", this.getDate());
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "Format");
		propertyNode.setAttribute("Value", this.format);
		propertiesNode.appendChild(propertyNode);
		return propertiesNode;
	} // end createPropertiesXML


	@Override
	public boolean setPropertyValue(String propertyName, String value)
	{
		// Date-specific names are checked only when the base class did not handle the property.
		boolean ret = super.setPropertyValue(propertyName, value);
		if(ret == false)
		{
			if(propertyName.compareTo(PROPERTY_DATE) == 0)
			{
				this.setDate(value);
				return true;
			} /*end if*/

			else if(propertyName.compareTo(PROPERTY_DAY) == 0)
			{
				this.setDay(value);
				return true;
			} /*end if*/
			else if(propertyName.compareTo(PROPERTY_MONTH) == 0)
			{
				this.setMonth(value);
				return true;
			} /*end if*/
			else if(propertyName.compareTo(PROPERTY_YEAR) == 0)
			{
				this.setYear(value);
				return true;
			} /*end if*/
			else if(propertyName.compareTo("Date") == 0)
			{
				this.setDate(value);
				return true;
			} /*end if*/
			else if(propertyName.compareTo("Format") == 0)
			{
				this.setFormat(value);
				return true;
			} // end if
		} /*end if*/
		return ret;
	} /*end setPropertyValue*/


	@Override
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		
		if(retValue == null && propertyName != null)
		{
			if(propertyName.compareTo(PROPERTY_DATE) == 0)
			{
				// Returns the formatted text, whereas "Date" below returns the raw stored string.
				return getDateWithFormat();
			} /*end if*/
			else if(propertyName.compareTo(PROPERTY_DAY) == 0)
			{
				return UtilityManager.getInstance().getFormatedInt(day);
			} /*end if*/
			else if(propertyName.compareTo(PROPERTY_MONTH) == 0)
			{
				return UtilityManager.getInstance().getFormatedInt(month);
			} /*end if*/
			else if(propertyName.compareTo(PROPERTY_YEAR) == 0)
			{
				return year + "";
			} /*end if*/
			else if(propertyName.compareTo("Date") == 0)
			{
				return date;
			} /*end if*/
			else if(propertyName.compareTo("Format") == 0)
			{
				return format;
			} // end if
		} // end if

		return retValue;
	} // end getPropertyValue


	protected void openPopup()
	{
		// The picker is seeded with the slash form and shown at the item's position shifted by the
		// page origin.
		DatePicker dp = new DatePicker(null, this);
		Date selectedDate = dp.parseDate(getDate());
		dp.setSelectedDate(selectedDate);
		int x = getPaintPositionX() + page.originX;
		int y = getPaintPositionY() + page.originY;
		dp.start(x, y);
	} // end openPopup


	@Override
	public void initPropertyList()
	{
		super.initPropertyList();
		// Adds the four date properties after the base list.
		this.propertyList.add(PROPERTY_DATE);
		this.propertyList.add(PROPERTY_DAY);
		this.propertyList.add(PROPERTY_MONTH);
		this.propertyList.add(PROPERTY_YEAR);
	} // end initPropertyList


	@Override
	public void initEvents()
	{
		super.initEvents();

		Event tmpEvent;

		// This event is raised from update once a picked date has been applied.
		tmpEvent = new Event(Event.ON_CHANGE);
		this.events.add(tmpEvent);
	} // end initEvents


	@Override
	public void update(Observable o, Object arg)
	{
		if(arg instanceof Calendar)
		{
			Calendar calendar = (Calendar)arg;
			int seldate = -1;
			int selmon = -1;
			int selyear = -1;

			if(calendar != null)
			{
				seldate = calendar.get(Calendar.DAY_OF_MONTH);
				// Calendar months are zero-based, so adding 1 gives 1 to 12.
				selmon = (calendar.get(Calendar.MONTH) + 1);
				selyear = calendar.get(Calendar.YEAR);
			} // end if

			// The date is stored before repainting and before ON_CHANGE handlers run, so handlers
			// see the new value.
			setDate(seldate + "/" + selmon + "/" + selyear);
			repaint();

			performEvent(Event.ON_CHANGE);
		} // end if
	} // end update


	@Override
	public JsonObject getDataJson()
	{
		JsonObject jsonObject = super.getDataJson();
		// The data value is reported in the display format, not the stored slash form.
		jsonObject.addProperty(ItemBase.PROPERTY_DATA, getDateWithFormat());

		jsonObject.add("Position", getDataJsonPosition());

		return jsonObject;
	} // end getDataJson

} // end DateTime
