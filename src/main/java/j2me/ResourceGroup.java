/*
 * Groups alternative image variants (ResourceItem objects) of one resource under a single id, and
 * answers image, name, size and nine-patch queries by delegating to one chosen item. The choice is
 * made by getResourceItem(), which takes the item with the smallest screen ratio, so most getters
 * and both cap setters act on that item rather than on the group. Ids come from the shared
 * resource id generator in setParams. readXML and createXML map the group and its items to and
 * from a RESOURCE element with ITEM children.
 */
package j2me;

import j2me.managers.IdGenerator;
import j2me.managers.NinePatch;
import j2me.managers.XMLManager;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceGroup {

	public int id;
	public int folderId;
	/**
	 * Group-level caps, read only while the group has no items; the cap setters keep them in step
	 * with the chosen item.
	 */
	private int capWidth;
	private int capHeight;
	public boolean isDelete;
	private String name;
	/**
	 * Stored kind, NORMAL or NINE_PATCH; getType reports it only while both caps are zero.
	 */
	private int type;
	
	public static int NORMAL = 1;
	public static int NINE_PATCH = 2;

	public Vector items;

	/**
	 * Deep-copies each item through the ResourceItem copy constructor. The name passed on is
	 * tmp.getName(), which is the chosen item's name (null for an empty group), not tmp's name
	 * field. The type comes from getType(), so a source with a nonzero cap is copied as
	 * NINE_PATCH.
	 */
	public ResourceGroup(ResourceGroup tmp) {
		folderId = 0;
		items = null;
		isDelete = false;
		name = "";
		id = -1;
		capWidth = capHeight = 0;
		type = NORMAL;		
		items = new Vector();
		setParams(tmp.getId(), tmp.getName());
		type = tmp.getType();
		if (tmp.items != null && tmp.items.size() > 0) {
			for (int i = 0; i < tmp.items.size(); i++) {
				ResourceItem resourceItem = (ResourceItem) tmp.items.elementAt(i);
				addResourceItem(new ResourceItem(resourceItem));
			}
		}
	}

	public ResourceGroup(int id) {
		folderId = 0;
		items = null;
		isDelete = false;
		name = "";
		this.id = -1;
		capWidth = capHeight = 0;
		type = NORMAL;
		items = new Vector();
		setParams(id, "");
	}

	public ResourceGroup(String name) {
		folderId = 0;
		items = null;
		isDelete = false;
		this.name = "";
		id = -1;
		capWidth = capHeight = 0;
		type = NORMAL;
		items = new Vector();
		setParams(-1, name);
	}

	public ResourceGroup(int id, String name) {
		folderId = 0;
		items = null;
		isDelete = false;
		this.name = "";
		this.id = -1;
		capWidth = capHeight = 0;
		type = NORMAL;
		items = new Vector();
		setParams(id, name);
	}
	
	/**
	 * An id of -1 asks the resource generator for a new id; any other id is passed to the
	 * generator's setMaxId before being stored.
	 */
	public void setParams(int id, String name) {
		if (id == -1)
			id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_RESOURCE);
		else
			ScreenManager.instance.idGenerator.instance.setMaxId(IdGenerator.GENERATOR_RESOURCE, id);
		this.id = id;
		this.name = name;
	}
	
	/**
	 * A same-id item is removed and the new one appended at the end, so a replacement moves last,
	 * which changes tie-breaking in getResourceItem and the order createXML writes.
	 */
	public void addResourceItem(ResourceItem resourceItem) {
		if (items == null)
			items = new Vector();
		ResourceItem tmpItem = getResourceItem(resourceItem.id);
		if (tmpItem != null)
			items.remove(tmpItem);
		items.add(resourceItem);
	}
	
	public void deleteResourceItem(ResourceItem resourceItem) {
		if (resourceItem == null || items == null)
			return;
		items.remove(resourceItem);
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
	/**
	 * Caps take priority: if either cap of the chosen item (or of the group when empty) is
	 * nonzero, the result is NINE_PATCH whatever type holds.
	 */
	public int getType() {
		if (getItemCapWidth() == 0 && getItemCapHeight() == 0) {
			return type;
		}
		return NINE_PATCH;
	}

	/**
	 * Choosing NORMAL zeroes both caps so getType reports NORMAL again; NINE_PATCH leaves the caps
	 * unchanged.
	 */
	public void setType(int type) {
		this.type = type;
		if (this.type == NORMAL) {
			setItemCapHeight(0);
			setItemCapWidth(0);
		}
	}

	public Image getImage() {
		ResourceItem resourceItem = getResourceItem();
		return (resourceItem != null) ? resourceItem.getImage() : null;
	}
	
	public BufferedImage getBufferedImage() {
		ResourceItem resourceItem = getResourceItem();
		return (resourceItem != null) ? resourceItem.getBufferedImage() : null;
	}

	public String getImageDataWithBase64() {
		ResourceItem resourceItem = getResourceItem();
		return (resourceItem != null) ? resourceItem.getImageDataWithBase64() : null;
	}

	public ResourceItem getResourceItem(int id) {
		if (items == null || items.size() <= 0)
			return null;
		for (int i = 0; i < items.size(); i++) {
			ResourceItem resourceItem = (ResourceItem) items.elementAt(i);
			if (resourceItem.id == id)
				return resourceItem;
		}
		return null;
	}

	// Picks the item whose supported screens have the smallest ratio
	public ResourceItem getResourceItem() {
		if (items == null || items.size() <= 0)
			return null;
		ResourceItem minResourceItem = (ResourceItem) items.elementAt(0);
		// Starts at 2, the ratio an item with no known screens gets, so only a strictly lower
		// ratio displaces the first item and ties keep the earlier one. Ratios 1.5, 0.75, 0.75
		// select the second item; all ratios of 2 return the first.
		double minRatio = 2;
		for (int i = 0; i < items.size(); i++) {
			ResourceItem resourceItem = (ResourceItem) items.elementAt(i);
			double resourceItemRatio = resourceItem.getScreenRatio();
			if (minRatio > resourceItemRatio) {
				minRatio = resourceItemRatio;
				minResourceItem = resourceItem;
			}
		}
		return minResourceItem;
	}

	public int getItemCapWidth() {
		ResourceItem tmp = getResourceItem();
		return (tmp != null ? tmp.capWidth : capWidth);
	}

	/**
	 * Also drops the chosen item's cached nine patch so the next getNinePatch is rebuilt with the
	 * new cap.
	 */
	public void setItemCapWidth(int val) {
		ResourceItem tmp = getResourceItem();
		if (tmp != null) {
			tmp.capWidth = val;
			tmp.refreshNinePatchBitmap();
		}
		capWidth = val;
	}

	public int getItemCapHeight() {
		ResourceItem tmp = getResourceItem();
		return (tmp != null ? tmp.capHeight : capHeight);
	}

	public void setItemCapHeight(int val) {
		ResourceItem tmp = getResourceItem();
		if (tmp != null) {
			tmp.capHeight = val;
			tmp.refreshNinePatchBitmap();
		}
		capHeight = val;
	}

	/**
	 * Returns the chosen item's name; the name field set below is used only by createXML and
	 * toString.
	 */
	public String getName() {
		ResourceItem resourceItem = getResourceItem();
		return (resourceItem != null) ? resourceItem.getName() : null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResolution() {
		ResourceItem resourceItem = getResourceItem();
		return (resourceItem != null) ? resourceItem.getResolution() : null;
	}

	public String getFileSize() {
		ResourceItem resourceItem = getResourceItem();
		return (resourceItem != null) ? resourceItem.getFileSize() : null;
	}

	public NinePatch getNinePatch() {
		ResourceItem resourceItem = getResourceItem();
		return (resourceItem != null) ? resourceItem.getNinePatch() : null;
	}

	/**
	 * FolderId is optional. items is replaced by a new list built from ITEM children; a repeated
	 * Id replaces the earlier item through addResourceItem. The group's own Id and Name attributes
	 * are not read here.
	 */
	public void readXML(Node node) {

		if (node.getAttributes().getNamedItem("FolderId") != null) {
			folderId = Integer.parseInt(node.getAttributes().getNamedItem("FolderId").getNodeValue());
		}

		NodeList objectNodeList = node.getChildNodes();

		items = new Vector();

		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);

			if (objectNode.getNodeName().compareTo("ITEM") == 0) {
				int id = Integer.parseInt(objectNode.getAttributes().getNamedItem("Id").getNodeValue());

				ResourceItem resourceItem = new ResourceItem(id, this);
				resourceItem.readXML(objectNode);
				addResourceItem(resourceItem);
			}

		}		
	}
	
	public void saveFile(String defDir) {
		ResourceItem resourceItem = getResourceItem();
		// The file name joins the chosen item's id with MAIN.deviceType and ".dat"; the content is
		// that item's decoded image bytes.
		File selectedFile = new File(defDir + "/" + resourceItem.getId() + MAIN.deviceType + ".dat");		
		XMLManager.instance.saveFile(selectedFile, resourceItem.getImageData());
	}

	public void createXML(Document doc, Element rootElement, boolean isPublish) {		
		Element resourceGroupNode = doc.createElement("RESOURCE");
		resourceGroupNode.setAttribute("Id", id + "");
		resourceGroupNode.setAttribute("Name", name);
		resourceGroupNode.setAttribute("IsDelete", getBoolValue(isDelete));
		resourceGroupNode.setAttribute("FolderId", folderId + "");

		rootElement.appendChild(resourceGroupNode);
		
		// A deleted group is still written, with IsDelete "1", but without its items.
		if (isDelete || items == null)
			return;

		for (int i = 0; i < items.size(); i++) {
			ResourceItem resourceItem = (ResourceItem) items.elementAt(i);
			resourceItem.createXML(doc, resourceGroupNode, isPublish);
		}
	}

	public String getBoolValue(boolean bool) {
		return (bool ? "1" : "0");
	}

	@Override
	public String toString() {
		return name;
	}

}
