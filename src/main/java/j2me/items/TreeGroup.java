/*
 * A tree entry item that holds two sub-pages, one drawn normally and one drawn while the group has
 * focus. It passes data loading, painting, sizing, resource, CSS and error queries, and XML export
 * on to those pages. The resource-id constructor builds both pages with initPage. loadWithTableRow
 * fills each page's items from a row and fires the page's load event. Painting and
 * getHeight/getWidth choose the page from the focus state. getPageCopy clones a page by writing it
 * into a new DOM document and reading it back into a fresh page.
 */
package j2me.items;

import j2me.EmptyPage;
import j2me.Event;
import j2me.MAIN;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.XMLManager;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TreeGroup extends ItemBase{
	public Tree owner;
	public EmptyPage normalPage;
	public EmptyPage selectedPage;
	
	public TreeGroup(int oId, Page parentPage, Tree owner) {
		super(oId,parentPage);
		this.owner=owner;
		this.objectType=TREEGROUP;
	}
	
	public TreeGroup(int oId, Page parentPage, String resourceId, Tree owner) {
		// This form gives the group the id Integer.MIN_VALUE and starts both pages canvas-wide and
		// 100 high, under the names "Normal" and "Selected".
		super(Integer.MIN_VALUE,parentPage);
		this.owner=owner;
		this.objectType=TREEGROUP;
		
		normalPage=initPage("Normal",CanvasManager.canvasWidth,100);
		selectedPage=initPage("Selected",CanvasManager.canvasWidth,100);
	}
	
	/**
	 * Builds an empty page at 0,0 with id Integer.MIN_VALUE and clears isFixSized so its layout
	 * can resize it. Left and top are anchored to "0"; right and bottom use the custom expressions
	 * as written.
	 */
	public EmptyPage initPage(String name,int width,int height){
		EmptyPage retVal=new EmptyPage(Integer.MIN_VALUE,0,0, width, height,name);
		retVal.relativeLayout.isFixSized=false;
		retVal.setLeftRelation(CUSTOM, null, "0", 0, "");
		retVal.setTopRelation(CUSTOM, null, "0", 0, "");
		retVal.setRightRelation(CUSTOM, null, "640%w", 0, "");
		retVal.setBottomRelation(CUSTOM, null, "100%w", 0, "");

		return retVal;
	}

	public void reCalculatetActivePage(EmptyPage aPage){
		// The position is reloaded first. Fixed sizing is cleared before the relative layout is
		// recomputed against the page position, so that step can change the page's size.
		aPage.reloadPosition();
		aPage.relativeLayout.isFixSized=false;
		aPage.relativeLayout.reloadPositionWithPagePosition();
	}
	
	/**
	 * True if the base item or any item on either page uses the resource id. A null page is
	 * skipped rather than counted.
	 */
	public boolean isThereResource(int id){
		if(super.isThereResource(id))
			return true;
		if(normalPage!=null && normalPage.getItemsUsedResource(id).size()>0)
			return true;
		if(selectedPage!=null && selectedPage.getItemsUsedResource(id).size()>0)
			return true;
		
		return false;
	}

	/**
	 * Action errors and property errors both give red; only an item with neither gives white.
	 */
	public Color getTreeBgColor() {
		if(isThereActionError()) 
			return Color.RED;
		if(isTherePropertyError()) 
			return Color.RED;
		
		return Color.WHITE;
	}
	
	public boolean isTherePropertyError() {
		boolean retVal=super.isTherePropertyError();
		// The pages are searched only when the base item reports no error; any page item with a
		// property error makes the result true.
		if(!retVal) {
			if(normalPage!=null && normalPage.getItemsHavePropertyError().size()>0)
				return true;
			if(selectedPage!=null && selectedPage.getItemsHavePropertyError().size()>0)
				return true;
		}
		return retVal;
	}
	
	public boolean isThereCss(int id){
		if(super.isThereCss(id))
			return true;
		if(normalPage!=null && normalPage.getItemsUsedCss(id).size()>0)
			return true;
		if(selectedPage!=null && selectedPage.getItemsUsedCss(id).size()>0)
			return true;
		
		return false;
	}
	
	/**
	 * Deep copy through XML. The page writes itself under a temporary "root" element, and that
	 * element's first child is read into a new page of the same width and height. Relation item
	 * ids are refreshed and default focus is reset on the copy. On any exception the stack trace
	 * is printed and an empty canvas-wide page 100 high is returned, so callers always get a page.
	 */
	public EmptyPage getPageCopy(EmptyPage oPage){
		String sectionName="root";
		
		Node objectNode=null;
		try {
			if(objectNode==null){
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
				// root elements
				Document doc = docBuilder.newDocument();
				Element rootElement = doc.createElement(sectionName);
				doc.appendChild(rootElement);
				
				oPage.createXML(doc, rootElement);
				// The first child of root is the node the page's createXML just appended.
				objectNode=rootElement.getFirstChild();
			}
			EmptyPage retPage=initPage("",oPage.width,oPage.height);
			
			retPage.readXMLForTree(objectNode);
			retPage.refreshRelationItemIds();
			retPage.setDeafultFocus(null);
			return retPage;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return initPage("",CanvasManager.canvasWidth,100);
	}
	
	public void loadWithTableRow(TableRow oTableRow) {
		// A null row leaves the group and both pages unchanged. Otherwise the base item loads
		// first, then the normal page, then the selected page.
		if(oTableRow==null)
			return;
		
		super.loadWithTableRow(oTableRow);
		
		loadPageItemsWithTableRow(normalPage, oTableRow);
		loadPageItemsWithTableRow(selectedPage, oTableRow);
	}
	
	/**
	 * A null row or page returns before anything is done. Otherwise ON_LOAD fires on the page even
	 * when it has no item list.
	 */
	public void loadPageItemsWithTableRow(EmptyPage oPage, TableRow oTableRow) {
		if(oTableRow==null)
			return;
		if(oPage==null)
			return;
		
		Enumeration e;
		Vector itemList=oPage.itemList;
		
		if(itemList!=null){
			e= itemList.elements();
			ItemBase item=null;
			// First pass: every item takes the row's data. Picture items get the owning tree as
			// download listener before loading.
			while (e.hasMoreElements()) {
				item = ((ItemBase)e.nextElement());
				if(item==null)
					continue;
				if(item instanceof PictureObject){
					((PictureObject) item).setDownloadListener(this.owner);
				}
				item.loadWithTableRow(oTableRow);
			}
			
			e= itemList.elements();
			item=null;
			// Second pass: positions are reloaded only after all items hold the new data, so no
			// item is placed using a sibling's old values.
			while (e.hasMoreElements()) {
				item = ((ItemBase)e.nextElement());
				if(item==null)
					continue;
				item.reloadPosition();
			}
		}
		oPage.performEvent(Event.ON_LOAD);
	}
	
	public void paint(Graphics g,int offsetX,int offsetY,int width,int height) {
		// A focused group paints the selected page only when it holds more than one item. For
		// example, a focused group whose selected page has one item still paints the normal page.
		if(this.getFocused()){
			if(this.selectedPage!=null && this.selectedPage.getItemSize()>1)
				paint(g,offsetX, offsetY, width, height, this.selectedPage);
			else
				paint(g,offsetX, offsetY, width, height, this.normalPage);
		}
		else
			paint(g,offsetX, offsetY, width, height, this.normalPage);
	}
	
	/**
	 * The page layout is painted first, at the offset plus the group position. Each visible item
	 * that has a relative layout is then painted at that point plus its own layout position. A
	 * null page draws nothing.
	 */
	public void paint(Graphics g,int offsetX,int offsetY,int width,int height,EmptyPage oPage){
		Vector itemList= null;
		if(oPage!=null){
			itemList= oPage.itemList;
			oPage.paintLayout(g, offsetX+positionX, offsetY+positionY, width, height);
		}
		
		if(itemList!=null){
			Enumeration e = itemList.elements();
			ItemBase item=null;
			while (e.hasMoreElements()) {
				item=((ItemBase)e.nextElement());
				if (item!=null && item.getVisible()){
					g.setFont(item.font);
					
					if(item.relativeLayout!=null)
						item.paint(g, offsetX+this.positionX+item.getRalativeLayoutPositionX(), offsetY+this.positionY+item.getRalativeLayoutPositionY());
				}
			}
		}
		
	}
	
	protected boolean keyPressed(int keyCode) {
		// The group never consumes a key press.
		return false;
	}

	public int getHeight() {
		// Height is recomputed from the current page on every call; getWidth works the same way.
		setHeight();
		return height;
	}
	
	public int getWidth() {
		setWidth();
		return width;
	}
	
	public void load() {	}
	
	public void unload() {	}
	
	public void setHeight() {
		int tmpHeight=0;
		// Unlike paint, this chooses the selected page whenever the group is focused, whatever its
		// item count.
		if(this.getFocused()){
			tmpHeight=selectedPage.getHeight();
		}else{
			tmpHeight=normalPage.getHeight();
		}
		height=tmpHeight;
	}
	
	public void setWidth() {
		int tmpWidth=0;
		if(this.getFocused()){
			tmpWidth=selectedPage.getWidth();
		}else{
			tmpWidth=normalPage.getWidth();
		}
		width=tmpWidth;
	}
	
	public String toString(){
		return "Item "+id;
	}
	
	public void createSubObjectsLayoutXML(Document doc, Element sectionElement){
		// Layout XML for the two pages is labelled "Normal" and "Selected"; the data XML below is
		// written in the same order without labels.
		XMLManager.instance.createSubObjectsLayoutXML(doc, sectionElement, "Normal", normalPage);
		XMLManager.instance.createSubObjectsLayoutXML(doc, sectionElement, "Selected", selectedPage);
	}
	
	public void createSubObjectsDataXML(Document doc, Element sectionElement){
		XMLManager.instance.createSubObjectsDataXML(doc, sectionElement, normalPage);
		XMLManager.instance.createSubObjectsDataXML(doc, sectionElement, selectedPage);
	}
	
	public void readXML(Node objectNode) {
		// Only PROPERTIES children are read here, so the page contents are not restored by this
		// method.
		Node node;
		NodeList objectNodeList = objectNode.getChildNodes();
		for(int i=0; i<objectNodeList.getLength();i++){
			node=objectNodeList.item(i);
			if(node.getNodeName().compareTo("PROPERTIES")==0)
				readPropertiesXML(node);
		}
	}
	
	public Element createXML(Document doc, Element rootElement) {
		Element node = doc.createElement("NODE");
		node.setAttribute("Id", ""+this.getId());
		rootElement.appendChild(node);	
		
		createPropertiesXML(doc, node);
		
		return node;
	}
	
	public void readPropertiesXML(Node propertiesNode) {
		Node node;
		String itPropertyName="";
		String itPropertyValue="";
		NodeList objectNodeList = propertiesNode.getChildNodes();
		for(int i=0; i<objectNodeList.getLength();i++){
			node=objectNodeList.item(i);
			// Every PROPERTY is also passed to the base reader. A Value property additionally goes
			// through setValue. A PROPERTY lacking a Name or Value attribute throws
			// NullPointerException.
			if(node.getNodeName().compareTo("PROPERTY")==0){
				itPropertyName=node.getAttributes().getNamedItem("Name").getNodeValue();
				itPropertyValue=node.getAttributes().getNamedItem("Value").getNodeValue();
				
				super.readPropertiesXML(node);
				if(itPropertyName.compareTo("Value")==0){
					this.setValue(itPropertyValue);
				}
			}
		}
	}
	
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);
		
		// After the base properties, a Text property with an empty value is always appended.
		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "Text");
		propertyNode.setAttribute("Value", "");		
		propertiesNode.appendChild(propertyNode);
		
		return propertiesNode;
	}
	
	public boolean setPropertyValue(String aName, String aValue,TreeGroup designNormalTreeGroup) {	
		boolean ret=super.setPropertyValue(aName, aValue);
		if(!ret){
			String[] arr=MAIN.instance.split(aName, '|');
			if(arr.length==3){
				ItemBase tmpObj=null;
				if(tmpObj!=null)
					return tmpObj.setPropertyValue(arr[2], aValue);
			}
		}
		return ret;
	}
	
	public String getPropertyValue(String aName,  TreeGroup designNormalTreeGroup) {
		String retValue=super.getPropertyValue(aName);
		if(retValue==null){
			String[] arr=MAIN.instance.split(aName, '|');
			if(arr.length==3){
				ItemBase tmpObj=null;
				if(tmpObj!=null)
					return tmpObj.getPropertyValue(arr[2]);
			}
		}
		
		return retValue;
	}
}
