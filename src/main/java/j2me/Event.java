/*
 * Holds one event of an item: a type name plus an ordered list of Action objects that run when it
 * fires. Add, remove and update can each push an undo/redo record for the current page of
 * ScreenManager, while reordering records nothing. Searches by action type or resource walk each
 * action and then recurse into it. readXML rebuilds the list from ACTION children, and createXML
 * writes it back under an EVENT element. getTreeNode and performActions turn the same list into a
 * Swing tree and an HTML-like log string.
 */
package j2me;

import j2me.items.ItemBase;
import j2me.managers.IdGenerator;
import j2me.managers.UndoRedoManager;
import j2me.undoRedoAction.ActionAddUndoRedoAction;
import j2me.undoRedoAction.ActionDeleteUndoRedoAction;
import j2me.undoRedoAction.ActionUpdateUndoRedoAction;

import java.awt.Color;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Event extends ItemBase {

	/**
	 * Event type names. The constructor argument, whether or not it is one of these, becomes the
	 * label shown by toString and the Type attribute written by createXML.
	 */
	public static String ON_LOAD = "On Load";
	public static String ON_LOAD_BEGIN = "On Load Begin";
	public static String ON_UNLOAD = "On Unload";
	public static String ON_PROPERTY_CHANGE = "On Property Change";
	public static String ON_TOUCH = "On Touch";
	public static String ON_SEARCH_CLICK = "On Search Click";
	public static String ON_DONE_CLICK = "On Done Click";
	public static String ON_SEND_CLICK = "On Send Click";
	public static String ON_SELECTED = "On Selected Change";
	public static String ON_CHANGE = "On Change";
	public static String ON_IMAGE_SELECTED = "On Image Selected";
	public static String ON_MESSAGE_DELETE = "On Message Delete";
	public static String ON_MESSAGE_REDIRECT = "On Message Redirect";
	public static String ON_ATTACHMENT_SELECTED = "On Attachment Selected";
	public static String ON_ITEM_SELECTED = "On Item Selected";
	public static String ON_REFRESH = "On Refresh";
	public static String ON_SWIPE_RIGHT = "On SwipeRight";
	public static String ON_SWIPE_LEFT = "On SwipeLeft";
	public static String ON_SWIPE_TOP = "On SwipeTop";
	public static String ON_SWIPE_BOTTOM = "On SwipeBottom";
	public static String ON_ANNOTATION_OPEN = "On Annotation Open";
	public static String ON_ANNOTATION_CLOSE = "On Annotation Close";
	public static String ON_MARKER_TOUCH = "On Marker Touch";
	public static String ON_CAPTURE_START = "On Capture Start";
	public static String ON_CAPTURE_STOP = "On Capture Stop";
	public static String ON_CLOSE = "On Close";
	public static String ON_OPEN = "On Open";
	public static String ON_TEXT_CHANGE = "On Text Change";
	public static String ON_TRUE = "On True";
	public static String ON_FALSE = "On False";
	public static String ON_LOOP = "On Loop";
	public static String ON_START = "On Start";
	public static String ON_PAUSE = "On Pause";
	public static String ON_RESUME = "On Resume";
	public static String ON_PREPARED = "On Prepared";
	public static String ON_STOP = "On Stop";
	public static String ON_FINISH = "On Finish";
	public static String ON_SUCCESS = "On Success";
	public static String ON_CANCEL = "On Cancel";
	public static String ON_ERROR = "On Error";
	public static String ON_MESSAGE = "On Message";
	public static String ON_LOGOUT = "On Logout";
	public static String ON_EXPIRE_TIME_ACTIVE = "On ExpireTime Active";
	public static String ON_BACK_BUTTON_PRESSED = "On Back Button Pressed";
	public static String ON_DOUBLE_CLICK = "On Double Click";
	public static String ON_PAGE_FINISHED = "On Page Finished";
	public static String ON_URLLOADING_BEFORE = "On Url Loading Before";
	public static String ON_CLICK = "On Click";
	public static String ON_POSITIVE_CLICK = "On Positive Click";
	public static String ON_NEGATIVE_CLICK = "On Negative Click";
	public static String ON_NO_CONNECTION = "On No Connection";
	public static String ON_OPEN_FRAME = "On Open Frame";
	public static String ON_BACK_FRAME = "On Back Frame";
	public static String ON_CLEAR_FRAME = "On Clear Frame";
	public static String ON_PAGE_SELECTED = "On Page Selected";
	public static String ON_PUSH_ACTIVE_STATE = "On Push Active State";
	public static String ON_PUSH_PASSIVE_STATE = "On Push Passive State";
	public static String ON_SMS_RECEIVED = "On SMS Received";
	public static String ON_NFC_RECEIVED = "On NFC Received";
	public static String ON_CALL_STATE_CHANGED = "On Call State Changed";
	public static String ON_CAPTURE_BARCODE = "On Capture Barcode";
	public static String ON_LONG_CLICK = "On Long Click";
	public static String ON_TOUCH_START = "On Touch Start";
	public static String ON_TOUCH_STOP = "On Touch Stop";
	public static String ON_SHAKE = "On Shake";
	public static String ON_ANIMATION_START = "On Animation Start";
	public static String ON_ANIMATION_END = "On Animation End";
	public static String ON_CONNECTION_CHANGED = "On Connection Changed";
	public static String ON_POWER_CONNECTION_CHANGED = "On Power Connection Changed";
	public static String ON_NO_PROVIDER = "On No Provider";
	public static String ON_FORMATING = "On Formating";
	
	public static String ON_BEACON_SERVICE_CONNECT = "On Beacon Service Connect";
	public static String DID_ENTER_REGION = "Did Enter Region";
	public static String DID_EXIT_REGION = "Did Exit Region";
	public static String DID_DETERMINE_STATE_FOR_REGION = "Did Determine State For Region";
	public static String DID_RANGE_BEACONS_IN_REGION = "Did Range Beacons In Region";
	/**
	 * Set only in the constructor; readXML does not change it.
	 */
	private String type;
	/**
	 * Null until the first add, update or readXML. The read methods treat null as an empty list.
	 */
	public Vector actions;
	
	public Event(String eventType) {
		// A new id is drawn from the event category of the generator, but readXML later resets it
		// to 0.
		this.id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_EVENT);
		this.objectType = EVENT;
		this.type = eventType;
	}
	
	public String getEventType(){
		return this.type;
	}
	
	public Vector getActions() {
		return this.actions;
	}
	/**
	 * Returns null when no list exists yet; an index outside the list makes Vector.elementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public Action getActionAtIndex(int index) {
		if (this.actions != null)
			return (Action) this.actions.elementAt(index);
		return null;
	}
	public int getActionIndex(Action action) {
		if (this.actions != null)
			return this.actions.indexOf(action);
		return -1;
	}
	public int getActionSize() {
		if (this.actions != null)
			return this.actions.size();
		return 0;
	}
	/**
	 * Replaces oldAction in place, so it must already be in the list. For [A,B,C], replacing B
	 * with X finds index 1, removal gives [A,C], and insertion gives [A,X,C].
	 */
	public void updateAction(Action oldAction,Action newAction,boolean enableUnDoReDo){
		if (this.actions == null) {
			this.actions = new Vector();
		}
		// Remove and re-add without their own undo/redo entries; a single update entry is recorded below
		int oldIndex = this.actions.indexOf(oldAction);
		this.removeAction(null,oldAction,false);
		this.actions.add(oldIndex,newAction);
		if(enableUnDoReDo){
			ActionUpdateUndoRedoAction tmp = new ActionUpdateUndoRedoAction();
			tmp.saveUnDo(this, oldAction, newAction);
			tmp.saveReDo(this, oldAction, newAction);
			// Both halves of the record get the same arguments; the record is filed under the page
			// currently shown.
			UndoRedoManager.instance.addUndoRedoAction(tmp, ScreenManager.instance.currentPage);
		}
	}
	/**
	 * A negative indexOnList appends; otherwise the action is inserted there, which needs 0 <=
	 * indexOnList <= size. currentItem is used only by the undo record.
	 */
	public void addAction(ItemBase currentItem,Action action,boolean enableUnDoReDo,int indexOnList) {
		if (this.actions == null) {
			this.actions = new Vector();
		}
		if(indexOnList >= 0){
			this.actions.add(indexOnList,action);
		}else{
			this.actions.add(action);
		}
		if(enableUnDoReDo){
			ActionAddUndoRedoAction tmp = new ActionAddUndoRedoAction();
			tmp.saveUnDo(currentItem, this, action);
			tmp.saveReDo(currentItem, this, action);
			UndoRedoManager.instance.addUndoRedoAction(tmp, ScreenManager.instance.currentPage);
		}
	}
	@Override
	public boolean isThereAction(String actionType) {
		if (this.actions == null || actionType == null) {
			return false;
		}
		Action tmpAction = null;
		for (int i = 0; i < this.actions.size(); i++) {
			tmpAction = (Action) this.actions.elementAt(i);
			// Matches an action whose own type equals actionType, or any action that reports the
			// type among its nested actions. The loop returns at the first hit.
			if ((tmpAction != null && tmpAction.type.compareTo(actionType) == 0) || tmpAction.isThereAction(actionType))
				return true;
		}
		return false;
	}
	@Override
	public Vector getActionList(String actionType, Vector ret) {
		if (this.actions == null || actionType == null)
			return ret;
		Action tmpAction = null;
		for (int i = 0; i < this.actions.size(); i++) {
			tmpAction = (Action) this.actions.elementAt(i);
			if (tmpAction != null && tmpAction.type.compareTo(actionType) == 0)
				ret.add(tmpAction);
			tmpAction.getActionList(actionType, ret);
		}
		return ret;
	}
	@Override
	public Vector getActionListUsedResource(int resourceId, Vector ret) {
		if (this.actions == null)
			return ret;
		Action tmpAction = null;
		for (int i = 0; i < this.actions.size(); i++) {
			tmpAction = (Action) this.actions.elementAt(i);
			if (tmpAction != null && tmpAction.isUsedResource(resourceId))
				ret.add(tmpAction);
			tmpAction.getActionListUsedResource(resourceId, ret);
		}
		return ret;
	}
	/**
	 * Moves oldItem to newItem's position and shifts the entries in between; both must be in the
	 * list, and no undo record is made. For [A,B,C,D], moving D onto B copies C to 3 and B to 2,
	 * then puts D at 1, giving [A,D,B,C]. Moving A onto C gives [B,C,A,D].
	 */
	public void changeItemsIndex(Action oldItem,Action newItem){
		int oldItemIndex= this.actions.indexOf(oldItem);
		int newItemIndex= this.actions.indexOf(newItem);
		if(oldItemIndex>newItemIndex){
			for(int i=oldItemIndex-1;i>=newItemIndex;i--){
				this.actions.setElementAt(this.actions.elementAt(i), i+1);
			}
		}else{
			for(int i=oldItemIndex;i<newItemIndex;i++){
				this.actions.setElementAt(this.actions.elementAt(i+1), i);
			}
		}
		this.actions.setElementAt(oldItem, newItemIndex);
	}
	/**
	 * Returns without recording anything when no list exists.
	 */
	public void removeAction(ItemBase currentItem,Action action,boolean enableUnDoReDo) {
		if (this.actions == null)
			return;
		// The index is taken before removal so the undo record can reinsert the action at its old
		// place. Vector.remove drops only the first equal element.
		int index = this.actions.indexOf(action); 
		this.actions.remove(action);
	
		if(enableUnDoReDo){
			ActionDeleteUndoRedoAction tmp = new ActionDeleteUndoRedoAction();
			tmp.saveUnDo(currentItem, this, action,index);
			tmp.saveReDo(currentItem, this, action,index);
			UndoRedoManager.instance.addUndoRedoAction(tmp, ScreenManager.instance.currentPage);
		}
	}
	@Override
	public void load() {
	}
	@Override
	public void unload() {
	}
	@Override
	public String toString() {
		// Gives, for example, "On Click (3)" for three actions and just the type when there are
		// none. JTree shows this text for the node built in getTreeNode.
		String ret = this.type;
		if (this.actions == null || this.actions.size() == 0)
			return ret;
		return ret+" ("+this.actions.size()+")";
	}
	@Override
	public Color getTreeBgColor() {
		if (this.actions != null) {
			Action tmpAction = null;
			for (int i = 0; i < this.actions.size(); i++) {
				tmpAction = (Action) this.actions.elementAt(i);
				if (tmpAction != null&&tmpAction.getTreeBgColor().equals(Color.RED))
					return Color.RED;
			}
		}
		return super.getTreeBgColor();
	}
	@Override
	public void readXML(Node node) {
		// Discards any existing actions instead of merging. The id becomes 0 rather than a newly
		// generated one.
		this.actions = new Vector();
		this.id = 0;
		
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			// Only ACTION children are read; whitespace text nodes and other elements are skipped.
			if (objectNode.getNodeName().compareTo("ACTION") == 0) {
				int id = 0;
				String type = objectNode.getAttributes().getNamedItem("Type").getNodeValue();
				// Every parsed action starts with id 0. Types for which createAction returns null
				// are dropped without error.
				Action tmpAction = Action.createAction(id, type);
				if (tmpAction != null) {
					tmpAction.readXML(objectNode);
					// Appended without undo records, so loading a file cannot be undone step by
					// step.
					addAction(null, tmpAction,false,-1);
				}
			}
			
		}
	}
	@Override
	public Element createXML(Document doc, Element rootElement) {
		// An event without actions writes nothing and returns null, so such events are not saved.
		if (this.actions == null || this.actions.size() <= 0)
			return null;
		Element eventNode = doc.createElement("EVENT");
		eventNode.setAttribute("Type", type);
		// The element is attached to rootElement before its actions are written into it.
		rootElement.appendChild(eventNode);
		Action action = null;
		for (int j = 0; j < this.actions.size(); j++) {
			action = (Action) this.actions.elementAt(j);
			action.createXML(doc, eventNode);
		}
		return eventNode;
	}	
	/**
	 * Builds the event node with one child subtree per action, skipping null actions and null
	 * subtrees.
	 */
	public DefaultMutableTreeNode getTreeNode() {
		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(this);
		if (this.actions != null) {
			for (int i = 0; i < this.actions.size(); i++) {
				Action tmpAction = (Action) this.actions.elementAt(i);
				if (tmpAction != null) {
					DefaultMutableTreeNode actionNode = tmpAction.getTreeNode(null);
					if (actionNode != null)
						eventNode.add(actionNode);
				}
			}
		}
		return eventNode;
	}
	
	/**
	 * Returns null when no list exists and an empty string when the list is empty.
	 */
	public String performActions(ItemBase owner,boolean isAction,int tabLevel) {
		
		Action action =null;
		
		if (this.actions != null) {
			String str = "";
			for (int j = 0; j < this.actions.size(); j++) {
				action = (Action)this.actions.elementAt(j);
				// The owner and tab level are set before toString and performForLog, so the text
				// reflects this owner.
				action.setOwnerItembase(owner,tabLevel);
				// A "<br>" goes between entries, but not before the first or after an entry ending
				// in "</div>". Actions printing "X" and "Y" with log results null and "r" give
				// "X<br>Y r".
				if(str.compareTo("")!=0 && !str.endsWith("</div>")){
					str+= "<br>";
				}
				str+= action.toString();
				String res = action.performForLog();
				if(res != null){
					str+=" "+res;
				}
				
			}
			return str;
		}
		return null;
	}

}
