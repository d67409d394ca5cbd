/*
 * Reverses and replays adding an Action to an Event. Undo removes the stored action from its owner
 * event, and redo adds it back with position -1. Both then focus the stored item on the current
 * page, open and refresh the events panel, and select an action. saveUnDo and saveReDo write the
 * same three fields, so the call made last decides what both directions act on.
 */
package j2me.undoRedoAction;

import j2me.Action;
import j2me.Event;
import j2me.ItemPanelManager;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.UndoRedoAction;
import j2me.items.ItemBase;

public class ActionAddUndoRedoAction extends UndoRedoAction 
{
	ItemBase currentItem;
	Event ownerEvent;
	Action action;
	
	public ActionAddUndoRedoAction() 
	{
		super(ACTION_ADD);
	}
	
	public void saveUnDo(ItemBase _currentItem, Event _ownerEvent, Action _action)
	{
		this.currentItem=_currentItem;
		this.ownerEvent=_ownerEvent;
		this.action=_action;
	}
	
	public void saveReDo(ItemBase _currentItem, Event _ownerEvent, Action _action)
	{
		this.currentItem=_currentItem;
		this.ownerEvent=_ownerEvent;
		this.action=_action;
	}
	
	public String performUnDo() 
	{
		try 
		{
			if(ownerEvent!=null)
			{
				// The index is read before removal, while the action is still in the event's list.
				int index = ownerEvent.getActionIndex(action);
				
				ownerEvent.removeAction(null, action, false);
				
				ScreenManager.instance.currentPage.setDeafultFocus(currentItem);
				ItemPanelManager.getInstance().openEventsPanel();
				MAIN.itemPanelManager.refreshEventsTreePanel();
				
				try 
				{
					// select the action that preceded the removed one
					--index;
					// Example: removing the action at index 2 selects the one now at index 1.
					// Removing index 0 gives -1, so nothing is selected.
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
	
	public String performReDo() 
	{
		try 
		{
			if(ownerEvent!=null)
			{
				// Position -1 is passed here, where the delete step's undo passes a saved list
				// index instead.
				ownerEvent.addAction(null, action, false, -1);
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

}
