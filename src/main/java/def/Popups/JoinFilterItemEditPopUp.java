/*
 * Edits one join condition, a column of a main table paired with a column of a join table, through
 * four combo boxes. setParams takes the owning panel, the filter, the item to edit (null to create
 * one) and the main table, then fills the table lists and the column lists for the current table
 * choices. Changing a table combo rebuilds its column list. Ok saves into the item or adds a new
 * item to the filter, refreshes the panel's table, and closes only when saving succeeded; Cancel
 * just closes.
 */
package def.Popups;

import def.CustomItems.CustomButton;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.BasePanel;
import def.Panels.JoinFilterPanel;

import j2me.datasource.JoinFilter;
import j2me.datasource.JoinFilterItem;
import j2me.datasource.Table;
import j2me.managers.StringManager;
import j2me.managers.TableManager;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class JoinFilterItemEditPopUp extends BasePanel {
	/**
	 * The constructor itself stores this field, so getInstance returns the most recently
	 * constructed popup, not only one it created.
	 */
	private static JoinFilterItemEditPopUp instance;
	JoinFilterPanel joinFilterPanel;
	JoinFilter joinFilter;
	JoinFilterItem joinFilterItem;
	
	Table mainTable;

	StandartCombobox comboBoxMainTable;
	StandartCombobox comboBoxMainTableColumn;
	StandartCombobox comboBoxJoinTable;
	StandartCombobox comboBoxJoinTableColumn;

	private CustomButton btnCancel, btnOk;

	private boolean saveSucceeded;

	public JoinFilterItemEditPopUp() {
		setBgColor(StringManager.COLOR_WAITING_BG);
		instance = this;

		PANEL_WIDTH = 600;
		PANEL_HEIGHT = 190;

		initButton(btnCancel = new CustomButton(StringManager.STR_CLOSE_X),
				"/data/properties/bt_dyn_krm.png", "/data/properties/bt_dyn_krm_o.png");

		initButton(btnOk = new CustomButton(StringManager.STR_OK),
				"/data/properties/bt_dyn_trk.png", "/data/properties/bt_dyn_trk_o.png");

		initCombobox(comboBoxMainTable = new StandartCombobox(),
				StringManager.STR_TABLE);
		initCombobox(comboBoxMainTableColumn = new StandartCombobox(),
				StringManager.STR_TABLE_COLUMN);
		initCombobox(comboBoxJoinTable = new StandartCombobox(),
				StringManager.STR_JOIN_TABLE);
		initCombobox(comboBoxJoinTableColumn = new StandartCombobox(),
				StringManager.STR_JOIN_COLUMN);
	}

	public static JoinFilterItemEditPopUp getInstance() {
		if (instance == null) {
			instance = new JoinFilterItemEditPopUp();
		}
		return instance;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		// The combos have fixed positions, whatever w and h are: table combos in the row at y 30,
		// column combos at y 90, the main side at x 16 and the join side at x 316, each 268 wide.
		if (comboBoxMainTable != null) {
			comboBoxMainTable.setBounds(16, 30, 268, 50);
		}
		if (comboBoxMainTableColumn != null) {
			comboBoxMainTableColumn.setBounds(16, 90, 268, 50);
		}
		if (comboBoxJoinTable != null) {
			comboBoxJoinTable.setBounds(316, 30, 268, 50);
		}
		if (comboBoxJoinTableColumn != null) {
			comboBoxJoinTableColumn.setBounds(316, 90, 268, 50);
		}

		if (btnOk != null) {
			// Both buttons sit 9 pixels above the bottom edge, Ok 18 pixels and Cancel 80 pixels
			// from the right edge; for 600 by 190 that puts Ok at (540, 159) and Cancel at (478,
			// 159).
			btnOk.setBounds(w - 18 - 42, h - 9 - 22, 42, 22);
		}
		if (btnCancel != null) {
			btnCancel.setBounds(w - 80 - 42, h - 9 - 22, 42, 22);
		}
	}

	public void initCombobox(StandartCombobox cmb, String header) {
		cmb.setHeaderWidth(85);
		cmb.isLeftSame = true;

		cmb.setHeader(header);
		// Listening on the inner combo box routes its selection changes to actionPerformed, which
		// rebuilds the matching column list.
		cmb.comboBox.addActionListener(this);
		add(cmb);
	}

	public void reloadForm() {
		Vector mainTables = joinFilter.getMainTables();
		// When the main table passed in is missing, it is added to the vector from getMainTables,
		// so it can be selected even if the filter does not list it yet.
		if (!mainTables.contains(mainTable)) {
			mainTables.add(mainTable);
		}
		comboBoxMainTable.comboBox.setModel(new DefaultComboBoxModel(mainTables));
		comboBoxMainTable.comboBox.setSelectedItem(mainTable);
		
		comboBoxJoinTable.comboBox.setModel(new DefaultComboBoxModel(TableManager.instance.getTableList()));
		
		// The column lists are built from the tables now selected before an existing item's values
		// are applied below, so the stored column names have entries to match.
		reloadMainTableColumns();
		reloadJoinTableColumns();
		
		if (joinFilterItem != null) {
			comboBoxMainTable.setSelectedItem(joinFilterItem.getMainTable());
			comboBoxMainTableColumn.setSelectedItem(joinFilterItem.getColumnName());
			
			comboBoxJoinTable.setSelectedItem(joinFilterItem.getJoinTable());
			comboBoxJoinTableColumn.setSelectedItem(joinFilterItem.getJoinColumnName());
		}
	}

	public void reloadMainTableColumns() {
		Object selectedItem = comboBoxMainTable.getSelectedItem();
		// If nothing, or something other than a Table, is selected, the column list keeps its
		// previous model.
		if (selectedItem instanceof Table) {
			comboBoxMainTableColumn.comboBox.setModel(new DefaultComboBoxModel(
					((Table) selectedItem).getColumnNames()));
		}
	}
	
	public void reloadJoinTableColumns() {
		Object selectedItem = comboBoxJoinTable.getSelectedItem();
		if (selectedItem instanceof Table) {
			comboBoxJoinTableColumn.comboBox.setModel(new DefaultComboBoxModel(
					((Table) selectedItem).getColumnNames()));
		}
	}

	public void setParams(JoinFilterPanel joinFilterPanel,
			JoinFilter joinFilter, JoinFilterItem joinFilterItem,Table mainTable) {
		this.joinFilterPanel = joinFilterPanel;
		this.joinFilter = joinFilter;
		this.joinFilterItem = joinFilterItem;
		this.mainTable = mainTable;

		reloadForm();
	}

	/**
	 * Any exception, such as the NPE from a null table selection, is logged. Nothing is saved or
	 * refreshed, and Ok keeps the popup open.
	 */
	public void save() {
		saveSucceeded = false;
		try {
			String mainTableName = ((Table) comboBoxMainTable.getSelectedItem()).getName();
			String mainTableColumn = (String) comboBoxMainTableColumn.getSelectedItem();
			String joinTableName = ((Table) comboBoxJoinTable.getSelectedItem()).getName();
			String joinTableColumn = (String) comboBoxJoinTableColumn.getSelectedItem();

			// A new item is kept in the field after it is added, so a second save from the same
			// popup updates it instead of adding another one.
			if (joinFilterItem == null) {
				joinFilterItem = new JoinFilterItem(mainTableName, mainTableColumn, joinTableName,joinTableColumn);
				joinFilter.addItem(joinFilterItem);
			} else {
				joinFilterItem.setProperties(mainTableName,mainTableColumn,joinTableName,joinTableColumn);
			}
			// saveSucceeded is set only after the refresh, so an exception during the refresh also
			// keeps the popup open, even though the item was already stored.
			joinFilterPanel.refreshTable();
			saveSucceeded = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void closePopup() {
		setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(comboBoxMainTable.comboBox)) {
			reloadMainTableColumns();
		} else if (e.getSource().equals(comboBoxJoinTable.comboBox)) {
			reloadJoinTableColumns();
		} else if (e.getSource().equals(btnOk)) {
			save();
			if (saveSucceeded) {
				closePopup();
			}
		} else if (e.getSource().equals(btnCancel)) {
			closePopup();
		}
	}
}
