/*
 * Edits the list of JoinFilterItem rows of a JoinFilter in a table. setDataSource stores the
 * filter and its where table and rebuilds the table. The add button and a double-click open the
 * shared JoinFilterItemEditPopUp with this panel, the filter, the item (null when adding) and the
 * where table. The popup's delete entry removes the selected row and rebuilds. selectedRowIndex
 * carries the selection across each rebuild.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;
import def.Popups.JoinFilterItemEditPopUp;

import j2me.datasource.AbstractModel;
import j2me.datasource.JoinFilter;
import j2me.datasource.JoinFilterItem;
import j2me.datasource.Table;
import j2me.datasource.TableField;
import j2me.listeners.JTableHandler;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import propertygrid.cellEditor.BooleanCellEditor;

public class JoinFilterPanel extends BasePanel implements JTableHandler {

	public static int PREVIEW_HIGHT = 190;

	/**
	 * Restored after every rebuild, but only when it is within the new row count.
	 */
	private int selectedRowIndex = 0;
	private JoinFilter joinFilter;
	private Table whereTable;

	private CustomImage imgBottomLine;

	private CustomScrollPane scrollPane;
	private SpecialJTable table;
	private CustomButton btnAdd;
	private CustomLabel headerAdd;

	public JoinFilterPanel() {
		super(null);
		setLayout(null);

		scrollPane = new CustomScrollPane(null);
		add(scrollPane);

		table = new SpecialJTable();
		table.setListener(this);
		// This first table only fills the scroll pane's header view. refreshTable replaces both
		// the table and the scroll pane.
		scrollPane.setColumnHeaderView(table);

		btnAdd = new CustomButton("");
		initButton(btnAdd, "/data/datasource/icon_addfilter.png", "/data/datasource/icon_addfilter.png");

		headerAdd = new CustomLabel(StringManager.STR_ADD_JOIN_FILTER);
		initHeader(headerAdd, SwingConstants.LEFT);

		imgBottomLine = new CustomImage();
		initSperator(imgBottomLine, "/data/datasource/aracizgi.png");
		imgBottomLine.autoFit = true;
	}

	public void setDataSource(JoinFilter joinFilter, Table whereTable) {
		this.joinFilter = joinFilter;
		this.whereTable = whereTable;

		refreshTable();
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only y is scaled through getFlexWith; x, w and h are used as given, and the child
		// positions are fixed pixel values.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		if (imgBottomLine != null)
			imgBottomLine.setBounds(44, h - 5, w - 110, 5);

		if (btnAdd != null)
			btnAdd.setBounds(20, 6, 17, 16);

		if (headerAdd != null)
			headerAdd.setBounds(40, 4, 239, 20);

		scrollPane.setBounds_XYWH(20, 30, w - 40, h - 40);
	}

	@Override
	public void initHeader(JLabel lbl, int horizontalAlignment) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(14)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		add(lbl);
	}

	public void openAddPopup(JoinFilterItem newJoinFilterItem) {
		JoinFilterItemEditPopUp.getInstance().setParams(this, joinFilter, newJoinFilterItem, whereTable);
		JoinFilterItemEditPopUp.getInstance().setVisible(true);
	}

	/**
	 * Rebuilds from scratch: it keeps the old scroll pane's bounds, removes it, builds a new model
	 * and table over joinFilter.getItems(), wraps them in a new scroll pane at the same bounds,
	 * and revalidates. It does nothing while no filter is set, and any exception leaves the panel
	 * as it was at that point.
	 */
	public void refreshTable() {
		try {
			if (joinFilter != null) {
				Rectangle oldRec = scrollPane.getBounds();
				remove(scrollPane);

				table.removeAll();

				java.lang.Class[] columns = { Image.class, Image.class, Image.class, Image.class };

				AbstractModel model = new AbstractModel(joinFilter.getItems(), JoinFilterItem.getStaticColoumNames(),
						columns);

				table = new SpecialJTable(model);
				table.setListener(this);

				// With more than five columns, auto-resize is turned off so columns keep their
				// widths and the scroll pane can scroll sideways.
				if (JoinFilterItem.getStaticColoumNames().size() > 5)
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

				if (selectedRowIndex >= 0 && selectedRowIndex < table.getRowCount())
					table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);

				add(scrollPane = new CustomScrollPane(table));// replaces the removed scroll pane

				scrollPane.setBounds(oldRec);// setting to the same rectangle
				if (selectedRowIndex >= 0 && selectedRowIndex < table.getRowCount())
					table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);

				validate();
			}
		} catch (Exception e) {
		}
	}

	public void initColumnCombobox(JTable table, TableColumn sportColumn, Vector comboItems) {
		// Set up the combo box editor for the column cells.
		sportColumn.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel(comboItems)));

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		sportColumn.setCellRenderer(renderer);
	}

	/**
	 * The where table is appended to the vector from getMainTables when it is missing, so it is
	 * always offered.
	 */
	public Vector getMainTables() {
		Vector mainTables = joinFilter.getMainTables();
		if (!mainTables.contains(whereTable))
			mainTables.add(whereTable);

		return mainTables;
	}

	/**
	 * The selection moves to the row above the deleted one. Deleting row 3 selects row 2, and
	 * deleting row 0 keeps row 0.
	 */
	public void deleteSelectedRow() {
		if (joinFilter != null) {
			selectedRowIndex = table.getSelectedRow();
			joinFilter.removeField(selectedRowIndex);
			selectedRowIndex -= 1;
			if (selectedRowIndex < 0)
				selectedRowIndex = 0;

			refreshTable();
		}
	}

	@Override
	public JPopupMenu createPopupMenu(int columnIndex, int rowIndex) {
		JPopupMenu popup = new JPopupMenu();

		AbstractAction deleteteAction = new AbstractAction(StringManager.MENU_DELETE,
				new ImageIcon(getClass().getResource("/data/delete.png"))) {

			@Override
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRow();
			}
		};

		popup.add(deleteteAction);

		// Any cell edit in progress is committed before the popup shows, so a delete acts on
		// committed values.
		stopCellEditing();
		return popup;
	}
	
	public void stopCellEditing() {
		if (table != null && table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	@Override
	public void onCellEdited(int column, int row, Object oldVal, Object newVal) {

	}

	@Override
	public void onDrapDrop(int oldItemIndex, int newItemIndex) {

	}

	/**
	 * The clicked row is remembered so the rebuild after editing selects it again. An out-of-range
	 * row or a missing filter is ignored.
	 */
	@Override
	public void ondoubleClick(int rowIndex, int columnIndex) {
		try {
			selectedRowIndex = rowIndex;
			openAddPopup(joinFilter.getJoinFilterItem(rowIndex));
		} catch (Exception e) {
		}
	}

	/**
	 * The add button opens the popup with a null item, unlike the double-click, which passes an
	 * existing row.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnAdd)) {
			if (joinFilter != null) {
				openAddPopup(null);
			}
		}
	}

}
