/*
 * Reverses and replays removing an item from its page. Undo reinserts it through addItemOnlyBase
 * at the index it held in the page list. Redo removes it again without recording another undo
 * step. Both refresh the outline panel, set focus on the current page and repaint.
 */
package j2me.undoRedoAction;

import j2me.MAIN;
import j2me.ScreenManager;
import j2me.UndoRedoAction;
import j2me.items.ItemBase;
import j2me.items.Page;

public class ItemRemoveUndoRedoAction extends UndoRedoAction 
{
	
	ItemBase ownerItem;
	/**
	 * The item's place in the page list before removal, so undo reinserts it there rather than
	 * with the -1 position used by the add step's redo.
	 */
	int indexOnPageList;
	
	public ItemRemoveUndoRedoAction() 
	{
		super(ITEM_REMOVE);
	}
	
	public void saveUnDo(ItemBase _ownerItem, int _indexOnPageList)
	{
		this.ownerItem=_ownerItem;
		this.indexOnPageList=_indexOnPageList;
	}
	
	public void saveReDo(ItemBase _ownerItem, int _indexOnPageList)
	{
		this.ownerItem=_ownerItem;
		this.indexOnPageList=_indexOnPageList;
	}
	
	public String performUnDo() 
	{
		try 
		{
			if(ownerItem!=null)
			{
				Page page = ownerItem.page;
				page.addItemOnlyBase(ownerItem, indexOnPageList);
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
	
	public String performReDo() 
	{
		try 
		{
			if(ownerItem!=null)
			{
				Page page = ownerItem.page;
				page.removeItemWithoutUndoredoaction(ownerItem);
				MAIN.systemPanelManager.refreshOutlinePanel();
				// The removed item cannot keep focus, so focus goes to the current page's item at
				// index 1.
				ScreenManager.instance.currentPage.setDeafultFocus(ScreenManager.instance.currentPage.getItemByIndex(1));
				ScreenManager.instance.repaint();
			}
		} 
		catch (Exception e) 
		{
			
		}
		return null;
	}

}
