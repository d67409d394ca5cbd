/*
 * Keeps a separate undo/redo history for each page, held in a list of PageUndoRedo objects keyed
 * by page id. Actions are added for a given page, and each history is created the first time that
 * page records an action. Undo, Redo and checkSeekPointer act on the current page's history, and
 * the toolbar's enabled state is refreshed from its undo and redo sizes.
 */
package j2me.managers;

import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.UndoRedoAction;
import j2me.items.Page;

import java.util.Vector;

public class UndoRedoManager {
	public static UndoRedoManager instance;
	public Vector pageUndoRedos;	
	public int seekPointer = 0;
	
	public UndoRedoManager(){
		pageUndoRedos = new Vector();
		seekPointer = 0;
		instance = this;
	}
	
	public void addUndoRedoAction(UndoRedoAction action, Page page){
		if(page != null){
			PageUndoRedo pageUndoRedo = getPageUndoRedo(page.getId());
			if(pageUndoRedo == null){
				pageUndoRedo = new PageUndoRedo(page.getId());
				pageUndoRedos.add(pageUndoRedo);
			}
			if(pageUndoRedo != null){
				pageUndoRedo.addUndoRedoAction(action);
			}
			// Passes the history's undo and redo sizes so the application can enable or disable
			// its undo and redo controls.
			Flexapp.instance.setUnDoReDoEnable(pageUndoRedo.getUnDoSize(), pageUndoRedo.getReDoSize());
		}
	}
	
	/**
	 * A page id of -1 stands for the current screen page. Any exception, such as having no current
	 * page, gives null.
	 */
	public PageUndoRedo getPageUndoRedo(int pageId){
		try {
			if(pageId == -1){
				pageId = ScreenManager.instance.currentPage.getId();
			}
			if(pageUndoRedos != null){
				for(int i = 0; i < pageUndoRedos.size(); i++){
					PageUndoRedo pageUndoRedo = (PageUndoRedo)pageUndoRedos.elementAt(i);
					if(pageUndoRedo != null && pageUndoRedo.pageId == pageId){
						return pageUndoRedo;
					}
				}
				return null;
			}
			else{
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
	
	public void checkSeekPointer(){
		PageUndoRedo pageUndoRedo = getPageUndoRedo(-1);
		if(pageUndoRedo != null){
			pageUndoRedo.checkSeekPointer();
		}
		else{
			// Disables both undo and redo when the current page has no history yet.
			Flexapp.instance.setUnDoReDoEnable(0,0);
		}
	}
	
	public void Undo(){
		PageUndoRedo pageUndoRedo = getPageUndoRedo(-1);
		if(pageUndoRedo != null){
			pageUndoRedo.Undo();
		}
	}
	
	public void Redo(){
		PageUndoRedo pageUndoRedo = getPageUndoRedo(-1);
		if(pageUndoRedo != null){
			pageUndoRedo.Redo();
		}
	}
}
