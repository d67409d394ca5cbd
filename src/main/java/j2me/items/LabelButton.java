/*
 * Single-line clickable text: paints its text centred in its box and fires ON_TOUCH when the
 * select key is pressed. Its height is fixed when it is built to the font height plus 18 pixels,
 * and that height also becomes minHeight. Text comes from the constructor, the property grid, XML
 * or a table row; XML also stores it as dataSourceText, the template that loadWithTableRow fills
 * with row values.
 */
package j2me.items;

import j2me.Event;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;

import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class LabelButton extends ItemBase {

	@Property(Category = Property.CategoryType.Custom, Description = "Text", Type = Property.PropertyType.property)
	public String text;
	/**
	 * Template text for table rows; it is set only when reading XML.
	 */
	public String dataSourceText;

	public LabelButton(int id, Page page, int x, int y, int w, int h, String text) {
		super(id, page);

		hiddenPropertyList = new String[] { "TextColor", "Type" };

		// Example: a font height of 14 gives a 32-pixel box, whatever h was passed.
		super.setPosition(x, y, w, fontMetrics.getHeight() + 18);
		objectType = LABELBUTTON;
		setText(text);

		// Read after setPosition so the minimum equals the fixed height.
		minHeight = getHeight();
		minWidth = 30;

	}
	
	public void loadWithTableRow(TableRow tableRow) {
		super.loadWithTableRow(tableRow);
		String text = getReplaceStringWithTableRow(tableRow, dataSourceText);
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	public String getText() {
		return text;
	}

	public void paint(Graphics g, int originX, int originY) {
		super.paint(g, originX, originY);
		g.setColor(getTextColor());
		// x is the box centre minus half the text width. y example: paint height 32, ascent 11,
		// descent 3 give (32-11)/2+11-3 = 18 below the paint top.
		g.drawString(text, getPaintPositionX() + originX + getPaintWidth() / 2 - fontMetrics.stringWidth(text) / 2, getPaintPositionY() + originY + (getPaintHeight() - fontMetrics.getAscent()) / 2 + fontMetrics.getAscent() - fontMetrics.getDescent());
		g.setFont(font);

		paintRelativeLayoutLines(g, originX, originY);
	}

	protected boolean keyPressed(int key) {
		// The select key fires ON_TOUCH and is consumed; other keys go to the base class.
		if (key == CanvasManager.SELECTKEY) {
			performEvent(Event.ON_TOUCH);
			return true;
		} else {
			return super.keyPressed(key);
		}
	}

	public void readPropertiesXML(Node rootElement) {
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0) {
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				// Every PROPERTY child also goes to the base class; only Text is read here.
				super.readPropertiesXML(objectNode);
				if (name.compareTo("Text") == 0) {
					setText(value);
					dataSourceText = value;
				}
			}
		}
	}

	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);

		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "Text");
		propertyNode.setAttribute("Value", getText());
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret = super.setPropertyValue(propertyName, value);

		// Only Text is handled, and only after the base class rejects the name.
		if (!ret && propertyName.compareTo(PROPERTY_TEXT) == 0) {
			setText(value);
			return true;
		}
		return ret;
	}

	public String getPropertyValue(String propertyName) {
		String retValue = super.getPropertyValue(propertyName);
		if (retValue == null && propertyName != null) {
			if (propertyName.compareTo(PROPERTY_TEXT) == 0) {
				return getText();
			}
		}
		return retValue;
	}

	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_TEXT);
	}

	public void initEvents() {
		super.initEvents();
		Event tmpEvent = new Event(Event.ON_TOUCH);
		events.add(tmpEvent);

	}

	/**
	 * The text width, raised to minWidth (30) when the text is narrower or null.
	 */
	public int getWrapContentWidth() {
		int ret = 0;
		if (text != null) {
			ret = fontMetrics.stringWidth(text);
		}
		if (ret < minWidth) {
			return minWidth;
		}

		return ret;
	}

	public int getWrapContentHeight() {
		// itemHeight, raised to minHeight (the fixed height) when it is smaller.
		int ret = itemHeight;

		if (ret < minHeight) {
			return minHeight;
		}

		return ret;
	}

}
