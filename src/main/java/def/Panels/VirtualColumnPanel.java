/*
 * Shows the items of one VirtualColumn as a two-column editable table, with a header button that
 * adds a blank item and a right-click menu that deletes the selected one. setDataSource stores the
 * collection. Every change then goes through refreshTable, which discards the table and scroll
 * pane and builds new ones over the same collection in the old bounds. selectedRowIndex carries
 * the row to reselect across these rebuilds. The panel is its own JTableHandler, so the table
 * calls back into createPopupMenu.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.ItemProperty;
import j2me.datasource.AbstractModel;
import j2me.datasource.VirtualColumn;
import j2me.datasource.VirtualColumnItem;
import j2me.listeners.JTableHandler;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import propertygrid.cellEditor.ItemPropertyCellEditor;
import propertygrid.cellEditor.StringCellEditor;

public class VirtualColumnPanel
    extends BasePanel
    implements JTableHandler {

public static int PREVIEW_HIGHT = 190;

  /**
   * Row to select after the next rebuild, set by add and delete, and applied only when it falls
   * inside the new row count.
   */
  private int selectedRowIndex = 0;
  private CustomButton btnAdd;
  private CustomLabel infoLabel;
  private VirtualColumn virtualColumns;
  private CustomScrollPane scrollPane;
  private SpecialJTable table;

  /** This is the default constructor */
  public VirtualColumnPanel() {
    super(null);
    setLayout(null);

    scrollPane = new CustomScrollPane(null);
    scrollPane.setBounds(10, 55, 410, 221);
    this.add(scrollPane);

    table = new SpecialJTable();
    table.setListener(this);
    scrollPane.setColumnHeaderView(table);

    initButton(btnAdd = new CustomButton(""), "/data/datasource/icon_addfilter.png", "/data/datasource/icon_addfilter.png");

    initHeader(infoLabel = new CustomLabel(StringManager.STR_ADD_VIRTUAL_COLUMN), SwingConstants.LEFT);
  }

  /**
   * Only y is scaled through getFlexWith. The scroll pane is inset 20 pixels on each side, so w =
   * 450, h = 300 gives a 410 by 260 area at (20, 30), replacing the constructor's bounds.
   */
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

    if (btnAdd != null) {
      btnAdd.setBounds(20, 6, 17, 16);
    }
    if (infoLabel != null) {
      infoLabel.setBounds(40, 4, 239, 20);
    }

    scrollPane.setBounds_XYWH(20, 30, w - 40, h - 40);
  }

  public void initHeader(JLabel lbl, int horizontalAlignment) {
    lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD,
                         UtilityManager.getInstance().getFlexFont(14)));
    lbl.setHorizontalAlignment(horizontalAlignment);
    lbl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
    add(lbl);
  }

  public void setDataSource(VirtualColumn joinFilter) {
    this.virtualColumns = joinFilter;
    refreshTable();
  }

  /** Пресъздава таблицата с виртуалните колони */
  public void refreshTable() {
    try {
      if (virtualColumns != null) {
        // The old bounds are read before removal so the new scroll pane lands in the same place.
        Rectangle oldRec = scrollPane.getBounds();
        remove(scrollPane);
        table.removeAll();
        Class columns[] = {
            String.class, String.class};

        AbstractModel model = new AbstractModel(virtualColumns.
            getItems(), VirtualColumnItem.getStaticColoumNames(), columns);
        table = new SpecialJTable(model);
        table.setListener(this);

        // A leftover index outside the new rows, such as 2 on a two-row table, is skipped rather
        // than selected.
        if (selectedRowIndex >= 0 && selectedRowIndex < table.getRowCount()) {
          table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
        }
        scrollPane = new CustomScrollPane(table);
        add(scrollPane);
        scrollPane.setBounds(oldRec);
        // Editors belong to the new column model, so they are attached again on every rebuild, and
        // any exception during the rebuild is caught and dropped.
        table.getColumnModel().getColumn(0).setCellEditor(new
            StringCellEditor());
        table.getColumnModel().getColumn(1).setCellEditor(new
            ItemPropertyCellEditor("String", true, this));
        validate();
      }
    }
    catch (Exception e) {}
  }

  /** Изтрива избраната колона */
  public void deleteSelectedRow() {
    if (virtualColumns != null) {

      // The row removed is the table's current selection, not the stored index. Afterwards the row
      // above becomes the one to reselect: deleting row 3 selects row 2, and deleting row 0 stays
      // on row 0.
      virtualColumns.removeField(selectedRowIndex = table.getSelectedRow());

      --selectedRowIndex;
      if (selectedRowIndex < 0) {
        selectedRowIndex = 0;
      }

     
      refreshTable();
    }
  }


  public JPopupMenu createPopupMenu(int columnIndex, int rowIndex) {
    JPopupMenu popup = new JPopupMenu();

    // The action ignores the clicked columnIndex and rowIndex and works on the selected row.
    AbstractAction deleteteAction = new AbstractAction(StringManager.MENU_DELETE,
        new ImageIcon(getClass().getResource("/data/delete.png"))) {

	public void actionPerformed(ActionEvent e) {
        deleteSelectedRow();
      }
    };
    popup.add(deleteteAction);
    // Ends any edit in progress before the menu opens, so no editor stays active on a row about to
    // be removed.
    stopCellEditing();
    return popup;
  }

  public void stopCellEditing() {
    if (table != null && table.isEditing()) {
      table.getCellEditor().stopCellEditing();
    }
  }

  public void onCellEdited(int column, int row, Object oldVal, Object newVal) {
  }

  public void onDrapDrop(int oldItemIndex, int newItemIndex) {
  }

  public void ondoubleClick(int rowIndex, int columnIndex) {
  }

  public void actionPerformed(ActionEvent e) {
    if(e.getSource().equals(btnAdd) && virtualColumns != null){
      if(virtualColumns != null) {
        // The new item has an empty name and an empty-string property, and it becomes the selected
        // row, for example index 3 once the collection holds four items.
        virtualColumns.addItem("",new ItemProperty(""));
        selectedRowIndex = virtualColumns.getItemCount() - 1;
        refreshTable();
      }
    }
  }

 
}
