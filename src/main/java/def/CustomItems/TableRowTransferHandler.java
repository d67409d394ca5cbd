package def.CustomItems;

import j2me.listeners.TableRowListener;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Lets a row of the table be dragged between two other rows of the same table. The table data is
 * not touched: the listener gets the row's old index and the index it ends up at, and moves it.
 */
public class TableRowTransferHandler extends TransferHandler {

    private static final DataFlavor ROW_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Integer", "row");

    private JTable table;
    private TableRowListener listener;

    public TableRowTransferHandler(JTable table) {
        this.table = table;
        table.setDragEnabled(true);
        table.setDropMode(DropMode.INSERT_ROWS);
    }

    public void setListener(TableRowListener listener) {
        this.listener = listener;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        final Integer row = table.getSelectedRow();
        return new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { ROW_FLAVOR };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return ROW_FLAVOR.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }
                return row;
            }
        };
    }

    @Override
    public boolean canImport(TransferSupport support) {
        return support.getComponent() == table && support.isDrop() && support.isDataFlavorSupported(ROW_FLAVOR);
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        try {
            int from = (Integer) support.getTransferable().getTransferData(ROW_FLAVOR);
            int to = ((JTable.DropLocation) support.getDropLocation()).getRow();
            if (to < 0 || to > table.getRowCount()) {
                to = table.getRowCount();
            }
            // The drop index counts the gap between rows. Below its old place the row lands one
            // index higher up, since it is no longer above: row 1 dropped before row 4 ends at 3.
            if (to > from) {
                to--;
            }
            if (from < 0 || from == to) {
                return false;
            }
            if (listener != null) {
                listener.onDrapDrop(from, to);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
