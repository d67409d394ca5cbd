/*
 * Keeps one page's undo history as a list plus a seek pointer that counts the applied actions:
 * entries before the pointer can be undone, and entries from it on can be redone. Adding, undoing
 * and redoing move the pointer and report both counts to Flexapp.
 */
package j2me.managers;

import j2me.Flexapp;
import j2me.UndoRedoAction;

import java.util.Vector;

class PageUndoRedo {
	public int pageId;
	public Vector undoRedoActions = new Vector();
	public int seekPointer = 0;

	public PageUndoRedo(int pageId) {
		this.pageId = pageId;
	}
	
	public Vector getActions() {
		return undoRedoActions;
	}
	
	public void addUndoRedoAction(UndoRedoAction action) {
		// Discards the redo tail before appending. For example, five actions with the pointer at 3
		// lose entries 4 and 3, then the new action is added, leaving four with the pointer at 4.
		while(seekPointer <= undoRedoActions.size() - 1) {
			undoRedoActions.removeElementAt(undoRedoActions.size() - 1);
		}
		
		if (undoRedoActions == null) {
			undoRedoActions = new Vector();
		}
		
		undoRedoActions.add(action);
		seekPointer = undoRedoActions.size();
		
		Flexapp.instance.setUnDoReDoEnable(getUnDoSize(), getReDoSize());
	}
	
	public void removeUndoRedoAction(UndoRedoAction action) {
		if (undoRedoActions == null) {
			return;
		}
		
		int index = undoRedoActions.indexOf(action);
		if (index < 0) {
			return;
		}
		undoRedoActions.removeElementAt(index);
		// Shifting the pointer keeps it in front of the same next-redo action; unlike the other
		// mutators this does not update Flexapp, so callers use checkSeekPointer.
		if (index < seekPointer) {
			--seekPointer;
		}
	}
	
	public void checkSeekPointer() {
		Flexapp.instance.setUnDoReDoEnable(getUnDoSize(), getReDoSize());
	}
	
	public int getUnDoSize() {
		return seekPointer;
	}
	
	public int getReDoSize() {
		return undoRedoActions.size() - seekPointer;
	}
	
	public void Undo() {
		if (undoRedoActions == null) {
			return;
		}
		
		if (seekPointer > 0) {
			// The pointer moves first so it lands on the last applied action, which is then
			// reverted.
			--seekPointer;
			
			if (seekPointer < 0) {
				seekPointer = 0;
			}
			
			UndoRedoAction action = (UndoRedoAction)undoRedoActions.elementAt(seekPointer);
			action.performUnDo(); 
			checkSeekPointer();
		}
	}
	
	public void Redo() {
		if (undoRedoActions == null) {
			return;
		}
		
		if(seekPointer < undoRedoActions.size()) {
			// Applies the action at the pointer, then advances past it.
			UndoRedoAction action = (UndoRedoAction)undoRedoActions.elementAt(seekPointer);
			action.performReDo(); 
			seekPointer++;
			
			
			if (seekPointer >= undoRedoActions.size()) {
				seekPointer = undoRedoActions.size();
			}
			checkSeekPointer();
		}
	}
}
