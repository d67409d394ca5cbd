/*
 * Breaks a text string into wrapped lines and paints them inside the item's box with the chosen
 * horizontal and vertical alignment. Each text update (setText, a table row, XML, JSON or the
 * property grid) clears the line list and calls addMessage, which splits the text on newlines and
 * spaces into LabelItem lines no wider than maxItemWidth. sizeChanged recomputes maxItemWidth from
 * the paint width minus the left and right flex margins, then re-parses, so moves and property
 * edits re-wrap the text. paintItems clips to the area inside the margins, offsets each line for
 * alignment and stops once lines start below the canvas.
 */
package j2me.items;

import com.google.gson.JsonObject;

import j2me.Event;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class Label extends ListBase {

	@Property(Category = Property.CategoryType.Custom, Description = "Text", Type = Property.PropertyType.property)
	public String text = "";

	/**
	 * Template text kept apart from the wrapped text: loadWithTableRow builds the shown text from
	 * it, and Text edits from the grid or from XML are copied here.
	 */
	public String dataSourceText;

	@Property(Category = Property.CategoryType.Custom, Description = "Strike-Through")
	public Boolean strikeThrough = false;

	/**
	 * Has no grid annotation, so it changes only through setAutoFitEnable and the XML or property
	 * setters; when true, paint shrinks the font before drawing.
	 */
	public Boolean autoFit = false;

	@Property(Category = Property.CategoryType.Custom, Description = "Content Alignment", Type = Property.PropertyType.alignment, Params = { "Left", "Center", "Right" })
	public String horizantal = "Left";

	@Property(Category = Property.CategoryType.Custom, Description = "Content Alignment", Type = Property.PropertyType.alignment, Params = { "Top", "Center", "Bottom" })
	public String vertical = "Top";

	private int maxItemHeight = 0;
	/**
	 * Pixel width every wrapped line must fit in; it stays 0 until sizeChanged runs, and while it
	 * is below minWidth addItems places no words, so each source line becomes one empty item.
	 */
	private int maxItemWidth = 0;
	private LabelItem focusedItem = null;
	/**
	 * -1 means no line is focused; relativeY adds up the heights of lines up to and including this
	 * index.
	 */
	private int focusedItemIndex = -1;
	private int totalHeight;
	private int relativeY;
	/**
	 * Cap on the number of stored lines, reset by addMessage to how many whole lines fit, e.g.
	 * paint height 50 and itemHeight 16 give 3.
	 */
	private int maximumLineSize = 200;

	public Label(int id, Page page, int x, int y, int w, int h) {
		super(id, page, x, y, w, h);

		hiddenPropertyList = new String[] { "Type", "TextColor", "Enable" };

		maxItemHeight = h - 12;

		minWidth = 10;
		// Room for one line plus 4 pixels.
		minHeight = itemHeight + 4;

		setPosition(x, y, w, h);
		objectType = LABEL;
		items = new Vector<Object>();
	}

	public String getTypeDescription() {
		return StringManager.ITEM_LABEL_DESC;
	}

	/**
	 * addLineItem counts the cap from the list size, so without this clear new lines would be
	 * appended after the old ones and could be dropped early.
	 */
	public void clearMessages() {
		if (items != null) {
			items.removeAllElements();
		}
		items = new Vector<Object>();
		focusedItem = null;
		focusedItemIndex = -1;
	}

	/**
	 * Rebuilds the lines from the stored text with the current maxItemWidth; synchronized like
	 * addItems so a rebuild does not interleave with another.
	 */
	public synchronized void reParseAll() {
		clearMessages();
		addMessage(text);
	}

	public void loadWithTableRow(TableRow tableRow) {
		super.loadWithTableRow(tableRow);
		// The shown text is built from the dataSourceText template and the row, so the template
		// survives for the next row.
		String text = getReplaceStringWithTableRow(tableRow, dataSourceText);
		setText(text);
	}

	/**
	 * Appends lines for the message without clearing; callers clear first. A null message leaves
	 * the text and lines unchanged.
	 */
	public void addMessage(String message) {
		if (message == null) {
			return;
		}
		text = message;
		maximumLineSize = getPaintHeight() / itemHeight;
		// Under wrap-content the cap rises to 1000, so the height can grow to hold every line
		// rather than the lines being cut at the current height.
		if (relativeBottom != null && relativeBottom.isWrapContent) {
			maximumLineSize = 1000;
		}
		
		addItems(message);

		if (relativeBottom != null && relativeBottom.isWrapContent) {
			// Height follows the line count only after wrapping has finished.
			height = getWrapContentHeight();
		}
	}

	/**
	 * Greedy word wrap: words join the current line while its running width, which includes one
	 * trailing space per word, plus the next word stays within maxItemWidth. Example with a width
	 * of 100, a space of 5, alpha 60 and beta 50: alpha fits (running width 65), beta would reach
	 * 115, so the line "alpha " is emitted and beta starts a new line.
	 */
	private synchronized void addItems(String message) {
		// Turns the two-character sequence backslash-n into a real newline, so escaped text from
		// properties still breaks lines.
		message = message.replace("\\n", "\n");
		String[] lines = MAIN.split(message, '\n');
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			String[] words = MAIN.split(line, ' ');
			int j = 0;
			String itemText = "";
			int itemWidth = 0;
			// A word that does not fit ends the line without advancing j, so the same word, or
			// what is left of a broken word, is tried again on an empty line.
			while (j < words.length && maxItemWidth >= minWidth) {
				int objectWidth = getObjectWidth(words[j]);
				if (itemWidth + objectWidth <= maxItemWidth) {

					itemText = itemText + words[j] + " ";
					itemWidth += objectWidth + fontMetrics.stringWidth(" ");
					j++;
				} else {
					// Breaks a word by characters only when it alone overflows an empty line;
					// otherwise the line is simply emitted.
					if (itemWidth == 0 && objectWidth >= maxItemWidth) {
						// word wider than the line: break it character by character
						int k = 0;
						int wordLng = words[j].length() - 1;
						boolean turn = true;
						while (turn) {
							int charWidth = 0;
							if (k < wordLng) {
								charWidth = fontMetrics.stringWidth(words[j].charAt(k) + "");
							}
							if (k < wordLng && itemWidth + charWidth < maxItemWidth) {
								itemText = itemText + words[j].charAt(k);
								itemWidth += charWidth;
								k++;
							} else {
								turn = false;
								// Forces at least one character onto the line; without it the
								// substring below would leave the word unchanged and the outer
								// loop would never end.
								if (itemText.length() == 0) {
									itemText += words[j].charAt(0);
								}
								// Keeps the unplaced rest of the word in words[j] for the next
								// line.
								words[j] = words[j].substring(itemText.length(), words[j].length());
							}
						}
					}
					LabelItem labelItem = new LabelItem(itemText, this);
					addLineItem(labelItem);
					itemText = "";
					itemWidth = 0;
				}
			}
			// Flushes the last part of each source line, trimmed; an empty source line still adds
			// an empty item, which keeps the gap between blank lines.
			addLineItem(new LabelItem(itemText.trim(), this));
		}
	}

	/**
	 * Lines past maximumLineSize are dropped silently.
	 */
	private void addLineItem(LabelItem item) {
		if (items.size() < maximumLineSize) {
			items.addElement(item);
		}
	}

	public int getObjectWidth(String object) {
		return fontMetrics.stringWidth(object);
	}

	/**
	 * Sets totalHeight to the sum of all line heights, and relativeY to how far the focused line's
	 * bottom sits below the box, plus 4. Example: focused index 4 with 16-pixel lines gives 80;
	 * with a height of 60 that is 20, plus 4 is 24. With no focus it is 0.
	 */
	public void relativeY() {
		totalHeight = 0;
		relativeY = 0;
		for (int i = 0; i < items.size(); i++) {
			LabelItem item = (LabelItem) items.elementAt(i);
			totalHeight += item.getHeight();
			if (i <= focusedItemIndex) {
				relativeY += item.getHeight();
			}
		}

		relativeY -= height;

		if (relativeY <= 0) {
			relativeY = 0;
		} else {
			relativeY += 4;
		}
	}

	/**
	 * A move changes the paint width, so the lines are re-wrapped.
	 */
	public void setPosition(int X, int Y) {
		super.setPosition(X, Y);
		sizeChanged();
	}

	public void sizeChanged() {
		int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
		int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
		MAIN.instance.getFlexValue(bgMarginTop);
		MAIN.instance.getFlexValue(bgMarginBottom);
		// Example: a paint width of 120 with margins of 4 and 6 gives lines up to 110 pixels wide.
		maxItemWidth = getPaintWidth() - (marginLeft + marginRight);
		reParseAll();
	}
	
	/**
	 * Any property change re-wraps the text; a Text edit also becomes the data-source template.
	 */
	public void firePropertyChange(String paramName, Object oldValue, Object newValue) {
		super.firePropertyChange(paramName, oldValue, newValue);

		if (paramName.compareTo("Text") == 0) {
			dataSourceText = text;
		}

		sizeChanged();
	}
	
	public void paint(Graphics g, int originX, int originY) {
		super.paint(g, originX, originY);
		
		// Shrinks the font before drawing so the lines are painted and measured with the smaller
		// font.
		if (autoFit) {
			resizeText(getPaintWidth(), getPaintHeight());
		}
		
		g.setFont(font);
		paintItems(g, originX, originY);
		paintRelativeLayoutLines(g, originX, originY);
	}
	
	/**
	 * Saves the caller's clip, draws the lines inside the margin box, then restores the clip.
	 */
	protected void paintItems(Graphics g, int originX, int originY) {
		Rectangle rec = g.getClipBounds();
		int cx = rec.x;
		int cy = rec.y;
		int cw = rec.width;
		int ch = rec.height;

		int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
		int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
		int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
		int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);

		originX = originX + marginLeft;
		originY = originY + marginTop;
		
		clipItem(g, positionX + originX, positionY + originY, width - (marginLeft + marginRight), height - (marginTop + marginBottom));
		
		g.setColor(new Color(0));
		g.setColor(getTextColor());
		// Refreshes totalHeight, which the vertical alignment below uses.
		relativeY();

		int verticalAdd = 0;
		// Applies only when the lines are shorter than the box. Example: height 100, totalHeight
		// 48, margins 4 and 4 give (100-48-8)/2 = 22.
		if (vertical.compareTo("Center") == 0 && totalHeight < height) {
			verticalAdd = (height - totalHeight - (marginTop + marginBottom)) / 2;
		} else if (vertical.compareTo("Bottom") == 0 && totalHeight < height) {
			verticalAdd = height - totalHeight - (marginTop + marginBottom);
		}

		// The x position is taken relative to the page origin.
		int startX = getPaintPositionX() - page.getPositionX();
		int tempY = getPaintPositionY() + verticalAdd;
		for (int i = 0; i < items.size(); i++) {
			LabelItem item = (LabelItem) items.elementAt(i);
			int horizontalAdd = 0;

			if (horizantal.compareTo("Center") == 0) {
				horizontalAdd = (width - (marginLeft + marginRight) - item.getContentWidth()) / 2;
			} else if (horizantal.compareTo("Right") == 0) {
				horizontalAdd = width - (marginLeft + marginRight) - item.getContentWidth();
			}

			// Skips lines that lie wholly above 0, and stops at the first line that starts at or
			// below the canvas height, since every later line is lower still.
			if (tempY + originY + item.getHeight() >= 0) {
				if (tempY + originY >= ScreenManager.canvasHeight) {
					break;
				}

				item.paint(g, startX + horizontalAdd + originX, tempY + originY);
			}
			// Steps by the font's line height, not by the item's stored height.
			tempY += fontMetrics.getHeight();
		}
		
		g.setColor(new Color(0));
		g.setClip(cx, cy, cw, ch);
	}

	/**
	 * In preview mode a release is passed on only if ON_TOUCH has actions; otherwise it returns
	 * false.
	 */
	public boolean pointerReleased(int x, int y) {
		if (ScreenManager.instance.isPreviewMode) {
			if (getEvent(Event.ON_TOUCH).getActionSize() > 0) {
				return super.pointerReleased(x, y);
			}
			return false;
		} else {
			return super.pointerReleased(x, y);
		}
	}

	/**
	 * Replaces the lines, unlike addMessage, which appends.
	 */
	public void setText(String text) {
		clearMessages();
		addMessage(text);
	}

	public void setAutoFitEnable(boolean enable) {
		if (autoFit.booleanValue() != enable) {
			autoFit = enable;
		}
	}

	public void setStrikeThrough(boolean value) {
		if (strikeThrough.booleanValue() != value) {
			strikeThrough = value;
		}
	}

	public String getText() {
		return text;
	}

	/**
	 * Each PROPERTY child also goes to the base class so shared properties load; Text is wrapped
	 * and kept as the template.
	 */
	public void readPropertiesXML(Node rootElement) {
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0) {
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(objectNode);
				if (name.compareTo(PROPERTY_TEXT) == 0) {
					setText(value);
					dataSourceText = value;
				} else if (name.compareTo("VerticalAlignment") == 0) {
					vertical = value;
				} else if (name.compareTo("HorizontalAlignment") == 0) {
					horizantal = value;
				} else if (name.compareTo(PROPERTY_AUTOFIT) == 0) {
					setAutoFitEnable(Boolean.parseBoolean(value));
				} else if (name.compareTo(PROPERTY_STRIKETHROUGH) == 0) {
					setStrikeThrough(Boolean.parseBoolean(value));
				}
			}
		}
	}

	/**
	 * Text and StrikeThrough are always written; the alignments and AutoFit are written only when
	 * they differ from their defaults.
	 */
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);

		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_TEXT);
		propertyNode.setAttribute("Value", getText());
		propertiesNode.appendChild(propertyNode);

		if (vertical != "Top") {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", "VerticalAlignment");
			propertyNode.setAttribute("Value", vertical);
			propertiesNode.appendChild(propertyNode);
		}

		if (horizantal != "Left") {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", "HorizontalAlignment");
			propertyNode.setAttribute("Value", horizantal);
			propertiesNode.appendChild(propertyNode);
		}

		if (autoFit) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_AUTOFIT);
			propertyNode.setAttribute("Value", autoFit + "");
			propertiesNode.appendChild(propertyNode);
		}

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_STRIKETHROUGH);
		propertyNode.setAttribute("Value", strikeThrough + "");
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	/**
	 * The base class gets first try; only names it rejects are handled here, and AutoFit and
	 * StrikeThrough changes request no repaint.
	 */
	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret = super.setPropertyValue(propertyName, value);

		if (!ret) {
			if (propertyName.compareTo(PROPERTY_TEXT) == 0) {
				setText(value);
				ScreenManager.instance.repaint();
				return true;
			} else if (propertyName.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
				horizantal = value;
				ScreenManager.instance.repaint();
				return true;
			} else if (propertyName.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
				vertical = value;
				ScreenManager.instance.repaint();
				return true;
			} else if (propertyName.compareTo(PROPERTY_AUTOFIT) == 0) {
				setAutoFitEnable(Boolean.parseBoolean(value));
				return true;
			} else if (propertyName.compareTo(PROPERTY_STRIKETHROUGH) == 0) {
				setStrikeThrough(Boolean.parseBoolean(value));
				return true;
			}

		}
		return ret;
	}

	public String getPropertyValue(String propertyName) {
		String retValue = super.getPropertyValue(propertyName);
		// null from the base class means the name is not one of its properties.
		if (retValue == null && propertyName != null) {
			if (propertyName.compareTo(PROPERTY_TEXT) == 0) {
				return getText();
			} else if (propertyName.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
				return horizantal;
			} else if (propertyName.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
				return vertical;
			} else if (propertyName.compareTo(PROPERTY_AUTOFIT) == 0) {
				return autoFit + "";
			} else if (propertyName.compareTo(PROPERTY_STRIKETHROUGH) == 0) {
				return strikeThrough + "";
			}
		}

		return retValue;
	}

	/**
	 * AutoFit is not added, so it is absent from this list.
	 */
	public void initPropertyList() {
		super.initPropertyList();

		propertyList.add(PROPERTY_TEXT);
		propertyList.add(PROPERTY_HORIZONTAL_ALIGNMENT);
		propertyList.add(PROPERTY_VERTICAL_ALIGNMENT);
		propertyList.add(PROPERTY_STRIKETHROUGH);
	}

	public void initEvents() {
		super.initEvents();
		Event tmpEvent = new Event(Event.ON_TOUCH);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_FORMATING);
		events.add(tmpEvent);
	}

	public int getWrapContentWidth() {
		return page.getWidth() - positionX;
	}

	/**
	 * Line count times itemHeight plus the top and bottom margins, e.g. 3×16+4+4 = 56; 0 when the
	 * text is empty.
	 */
	public int getWrapContentHeight() {
		int tHeight = 0;
		if (items != null && text != null && text.compareTo("") != 0) {
			int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);
			int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
			tHeight = items.size() * itemHeight + marginBottom + marginTop;
		}

		return tHeight;
	}

	/**
	 * Re-wraps the stored text with the current maxItemWidth after the style id changes.
	 */
	public void setCssId(int id) {
		super.setCssId(id);

		reParseAll();
	}

	/**
	 * Shrinks the font one point at a time until the whole text fits on one line or the size
	 * reaches 2. It then keeps the size where the loop stopped, e.g. from 12, stopping at 9 ends
	 * at 9.
	 */
	public void resizeText(int width, int height) {
		if (text == null || text.length() == 0 || height <= 0 || width <= 0) {
			return;
		}
		int currentTextSize = font.getSize();

		int strWidth = fontMetrics.stringWidth(text);


		// The font is only ever made smaller, so a size shrunk by an earlier paint is never grown
		// back.
		if (strWidth > width && currentTextSize > 2) {
			while (strWidth > width && currentTextSize > 2) {
				currentTextSize--;
				font = font.deriveFont((float)currentTextSize);
				fontMetrics = ScreenManager.instance.getFontMetrics(font);
				strWidth = fontMetrics.stringWidth(text);
			}
			font = font.deriveFont((float)currentTextSize);

			fontMetrics = ScreenManager.instance.getFontMetrics(font);

			return;
		}

	}

	/**
	 * AutoFit is not written to the JSON.
	 */
	public JsonObject getDataJson() {
		JsonObject jsonObject = super.getDataJson();

		jsonObject.addProperty(PROPERTY_TEXT, getText());
		jsonObject.addProperty(PROPERTY_VERTICAL_ALIGNMENT, vertical);
		jsonObject.addProperty(PROPERTY_HORIZONTAL_ALIGNMENT, horizantal);
		jsonObject.addProperty(PROPERTY_STRIKETHROUGH, strikeThrough + "");

		jsonObject.add("Position", getDataJsonPosition());

		return jsonObject;
	}

	/**
	 * Missing keys leave their current values unchanged.
	 */
	public void setDataJson(JsonObject jobj) {
		super.setDataJson(jobj);

		if (jobj.get(PROPERTY_TEXT) != null) {
			setText(jobj.get(PROPERTY_TEXT).getAsString());
		}
		if (jobj.get(PROPERTY_VERTICAL_ALIGNMENT) != null) {
			vertical = jobj.get(PROPERTY_VERTICAL_ALIGNMENT).getAsString();
		}
		if (jobj.get(PROPERTY_HORIZONTAL_ALIGNMENT) != null) {
			horizantal = jobj.get(PROPERTY_HORIZONTAL_ALIGNMENT).getAsString();
		}

		if (jobj.get(PROPERTY_STRIKETHROUGH) != null) {
			strikeThrough = jobj.get(PROPERTY_STRIKETHROUGH).getAsBoolean();
		}

	}
}
