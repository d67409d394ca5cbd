/*
 * Reverses and replays moving an item within its page, possibly into another relative layout. The
 * save methods record the moved item, the target item, both indices and both layout ids. Undo or
 * redo first sets one of those ids on the moved item when the ids differ. It then has the page
 * move the item relative to the target to oldIndex or newIndex, refreshes the outline, focuses the
 * item and repaints.
 */
package j2me.undoRedoAction;

import j2me.MAIN;
import j2me.ScreenManager;
import j2me.UndoRedoAction;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.RelativeLayout;

public class ItemChangeIndexUndoRedoAction extends UndoRedoAction 
{
	ItemBase oldItem;
	ItemBase newItem;
	int oldIndex;
	int newIndex;
	
	/**
	 * The moved item's layout id when saved; undo restores it.
	 */
	int oldItemRelativeLayoutId;
	/**
	 * The destination layout id, worked out below from the target item's type.
	 */
	int newItemRelativeLayoutId;
	
	
	public ItemChangeIndexUndoRedoAction() 
	{
		super(ITEM_CHANGE_INDEX);
	}
	
	public void saveUnDo(ItemBase _oldItem,ItemBase _newItem,int _oldIndex, int _newIndex)
	{
		this.oldItem=_oldItem;
		this.newItem=_newItem;
		this.oldIndex=_oldIndex;
		this.newIndex=_newIndex;
		
		// Both items must be non-null, since their layout ids are read here.
		oldItemRelativeLayoutId=_oldItem.relativeLayoutId;
		newItemRelativeLayoutId=_newItem.relativeLayoutId;
		
		// When the target is a RelativeLayout, the destination id is the target's own id, not the
		// id of its enclosing layout; a Page target gives the id of its own layout.
		if (_newItem instanceof RelativeLayout) 
		{
			newItemRelativeLayoutId=_newItem.getId();
		}
		else if (_newItem instanceof Page) 
		{
			newItemRelativeLayoutId=((Page)_newItem).getRelativeLayout().getId();
		}
	}
	
	public void saveReDo(ItemBase _oldItem,ItemBase _newItem,int _oldIndex, int _newIndex)
	{	
		this.oldItem=_oldItem;
		this.newItem=_newItem;
		this.oldIndex=_oldIndex;
		this.newIndex=_newIndex;
		
		oldItemRelativeLayoutId=_oldItem.relativeLayoutId;
		newItemRelativeLayoutId=_newItem.relativeLayoutId;
		
		if (_newItem instanceof RelativeLayout) 
		{
			newItemRelativeLayoutId=_newItem.getId();
		}
		else if (_newItem instanceof Page) 
		{
			newItemRelativeLayoutId=((Page)_newItem).getRelativeLayout().getId();
		}
	}
	
	public String performUnDo() 
	{
		try 
		{
			if(oldItem!=null)
			{
				// When the two layouts match, only the index changes and the layout id is left as
				// is.
				if (oldItemRelativeLayoutId!=newItemRelativeLayoutId) 
				{
					oldItem.setRelativeLayoutId(oldItemRelativeLayoutId);
				}
				
				// The layout id is set before changeItemsIndex, so the page moves an item already
				// carrying its restored layout.
				Page page = oldItem.page;
				page.changeItemsIndex(oldItem, newItem, oldIndex,false);
				MAIN.systemPanelManager.refreshOutlinePanel();
				ScreenManager.instance.currentPage.setDeafultFocus(oldItem);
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
			if(oldItem!=null)
			{	
				if (oldItemRelativeLayoutId!=newItemRelativeLayoutId) 
				{
					oldItem.setRelativeLayoutId(newItemRelativeLayoutId);
				}
				
				Page page = oldItem.page;
				page.changeItemsIndex(oldItem, newItem, newIndex,false);
				MAIN.systemPanelManager.refreshOutlinePanel();
				ScreenManager.instance.currentPage.setDeafultFocus(oldItem);
				ScreenManager.instance.repaint();
			}
		} 
		catch (Exception e) 
		{
			
		}
		return null;
	}

}
