/*
 * Shows the fields of one Table as editable rows in a SpecialJTable and lets the user add or
 * delete fields with the header button or a right-click menu. Each change edits currentTable first
 * and then calls refreshTable, which builds a new model and a new scroll pane around the same
 * JTable. selectedRowIndex carries the row to reselect across that rebuild. A ValueChangeListener
 * is told when a field is deleted or a cell in column 0 is edited.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.datasource.AbstractModel;
import j2me.datasource.Table;
import j2me.datasource.TableField;
import j2me.listeners.JTableHandler;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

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
import propertygrid.cellEditor.StringCellEditor;

public class TableFieldsPanel extends BasePanel implements JTableHandler  {
	/**
	 * Row to reselect after the next rebuild; addField and deleteSelectedRow set it before calling
	 * refreshTable.
	 */
	private int selectedRowIndex = 0;

	private Table currentTable;
	
	private CustomScrollPane scrollPane;
	private SpecialJTable table;
	private CustomButton btnAdd;
	private CustomLabel headerAdd;
	
	public TableFieldsPanel() {
		super(null);

		// With no layout manager, setBounds places each child by hand.
		setLayout(null);
	
		scrollPane = new CustomScrollPane();
		add(scrollPane);
	
		table = new SpecialJTable();
		table.setListener(this);
		scrollPane.setColumnHeaderView(table);
		
		btnAdd = new CustomButton("");
		initButton(btnAdd,"/data/datasource/icon_addfilter.png","/data/datasource/icon_addfilter.png");
		
		headerAdd = new CustomLabel(StringManager.STR_ADD_FIELD);
		initHeader(headerAdd,SwingConstants.LEFT);

	}
	
	public void setBounds(int x,int y,int w,int h){
		// Only y is scaled by getFlexWith; x, w and h are used as given. Each child is
		// null-checked so this can run before the constructor has created them.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w,h);
		
		if(btnAdd!=null){
			btnAdd.setBounds(0, 6, 17, 16);
		}
		if(headerAdd!=null){
			headerAdd.setBounds(20, 4, 239, 20);
		}
		if(scrollPane!=null){
			// The grid starts below the 31-pixel header row and is 35 pixels shorter than the
			// panel, e.g. h=300 gives a height of 265.
			scrollPane.setBounds_XYWH(0, 31, w, h-35);
		}
		
	}
	public void initHeader(JLabel lbl,int horizontalAlignment){
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(16)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		add(lbl);
	}
	
	public void addField() {
		if (currentTable != null) {
			// The new field gets empty text, type Table.INUTTYPES[5] and false, and goes at the
			// end, so the last index selects it.
			currentTable.addField("", Table.INUTTYPES[5], "", false);

			// For example, 3 fields become 4 and row 3 is selected.
			selectedRowIndex = currentTable.getfieldCount()-1;

			refreshTable(currentTable);
		}
	}

	public void deleteSelectedRow() {
		if (currentTable != null) {
			selectedRowIndex = table.getSelectedRow();
			currentTable.removeField(selectedRowIndex);
			// The selection moves to the row above the deleted one, clamped at 0: deleting row 2
			// selects row 1, and deleting row 0 keeps row 0.
			selectedRowIndex--;
			if(selectedRowIndex<0){
				selectedRowIndex=0;
			}
			refreshTable(currentTable);
			pokeListener();
		}
	}

	/**
	 * A null argument does nothing. Any exception during the rebuild is dropped without a message.
	 */
	public void refreshTable(Table currentTable) {
		try{
			if(currentTable!=null){
				this.currentTable = currentTable;
	
				// The old bounds are kept because the scroll pane is replaced below and the new
				// one must take the same place.
				Rectangle oldRec = scrollPane.getBounds();
	
				remove(scrollPane);
	
				table.removeAll();
				// An open editor is stopped first so its pending value is committed before the
				// model is swapped.
				if(table.isEditing()){
					table.getCellEditor().stopCellEditing();
				}
				// Rows come from the table's fields, and the column names are the static set
				// shared by all TableFields.
				AbstractModel model = new AbstractModel(currentTable.getFields(), TableField.getStaticColoumNames());
				table.setModel(model);
				table.setListener(this);
				
				// With more than 5 columns, auto-resize is off so the columns keep their width and
				// scroll sideways.
				if(TableField.getStaticColoumNames().size()>5){
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				}
				// Reselection is skipped when the index is out of range, e.g. 0 when no fields are
				// left.
				if (selectedRowIndex >= 0 && selectedRowIndex < table.getRowCount()) {
					table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
				}
				setUpSportColumn(table, table.getColumnModel().getColumn(1));
				add(scrollPane = new CustomScrollPane(table));
				scrollPane.setBounds(oldRec);
				validate();
			}
		}catch(Exception e){
		}
	}

	/**
	 * Column 1 gets a combo box over Table.INUTTYPES, and columns 0 and 2 get string editors. The
	 * model needs at least 3 columns, or getColumn throws and refreshTable drops the error.
	 */
	public void setUpSportColumn(JTable table, TableColumn sportColumn) {
		sportColumn.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel<>(Table.INUTTYPES)));
		table.getColumnModel().getColumn(0).setCellEditor(new StringCellEditor());
		table.getColumnModel().getColumn(2).setCellEditor(new StringCellEditor());

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		sportColumn.setCellRenderer(renderer);
	}
	
	/**
	 * Single listener; it is called with this panel as the changed source.
	 */
	public ValueChangeListener listener;
	public void setListener(ValueChangeListener listener){
		this.listener = listener;
	}
	public void pokeListener(){
		if(listener!=null){
			listener.onChange(this);
		}
	}
	@Override
	public void onDrapDrop(int oldItemIndex, int newItemIndex) {}
	@Override
	public void onCellEdited(int column, int row, Object oldVal, Object newVal) {
		if(column==0){
			pokeListener();
		}
	}
	@Override
	public void ondoubleClick(int rowIndex, int columnIndex) {}
	
	@Override
	public JPopupMenu createPopupMenu(int columnIndex, int rowIndex) {
        JPopupMenu popup = new JPopupMenu();

        AbstractAction newAction = new AbstractAction(StringManager.MENU_ADD, new ImageIcon(getClass().getResource("/data/add.png"))) {
            public void actionPerformed(ActionEvent e)
            {
               addField();
            }
        };
        AbstractAction deleteteAction = new AbstractAction(StringManager.MENU_DELETE, new ImageIcon(getClass().getResource("/data/delete.png"))) {
			public void actionPerformed(ActionEvent e) {
               deleteSelectedRow();
            }
        };  
        popup.add(newAction);
        popup.add(deleteteAction);

		if (table!=null && table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
        return popup;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnAdd)){
			addField();
		}
	}

	
}
