/*
 * Swaps an Event's action between an old and a new version. Undo and redo pass the two actions to
 * updateAction in opposite order, so each replaces the one the other put in place. Both then
 * refresh the outline and events panels and select the action now held. Either save method sets
 * all three fields.
 */
package j2me.undoRedoAction;

import j2me.Action;
import j2me.Event;
import j2me.ItemPanelManager;
import j2me.MAIN;
import j2me.UndoRedoAction;

public class ActionUpdateUndoRedoAction extends UndoRedoAction 
{
	Event ownerEvent;
	Action oldAction;
	Action newAction;
	
	public ActionUpdateUndoRedoAction() 
	{
		super(ACTION_UPDATE);
	}
	
	public void saveUnDo(Event _ownerEvent, Action _oldAction, Action _newAction)
	{
		this.ownerEvent=_ownerEvent;
		this.oldAction=_oldAction;
		this.newAction=_newAction;
	}
	
	public void saveReDo(Event _ownerEvent, Action _oldAction, Action _newAction)
	{
		this.ownerEvent=_ownerEvent;
		this.oldAction=_oldAction;
		this.newAction=_newAction;
	}
	
	public String performUnDo() 
	{
		try 
		{
			if(ownerEvent!=null)
			{
				// Arguments are reversed relative to performReDo, so the new version is replaced
				// by the old one.
				ownerEvent.updateAction(newAction, oldAction,false);
				ItemPanelManager.getInstance().openEventsPanel();
				MAIN.systemPanelManager.refreshOutlinePanel();
				MAIN.itemPanelManager.refreshEventsTreePanel();
				// oldAction is selected because it is the one the event holds after undo.
				MAIN.itemPanelManager.eventsPanel.setSelectionItem(oldAction);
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
				ownerEvent.updateAction(oldAction, newAction,false);
				ItemPanelManager.getInstance().openEventsPanel();
				MAIN.systemPanelManager.refreshOutlinePanel();
				MAIN.itemPanelManager.refreshEventsTreePanel();
				MAIN.itemPanelManager.eventsPanel.setSelectionItem(newAction);
			}
		} 
		catch (Exception e) 
		{
			
		}
		return null;
	}

}
