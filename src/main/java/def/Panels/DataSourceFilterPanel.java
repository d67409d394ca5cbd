/*
 * Shows a DataSourceFilter's items as an editable table of filter rows, with an add button, a
 * header label and a separator image placed at fixed offsets. setDataSource stores the filter, the
 * where table, an optional join filter and the operator flag, then refreshTable rebuilds the whole
 * table from the filter's items. The add button, the delete popup entry and deleteSelectedRow
 * change the filter and call refreshTable again, with selectedRowIndex carrying the row to
 * reselect across each rebuild. Column 0 edits with a combo of field names, column 1 with an
 * operator combo, and the value column with a per-row ItemPropertyCellEditor.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.ItemProperty;
import j2me.datasource.AbstractModel;
import j2me.datasource.DataSourceFilter;
import j2me.datasource.DataSourceFilterItem;
import j2me.datasource.JoinFilter;
import j2me.datasource.JoinFilterItem;
import j2me.datasource.RowEditorModel;
import j2me.datasource.Table;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import propertygrid.cellEditor.BooleanCellEditor;
import propertygrid.cellEditor.ItemPropertyCellEditor;

public class DataSourceFilterPanel extends BasePanel implements JTableHandler
{

	public static int PREVIEW_HIGHT = 230;
	/**
	 * Row to select after the next rebuild: add sets it to the new last row, delete to the row
	 * above the removed one, and refreshTable ignores it when it is out of range.
	 */
	private int selectedRowIndex = 0;

	private DataSourceFilter dataSourceFilter;
	private Table whereTable;
	private JoinFilter joinFilter;
	/**
	 * When false, the operator column is hidden and offers only "=", and the value editor is
	 * registered at column 1 instead of 2.
	 */
	private boolean isOperatorEnable;

	private CustomImage imgBottomLine;

	private CustomScrollPane scrollPane;

	private SpecialJTable table;

	private CustomButton btnAdd;
	private CustomLabel infoLabel;

	public DataSourceFilterPanel()
	{
		super(null);
		// Null layout: every child is placed by hand in setBounds.
		setLayout(null);

		scrollPane = new CustomScrollPane(null);
		add(scrollPane);

		// An empty table fills the header view until setDataSource triggers refreshTable, which
		// replaces both the table and the scroll pane.
		table = new SpecialJTable();
		table.setListener(this);
		scrollPane.setColumnHeaderView(table);

		initButton(btnAdd = new CustomButton(""), "/data/datasource/icon_addfilter.png", "/data/datasource/icon_addfilter.png");
		initHeader(infoLabel = new CustomLabel(StringManager.STR_ADD_FILTER), JLabel.LEFT);
		initSperator(imgBottomLine = new CustomImage(), "/data/datasource/aracizgi.png");
		imgBottomLine.autoFit = true;

	}

	public void setDataSource(DataSourceFilter dataSourceFilter, Table whereTable, JoinFilter joinFilter, boolean isOperatorEnable)
	{
		this.dataSourceFilter = dataSourceFilter;
		this.whereTable = whereTable;
		this.joinFilter = joinFilter;
		this.isOperatorEnable = isOperatorEnable;

		refreshTable();

	}

	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		// Only y is scaled through getFlexWith; x, w and h and all child offsets below are used
		// unscaled.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		if (imgBottomLine != null)
		{
			// The separator starts at x 44 and stops 66 px short of the right edge; for w = 400 it
			// is 290 wide and ends at 334.
			imgBottomLine.setBounds(44, h - 5, w - 110, 5);
		}

		if (btnAdd != null)
		{
			btnAdd.setBounds(20, 6, 17, 16);
		}

		if (infoLabel != null)
		{
			infoLabel.setBounds(40, 4, 239, 20);
		}

		// The table area sits 20 px in from each side and starts under the header row; for w =
		// 400, h = 230 it is 360 by 190, leaving 10 px at the bottom.
		scrollPane.setBounds_XYWH(20, 30, w - 40, h - 40);
	}

	@Override
	public void initHeader(JLabel lbl, int horizontalAlignment)
	{
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(14)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		add(lbl);
	}

	public void hideBottomLine()
	{
		if (imgBottomLine != null)
		{
			imgBottomLine.setVisible(false);
		}
	}

	public void setHeaderText(String text)
	{
		if (infoLabel != null)
		{
			infoLabel.setText(text);
		}
	}

	/**
	 * Rebuilds rather than updates: it keeps the old scroll pane bounds, removes the pane, builds
	 * a new table over a fresh model of the filter's items and adds a new pane at the same bounds.
	 * Nothing happens until a filter is set, and any exception is only printed.
	 */
	public void refreshTable()
	{
		try
		{
			if (dataSourceFilter != null)
			{
				Rectangle oldRec = scrollPane.getBounds();
				remove(scrollPane);
				table.removeAll();

				// Column classes handed to the model for its three columns.
				Class[] columns = new Class[] { Image.class, Image.class, String.class };
				AbstractModel model = new AbstractModel(dataSourceFilter.getItems(), DataSourceFilterItem.getStaticColoumNames(), columns);

				table = new SpecialJTable(model);
				table.setListener(this);

				RowEditorModel rm = new RowEditorModel();
				table.setRowEditorModel(rm);
				// With more than five column names, auto resize is switched off so columns keep
				// their widths instead of being squeezed to fit.
				if (DataSourceFilterItem.getStaticColoumNames().size() > 5)
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

				// The saved row is reapplied only when it exists, e.g. after deleting the last
				// remaining row index 0 is kept but no row is selected.
				if (selectedRowIndex >= 0 && selectedRowIndex < table.getRowCount())
				{
					table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
				}

				// Editors are configured on columns fetched by index before column 1 may be hidden
				// below.
				initOperatorCombobox(table, table.getColumnModel().getColumn(1));

				initColumnCombobox(table, table.getColumnModel().getColumn(0), getTableColumnNames());

				if (!isOperatorEnable)
					table.hideColumn(1);

				if (dataSourceFilter != null)
				{
					Vector items = dataSourceFilter.getItems();
					// One editor instance is shared by every row; the RowEditorModel maps each
					// row's value column to it.
					TableCellEditor defaultCellEditor = new ItemPropertyCellEditor("String", true, this);
					for (int i = 0; i < items.size(); i++)
					{
						if (defaultCellEditor != null)
						{
							if (isOperatorEnable)
								rm.addEditorForRow(i, 2, defaultCellEditor);
							else
								rm.addEditorForRow(i, 1, defaultCellEditor);
						}
					}
				}

				// Reusing the saved bounds keeps the layout from setBounds without running it
				// again; validate then lays out the new pane.
				add(scrollPane = new CustomScrollPane(table));

				scrollPane.setBounds(oldRec);

				validate();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * With a non-empty join filter, merges the where table's fields and those of each join table
	 * into a scratch Table and returns its names; a failure part way is swallowed and returns the
	 * names gathered so far. Otherwise the where table's names are returned, or null when there is
	 * none, which leaves column 0's editor unchanged.
	 */
	public Vector getTableColumnNames()
	{
		if (joinFilter != null && joinFilter.getItemCount() > 0)
		{
			Table retTable = new Table(0, "", true);

			try
			{
				whereTable.addFieldsToTable(retTable);
				JoinFilterItem joinFilterItem;
				if (joinFilter != null)
				{
					for (int i = 0; i < joinFilter.getItemCount(); i++)
					{
						joinFilterItem = joinFilter.getJoinFilterItem(i);
						Table joinTable = joinFilterItem.getJoinTable();
						joinTable.addFieldsToTable(retTable);
					}
				}
			}
			catch (Exception e)
			{

			}

			return retTable.getColumnNames();
		}
		else if (whereTable != null)
		{
			return whereTable.getColumnNames();
		}

		return null;
	}

	public void initOperatorCombobox(JTable table, TableColumn sportColumn)
	{

		if (isOperatorEnable)
		{
			// When operators are enabled, the choices come from DataSourceFilter.INPUTTYPES.
			sportColumn.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel(DataSourceFilter.INPUTTYPES)));
		}
		else
		{
			String[] items = new String[] { "=" };
			sportColumn.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel(items)));
		}

		// A plain renderer shows the chosen value as text.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

		sportColumn.setCellRenderer(renderer);
	}

	public void initColumnCombobox(JTable table, TableColumn sportColumn, Vector comboItems)
	{

		// Null items, as when no where table is set, keep the column's existing editor.
		if (comboItems != null)
		{
			sportColumn.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel(comboItems)));
		}

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

		sportColumn.setCellRenderer(renderer);
	}

	/**
	 * Removes the selected row and selects the one above it, clamped to 0: deleting row 3 selects
	 * row 2, deleting row 0 keeps row 0.
	 */
	public void deleteSelectedRow()
	{
		if (dataSourceFilter != null)
		{
			dataSourceFilter.removeField(selectedRowIndex = table.getSelectedRow());
			selectedRowIndex--;


			if (selectedRowIndex < 0)
				selectedRowIndex = 0;

			refreshTable();
		}
	}

	@Override
	public void onDrapDrop(int oldItemIndex, int newItemIndex)
	{
	}

	@Override
	public JPopupMenu createPopupMenu(int columnIndex, int rowIndex)
	{
		JPopupMenu popup = new JPopupMenu();
		AbstractAction deleteteAction = new AbstractAction(StringManager.MENU_DELETE, new ImageIcon(getClass().getResource("/data/delete.png")))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				deleteSelectedRow();
			}
		};
		popup.add(deleteteAction);

		// Ends any edit in progress before the menu shows, so a pending value goes to the model
		// before a delete rebuilds the table.
		stopCellEditing();

		return popup;
	}

	public void stopCellEditing()
	{
		if (table != null)
		{
			if (table.isEditing())
			{
				table.getCellEditor().stopCellEditing();
			}
		}
	}

	@Override
	public void onCellEdited(int column, int row, Object oldVal, Object newVal)
	{

	}

	@Override
	public void ondoubleClick(int rowIndex, int columnIndex)
	{

	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(btnAdd))
		{
			// Appends an empty item and selects it: with 2 items, the count becomes 3 and
			// selectedRowIndex 2.
			if (dataSourceFilter != null)
			{
				dataSourceFilter.addItem("", "", new ItemProperty(""));
				selectedRowIndex = dataSourceFilter.getItemCount() - 1;
				refreshTable();
			}

		}
	}
}
