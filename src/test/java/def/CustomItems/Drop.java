package def.CustomItems;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A drag and drop as the system hands it to Swing: the component's TransferHandler makes the
 * dragged data, and the drag enters and drops at a point of the target, through the component's
 * own DropTarget (no native drag session here).
 */
final class Drop {

    private Drop() {
    }

    /** What the drag source puts in the drag (TransferHandler.createTransferable). */
    static Transferable drag(JComponent source) throws Exception {
        TransferHandler handler = source.getTransferHandler();
        for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Method m = c.getDeclaredMethod("createTransferable", JComponent.class);
                m.setAccessible(true);
                return (Transferable) m.invoke(handler, source);
            } catch (NoSuchMethodException e) {
            }
        }
        throw new NoSuchMethodException("createTransferable");
    }

    /** Enters the target with the data and drops it at p; true when the drop was taken in. */
    static boolean drop(JComponent target, Transferable data, Point p) {
        DropTarget dt = target.getDropTarget();
        boolean[] done = { false };
        int move = DnDConstants.ACTION_MOVE;
        dt.dragEnter(new DropTargetDragEvent(dt.getDropTargetContext(), p, move, move) {
            @Override
            public Transferable getTransferable() {
                return data;
            }

            @Override
            public DataFlavor[] getCurrentDataFlavors() {
                return data.getTransferDataFlavors();
            }

            @Override
            public List<DataFlavor> getCurrentDataFlavorsAsList() {
                return Arrays.asList(getCurrentDataFlavors());
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor f) {
                return data.isDataFlavorSupported(f);
            }
        });
        dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), p, move, move) {
            @Override
            public Transferable getTransferable() {
                return data;
            }

            @Override
            public DataFlavor[] getCurrentDataFlavors() {
                return data.getTransferDataFlavors();
            }

            @Override
            public List<DataFlavor> getCurrentDataFlavorsAsList() {
                return Arrays.asList(getCurrentDataFlavors());
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor f) {
                return data.isDataFlavorSupported(f);
            }

            @Override
            public void acceptDrop(int action) {
            }

            @Override
            public void rejectDrop() {
            }

            @Override
            public void dropComplete(boolean success) {
                done[0] = success;
            }
        });
        return done[0];
    }
}
