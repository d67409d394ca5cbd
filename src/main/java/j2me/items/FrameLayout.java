/*
 * A frame item that shows another Page, chosen by activePageId and looked up through
 * ScreenManager, inside its own bounds. In preview mode it loads and paints that page and passes
 * pointer, key, wheel and back events on to it; outside preview mode it only draws an outline. A
 * stack of page ids records navigation: setActivePageId pushes onto it or trims it, goBack pops
 * it, and clear empties it while unloading each page. The active page id is read and written as a
 * property and saved to and restored from PROPERTY XML elements.
 */
package j2me.items;

import j2me.Event;
import j2me.ScreenManager;
import j2me.datasource.Table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseWheelEvent;
import java.util.Stack;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class FrameLayout extends ItemBase {

	@Property(Category = Property.CategoryType.Common, Description = "Default View", Name = "ActivePageId", Type = Property.PropertyType.frame)
	public int activePageId = 0;

	/**
	 * Id of the page last resized in paint; -1 means none yet, so the first preview paint always
	 * sizes the hosted page.
	 */
	private int lastPaintPageId = -1;
	
	/**
	 * Navigation history of page ids; the top is normally the active page.
	 */
	private Stack<Integer> pageIdStack;

	public FrameLayout(int id, Page page, int x, int y, int w, int h) {
		super(id, page);
		hiddenPropertyList = new String[] {"CSS", "Datasource Id", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom", "TextColor", "Type", "Enable"}; 
		objectType = FRAME_LAYOUT;
		minWidth = 1;
		minHeight = 1;
		// Calls the base setPosition directly, so building the frame does not resize or re-init
		// the owning page the way the override below does.
		super.setPosition(x, y, w, h);

		pageIdStack = new Stack<Integer>();
	}

	@Override
	public void load() {
		try {
			// The hosted page is loaded only in preview mode; in design mode the frame is just an
			// outline.
			if (ScreenManager.instance.isPreviewMode) {
				Page activePage = ScreenManager.instance.getPage(activePageId);
				if (activePage != null) {
					activePage.load();
				}

			}
		}
		catch (Exception e) {
		}
	}

	@Override
	public void unload() {
		try {
			Page activePage = ScreenManager.instance.getPage(activePageId);
			if (activePage != null) {
				activePage.unload();
			}
		}
		catch (Exception e) {
		}
	}

	@Override
	public void setPosition(int X, int Y, int W, int H) {
		super.setPosition(X, Y, W, H);
		// When no relative layout positions this item, the owning page is given the same bounds
		// and re-initialized.
		if (page != null && relativeLayout == null) {
			super.setPosition(X, Y, W, H);
			page.setPosition(X, Y, W, H);
			page.init();
		}
	}

	public int getPageIdStackSize() {
		try {
			return pageIdStack.size();
		}
		catch (Exception e) {
			return 0;
		}
	}
	public void setActivePageId(int pageId, boolean loadEnable, boolean deleteStack) {
		// The previous id is kept so its page can be unloaded after activePageId has been changed
		// below.
		int mActivePageID = activePageId;
		
		// With deleteStack, the history is emptied and activePageId set to -1, so any pageId other
		// than -1 counts as a new page and starts a fresh stack.
		if (deleteStack && pageIdStack != null) {
			while (!pageIdStack.isEmpty())
				pageIdStack.pop();
			activePageId = -1;
		}
		
		if (activePageId != pageId) {			
			// Example: with stack [1,2,3], calling this with 2 pops 3 to leave [1,2], while
			// calling it with 4 pushes to give [1,2,3,4].
			if (pageIdStack.isEmpty() || pageIdStack.peek() == pageId) {
				pageIdStack.push(pageId);	
			}
			else {
				// going back to a page already on the stack drops the pages above it
				if (pageIdStack.contains(pageId)) {
					// peek() returns an Integer that is unboxed here, so ids are compared by
					// value.
					while (pageIdStack.peek() != pageId) {
						pageIdStack.pop();
					}
				}
				else {
					pageIdStack.push(pageId);	
				}
			}
			
			// If getPage returns null, the resulting exception is swallowed and the old page is
			// simply not unloaded.
			try {
				Page activePage = ScreenManager.instance.getPage(mActivePageID);
				activePage.unload();	
			}
			catch (Exception ex) {
			}
			
			activePageId = pageId;
		}
		
		try {
			try {
				// The owning page is told this frame changed; if it is not a PageContainer, the
				// cast failure is printed and loading still goes ahead.
				PageContainer cont = (PageContainer)page;
				cont.setChangeFrameLayout(this);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// readPropertiesXML passes false here, so restoring a saved layout sets the id without
			// loading the page.
			if (loadEnable) {
				Page activePage = ScreenManager.instance.getPage(activePageId);
				if (activePage != null) {
					activePage.load();
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public String performEvent(String eventType) {
		if (eventType == null)
			return null;
		else if (eventType.compareTo(Event.ON_BACK_BUTTON_PRESSED) == 0) { // back handling is left to the active page
			try {
				Page activePage = ScreenManager.instance.getPage(activePageId);
				if (activePage == null)
					return null;

				return activePage.performEvent(eventType);
			}
			catch (Exception e) {
			}
		}
		else {
			return super.performEvent(eventType);
		}
		
		// Reached only when handling the back event threw.
		return null;
	}
	
	public void loadWSTableUsedItems(Table table) {
		try {
			Page activePage = ScreenManager.instance.getPage(activePageId);
			if (activePage != null) {
				activePage.loadWSTableUsedItems(table);
			}
		}
		catch (Exception e) {
		}		
	}
	
	public void unloadButtonsWithGroupName(String groupName) {
		try {
			Page activePage = ScreenManager.instance.getPage(activePageId);
			if (activePage != null) {
				activePage.unloadButtonsWithGroupName(groupName);
			}
		}
		catch (Exception e) {
		}			
	}
	
	public int getActivePageId() {
		return activePageId;
	}

	public void goBack() {
		// At least two entries are needed so one remains after the pop. Example: stack [1,5] with
		// page 5 active pops 5, unloads page 5, repaints, then makes page 1 active and loads it.
		if (activePageId != -1 && pageIdStack.size() > 1) {
			pageIdStack.pop();
			int pageId = pageIdStack.peek();
			if (pageId != -1) {
				try {
					Page activePage = ScreenManager.instance.getPage(activePageId);
					activePage.unload();
					super.repaint();
				}
				catch (Exception e) {
				}
				activePageId = pageId;
				try {
					Page activePage = ScreenManager.instance.getPage(activePageId);
					activePage.load();
				}
				catch (Exception e) {
				}

			}
		}
	}

	@Override
	public void clear() {
		if (pageIdStack != null) {
			// Pages are unloaded top first, each one before it is popped; a failing unload does
			// not stop the loop.
			while (!pageIdStack.isEmpty()) {
				int pageId = pageIdStack.peek();			
				try {
					if (pageId != -1) {
						Page activePage = ScreenManager.instance.getPage(pageId);
						if (activePage != null) {
							activePage.unload();
						}

					}
				}
				catch (Exception e) {
				}
				pageIdStack.pop();
			}

			activePageId = -1;
		}
	}

	@Override
	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret;

		// The base class handles shared properties; frame properties are tried only when it does
		// not recognize the name.
		ret = super.setPropertyValue(propertyName, value);
		if (ret == false) {
			if (propertyName.compareTo(PROPERTY_ACTIVE_PAGE_ID) == 0) {

				// Integer.parseInt throws NumberFormatException on a non-numeric value. Setting
				// the field directly leaves the stack alone and loads nothing.
				this.activePageId = Integer.parseInt(value);

				return true;
			}
			else if (propertyName.compareTo(PROPERTY_VIEW_PAGER_INDEX) == 0) {
				// The view pager index is accepted but not stored.
				return true;
			}
		}

		return ret;
	}

	@Override
	public String getPropertyValue(String propertyName) {
		String retValue = super.getPropertyValue(propertyName);
		if (retValue == null && propertyName != null) {

			if (propertyName.compareTo(PROPERTY_ACTIVE_PAGE_ID) == 0) {
				retValue = "" + this.activePageId;
			}
			else if (propertyName.compareTo(PROPERTY_STACK_SIZE) == 0) {
				// The stack size can be read but has no setter case, so setting it falls back to
				// the base result.
				retValue = "" + getPageIdStackSize();
			}
			else if (propertyName.compareTo(PROPERTY_VIEW_PAGER_INDEX) == 0) {
				retValue = "0";
			}
		}
		return retValue;
	}

	@Override
	public void paint(Graphics g, int originX, int originY) {
		super.paint(g, originX, originY);
		if (ScreenManager.instance.isPreviewMode) {
			try {
				Page activePage = ScreenManager.instance.getPage(activePageId);
				if (activePage != null) {
					// The hosted page is resized only when the active page changes, so a later
					// resize of the frame does not reach a page that is already shown.
					if (lastPaintPageId == -1 || activePageId != lastPaintPageId) {
						activePage.setNewSize(0, 0, getPaintWidth(), getPaintHeight());
						lastPaintPageId = activePageId;
					}

					// The hosted page's origin is set to the frame's absolute paint position so it
					// draws inside the frame.
					activePage.originX = originX+this.getPaintPositionX();
					activePage.originY = originY+this.getPaintPositionY();
					activePage.paint(g, getOpacity());
				}				
			}
			catch (Exception e) {
			}			
		}
		else {
			if (this.getFocused()) {
				g.setColor(Color.red);
			}
			else {
				g.setColor(Color.DARK_GRAY);
			}

			// Subtracting 1 keeps the outline inside the item's width and height.
			g.drawRect(originX+this.getPaintPositionX(), originY+this.getPaintPositionY(), width-1, height-1);
			super.paintRelativeLayoutLines(g, originX, originY);
		}
	}

	public void deleteSelf() {
		if (ScreenManager.instance.isPreviewMode) {
			try {
				Page activePage = ScreenManager.instance.getPage(activePageId);
				if (activePage != null) {
					activePage.deleteWebviews();
				}				
			}
			catch (Exception e) {
			}		
		}
	}

	@Override
	protected boolean pointerDraggedPreview(int x, int y) {
		try {
			Page activePage = ScreenManager.instance.getPage(activePageId);
			if (activePage == null)
				return false;

			return activePage.pointerDraggedPreview(x, y); 
		}
		catch (Exception e) {
		}

		return false;
	}

	@Override
	public boolean pointerPressedPreview(int x, int y) {
		try {
			// A press reaches the hosted page only if the base handling returns true.
			if (!super.pointerPressedPreview(x, y)) {
				return false;
			}

			Page activePage = ScreenManager.instance.getPage(activePageId);
			if (activePage == null)
				return false;

			return activePage.pointerPressedPreview(x, y); 
		}
		catch (Exception e) {
		}

		return false;
	}

	@Override
	public boolean pointerReleased(int x, int y) {

		try {
			if (!super.pointerReleased(x, y)) {
				return false;
			}

			Page activePage = ScreenManager.instance.getPage(activePageId);
			if (activePage == null)
				return false;

			return activePage.pointerReleased(x, y); 
		}
		catch (Exception e) {
		}

		return false;
	}

	@Override
	public void rightClick(Vector clickedList, int x, int y) {
		try {
			// Right-clicks reach the hosted page only when the point lies inside this frame.
			if (super.isPointed(x, y)) {
				Page activePage = ScreenManager.instance.getPage(activePageId);
				if (activePage != null)
					activePage.rightClick(clickedList, x, y);
			}
		}
		catch (Exception e) {
		}
	}
	
	@Override
	protected boolean keyPressed(int key) {
		try {
			Page activePage = ScreenManager.instance.getPage(activePageId);
			if (activePage == null)
				return false;

			return activePage.keyPressed(key);
		}
		catch (Exception e) {
		}

		return false;		
	}
	
	@Override
	public boolean mouseWheelMoved(MouseWheelEvent ev) {
		try {
			Page activePage = ScreenManager.instance.getPage(activePageId);
			if (activePage == null)
				return false;

			return activePage.mouseWheelMoved(ev);
		}
		catch (Exception e) {
		}

		return false;
	}

	@Override
	public void readPropertiesXML(Node rootElement) {
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0) {
				// A PROPERTY element without a Name or Value attribute makes getNamedItem return
				// null and throws here.
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(objectNode);

				if (name.compareTo(PROPERTY_ACTIVE_PAGE_ID) == 0) {
					// Restoring goes through setActivePageId with no load and no stack reset, so
					// the saved id is pushed onto the stack.
					this.setActivePageId(Integer.parseInt(value), false, false);
				}
			}
		}
	}

	@Override
	public Element createPropertiesXML(Document doc, Element rootElement) {
		// Only the active page id is written; the navigation stack is not saved.
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);
		Element propertyNode;

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ACTIVE_PAGE_ID);
		propertyNode.setAttribute("Value", "" + this.getActivePageId());
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	@Override
	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_ACTIVE_PAGE_ID);
		propertyList.add(PROPERTY_STACK_SIZE);
		propertyList.add(PROPERTY_VIEW_PAGER_INDEX);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		Event tmpEvent;

		tmpEvent = new Event(Event.ON_OPEN_FRAME);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_BACK_FRAME);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_CLEAR_FRAME);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_PAGE_SELECTED);
		events.add(tmpEvent);
	}
	
	@Override
	public Color getTreeBgColor()
	{
		// The frame's tree colour turns red when any item laid out relative to it is red, so a
		// child's highlight shows on the frame too.
		if (page != null && page.itemList != null) {
			ItemBase tmpItem;
			for (int i=0; i<page.itemList.size(); i++) {
				tmpItem = (ItemBase)page.itemList.elementAt(i);
				if (tmpItem != null && !tmpItem.equals(this)) {
					if (tmpItem.getRelativeLayout() != null &&  tmpItem.getRelativeLayout().equals(this) &&
							tmpItem.getTreeBgColor().equals(Color.RED)) {
							return Color.RED;		
					}				
				}
				
			}
		}

		return super.getTreeBgColor();
	}
	
	@Override
	public boolean isTherePropertyError() {
		boolean hasError = super.isTherePropertyError();
		// An active page id that does not resolve to a page counts as a property error, even when
		// the base check passes.
		if (hasError == false && (ScreenManager.instance.getPage(activePageId) == null))
			return true;

		return hasError;
	}

}
