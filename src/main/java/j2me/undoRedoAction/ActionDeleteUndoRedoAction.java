/*
 * Reverses and replays deleting an Action from an Event. Undo reinserts the stored action at the
 * list index saved at deletion and selects it. Redo removes it again and selects the action before
 * it. Both focus the stored item on the current page and open and refresh the events panel. The
 * two save methods overwrite the same four fields.
 */
package j2me.undoRedoAction;

import j2me.Action;
import j2me.Event;
import j2me.ItemPanelManager;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.UndoRedoAction;
import j2me.items.ItemBase;

public class ActionDeleteUndoRedoAction extends UndoRedoAction 
{
	ItemBase currentItem;
	Event ownerEvent;
	Action action;
	/**
	 * The action's position in the event's list before deletion, used by undo to reinsert it.
	 */
	int indexOnList;
	
	public ActionDeleteUndoRedoAction() 
	{
		super(ACTION_DELETE);
	}
	
	public void saveUnDo(ItemBase _currentItem, Event _ownerEvent, Action _action, int _indexOnList)
	{
		this.currentItem=_currentItem;
		this.ownerEvent=_ownerEvent;
		this.action=_action;
		this.indexOnList=_indexOnList;
	}
	
	public void saveReDo(ItemBase _currentItem, Event _ownerEvent, Action _action, int _indexOnList)
	{
		this.currentItem=_currentItem;
		this.ownerEvent=_ownerEvent;
		this.action=_action;
		this.indexOnList=_indexOnList;
	}
	
	public String performUnDo() 
	{
		try 
		{
			if(ownerEvent!=null)
			{
				// Inserting at indexOnList keeps the action order as it was before the deletion.
				ownerEvent.addAction(null, action, false, indexOnList);
				ScreenManager.instance.currentPage.setDeafultFocus(currentItem);
				ItemPanelManager.getInstance().openEventsPanel();
				MAIN.itemPanelManager.refreshEventsTreePanel();
				MAIN.itemPanelManager.eventsPanel.setSelectionItem(action);
				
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
			if(ownerEvent!=null)
			{
				int index = ownerEvent.getActionIndex(action);
				
				ownerEvent.removeAction(null, action, false);
				
				ScreenManager.instance.currentPage.setDeafultFocus(currentItem);
				ItemPanelManager.getInstance().openEventsPanel();
				MAIN.itemPanelManager.refreshEventsTreePanel();
				
				try 
				{
					// select the action that preceded the removed one
					--index;
					// Example: deleting index 3 selects the action now at index 2. Deleting index
					// 0 makes index -1, so no selection is made.
					if(index>=0 && index<ownerEvent.getActionSize())
					{
						MAIN.itemPanelManager.eventsPanel.setSelectionItem(ownerEvent.getActionAtIndex(index));
					}
				}
				catch (Exception e) 
				{
				}
				
			}
		} 
		catch (Exception e) 
		{
			
		}
		return null;
	}

}
