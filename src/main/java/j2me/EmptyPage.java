/*
 * Builds a page that covers a screen area and fills it with items read from XML or JSON. readXML
 * and readXMLForTree walk a page node's children in document order and dispatch the POSITION,
 * LAYOUTS, DATA, EVENTS and PROPERTIES sections. LAYOUTS creates items through initAndAddObject,
 * while DATA only fills items that already exist, so LAYOUTS must come before DATA or the data is
 * silently dropped. XML ids pass through the shared object id generator, so an id remapped while
 * reading layouts is translated the same way when data is read.
 */
package j2me;

import com.google.gson.JsonObject;

import j2me.items.AdMob;
import j2me.items.AudioObject;
import j2me.items.Barcode;
import j2me.items.BlackBoard;
import j2me.items.Button;
import j2me.items.Chat;
import j2me.items.CheckBox;
import j2me.items.ComboBox;
import j2me.items.DateTime;
import j2me.items.EditBox;
import j2me.items.EmptyItem;
import j2me.items.FrameLayout;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.LabelButton;
import j2me.items.MapObject;
import j2me.items.Page;
import j2me.items.PictureObject;
import j2me.items.RelativeLayout;
import j2me.items.Slider;
import j2me.items.TimerObject;
import j2me.items.Tree;
import j2me.items.VideoFactory;
import j2me.items.VideoObject;
import j2me.items.Webview;
import j2me.managers.IdGenerator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EmptyPage extends Page {
	/**
	 * Sizes the page to the whole canvas, then replaces its right and bottom edges with the
	 * device-specific relations from setOriginalPosition.
	 */
	public EmptyPage (int id, String _description) {
		super (id, 0, 0, ScreenManager.canvasWidth, ScreenManager.canvasHeight, _description);
		setOriginalPosition ();
	}
	
	public EmptyPage (int id, int _x, int _y, int _width, int _height, String _description) {
		super (id, _x, _y, _width, _height, _description);
	}

	/**
	 * The device type must equal "Phone" exactly (case-sensitive) to get the 640/960 relations;
	 * any other value, such as a different spelling, gets the 2048/1536 pair.
	 */
	public void setOriginalPosition () {
		if (MAIN.deviceType.compareTo ("Phone") == 0) {
			setRightRelation (ItemBase.CUSTOM, null, "640%w", 0, "");
			setBottomRelation (ItemBase.CUSTOM, null, "960%h", 0, "");
		}
		else {
			setRightRelation (ItemBase.CUSTOM, null, "2048%w", 0, "");
			setBottomRelation (ItemBase.CUSTOM, null, "1536%h", 0, "");
		}
	}
	
	/**
	 * Reads a page with keepIds set, so item ids from the file are kept where free and remapped
	 * through the id generator where they clash.
	 */
	public void readXML (Node node) {
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i ++) {
			Node objectNode = objectNodeList.item(i);
			// After the position is reloaded, the root layout is marked as not fixed-size before
			// it is repositioned from the page, so it follows the new page bounds.
			if (objectNode.getNodeName().compareTo ("POSITION") == 0) {
				readPositionXML (objectNode);
				reloadPosition ();
				relativeLayout.isFixSized = false;
				relativeLayout.reloadPositionWithPagePosition ();
			}
			else	if (objectNode.getNodeName().compareTo ("LAYOUTS") == 0) {
				readItemsLayoutXML (objectNode, true);
			}
			else	if (objectNode.getNodeName().compareTo ("DATA") == 0) {
				readItemsDataXML (objectNode);
			}
			else	if (objectNode.getNodeName().compareTo ("EVENTS") == 0) {
				readEventsXML (objectNode);
			}
			else	if (objectNode.getNodeName().compareTo ("PROPERTIES") == 0) {
				readPropertiesXML (objectNode);
			}
		}
		
		// Runs once, after every section has been read, so it sees all items created by LAYOUTS.
		refreshRelationItemIds ();
	}
	
	/**
	 * Same walk as readXML, but layouts are read with keepIds false: items are created directly
	 * under their XML ids and no remapping is recorded for them here.
	 */
	public void readXMLForTree (Node node) {
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i ++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo ("POSITION") == 0) {
				readPositionXML (objectNode);
				reloadPosition ();
				relativeLayout.isFixSized = false;
				relativeLayout.reloadPositionWithPagePosition ();
			}
			else	if (objectNode.getNodeName().compareTo ("LAYOUTS") == 0) {
				readItemsLayoutXML (objectNode, false);
			}
			else	if (objectNode.getNodeName().compareTo ("DATA") == 0) {
				readItemsDataXML (objectNode);
			}
			else	if (objectNode.getNodeName().compareTo ("EVENTS") == 0) {
				readEventsXML (objectNode);
			}
			else	if (objectNode.getNodeName().compareTo ("PROPERTIES") == 0) {
				readPropertiesXML (objectNode);
			}
		}
	
		refreshRelationItemIds ();
	}	
	
	public void readItemsLayoutXML (Node layoutsNode, boolean keepIds) {
		NodeList objectNodeList = layoutsNode.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i ++) {
			Node objectNode = objectNodeList.item(i);
			// Every child of the layouts node is expected to carry Id, Name, RelativeLayoutId and
			// Type attributes; a non-integer Id or RelativeLayoutId makes parseInt throw.
			int objId = Integer.parseInt (objectNode.getAttributes().getNamedItem ("Id").getNodeValue());
			String name = objectNode.getAttributes().getNamedItem ("Name").getNodeValue();
			
			int relativeLayoutId = Integer.parseInt (objectNode.getAttributes().getNamedItem ("RelativeLayoutId").getNodeValue());
			int oldRel = relativeLayoutId;
			// The container id goes through the generator, so a container that was remapped
			// earlier in this pass is found under its new id.
			relativeLayoutId = ScreenManager.instance.idGenerator.instance.getNewIdIfChange (IdGenerator.GENERATOR_OBJECT, relativeLayoutId);
			
			String type = objectNode.getAttributes().getNamedItem ("Type").getNodeValue();
			ItemBase itemBase = null;
			
			// With keepIds, the item is created under id -1, so it gets a fresh id, and is given its
			// XML id only if the page does not already use it. The generator then maps the XML id to
			// the id the item ends up with, so later lookups return it.
			if (keepIds == true) {
				itemBase = initAndAddObject (-1, type, objectNode);
				if (itemBase != null) {
					if (containsId (objId) == false)
						itemBase.id = objId;
					ScreenManager.instance.idGenerator.instance.setNewId (IdGenerator.GENERATOR_OBJECT, objId, itemBase.id);
				}
			}
			else {
				itemBase = initAndAddObject (objId, type, objectNode);
			}
			
			// Items without a relative layout, including the null returned for a top-level layout
			// entry, get no container, description or layout data.
			if (itemBase != null && itemBase.relativeLayout != null) {
				itemBase.setRelativeLayoutId (relativeLayoutId);
				itemBase.setDescription (name);
				itemBase.readLayoutXML (objectNode);
			}
		}
	}
	
	public void readItemsDataXML (Node dataNode) {
		NodeList objectNodeList = dataNode.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i ++) {
			Node objectNode = objectNodeList.item(i);
			int objId = Integer.parseInt (objectNode.getAttributes().getNamedItem ("Id").getNodeValue());
			
			// Example: if layouts mapped XML id 12 to 40 because 12 was already taken, this DATA
			// entry with Id 12 is applied to item 40.
			objId = ScreenManager.instance.idGenerator.instance.getNewIdIfChange (IdGenerator.GENERATOR_OBJECT, objId);

			ItemBase tmpItemBase = getItem (objId);
			// Entries whose id matches no item on the page are skipped without error.
			if (tmpItemBase != null)
				tmpItemBase.readDataXML (objectNode);
		}
	}
	
	/**
	 * Creates the item for one layout entry and registers it on the page. If an item with the id
	 * already exists, that item is returned and nothing new is built, so a repeated id never
	 * yields a second item. Most widgets sit at x 3 with width getWidth() - 6, leaving a 3-unit
	 * margin on each side; on a page 640 wide that is width 634.
	 */
	public ItemBase initAndAddObject (int id, String type, Node xmlNode) {
		ItemBase retObj = null;
		
		retObj = getItem (id);
		if (retObj != null)
			return retObj;
		
		if (type.compareTo (LABEL) == 0) {
			retObj = new Label (id, this, 3, 0, getWidth() - 6, getHeight() - 3);
		}
		else	if (type.compareTo (EDITBOX) == 0) {
			retObj = new EditBox (id, this, 3, 0, getWidth() - 6, 30);
			((EditBox) retObj).setText ("");
		}
		else	if (type.compareTo (COMBOBOX) == 0) {
			retObj = new ComboBox (id, this, 3, 0, getWidth() - 6, 30);
		}
		else	if (type.compareTo (BUTTON) == 0) {
			retObj = new Button (id, this, 3, 0, getWidth() - 6, 30);
		}
		else	if (type.compareTo (LABELBUTTON) == 0) {
			retObj = new LabelButton (id, this, 3, 0, getWidth() - 6, 0, "");
		}
		else	if (type.compareTo (TREE) == 0) {
			retObj = new Tree (id, this, 3, 0, getWidth() - 6, getHeight() - 4);
		}
		else	if (type.compareTo (DATETIME) == 0) {
			retObj = new DateTime (id, this, 3, 0, getWidth() - 6, 0);
		}
		else	if (type.compareTo (RELATIVELAYOUT) == 0) {
			// A RelativeLayoutId of -1 marks the page's top-level layout: no item is built, and
			// the entry's XML id is mapped to the page's own relativeLayout. Children that name
			// that id then attach to the page root, and null is returned.
			int relativeLayoutId = Integer.parseInt (xmlNode.getAttributes().getNamedItem ("RelativeLayoutId").getNodeValue());
			if (relativeLayoutId != -1)
				retObj = new RelativeLayout (id, this, 3, 0, getWidth() - 6, 100);
			else
				ScreenManager.instance.idGenerator.setNewId (IdGenerator.GENERATOR_OBJECT, Integer.parseInt (xmlNode.getAttributes().getNamedItem ("Id").getNodeValue()), relativeLayout.getId ());

		}
		else	if (type.compareTo (FRAME_LAYOUT) == 0) {
			retObj = new FrameLayout (id, this, 3, 0, getWidth() - 6, 100);
		}
		else	if (type.compareTo (PICTURE) == 0) {
			retObj = new PictureObject (id, this, 3, 0, getWidth() - 6, 100);
		}
		else	if (type.compareTo (IMAGEFACTORY) == 0) {
			retObj = new ImageFactory (id, this, 3, 0, getWidth() - 6, 100);
		}
		else	if (type.compareTo (VIDEO_RECORD) == 0) {
			retObj = new VideoFactory (id, this, 3, 0, getWidth() - 6, 100);
		}
		else	if (type.compareTo (TIMER) == 0) {
			retObj = new TimerObject (id, this, 0, 0, 30, 30);
		}
		else	if (type.compareTo (MAP) == 0) {
			retObj = new MapObject (id, this, 0, 0, 200, 200);
		}
		else	if (type.compareTo (CHECKBOX) == 0) {
			retObj = new CheckBox (id, this, 0, 0, 200, 30);
		}
		else	if (type.compareTo (AUDIO) == 0) {
			retObj = new AudioObject (id, this, 0, 0, 100, 100);
		}
		else	if (type.compareTo (VIDEO) == 0) {
			retObj = new VideoObject (id, this, 0, 0, 100, 100);
		}
		else	if (type.compareTo (WEBVIEW) == 0) {
			retObj = new Webview (id, this, 0, 0, 100, 100, "");
		}
		else	if (type.compareTo (BARCODE) == 0) {
			retObj = new Barcode (id, this, 0, 0, 200, 200, "");
		}
		else	if (type.compareTo (SLIDER) == 0) {
			retObj = new Slider (id, this, 0, 0, 300, 50);
		}
		else	if (type.compareTo (ADMOB) == 0) {
			retObj = new AdMob (id, this, 0, 0, 300, 50);
		}
		else	if (type.compareTo (BLACKBOARD) == 0) {
			retObj = new BlackBoard (id, this, 0, 0, 200, 200);
		}
		else	if (type.compareTo (CHAT) == 0) {
			retObj = new Chat (id, this, 0, 0, 200, 200);
		}
		else {
			// Unrecognised types still yield an item, an EmptyItem that always uses id -1 whatever
			// id was requested.
			retObj = new EmptyItem (-1, this, type);
		}
		
		// retObj is null only in the top-level layout case above, so only that entry is left
		// unregistered.
		if (retObj != null)
			addItem (retObj);
		
		return retObj;
	}
	
	/**
	 * Builds an item from JSON instead of XML. The Id is used as given, with no remapping through
	 * the id generator. RELATIVELAYOUT always produces a new layout, because there is no top-level
	 * case here. The item is then attached to the given container.
	 */
	public ItemBase initAndAddObject (JsonObject jobj, RelativeLayout container) {
		int id = jobj.get ("Id").getAsInt ();
		String type = jobj.get ("Type").getAsString ();
		ItemBase retObj = null;
		
		retObj = getItem (id);
		if (retObj != null)
			return retObj;
		
		if (type.compareTo (LABEL) == 0) {
			retObj = new Label (id, this, 3, 0, getWidth() - 6, getHeight() - 3);
		}
		else	if (type.compareTo (EDITBOX) == 0) {
			retObj = new EditBox (id, this, 3, 0, getWidth() - 6, 30);
			((EditBox) retObj).setText ("");
		}
		else	if (type.compareTo (COMBOBOX) == 0) {
			retObj = new ComboBox (id, this, 3, 0, getWidth() - 6, 30);
		}
		else	if (type.compareTo (BUTTON) == 0) {
			retObj = new Button (id, this, 3, 0, getWidth() - 6, 30);
		}
		else	if (type.compareTo (LABELBUTTON) == 0) {
			retObj = new LabelButton (id, this, 3, 0, getWidth() - 6, 0, "");
		}
		else	if (type.compareTo (TREE) == 0) {
			retObj = new Tree (id, this, 3, 0, getWidth() - 6, getHeight() - 4);
		}
		else	if (type.compareTo (DATETIME) == 0) {
			retObj = new DateTime (id, this, 3, 0, getWidth() - 6, 0);
		}
		else	if (type.compareTo (RELATIVELAYOUT) == 0) {
			retObj = new RelativeLayout (id, this, 3, 0, getWidth() - 6, 100);
		}
		else	if (type.compareTo (FRAME_LAYOUT) == 0) {
			retObj = new FrameLayout (id, this, 3, 0, getWidth() - 6, 100);
		}
		else	if (type.compareTo (PICTURE) == 0) {
			retObj = new PictureObject (id, this, 3, 0, getWidth() - 6, 100);
		}
		else	if (type.compareTo (IMAGEFACTORY) == 0) {
			retObj = new ImageFactory (id, this, 3, 0, getWidth() - 6, 100);
		}
		else	if (type.compareTo (VIDEO_RECORD) == 0) {
			retObj = new VideoFactory (id, this, 3, 0, getWidth() - 6, 100);
		}
		else	if (type.compareTo (TIMER) == 0) {
			retObj = new TimerObject (id, this, 0, 0, 30, 30);
		}
		else	if (type.compareTo (MAP) == 0) {
			retObj = new MapObject (id, this, 0, 0, 200, 200);
		}
		else	if (type.compareTo (CHECKBOX) == 0) {
			retObj = new CheckBox (id, this, 0, 0, 200, 30);
		}
		else	if (type.compareTo (AUDIO) == 0) {
			retObj = new AudioObject (id, this, 0, 0, 100, 100);
		}
		else	if (type.compareTo (VIDEO) == 0) {
			retObj = new VideoObject (id, this, 0, 0, 100, 100);
		}
		else	if (type.compareTo (WEBVIEW) == 0) {
			retObj = new Webview (id, this, 0, 0, 100, 100, "");
		}
		else	if (type.compareTo (BARCODE) == 0) {
			retObj = new Barcode (id, this, 0, 0, 200, 200, "");
		}
		else	if (type.compareTo (SLIDER) == 0) {
			retObj = new Slider (id, this, 0, 0, 300, 50);
		}
		else	if (type.compareTo (ADMOB) == 0) {
			retObj = new AdMob (id, this, 0, 0, 300, 50);
		}
		else	if (type.compareTo (BLACKBOARD) == 0) {
			retObj = new BlackBoard (id, this, 0, 0, 200, 200);
		}
		else	if (type.compareTo (CHAT) == 0) {
			retObj = new Chat (id, this, 0, 0, 200, 200);
		}
		else {
			retObj = new EmptyItem (-1, this, type);
		}
		
		// The item is added to the page before its JSON data is applied and before it is placed in
		// the container. The container must be non-null, since its id is read here.
		if (retObj != null) {
			addItem (retObj);
			retObj.setDataJson (jobj);
			retObj.setRelativeLayoutId (container.getId ());
		}
		
		return retObj;
	}
}
