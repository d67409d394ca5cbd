/*
 * Reads the system clipboard as text and returns it as the action's value, which is why the action
 * is marked returnable. It has no properties to edit.
 */
package j2me.action;

import j2me.Action;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

public class ClipboardValueAction extends Action{

	public ClipboardValueAction(int id){
		super(id, Action.CLIPBOARDVALUE);
		this.category = Action.CATEGORY_DEVICE;
		this.isReturnable = true;
	}

	public String perform() {
		try{
			Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = c.getContents(this);
			return (String) t.getTransferData(DataFlavor.stringFlavor);
		}
		catch(Exception e){
		}

		// Reached when the clipboard holds no text or cannot be read, so callers get an empty
		// string rather than null.
		return "";
	}

	public Vector getPropertyPanelItems() {
		return new Vector();
	}

	public void saveProperties() {
		deleteAllProperties();
	}

}
