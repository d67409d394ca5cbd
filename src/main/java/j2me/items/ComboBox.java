/*
 * A combo-box item for a page that holds its choices as ListItem entries and shows the selected
 * one's text. Choices come from a data source table, with each row's text built from the itemText
 * template, or else from JSON in data parsed by Gson. The selection is stored as firstItemIndex
 * plus expItemIndex, and setParams keeps displayItemCount within the space the page allows. State
 * moves in and out through XML, JSON and named properties, and select, open and close events run
 * on new threads.
 */
package j2me.items;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import def.Popups.SimulatorPopUp;

import j2me.Event;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.datasource.Table;
import j2me.datasource.TableRow;
import j2me.managers.StringManager;
import j2me.modules.ListItem;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class ComboBox extends ListBase {

	@Property(Category = Property.CategoryType.Custom, Description = "Data", Type = Property.PropertyType.property)
	public String data = "";
	
	@Property(Category = Property.CategoryType.Custom, Description = "Item Text", Type = Property.PropertyType.property)
	public String itemText = "";

	public ComboBox(int id, Page page, int x, int y, int w, int h) {
		// The list size is set to zero after setParams, and the minimum height is fixed at the
		// height given here.
		super(id, page, x, y, w, h);
		hiddenPropertyList = new String[] { "TextColor", "Type" };
		objectType = COMBOBOX;
		super.setPosition(x, y, w, h);
		setParams();
		displayItemCount = 0;
		minWidth = 20;
		minHeight = getHeight();
	}

	@Override
	public String getTypeDescription() {
		return StringManager.ITEM_COMBOBOX_DESC;
	}

	// Works out how many items the drop-down list can show from the space above and below the box
	public void setParams() {
		// upH is the box's offset from the page top. downH is the space left below it, after one
		// item height and a 12 pixel gap.
		int upH = page.originY + getPaintPositionY() + getRalativeLayoutPositionY() - page.getPositionY();
		int downH = page.getHeight() - (upH + itemHeight + 12);
		// The larger of the two counts wins: with itemHeight 20, upH 100 and page height 400,
		// downH is 268, giving 13 below against 100/20+1 = 6 above, so maxDisplayItem is 13.
		maxDisplayItem = downH / itemHeight;
		if(maxDisplayItem < upH/itemHeight +1)
			maxDisplayItem = upH / itemHeight +1;
		if (displayItemCount > maxDisplayItem)
			displayItemCount = maxDisplayItem;
			// This check does not depend on the one above it: a list showing fewer entries than
			// exist grows to min(maxDisplayItem, items.size()).
			if (items != null && displayItemCount < items.size()) {
				if (maxDisplayItem > items.size())
					displayItemCount = items.size();
				else
					displayItemCount = maxDisplayItem;
			}
	}

	public void setPosition(int X, int Y) {
		super.setPosition(X, Y);
		setParams();
	}

	public void setSelectedItem(int index, boolean eventEnable) {
		if (items == null)
			return;
		// The old focus is read before the window fields change, so ON_SELECTED fires only on a
		// real change.
		int oldIndex = getFocusedIndex();
		if (index >= 0 && index < items.size()) {
			// An index past the visible window scrolls it: with displayItemCount 5 and index 7,
			// expItemIndex becomes 4 and firstItemIndex 3; with index 2 they become 2 and 0.
			if (index >= displayItemCount - 1) {
				expItemIndex = displayItemCount - 1;
				firstItemIndex = index - expItemIndex;
			} else {
				expItemIndex = index;
				firstItemIndex = 0;
			}
			
			if (oldIndex != index  && eventEnable )
				OnSelect();
		}

		// An out-of-range index such as -1 from a failed lookup leaves the selection as it was but
		// still repaints.
		repaint();
	}

	public void setSelectedItemWithText(String text) {
		int index = getIndexWithText(text);
		setSelectedItem(index, true);
	}

	public int getIndexWithText(String text) {
		// Returns the first item whose text matches exactly, or -1 when none does.
		for (int i = 0; items != null && i < items.size(); i++) {
			if (items != null) {
				ListItem tmp = (ListItem) items.elementAt(i);
				if (tmp != null) {
					if (tmp.Text.compareTo(text) == 0) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	public void setSelectedItemWithValue(String value) {
		int index = getIndexWithValue(value);
		setSelectedItem(index, true);
	}

	public int getIndexWithValue(String value) {
		// Same as the text lookup but compares Value, so the first duplicate value wins.
		for (int i = 0; items != null && i < items.size(); i++) {
			if (items != null) {
				ListItem tmp = (ListItem) items.elementAt(i);
				if (tmp != null) {
					if (tmp.Value.compareTo(value) == 0) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	public boolean pointerReleased(int x, int y) {
		if (getVisible() && getOwnerVisible() == true) {
			if (super.pointerReleased(x, y) == false)
				return false;
			// Returns true once the base class accepts the release, but the popup opens only in
			// preview mode.
			if (ScreenManager.instance.isPreviewMode) {
				SimulatorPopUp.getInstance().openComboboxPopup(this);
			}
			return true;
		}
		return false;
	}

	public void paint(Graphics g, int originX, int originY) {
		super.paint(g, originX, originY);
		// The incoming clip is saved so it can be restored after clipping to the margin-inset
		// area.
		Rectangle rec = g.getClipBounds();
		int cx = rec.x;
		int cy = rec.y;
		int cw = rec.width;
		int ch = rec.height;

		int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
		int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
		int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
		int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);
		originX += marginLeft;
		originY += marginTop;
		clipItem(g, getPaintPositionX() + originX,
				getPaintPositionY() + originY, width
						- (marginLeft + marginRight), height
						- (marginTop + marginBottom));
		int tmpPositionX = originX + getPaintPositionX();
		// The baseline centres the text in the inner height: with paint height 30, no margins,
		// ascent 12 and descent 3 it sits (30+12)/2-3 = 18 below the top.
		int tmpPositionY = originY + getPaintPositionY()
				+ (getPaintHeight() - (marginBottom + marginTop) + g.getFontMetrics().getAscent()) / 2 - g.getFontMetrics().getDescent();
		g.setColor(getTextColor());
		g.drawString(getSelectedText(), originX + getPaintPositionX(), tmpPositionY);
		g.setClip(cx, cy, cw, ch);
		// The original origin is passed back, with margins removed, so layout lines are drawn on
		// the outer box.
		paintRelativeLayoutLines(g, originX-marginLeft, originY-marginTop);

	}

	public ListItem addItem(String text) {
		super.addItem();
		ListItem listItem = new ListItem(text);
		items.addElement(listItem);
		// The new item is returned so loadWithTable can attach its table row.
		return listItem;
	}
	
	public ListItem getItemByIndex(int index) {
		if (items != null)
		try{
			// An index out of range lands in the catch and yields null instead of throwing.
			return ((ListItem) items.elementAt(index));
		}
		catch (Exception e) {
			return null;
		}
		return null;
	}
	
	public void addItem(ListItem item) {
		if (items == null) {
			items = new Vector<ListItem>();
		}
		items.addElement(item);
	}

	public void setHeader(String header) {
		data = header;
		// With a data source bound, the table rebuilds the items and the new data text is only
		// stored.
		if (getDataSource() != null)
			loadWithTable(getDataSource().getFilteredTable()); 
		else parsData();
	}
	
	public String getHeader() {
		return data;
	}
	
	public void parsData() {			
		// The list is replaced before parsing, so invalid JSON, which is swallowed, leaves an
		// empty list instead of the old items.
		items = new Vector<ListItem>();
		ListItem[] jobj = null;
		try {
			jobj = new Gson().fromJson(data, ListItem[].class);
		} catch (Exception e) { }
		if (jobj != null)
			for (ListItem listItem : jobj) {
				addItem(listItem);
			}
		else return;
	};

	protected void OnSelect() {
		Runnable runner = new Runnable() {
			public void run() {
				performEvent(Event.ON_SELECTED);
			}
		};
		// Each event runs on its own thread, so handlers run after the caller returns and their
		// order among themselves is not fixed.
		new Thread(runner).start();
	}

	protected void OnExtended() {
		Runnable runner = new Runnable() {
			public void run() {
				performEvent(Event.ON_OPEN);
			}
		};
		new Thread(runner).start();
	}

	protected void OnClose() {
		Runnable runner = new Runnable() {
			public void run() {
				performEvent(Event.ON_CLOSE);
			}
		};
		new Thread(runner).start();
	}

	public void load() {
		performEvent(Event.ON_LOAD_BEGIN);

		if (getDataSource() != null)
			loadWithTable(getDataSource().getFilteredTable());
		else parsData();
		// The window is recomputed after loading because the item count may have changed.
		setParams();
		performEvent(Event.ON_LOAD);
	}
	
	public void refresh() {
		if (getDataSource() != null)
			loadWithTable(getDataSource().getFilteredTable());
		else 
			parsData();
		setParams();
	}

	public void loadWithTable(Table table) {
		if(table == null)
			return;
		int rowCount  = table.getRowCount();
		TableRow tableRow = null, oldTableRow = null;
		try {
			// The first old item's row is kept before the items are cleared; an empty list leaves
			// it null.
			oldTableRow = ((ListItem)items.elementAt(0)).tableRow;
		} catch (Exception e) { }
			
		
		removeAllItems();
		for (int i = 0; i < rowCount; i++) {
			tableRow = table.getTableRow(i);
			if (tableRow != null)	{
				// Rows that come back null are skipped, so indexes can drift from table rows.
				ListItem listItem = addItem(getReplaceStringWithTableRow(tableRow, itemText));
				listItem.setTableRow(tableRow);
			}
		}
		// Reset the selection only when the first row of the data changed
		if(oldTableRow == null || oldTableRow != table.getTableRow(0))
			setSelectedItem(0, false);
		repaint();
	}

	public TableRow getTableRow() {
		try {
			return getSelectedTableRow();
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public void readPropertiesXML(Node rootElement) {
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0) {
				// getNamedItem returns null for a missing attribute, so each PROPERTY element
				// needs both Name and Value.
				String name = objectNode.getAttributes().getNamedItem("Name")
						.getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value")
						.getNodeValue();
				// Every PROPERTY child also goes to the base class, which handles the shared
				// properties.
				super.readPropertiesXML(objectNode);
					if (name.compareTo("Item Text") == 0) {
						itemText = value;
					} else if (name.compareTo(PROPERTY_DATA) == 0) {
					data = value;
				} 
			}
		}
	}

	@Override
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);
		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "Item Text");
		propertyNode.setAttribute("Value", itemText);
		propertiesNode.appendChild(propertyNode);
 			// Item Text is always written, but data only when it is not empty.
 			if(data != null && data.compareTo("") != 0) {
 				propertyNode = doc.createElement("PROPERTY");
				propertyNode.setAttribute("Name", PROPERTY_DATA);
				propertyNode.setAttribute("Value", data);
				propertiesNode.appendChild(propertyNode);
 			}
		return propertiesNode;
	}

	@Override
	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret = super.setPropertyValue(propertyName, value);
		// Combo-specific names are tried only when the base class did not take the property.
		if (ret == false) {
			if (propertyName.compareTo(PROPERTY_SELECTED_TEXT) == 0) {
				setSelectedItemWithText(value);
				return true;
			} else if (propertyName.compareTo(PROPERTY_SELECTED_VALUE) == 0) {
				setSelectedItemWithValue(value);
				return true;
			} else if (propertyName.compareTo(PROPERTY_SELECTED_INDEX) == 0) {
				// A non-numeric value throws NumberFormatException from parseInt.
				setSelectedItem(Integer.parseInt(value), true);
				return true;
			} else if (propertyName.startsWith(PROPERTY_SELECTED_TABLEROW)) {
				// The name has the form prefix|column. The first item whose row has a matching
				// cell in that column is selected; with no match the result is false.
				String[] arr = MAIN.split(propertyName, '|');
				if (arr.length == 2 && items != null) {
					for (int i = 0; i < items.size(); i++) {
						ListItem tmp = (ListItem) items.elementAt(i);
						if (tmp != null) {
							TableRow tableRow = tmp.tableRow;
							if (tableRow != null) {
								String tmpVal = tableRow.getCellWithColumName(arr[1]);
								if (tmpVal != null && tmpVal.compareTo(value) == 0) {
									setSelectedItem(i, true);
									return true;
								}
							}
						}
					}
					return false;
				}
			} else if (propertyName.compareTo("Item Text") == 0) {
				itemText = value;
				return true;
			}
		}

		return ret;
	}

	public String getPropertyValue(String propertyName) {
		// The data source is moved to the focused item first, so the base class reads values for
		// the current selection.
		setDataSourceSeek(getFocusedIndex());
		String retValue = super.getPropertyValue(propertyName);
		if (retValue == null && propertyName != null) {
			if (propertyName.compareTo(PROPERTY_SELECTED_TEXT) == 0) {
				return getSelectedText();
			} else if (propertyName.compareTo(PROPERTY_SELECTED_VALUE) == 0) {
				return getSelectedValue();
			} else if (propertyName.compareTo(PROPERTY_SELECTED_INDEX) == 0) {
				return getFocusedIndex() + "";
			} else if (propertyName.startsWith(PROPERTY_SELECTED_TABLEROW)) {
				TableRow tableRow = getSelectedTableRow();
				// With no selected row the result is an empty string rather than null.
				if (tableRow == null)
					return "";
				MAIN instance = MAIN.instance;
				String[] arr = MAIN.split(propertyName, '|');
				if (arr.length == 2) {
					return tableRow.getCellWithColumName(arr[1]);
				}
			} else if (propertyName.compareTo("Item Text") == 0) {
				return itemText;
			}

		}
		return retValue;
	}

	@Override
	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_SELECTED_VALUE);
		propertyList.add(PROPERTY_SELECTED_TEXT);
		propertyList.add(PROPERTY_SELECTED_INDEX);
		propertyList.add(PROPERTY_SELECTED_TABLEROW);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		Event tmpEvent = new Event(Event.ON_SELECTED);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_OPEN);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_CLOSE);
		events.add(tmpEvent);
	}

	@Override
	public JsonObject getDataJson() {
		JsonObject jsonObject = super.getDataJson();
		TableRow tableRow = getSelectedTableRow();
		// The selected row is included only when there is one.
		if(tableRow != null)
			jsonObject.add(PROPERTY_SELECTED_TABLEROW, tableRow.getDataJson());
		jsonObject.addProperty(PROPERTY_DATA, getHeader());
		jsonObject.addProperty("Item Text", itemText);
		jsonObject.add("Position", getDataJsonPosition());
		
		JsonArray list = new JsonArray();
		if (items != null) {
			int itemSize = items.size();
			for (int i = 0; i < itemSize; i++) {
				ListItem item = (ListItem) items.elementAt(i);
				JsonObject tmp = item.getDataJson();
				if(tmp != null)
					list.add(tmp);
			}
		}

		// Items whose JSON is null are left out of Choices.
		jsonObject.add("Choices", list);
		
		return jsonObject;
	}
	@Override
	public void setDataJson(JsonObject jobj) {
		super.setDataJson(jobj);
		if (jobj.get(PROPERTY_DATA) != null)
			setHeader(jobj.get(PROPERTY_DATA).getAsString());
		if (jobj.get("Item Text") != null)
			itemText = jobj.get("Item Text").getAsString();
		if (jobj.get("Choices") != null)
			setHeader(jobj.get("Choices").toString());
	}
}
