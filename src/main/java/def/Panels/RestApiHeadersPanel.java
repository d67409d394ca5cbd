/*
 * Shows a WebService's header list in an editable table. The user adds rows with a button or a
 * popup menu and deletes the selected row with the popup. Each add or delete changes the service's
 * list and then calls refreshTable, which rebuilds the model from that list and swaps in a new
 * scroll pane at the old one's bounds. refreshTable is also where the service is bound, so add and
 * delete do nothing until it has run with a non-null service.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.datasource.AbstractModel;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethodParam;
import j2me.items.DateTime;
import j2me.listeners.JTableHandler;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import propertygrid.cellEditor.BooleanCellEditor;
import propertygrid.cellEditor.DateCellEditor;
import propertygrid.cellEditor.ResourceCellEditor;
import propertygrid.cellEditor.StringCellEditor;
import propertygrid.renderer.DefaultCellRenderer;

public class RestApiHeadersPanel extends BasePanel implements JTableHandler {
	private int selectedRowIndex = 0;
	private WebService currentRestApi;
	private CustomScrollPane scrollPanel;
	private SpecialJTable table;
	private CustomButton btnAdd;
	private CustomLabel headerAdd;

	public RestApiHeadersPanel() {
		super(null);
		setLayout(null);
		PANEL_HEIGHT = 265;

		// This pane, with the table only as its column header, is a placeholder. refreshTable
		// replaces it with a pane that wraps the table.
		scrollPanel = new CustomScrollPane();
		this.add(scrollPanel);
		initTable();
		this.scrollPanel.setColumnHeaderView(table);

		btnAdd = new CustomButton("");
		initButton(btnAdd, "/data/datasource/icon_addfilter.png", "/data/datasource/icon_addfilter.png");
		headerAdd = new CustomLabel(StringManager.STR_ADD_HEADER);
		initHeader(headerAdd, SwingConstants.LEFT);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		if (this.btnAdd != null) {
			this.btnAdd.setBounds(0, 6, 17, 16);
		}

		if (headerAdd != null) {
			headerAdd.setBounds(20, 4, 239, 20);
		}

		if (scrollPanel != null) {
			// The table area starts 35 px down, below the add button and title, and is 40 px
			// shorter than the panel.
			scrollPanel.setBounds_XYWH(0, 35, w, h - 40);
		}
	}

	public void initTable() {
		table = new SpecialJTable();
		table.setListener(this);
	}

	@Override
	public void initHeader(JLabel lbl, int horizontalAlignment) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD,
				UtilityManager.getInstance().getFlexFont(16)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		this.add(lbl);
	}

	public void addRow() {
		if (currentRestApi != null) {
			currentRestApi.addHeader();
			// Points at the new last row: with 2 headers before the add, the count becomes 3 and
			// the index 2.
			selectedRowIndex = (currentRestApi.getHeaderCount() - 1);
			refreshTable(currentRestApi);
		}
	}

	public void deleteSelectedRow() {
		if (currentRestApi != null) {
			// The JTable's selected row is the one removed. The remembered index then moves up one
			// and is clamped at 0: deleting row 3 leaves 2, and deleting row 0 gives -1, clamped
			// to 0.
			currentRestApi.removeHeader(selectedRowIndex = table.getSelectedRow());
			selectedRowIndex--;
			if (selectedRowIndex < 0)
				selectedRowIndex = 0;
			refreshTable(currentRestApi);
		}
	}

	public void refreshTable(WebService restApi) {
		try {
			if (restApi != null) {
				this.currentRestApi = restApi;
				// The old bounds are kept so the replacement pane lands in the same place without
				// waiting for the next setBounds.
				Rectangle oldRec = this.scrollPanel.getBounds();
				remove(this.scrollPanel);
				table.removeAll();

				// Ends any active edit so its value is committed while the current model is still
				// attached, before the model is replaced.
				stopCellEditing();

				// All three column classes are String, so every column gets a StringCellEditor in
				// setUpSportColumn.
				Class<?>[] columns = { String.class, String.class, String.class };
				AbstractModel model = new AbstractModel(currentRestApi.getHeaders(),
						WebServiceMethodParam.getStaticColoumNames(false), columns);
				table.setModel(model);
				// Column 1 of the shared column names is hidden for headers.
				table.hideColumn(1);
				setUpSportColumn(table, table.getColumnModel(), columns);
				this.scrollPanel = new CustomScrollPane(table);
				this.add(scrollPanel);
				this.scrollPanel.setBounds(oldRec);
				this.validate();
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}

	}

	/**
	 * Picks an editor for each column from its class in columns, indexed by position in the column
	 * model, and gives every column the default renderer. columns needs at least as many entries
	 * as the model has columns, or arr[i] throws.
	 */
	public void setUpSportColumn(JTable table, TableColumnModel columnModel, Class<?>[] columns) {
		Class<?>[] arr = columns;
		int size = columnModel.getColumnCount();
		for (int i = 0; i < size; i++) {

			TableColumn tableColumn = columnModel.getColumn(i);
			if (arr[i] == DateTime.class) {
				tableColumn.setCellEditor(new DateCellEditor());
			} else if (arr[i] == Image.class) {
				tableColumn.setCellEditor(new ResourceCellEditor());
			} else if (arr[i] == Boolean.class) {
				Object[] values = { "True", "False" };
				tableColumn.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel<Object>(values)));
			} else {
				tableColumn.setCellEditor(new StringCellEditor());
			}
			tableColumn.setCellRenderer(new DefaultCellRenderer());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnAdd)) {
			addRow();
		}
	}

	@Override
	public void onDrapDrop(int oldItemIndex, int newItemIndex) {

	}

	@Override
	public JPopupMenu createPopupMenu(int columnIndex, int rowIndex) {
		JPopupMenu popup = new JPopupMenu();
		AbstractAction newAction = new AbstractAction(StringManager.MENU_ADD,
				new ImageIcon(getClass().getResource("/data/add.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				addRow();
			}
		};
		AbstractAction deleteteAction = new AbstractAction(StringManager.MENU_DELETE,
				new ImageIcon(getClass().getResource("/data/delete.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRow();
			}
		};
		popup.add(newAction);
		popup.add(deleteteAction);
		// Ends any edit before the menu shows, so add and delete act on committed values.
		stopCellEditing();
		return popup;
	}

	public void stopCellEditing() {
		// Guards both a table not yet created and the case with no active edit, where JTable has
		// no editor to stop.
		if (table != null && table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	@Override
	public void onCellEdited(int column, int row, Object oldVal, Object newVal) {

	}

	@Override
	public void ondoubleClick(int rowIndex, int columnIndex) {

	}
}
