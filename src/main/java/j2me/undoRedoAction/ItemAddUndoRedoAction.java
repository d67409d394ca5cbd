/*
 * Reverses and replays adding an item to its page. Undo removes the item from ownerItem.page
 * without recording another undo step. Redo adds it back with position -1. Both refresh the
 * outline panel, set focus on the current page and repaint.
 */
package j2me.undoRedoAction;

import j2me.MAIN;
import j2me.ScreenManager;
import j2me.UndoRedoAction;
import j2me.items.ItemBase;
import j2me.items.Page;

public class ItemAddUndoRedoAction extends UndoRedoAction 
{
	ItemBase ownerItem;
	
	public ItemAddUndoRedoAction() 
	{
		super(ITEM_ADD);
	}
	
	public void saveUnDo(ItemBase _ownerItem)
	{
		this.ownerItem=_ownerItem;
	}
	
	public void saveReDo(ItemBase _ownerItem)
	{
		this.ownerItem=_ownerItem;
	}
	
	public String performUnDo() 
	{
		try 
		{
			if(ownerItem!=null)
			{
				Page page = ownerItem.page;
				page.removeItemWithoutUndoredoaction(ownerItem);
				MAIN.systemPanelManager.refreshOutlinePanel();
				// The removed item can no longer take focus, so focus goes to the current page's
				// item at index 1.
				ScreenManager.instance.currentPage.setDeafultFocus(ScreenManager.instance.currentPage.getItemByIndex(1));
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
				page.addItemOnlyBase(ownerItem, -1);
				MAIN.systemPanelManager.refreshOutlinePanel();
				ScreenManager.instance.currentPage.setDeafultFocus(ownerItem);
				ScreenManager.instance.repaint();
			}
		} 
		catch (Exception e) 
		{
			
		}
		return null;
	}

}
