/*
 * Holds the project's resource groups in a static list, reached through static methods and through
 * the instance set by the constructor. Groups are added directly or read from XML, looked up by
 * id, marked deleted and removed, sorted for listing, saved to a directory and written back out as
 * a RESOURCES element.
 */
package j2me.managers;

import j2me.ResourceGroup;
import j2me.ResourceItem;
import j2me.SortCaseInSensitive;

import java.awt.Image;
import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceManager {
	public static ResourceManager instance;
	/**
	 * Shared by all instances; getResourceList returns this same vector, so callers see later
	 * changes.
	 */
	protected static Vector items = new Vector();
	
	public File lastAccessFile = null;
	
	public ResourceManager() {
		instance = this;
	}
	
	/**
	 * Wraps the image in a single-item group available for every screen type. It is appended
	 * without checking for an existing id, so getResource still returns the earlier group with
	 * that id.
	 */
	public static ResourceGroup addResource(int id, String name, long fileSize, String fileData, Image image) {
		if (items == null){
			items = new Vector();
		}
		
		ResourceGroup ret = new ResourceGroup(id, name);
		ResourceItem resourceItem = new ResourceItem(id, name, fileSize, fileData, image, ret);
		if (image != null) {
			resourceItem.setOriginalSize(image.getWidth(null), image.getHeight(null));
		}

		
		resourceItem.supportAllScreenTypes();
		ret.addResourceItem(resourceItem);
		items.add(ret);

		return ret;
	}
	
	public static void  addResource(ResourceGroup specialResourceItem){
		if (items == null){
			items = new Vector();
		}		
		
		// An existing group with the same id is replaced, and the new group always goes to the end
		// of the list.
		ResourceGroup tmpItem = getResource(specialResourceItem.id);
		if (tmpItem != null)
			items.remove(tmpItem);
		
		items.add(specialResourceItem);
	}
	
	public void removeAllResources(){
		items = new Vector();
	}
	
	public static ResourceGroup getResource(int id) {
		ResourceGroup resourceItem = null;
		
		if (items != null){
			// Linear scan that returns the first group with a matching id, or null.
			for (int j = 0; j < items.size(); j++) {
				resourceItem = (ResourceGroup)items.elementAt(j);
				if(resourceItem.id == id){
					return resourceItem;
				}
			}
		}else{
			return null;
		}
		
		return null;
	}

	public static void deleteResource(ResourceGroup resourceGroup) {
		if (resourceGroup != null){
			// The flag is set as well as the removal, so any other holder of the group sees it as
			// deleted.
			resourceGroup.isDelete =true;
			if(items != null){
				items.remove(resourceGroup);
			}
		}
	}
	
	public static Vector getResourceList() {
		try{
			// Sorts in place, so the list order changes for every caller; a sort failure is
			// ignored and the vector is returned as it was.
			Collections.sort(items, new SortCaseInSensitive());
		}catch(Exception e){}
		
		return items;
	}
	
	public static int getResourceListCountBySearch(String key) {
		if (key != null)
			key = key.toLowerCase(new Locale("tr"));
		
		int retCount = 0;
		ResourceGroup resourceGroup = null;
		
		if (items != null){
			for (int j = 0; j < items.size(); j++) {
				resourceGroup = (ResourceGroup)items.elementAt(j);
				if (resourceGroup != null && resourceGroup.toString().toLowerCase(new Locale("tr")).contains(key))
					retCount++;
			}
		}else{
			return retCount;
		}
		
		return retCount;
	}
	
	public void saveFiles(String defDir) {
		ResourceGroup resourceGroup = null;
		
		if (items != null){
			for (int j = 0; j < items.size(); j++) {
				resourceGroup = (ResourceGroup)items.elementAt(j);
				if (resourceGroup != null)
					resourceGroup.saveFile(defDir);
			}
		}else{
			return ;
		}
	}
	
	public void createXML(Document doc, Element rootElement, boolean isPublish) {
		Element resourcesNode = doc.createElement("RESOURCES");
		if (rootElement == null)
			doc.appendChild(resourcesNode);
		else
			rootElement.appendChild(resourcesNode);
		
		ResourceGroup resourceGroup = null;
		
		if (items != null){
			for (int j = 0; j < items.size(); j++) {
				resourceGroup = (ResourceGroup)items.elementAt(j);
				// Groups flagged as deleted are left out of the written XML.
				if (!resourceGroup.isDelete)
					resourceGroup.createXML(doc, resourcesNode, isPublish);
			}
		}else{
			return ;
		}
	}

	public void readXML(Node node) {
		NodeList resources = node.getChildNodes();
		for (int i = 0; i < resources.getLength(); i++) {
			ResourceGroup resourceItem = null;
			Node resourceNode = resources.item(i);
			// Each child node must carry an Id attribute. It is parsed outside the try, so a bad
			// value ends the whole loop rather than skipping the node. Name defaults to empty and
			// IsDeleted to "0".
			int id = Integer.parseInt(resourceNode.getAttributes().getNamedItem("Id").getNodeValue());
			String name = "";
			if (resourceNode.getAttributes().getNamedItem("Name") != null)
				name = resourceNode.getAttributes().getNamedItem("Name").getNodeValue();
			String isDelete = "0";
			if (resourceNode.getAttributes().getNamedItem("IsDeleted") != null)
				isDelete = resourceNode.getAttributes().getNamedItem("IsDeleted").getNodeValue();
			
			try {
				resourceItem = getResource(id);
				
				// "0" updates or creates the group, and addResource moves it to the end of the
				// list; any other value removes the existing group.
				if (isDelete.compareTo("0") == 0) {
					if (resourceItem == null)
						resourceItem = new ResourceGroup(id, name);
								
					resourceItem.readXML(resourceNode);
					addResource(resourceItem);
				}
				else if (resourceItem != null) {
					items.remove(resourceItem);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
