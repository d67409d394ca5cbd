/*
 * Base type for undo/redo actions: a type string plus named properties.
 */
package j2me;

import j2me.undoRedoAction.PositionUndoRedoAction;

import java.util.Vector;

public class UndoRedoAction {

	// Action Types
	public static String POSITION = "Position";
	public static String PROPERTY = "Property";
	public static String ITEM_ADD = "Item_Add";
	public static String ITEM_REMOVE = "Item_Remove";
	public static String ITEM_CHANGE_INDEX = "Item_Change_Index";
	public static String ACTION_ADD = "Action_Add";
	public static String ACTION_DELETE = "Action_Delete";
	public static String ACTION_UPDATE = "Action_Update";

	public String type;
	
	public Vector actionProperties;
	
	public UndoRedoAction(String type){
		this.type = type;
	}
	
	/**
	 * Only POSITION is recognized, returning a PositionUndoRedoAction; any other type gives null.
	 */
	public static  UndoRedoAction createAction(String type){
		UndoRedoAction ret=null;
		if(type.compareTo(POSITION)==0){
			ret = new PositionUndoRedoAction();
		}
		return ret;
	}

	/**
	 * The property vector is created on first use.
	 */
	public void addActionProperty(ItemProperty actionProperty ){
		if(actionProperties==null)
			actionProperties=new Vector();
		actionProperties.add(actionProperty);
	}

	/**
	 * Replaces the list with an empty vector rather than null, so later additions need no null
	 * check.
	 */
	public void deleteAllProperties(){
		actionProperties=new Vector();
	}
	
	/**
	 * Get-or-create: returns the first property with this exact name, or else adds and returns a
	 * new property carrying the name.
	 */
	public ItemProperty getActionProperty(String name){
		if(actionProperties!=null){
			ItemProperty tmpProperty = null;
			for (int i = 0; i < actionProperties.size(); i++) {
				tmpProperty = (ItemProperty) actionProperties.elementAt(i);
				if(tmpProperty.name!=null){
					if(tmpProperty.name.compareTo(name)==0){
						return tmpProperty;
					}
				}
			}
		}
		
		ItemProperty itemProperty = new ItemProperty();
		itemProperty.name = name;
		
		addActionProperty(itemProperty);
		return itemProperty;
	}

	/**
	 * The base versions of performUnDo and performReDo return null.
	 */
	public String performUnDo(){
		return null;
	}
	
	public String performReDo(){
		return null;
	}
}
