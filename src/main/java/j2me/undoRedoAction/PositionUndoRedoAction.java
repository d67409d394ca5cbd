/*
 * Restores an item's four edge relations (left, top, right, bottom) to a saved state. Each edge is
 * kept as a Vector of five Strings, which performUnDo or performReDo unpacks into the matching
 * set*Relation call. In each, element 1 is parsed as an int and resolved to an item through
 * page.getItem, and element 3 is parsed as an int. After all four edges are set, the item
 * recalculates its size, is focused on its own page, and the layout panel opens before a repaint.
 * Undo and redo vectors live in separate fields, so each save method fills only its own set; both
 * share ownerItem.
 */
package j2me.undoRedoAction;

import j2me.ItemPanelManager;
import j2me.ScreenManager;
import j2me.UndoRedoAction;
import j2me.items.ItemBase;
import j2me.items.Page;

import java.util.Vector;

public class PositionUndoRedoAction extends UndoRedoAction 
{

	public boolean isPointerDragEnable = false;
	ItemBase ownerItem;
	/**
	 * Each relation Vector needs at least five String elements, and elements 1 and 3 must parse as
	 * integers. Otherwise the step throws and is silently skipped.
	 */
	Vector relationXUnDo;
	Vector relationYUnDo;
	Vector relationWUnDo;
	Vector relationHUnDo;
	
	Vector relationXReDo;
	Vector relationYReDo;
	Vector relationWReDo;
	Vector relationHReDo;
	
	public PositionUndoRedoAction() 
	{
		super(POSITION);
		this.isPointerDragEnable=false;
	}
	
	public void saveUnDo(ItemBase _ownerItem, Vector _relationXUnDo,Vector _relationYUnDo,Vector _relationWUnDo, Vector _relationHUnDo)
	{
		this.ownerItem=_ownerItem;
		this.relationXUnDo=_relationXUnDo;
		this.relationYUnDo=_relationYUnDo;
		this.relationWUnDo=_relationWUnDo;
		this.relationHUnDo=_relationHUnDo;
	}
	
	public void saveReDo(ItemBase _ownerItem, Vector _relationXReDo,Vector _relationYReDo,Vector _relationWReDo, Vector _relationHReDo)
	{
		this.ownerItem=_ownerItem;
		this.relationXReDo=_relationXReDo;
		this.relationYReDo=_relationYReDo;
		this.relationWReDo=_relationWReDo;
		this.relationHReDo=_relationHReDo;
	}
	
	public String performUnDo() 
	{
		try 
		{
			if(ownerItem!=null)
			{
				Page page = ownerItem.page;
				
				// Edges are applied one by one. If a later edge's data throws, for example a
				// non-numeric element 3, the edges already set stay changed and the rest are
				// skipped.
				ownerItem.setLeftRelation((String)relationXUnDo.elementAt(0), 
										page.getItem(Integer.parseInt((String)relationXUnDo.elementAt(1))), 
										(String)relationXUnDo.elementAt(2), 
										Integer.parseInt((String)relationXUnDo.elementAt(3)), 
										(String)relationXUnDo.elementAt(4));
				
				ownerItem.setTopRelation((String)relationYUnDo.elementAt(0), 
										page.getItem(Integer.parseInt((String)relationYUnDo.elementAt(1))), 
										(String)relationYUnDo.elementAt(2), 
										Integer.parseInt((String)relationYUnDo.elementAt(3)), 
										(String)relationYUnDo.elementAt(4));
				
				ownerItem.setRightRelation((String)relationWUnDo.elementAt(0), 
										page.getItem(Integer.parseInt((String)relationWUnDo.elementAt(1))), 
										(String)relationWUnDo.elementAt(2), 
										Integer.parseInt((String)relationWUnDo.elementAt(3)), 
										(String)relationWUnDo.elementAt(4));
				
				ownerItem.setBottomRelation((String)relationHUnDo.elementAt(0), 
										page.getItem(Integer.parseInt((String)relationHUnDo.elementAt(1))), 
										(String)relationHUnDo.elementAt(2), 
										Integer.parseInt((String)relationHUnDo.elementAt(3)), 
										(String)relationHUnDo.elementAt(4));
				
				// sizeChanged runs only after all four relations are in place, so the size is
				// recalculated from the complete restored set.
				ownerItem.sizeChanged();
				page.setDeafultFocus(ownerItem);
				// Focus is set on the item's own page, not on ScreenManager's current page as the
				// item add and remove steps do.
				page.setFocusedItemProperty(true);
				ItemPanelManager.getInstance().openLayoutPanel();
				ScreenManager.instance.repaint();
			}
		} 
		catch (Exception e) 
		{
			
		}
		return null;
	}
	
	public String performReDo() 
	{
		try 
		{
			if(ownerItem!=null)
			{
				Page page = ownerItem.page;
				
				// Same unpacking as undo but from the redo vectors; a failure partway leaves the
				// earlier edges applied.
				ownerItem.setLeftRelation((String)relationXReDo.elementAt(0), 
										page.getItem(Integer.parseInt((String)relationXReDo.elementAt(1))), 
										(String)relationXReDo.elementAt(2), 
										Integer.parseInt((String)relationXReDo.elementAt(3)), 
										(String)relationXReDo.elementAt(4));
				
				ownerItem.setTopRelation((String)relationYReDo.elementAt(0), 
										page.getItem(Integer.parseInt((String)relationYReDo.elementAt(1))), 
										(String)relationYReDo.elementAt(2), 
										Integer.parseInt((String)relationYReDo.elementAt(3)), 
										(String)relationYReDo.elementAt(4));
				
				ownerItem.setRightRelation((String)relationWReDo.elementAt(0), 
										page.getItem(Integer.parseInt((String)relationWReDo.elementAt(1))), 
										(String)relationWReDo.elementAt(2), 
										Integer.parseInt((String)relationWReDo.elementAt(3)), 
										(String)relationWReDo.elementAt(4));
				
				ownerItem.setBottomRelation((String)relationHReDo.elementAt(0), 
										page.getItem(Integer.parseInt((String)relationHReDo.elementAt(1))), 
										(String)relationHReDo.elementAt(2), 
										Integer.parseInt((String)relationHReDo.elementAt(3)), 
										(String)relationHReDo.elementAt(4));
				
				ownerItem.sizeChanged();
				page.setDeafultFocus(ownerItem);
				page.setFocusedItemProperty(true);
				ItemPanelManager.getInstance().openLayoutPanel();
				ScreenManager.instance.repaint();
			}
		} 
		catch (Exception e) 
		{
			
		}
		return null;
	}

}
