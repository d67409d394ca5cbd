/*
 * Shows the rows of one Table in a SpecialJTable, with one column per field and a cell editor
 * picked by each field's type. Rows are added with the header button or the menu, duplicated or
 * deleted from the menu, and reordered by drag and drop. Each operation edits currentTable and
 * then calls refreshTable, which rebuilds the model and scroll pane and reselects
 * selectedRowIndex. When the header is enabled, export and import buttons are added; import and
 * add are shown only for local tables. A cell edit that changes the text marks the table as
 * changed.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.datasource.AbstractModel;
import j2me.datasource.Table;
import j2me.datasource.TableRow;
import j2me.items.DateTime;
import j2me.listeners.JTableHandler;
import j2me.managers.ExcelImporter;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Objects;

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

public class TableRowsPanel extends BasePanel implements JTableHandler {
	/**
	 * Row to reselect after the next rebuild; each row operation sets it before refreshTable.
	 */
	private int selectedRowIndex = 0;

	private Table currentTable;
	
	
	private CustomScrollPane scrollPane ;
	private SpecialJTable table;
	private CustomButton btnExport;
	private CustomButton btnImport;
	private CustomButton btnAdd;
	private CustomLabel headerAdd;
	
	public TableRowsPanel(boolean isHeaderEnable) {
		
		scrollPane = new CustomScrollPane();
		add(scrollPane);
		
		initTable();
		scrollPane.setColumnHeaderView(table);
		
		btnAdd = new CustomButton("");
		initButton(btnAdd,"/data/datasource/icon_addfilter.png","/data/datasource/icon_addfilter.png");
		
		headerAdd = new CustomLabel(StringManager.STR_ADD_ROW);
		initHeader(headerAdd,SwingConstants.LEFT);
		
		// Export and import exist only with the header enabled; otherwise they stay null.
		// setBounds checks for null, refreshTable checks btnImport, and equals(null) in
		// actionPerformed is false.
		if(isHeaderEnable){
			btnExport =  new CustomButton("");
			initButton(btnExport,"/data/table/export.png","/data/table/export_over.png");

			btnImport =  new CustomButton("");
			initButton(btnImport,"/data/table/import.png","/data/table/import_over.png");
		}
		
	}
	
	public void setBounds(int x,int y,int w,int h){
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w,h);
		
		if(btnAdd!=null){
			btnAdd.setBounds(0, 6, 17, 16);
		}
		if(headerAdd!=null){
			headerAdd.setBounds(20, 4, 239, 20);
		}
		if(scrollPane!=null){
			scrollPane.setBounds_XYWH(0, 31, w, h-35);
		}
		
		if(btnExport!=null){
			// Both buttons are aligned to the right edge with a 10-pixel margin, e.g. w=400 puts
			// export at x=351 and import at x=312, each 39 wide.
			btnExport.setBounds(w-39-10, 0, 39, 31);
		}
		if(btnImport!=null){
			btnImport.setBounds(w-78-10, 0, 39, 31);
		}
		
	}
	public void initTable(){
		table = new SpecialJTable();
		table.setListener(this);
	}
	
	public void initHeader(JLabel lbl,int horizontalAlignment){
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(16)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		add(lbl);
	}

	public void addRow() {
		if(currentTable!=null){
			currentTable.addRow();
			
			// The new row is last, so, for example, 4 rows select index 3.
			selectedRowIndex = currentTable.getRowCount()-1;
			refreshTable(currentTable);
		}
	}

	public void deleteSelectedRow() {
		if(currentTable!=null){
			
			selectedRowIndex = table.getSelectedRow();
			currentTable.removeRow(selectedRowIndex);
			// The row above the deleted one is selected, clamped at 0.
			selectedRowIndex--;
			if(selectedRowIndex<0){
				selectedRowIndex=0;
			}
			refreshTable(currentTable);
		}
	}

	public void dublicateSelectedRow() {
		if(currentTable!=null){
			
			// The copy is inserted just below the selected row, and selection moves to it: with
			// row 2 selected, the copy goes to 3 and row 3 is selected. With no selection the
			// index becomes 0 after the clamp.
			TableRow selectedRow = currentTable.getTableRow(table.getSelectedRow());
			selectedRowIndex = table.getSelectedRow();
			selectedRowIndex++;
			if(selectedRow!=null){
				currentTable.addRow(selectedRowIndex,selectedRow.copySelf(currentTable));
			}
			if(selectedRowIndex<0){
				selectedRowIndex=0;
			}
			refreshTable(currentTable);
		}
	}
	
	public void refreshTable(Table crtTable) {
		try{
			if(crtTable!=null){
				this.currentTable = crtTable;
				
				// A table with no fields hides the whole panel.
				setVisible(currentTable.getfieldCount()>0);

				
				// Only when the header buttons exist: for a local table, import, add and its label
				// are shown; for any other table they are hidden. Export stays visible either way.
				if(btnImport!=null){
					if(currentTable.isLocalTable){
						btnImport.setVisible(true);
						btnAdd.setVisible(true);
						headerAdd.setVisible(true);
					}else{
						btnImport.setVisible(false);
						btnAdd.setVisible(false);
						headerAdd.setVisible(false);
					}
				}
				
				// Bounds are saved because the scroll pane is replaced below and the new one takes
				// the same place.
				Rectangle oldRec = scrollPane.getBounds();
	
				remove(scrollPane);
	
				table.removeAll();
				
				// An open editor is stopped so its value is committed before the model changes.
				if(table.isEditing()){
					table.getCellEditor().stopCellEditing();
				}
				// The model takes rows as data, fields as columns and field types for each column.
				AbstractModel model = new AbstractModel(currentTable.getRows(), currentTable.getFields(),currentTable.getfieldTypes());
				table.setModel(model);
				
				// With more than 5 fields, the columns get a fixed scaled width of 200 and scroll
				// sideways; otherwise they stretch to fill the width.
				if(currentTable.getfieldCount()>5){
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
					table.setColumnWidth(UtilityManager.getInstance().getFlexWith(200));
				}else{
					table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				}
				
				if (selectedRowIndex >= 0 && selectedRowIndex < table.getRowCount()) {
					table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
				}
				setUpSportColumn(table, table.getColumnModel());
				add(scrollPane = new CustomScrollPane(table));
				scrollPane.setBounds(oldRec);
				validate();
			}
		}catch(Exception ex){
			// Unlike the fields panel, errors here are printed.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Editors are chosen from the field type at the same index as each column, so the types array
	 * must be at least as long as the column count. Each column also gets a new
	 * DefaultCellRenderer.
	 */
	public void setUpSportColumn(JTable table, TableColumnModel columnModel) {
		Class<?>[] arr=currentTable.getfieldTypes();
		int size = columnModel.getColumnCount();
		for(int i=0;i<size;i++){
			TableColumn tableColumn = columnModel.getColumn(i);
			if(arr[i] == DateTime.class){
				tableColumn.setCellEditor(new DateCellEditor());
			}
			else if(arr[i] ==Image.class){
				tableColumn.setCellEditor(new ResourceCellEditor());
			}
			else if(arr[i] ==Boolean.class){
				// Boolean columns are edited through a combo box that offers "True" and "False".
				Object[] values = {"True","False"};
				tableColumn.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel<>(values)));
			}else{
				tableColumn.setCellEditor(new StringCellEditor());
			}
			tableColumn.setCellRenderer(new DefaultCellRenderer());
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnAdd)){
			addRow();
		}else if(e.getSource().equals(btnExport)){
			// The table writes its own contents, named "Export".
			table.exportExel("Export");
		}else if(e.getSource().equals(btnImport)){
			
			// The importer fills currentTable, and the view is then rebuilt. On failure the error
			// is printed and the view is rebuilt from whatever was filled.
			try {
				ExcelImporter exp = new ExcelImporter();
				exp.getData(currentTable);
				refreshTable(currentTable);
			} catch (Exception e1) {
				e1.printStackTrace();
				refreshTable(currentTable);
			}
		}
	}
	@Override
	public void onDrapDrop(int oldItemIndex, int newItemIndex) {
		try {
			// The selection follows the moved row. It is set once through refreshTable and again
			// directly. Any failure, such as a null currentTable, is dropped.
			currentTable.replaceRows(oldItemIndex,newItemIndex);
			selectedRowIndex = newItemIndex;
			refreshTable(currentTable);
			table.getSelectionModel().setSelectionInterval(newItemIndex, newItemIndex);
		} catch (Exception e) {
		}		
	}
	
	@Override
	public JPopupMenu createPopupMenu(int columnIndex, int rowIndex) {
        JPopupMenu popup = new JPopupMenu();

        AbstractAction newAction = new AbstractAction(StringManager.MENU_ADD, new ImageIcon(getClass().getResource("/data/add.png"))) {
            public void actionPerformed(ActionEvent e)
            {
               addRow();
            }
        };
        AbstractAction dublicateAction = new AbstractAction(StringManager.MENU_DUPLICATE, new ImageIcon(getClass().getResource("/data/duplicate.png"))) {
			public void actionPerformed(ActionEvent e) {
				dublicateSelectedRow();
            }
        };
        AbstractAction deleteteAction = new AbstractAction(StringManager.MENU_DELETE, new ImageIcon(getClass().getResource("/data/delete.png"))) {
			public void actionPerformed(ActionEvent e) {
               deleteSelectedRow();
            }
        };  
        popup.add(newAction);
        popup.add(dublicateAction);
        popup.add(deleteteAction);

		if (table!=null && table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
        return popup;
	}
	@Override
	public void onCellEdited(int column, int row, Object oldVal, Object newVal) {
		// Exceptions are dropped, so an edit with no table loaded does nothing.
		try{
			// Compares string forms, so only a real text change marks the table as changed. A null
			// value counts as empty text.
			if(Objects.toString(oldVal, "").compareTo(Objects.toString(newVal, ""))!=0){
			currentTable.setHasChanged(true);
			}
		}catch(Exception ex){
		}
	}
	@Override
	public void ondoubleClick(int rowIndex, int columnIndex) {
	}
}
