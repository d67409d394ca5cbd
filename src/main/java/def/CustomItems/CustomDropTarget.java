package def.CustomItems;

import j2me.listeners.DragDropListener;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Makes a component accept drops, for example files dragged from the desktop. Every drop is
 * accepted and its Transferable handed to the listener, whose onDragDropFinish result completes
 * the drop.
 */
public class CustomDropTarget extends DropTargetAdapter {

    public DragDropListener listener;

    /**
     * The component is its own listener when it is a DragDropListener.
     */
    public CustomDropTarget(Component component) {
        this(component, component instanceof DragDropListener ? (DragDropListener) component : null);
    }

    public CustomDropTarget(Component component, DragDropListener listener) {
        this.listener = listener;
        new DropTarget(component, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        boolean done = false;
        if (listener != null) {
            done = listener.onDragDropFinish(dtde.getTransferable());
        }
        dtde.dropComplete(done);
    }
}
