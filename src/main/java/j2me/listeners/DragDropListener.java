/*
 * Callback handed the transferred data when a drag and drop finishes; it returns a boolean.
 */
package j2me.listeners;

import java.awt.datatransfer.Transferable;

public interface DragDropListener
{
	public boolean onDragDropFinish(Transferable tr);
}
