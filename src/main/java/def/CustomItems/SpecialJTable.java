/*
 * A Swing table that styles its header and cells with scaled fonts and colors, and forwards user
 * actions to one optional JTableHandler set through setListener. Both constructors run init, which
 * wires a mouse listener, a row transfer handler for drag-and-drop and a TableCellListener. Cell
 * edits, double clicks, right-click popups and row moves go to the handler, or are dropped while
 * no handler is set. Cell editors come from an optional RowEditorModel before falling back to the
 * table's own lookup.
 */
package def.CustomItems;

import j2me.datasource.AbstractModel;
import j2me.datasource.RowEditorModel;
import j2me.listeners.JTableHandler;
import j2me.listeners.TableCellListener;
import j2me.listeners.TableRowListener;
import j2me.managers.ExcelExporter;
import j2me.managers.ExcelOpener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SpecialJTable extends JTable implements TableRowListener{

    /**
     * Receives every forwarded event. While it is null, edits, double clicks, drops and popup
     * requests are ignored.
     */
    public JTableHandler listener;
    /**
     * Per-cell editor source used by getCellEditor. It stays null until setRowEditorModel is
     * called.
     */
    protected RowEditorModel rm;

    public SpecialJTable() {
        init();
    }

    public SpecialJTable(AbstractModel model) {
        super(model);
        init();
    }

    public void init() {
        setMouseListener();
        setOpaque(false);
        rm = null;
        addDragDarop();
        setCellListener();
        // Row height and header height come from UtilityManager's flex sizing of the base values
        // 40 and 30.
        setRowHeight(UtilityManager.getInstance().getFlexWith(40));
        setGridColor(StringManager.COLOR_JTABEL_GRID);
        JTableHeader header = this.getTableHeader();
        header.setOpaque(false);
        header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(15)));
        header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
        header.setPreferredSize(new Dimension(10000, UtilityManager.getInstance().getFlexWith(30)));
        // This renderer draws every header cell, padding each side by the flexed 10 and setting
        // its own font and colors on the label.
        getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                l.setBorder(BorderFactory.createEmptyBorder(0,UtilityManager.getInstance().getFlexWith(10),0, UtilityManager.getInstance().getFlexWith(10)));
                l.setBackground(StringManager.COLOR_JTABEL_HEADER_BG);
                l.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(16)));
                l.setForeground(StringManager.COLOR_PROPERTY_HEADER);
                return l;
            }
        });
    }

    /**
     * The ".xls" suffix is appended here, so callers pass the name without an extension. If export
     * throws, opening is skipped. An IOException is only printed, so callers get no failure
     * signal.
     */
    public void exportExel(String fileName) {
        try {
            ExcelExporter exp = new ExcelExporter();
            File file = new File(fileName+".xls");
            exp.exportTable(this, file);
            ExcelOpener opn = new ExcelOpener();
            opn.openTable(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public void setCellListener() {
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The cast relies on TableCellListener firing the action with itself as the event
                // source.
                TableCellListener tcl = (TableCellListener)e.getSource();
                if (listener!= null) {
                    listener.onCellEdited(tcl.getColumn(), tcl.getRow(),  tcl.getOldValue(), tcl.getNewValue());
                }
            }
        };
        new TableCellListener(this, action);
    }

    public void setMouseListener() {
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                int r = rowAtPoint(e.getPoint());
                int c = columnAtPoint(e.getPoint());
                // A release below the last row clears the selection, so getSelectedRow returns -1
                // and the method returns before any popup.
                if (r >= 0 && r < getRowCount()) {
                    setRowSelectionInterval(r, r);
                } else {
                    clearSelection();
                }

                // After the selection step this equals r whenever r was a valid row.
                int rowindex = getSelectedRow();
                if (rowindex < 0) {
                    return;
                }
                // Only a right-button release asks the handler for a popup. The column index c can
                // be -1 when the point lies past the last column, and it is passed on unchanged.
                if (SwingUtilities.isRightMouseButton(e) && e.getComponent() instanceof JTable) {
                    JPopupMenu popup = getJPopup(c ,rowindex);
                    if (popup != null) {
                        popup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }

            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    if (listener != null) {
                        // Neither index is checked here, so a double click outside the cells
                        // reports -1 for the missing row or column.
                        int r = rowAtPoint(e.getPoint());
                        int c = columnAtPoint(e.getPoint());
                        listener.ondoubleClick(r,c);
                    }
                }
            }
        });
    }

    public void setRowEditorModel(RowEditorModel rm) {
        this.rm = rm;
    }

    public RowEditorModel getRowEditorModel() {
        return rm;

    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int Index_row, int Index_col) {
        JComponent comp = (JComponent)super.prepareRenderer(renderer, Index_row, Index_col);
        // Each call overwrites the background, border, font and foreground chosen by the renderer,
        // so per-renderer colors do not show.
        if (isCellSelected(Index_row, Index_col)) {
            comp.setBackground(StringManager.COLOR_JTABEL_SELECTED);
        } else {
            comp.setBackground(StringManager.COLOR_JTABEL_NORMAL);
        }
        comp.setBorder(BorderFactory.createEmptyBorder(0,UtilityManager.getInstance().getFlexWith(10),0, UtilityManager.getInstance().getFlexWith(10)));
        comp.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(16)));
        comp.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
        return comp;
    }

    public void addDragDarop() {
        // The handler reports finished row moves back through onDrapDrop on this table.
        TableRowTransferHandler tableRowTransferHandler = new TableRowTransferHandler(this);
        tableRowTransferHandler.setListener(this);
        setTransferHandler(tableRowTransferHandler);
    }

    public void setListener(JTableHandler listener) {
        this.listener = listener;
    }

    private JPopupMenu getJPopup(int columnIndex, int rowindex) {
        if (listener != null) {
            return listener.createPopupMenu(columnIndex , rowindex);
        }
        return null;

    }

    @Override
    public void onDrapDrop(int oldItemIndex, int newItemIndex) {
        if (listener != null) {
            listener.onDrapDrop(oldItemIndex, newItemIndex);
        }
    }

    @Override
    public TableCellEditor getCellEditor(int row, int col) {
        TableCellEditor tmpEditor = null;
        if (rm != null) {
            tmpEditor = rm.getEditor(row, col);
        }
        if (tmpEditor != null) {
            return tmpEditor;
        }
        return super.getCellEditor(row, col);
    }

    /**
     * Removes the column from the view only, and the model's data remains. Later view indexes
     * shift down, so after hiding index 0 the former column 1 is at index 0.
     */
    public void hideColumn(int index) {
        TableColumnModel tcm = getColumnModel();
        TableColumn column = tcm.getColumn(index);
        tcm.removeColumn(column);
    }

    public void setColumnWidth(int index, int width) {
        TableColumnModel tcm = getColumnModel();
        TableColumn column = tcm.getColumn(index);
        // The maximum is twice the preferred width; for example, a width of 100 gives a preferred
        // width of 100 and a maximum of 200.
        column.setMaxWidth(width*2);
        column.setPreferredWidth(width);
    }

    /**
     * Applies the same sizing to every column currently in the view, so columns already hidden are
     * not changed.
     */
    public void setColumnWidth(int width) {
        TableColumnModel tcm = getColumnModel();
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = tcm.getColumn(i);
            column.setMaxWidth(width*2);
            column.setPreferredWidth(width);
        }
    }
}
