/*
 * A layout item that groups the page items naming it as their relative layout and can scroll them
 * by a clamped offset. initTotalSize measures the children's extent on press, release and wheel
 * events. setRelativeX and setRelativeY then keep the offset between the viewport size minus that
 * extent and 0. In design view it draws an outline whose colour shows focus or a move in progress.
 * It writes its scroll flags to XML and its children to JSON, and rebuilds the children through
 * the page when JSON is read back.
 */
package j2me.items;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import j2me.EmptyPage;
import j2me.ScreenManager;
import j2me.managers.StringManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class RelativeLayout extends ItemBase {

	/**
	 * When true, paint draws the outline in green; pointerReleased clears it.
	 */
	public boolean isMovingItem = false;

	@Property(Category = Property.CategoryType.Custom, Description = "Scroll Enable")
	public Boolean scrollEnable = false;

	@Property(Category = Property.CategoryType.Custom, Description = "Vertical ScrollBar Enable")
	public Boolean verticalScrollBarEnabled = false;

	@Property(Category = Property.CategoryType.Custom, Description = "Horizontal ScrollBar Enable")
	public Boolean horizontalScrollBarEnabled = false;

	/**
	 * Scroll offsets, only ever set by setRelativeX/Y or reset to 0, so each stays between the
	 * viewport size minus the content extent and 0.
	 */
	private int scrollBarPositionX = 0;
	private int scrollBarPositionY = 0;
	
	public boolean isDragged = false;

	/**
	 * Furthest right and bottom paint edges of the child items, as computed by initTotalSize; both
	 * stay 0 until it first runs.
	 */
	private int totalWidth = 0;
	private int totalHeight = 0;



	public RelativeLayout(int id, Page page, int x, int y, int w, int h) {
		super(id, page);
		hiddenPropertyList = new String[] { "CSS", "Datasource Id", "Margin Top", "Margin Left",
				"Margin Right", "Margin Bottom", "TextColor", "Type" };
		objectType = RELATIVELAYOUT;
		minWidth = 1;
		minHeight = 1;
		super.setPosition(x, y, w, h);
	}
	
	/**
	 * Without explicit bounds, the edges are anchored to the page through
	 * reloadPositionWithPagePosition.
	 */
	public RelativeLayout(int id, Page page) {
		super(id, page);
		hiddenPropertyList = new String[] { "CSS", "Datasource Id", "Margin Top", "Margin Left",
				"Margin Right", "Margin Bottom", "TextColor", "Type" };
		objectType = RELATIVELAYOUT;
		minWidth = 1;
		minHeight = 1;

		reloadPositionWithPagePosition();

	}
	
	@Override
	public String getTypeDescription() {
		return StringManager.ITEM_LAYOUT_DESC;
	}
	
	public void reloadPositionWithPagePosition() {

		
		
		// Top and left are pinned at a zero offset. Bottom follows the page's wrap-content mode or
		// its vertical margin, and right takes the page's horizontal margin.
		if (page.relativeBottom.isWrapContent)
			relativeBottom.setVerticalRelation(WRAPCONTENT, -1, "0", 0, "");
		else
			relativeBottom.setVerticalRelation(CUSTOM, -1, page.relativeBottom.marginVertical, 0, "");

		relativeTop.setVerticalRelation(CUSTOM, -1, "0", 0, "");
		relativeRight.setHorizontalRelation(CUSTOM, -1, page.relativeRight.marginHorizontal, 0, "");
		relativeLeft.setHorizontalRelation(CUSTOM, -1, "0", 0, "");
		
		

	}
	
	public void setVisible(boolean visibility) {
		if (visible != visibility) {
			visible = visibility;
			reloadPosition();
			repaint();
		}
	}

	/**
	 * When scrolling is off, 0 is reported even if a stored offset is left over.
	 */
	public int getScrollBarPositionY() {
		if (scrollEnable)
			return scrollBarPositionY;
		else
			return 0;
	}

	public int getScrollBarPositionX() {
		if (scrollEnable)
			return scrollBarPositionX;
		else
			return 0;
	}

	public void load() {

	}

	public void unload() {
	
	}

	/**
	 * Recomputing the extent on release and on press keeps the clamping in step with children
	 * whose size or position has changed since the last measurement.
	 */
	public boolean pointerReleased(int x, int y) {
		isMovingItem = false;
		isDragged = false;
		initTotalSize();
		return super.pointerReleased(x, y);
	}

	public boolean pointerPressedPreview(int x, int y) {
		isDragged = false;
		initTotalSize();
		return super.pointerPressedPreview(x, y);
	}

	public boolean pointerDraggedDesign(int x, int y) {
		if (scrollEnable) {
			isDragged = true;
			int difY = y - pointerY;
			int difX = x - pointerX;
			// Moves of 3 pixels or less are ignored and the pointer is not updated, so small
			// movements add up until they pass the threshold.
			if (Math.abs(difX) > 3 || Math.abs(difY) > 3) {
				setRelativeX(scrollBarPositionX + difX);
				setRelativeY(scrollBarPositionY + difY);
				repaint();
				setPointer(x, y);
			}
			return false;
		} else {
			return super.pointerDraggedDesign(x, y);
		}
	}

	/**
	 * Unlike the design-mode handler, this one scrolls whether or not scrollEnable is set,
	 * although the offset getters still report 0 when it is off.
	 */
	protected boolean pointerDraggedPreview(int x, int y) {
		isDragged = true;
		int difY = y - pointerY;
		int difX = x - pointerX;
		if (Math.abs(difX) > 3 || Math.abs(difY) > 3) {
			setRelativeX(scrollBarPositionX + difX);
			setRelativeY(scrollBarPositionY + difY);
			repaint();
			setPointer(x, y);
		}
		return false;
	}

	public boolean mouseWheelMoved(MouseWheelEvent e) {
		if (scrollEnable) {
			// Each wheel unit is 15 pixels, and the amount is subtracted. For example, 3 units
			// from offset 0 request -45 before clamping.
			int difY = e.getUnitsToScroll() * 15;
			initTotalSize();
			setRelativeY(scrollBarPositionY - difY);

			return true;
		}
		// When this layout does not scroll, the event goes to the enclosing layout, if there is
		// one.
		if (relativeLayout != null) {
			boolean ret = relativeLayout.mouseWheelMoved(e);
			if (ret)
				return true;
		}
		return false;
	}

	public void setRelativeX(int newX) {
		// When the content is wider than the viewport, the offset is clamped to [width -
		// totalWidth, 0]. For example, with a width of 200 and a totalWidth of 350 the range is
		// -150 to 0, so -180 becomes -150. When the content fits, the offset is forced to 0.
		if (width - totalWidth <= 0) {
			if (newX > 0) {
				newX = 0;
			} else if (newX < width - totalWidth) {
				newX = width - totalWidth;
			}
		} else
			newX = 0;
		scrollBarPositionX = newX;
	}

	public void setRelativeY(int newY) {
		if (height - totalHeight <= 0) {
			if (newY > 0) {
				newY = 0;
			} else if (newY < height - totalHeight) {
				newY = height - totalHeight;
			}
		} else
			newY = 0;
		scrollBarPositionY = newY;
	}

	public void initTotalSize() {
		if (page == null || page.itemList == null)
			return;
		totalHeight = 0;
		totalWidth = 0;
		ItemBase item;
		int w;
		int h;
		int itemSize = page.itemList.size();
		// Only items whose relative layout is this one count, and the extent is the largest paint
		// right edge and bottom edge among them.
		for (int itemIndex = itemSize - 1; itemIndex >= 0; itemIndex--) {
			item = (ItemBase) page.itemList.elementAt(itemIndex);
			if (item.getRelativeLayout() == null || !item.getRelativeLayout().equals(this))
				continue;
			h = item.getPaintPositionY() + item.getPaintHeight();
			if (h > totalHeight)
				totalHeight = h;
			w = item.getPaintPositionX() + item.getPaintWidth();
			if (w > totalWidth)
				totalWidth = w;
		}
	}
	

	
	/**
	 * Unlike initTotalSize, this also sets this layout's own height to the result, so a layout
	 * with no children gets a height of 0.
	 */
	public int getWrapContentHeight() {
		ItemBase item;
		int tmpMax = 0;
		int tmpHeight;
		
		
		if (page != null && page.itemList != null) {
		
			int itemSize = page.itemList.size();
			for (int itemIndex = itemSize - 1; itemIndex >= 0; itemIndex--) {
				item = (ItemBase) page.itemList.elementAt(itemIndex);
				if (item.getRelativeLayout() == null || !item.getRelativeLayout().equals(this))
					continue;
				
				tmpHeight = item.getPaintPositionY() + item.getPaintHeight();
				
				if (tmpHeight > tmpMax) tmpMax = tmpHeight;
				
			}
		}
		
		this.height=tmpMax;
		
		
		return tmpMax;
	}
	

	protected void setCursor(int x, int y) {
		int cursorType = getCursorType(x, y);
		if (cursorType != -1)
			if (scrollEnable) {
				if (cursorType == Cursor.MOVE_CURSOR)
					ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				else
					ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(cursorType));
			} else
				ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(cursorType));
	}

	public void setPosition(int X, int Y, int W, int H) {
		super.setPosition(X, Y, W, H);
		// A top-level layout drives its page: the page takes the same bounds and is
		// re-initialised, and the scroll offset is reset.
		if (page != null && relativeLayout == null) {
			super.setPosition(X, Y, W, H);
			page.setPosition(X, Y, W, H);
			page.init();
			clearScrollBarPosition();
		}
	}

	public void setScrollEnable(boolean enable) {
		if (scrollEnable != enable) {
			scrollEnable = enable;
		}
		// The offset is reset even when the flag does not change.
		clearScrollBarPosition();
	}

	public void clearScrollBarPosition() {
		scrollBarPositionX = 0;
		scrollBarPositionY = 0;
	}

	public void setVerticalScrollBarEnable(boolean enable) {
		if (verticalScrollBarEnabled != enable) {
			verticalScrollBarEnabled = enable;
		}
	}

	public void setHorizontalScrollBarEnable(boolean enable) {
		if (horizontalScrollBarEnabled != enable) {
			horizontalScrollBarEnabled = enable;
		}
	}

	public void paint(Graphics g, int originX, int originY) {
		super.paint(g, originX, originY);

		if (ScreenManager.instance.isPreviewMode)
			return;

		// The clip is saved here and restored at the end, because clipItem narrows it to this
		// item's bounds.
		Rectangle rec = g.getClipBounds();
		int cx = rec.x;
		int cy = rec.y;
		int cw = rec.width;
		int ch = rec.height;

		clipItem(g, getPaintPositionX() + originX, getPaintPositionY() + originY, width, height);
		Graphics2D g2 = (Graphics2D) g;

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		
		if (getFocused()) {
			g.setColor(Color.red);
			g2.setStroke(normalPen);
		} else {
			g.setColor(Color.LIGHT_GRAY);
			g2.setStroke(relationPen);
		}

		if (isMovingItem) {
			g.setColor(Color.green);			
			g2.setStroke(normalPen);
		}

		g2.drawRect(originX + getPaintPositionX(), originY + getPaintPositionY(), getPaintWidth() - 1,
				getPaintHeight() - 1);

		// Resetting the stroke to the normal pen stops later painting from inheriting the relation
		// pen.
		g2.setStroke(normalPen);

		g.setClip(cx, cy, cw, ch);

	}

	public void readPropertiesXML(Node rootElement) {
		Node objectNode;
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0) {
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				// Every PROPERTY node, the scroll ones included, is also passed to the base class
				// reader.
				super.readPropertiesXML(objectNode);
				if (name.compareTo(PROPERTY_SCROLL_ENABLE) == 0)
					setScrollEnable(Boolean.parseBoolean(value));
				else if (name.compareTo(PROPERTY_VERTICAL_SCROLLBAR_ENABLE) == 0)
					setVerticalScrollBarEnable(Boolean.parseBoolean(value));
				else if (name.compareTo(PROPERTY_HORIZONTAL_SCROLLBAR_ENABLE) == 0)
					setHorizontalScrollBarEnable(Boolean.parseBoolean(value));
			}
		}
	}

	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);
		Element propertyNode;

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_SCROLL_ENABLE);
		// Concatenation writes true or false, which readPropertiesXML parses back with
		// Boolean.parseBoolean.
		propertyNode.setAttribute("Value", "" + scrollEnable);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_VERTICAL_SCROLLBAR_ENABLE);
		propertyNode.setAttribute("Value", "" + verticalScrollBarEnabled);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_HORIZONTAL_SCROLLBAR_ENABLE);
		propertyNode.setAttribute("Value", "" + horizontalScrollBarEnabled);
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_DATA);
	}

	public Color getTreeBgColor() {
		if (page != null && page.itemList != null) {
		
			ItemBase tmpItem;
			for (int i = 0; i < page.itemList.size(); i++) {
				tmpItem = (ItemBase) page.itemList.elementAt(i);
				// A child shown red in the tree turns this layout red too. The check that the
				// child is not this layout stops the call from recursing into itself.
				if (tmpItem != null && !tmpItem.equals(this) && tmpItem.getRelativeLayout() != null && tmpItem.getRelativeLayout().equals(this) && tmpItem.getTreeBgColor().equals(Color.RED)) {
					return Color.RED;
				}
			}
		}
		return super.getTreeBgColor();
	}
	
	public JsonObject getDataJson() {
		JsonObject jsonObject = super.getDataJson();
		
		JsonArray list = new JsonArray();
		
		JsonObject tmp;
		ItemBase item;
		// Children are written under Items in page-list order, and any child whose JSON is null is
		// left out.
		int itemSize = page.itemList.size();
		for (int i = 0; i < itemSize; i++) {
			item = (ItemBase) page.itemList.elementAt(i);
			if (item.getRelativeLayout()==null || !item.getRelativeLayout().equals(this))
				continue;
			
			tmp=item.getDataJson();
			if (tmp!=null)
				list.add(tmp);
		}
		
		jsonObject.add("Items", list);
		jsonObject.add("Position", getDataJsonPosition());
		
		return jsonObject;
	}

	public void setDataJson(JsonObject jobj) {
		super.setDataJson(jobj);
		if (jobj.get("Items")!=null){
			JsonElement items=jobj.get("Items");
			if (items!=null && items instanceof JsonArray){
				JsonArray jarr=(JsonArray)items;
				JsonObject jObjectChildren;
				ItemBase item;
				// Positions and sizes are recomputed only after the whole array has been
				// processed, so each child's reloadPosition runs with all of its siblings already
				// added.
				Vector<ItemBase> newItems=new Vector<ItemBase>();
				for (Object o:jarr){
					if (o instanceof JsonObject){
						jObjectChildren=(JsonObject)o;
						item=((EmptyPage)page).initAndAddObject(jObjectChildren, this);
						if (item!=null) newItems.addElement(item);
					}
				}
				
				for (ItemBase itemBase:newItems){
					itemBase.reloadPosition();
					itemBase.sizeChanged();
				}
			}
		}
	}
}
