/*
 * Shows a tree of all tables on the left. Picking a Table node fills two panels on the right: the
 * web-service input parameters and the output fields. Selections are forwarded to an outside
 * JTreeHandler. currentTable holds the last picked or given object and feeds loadInOutTablePanels.
 * outputPanelEnable decides in setBounds whether the right-hand panels are shown or the tree takes
 * the full width.
 */
package def.Panels;

import def.CustomItems.CustomJPanel;

import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.listeners.JTreeHandler;
import j2me.managers.StringManager;

import java.awt.GridLayout;
import java.awt.datatransfer.Transferable;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import propertygrid.editor.AbstractPropertyEditor;

public class TableSelectPanel extends JPanel implements JTreeHandler {
	private CustomJPanel inputParamsPanel;
	private CustomJPanel outputFieldsPanel;
	
	/**
	 * Only stored here; nothing in this panel reads it.
	 */
	public AbstractPropertyEditor propertyEditor;

	public AllTableTreePanel allTableTreePanel;
	
	public JTreeHandler listener;
	/**
	 * Typed as Object, so it can hold whatever setObject receives; the loaders act only when it is
	 * a Table.
	 */
	public Object currentTable;


	private WSMInputParamsPanel wsmInputParamsPanel;
	private WSMOutputParamsPanel wsmOutputParamsPanel;
	
	/**
	 * Read only in setBounds, so a change applies at the next setBounds call.
	 */
	private boolean outputPanelEnable=true;
	
	
	/**
	 * Create the panel.
	 */
	public TableSelectPanel() {
		// No layout manager. The fixed bounds set below are replaced whenever setBounds runs.
		setLayout(null);

		allTableTreePanel = new AllTableTreePanel();
		allTableTreePanel.setBounds(5, 5, 330, 380);
		allTableTreePanel.setListener(this);
		add(allTableTreePanel);

		outputFieldsPanel = new CustomJPanel();
		outputFieldsPanel.setBounds(340, 195, 355, 190);
		add(outputFieldsPanel);
		outputFieldsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), StringManager.STR_OUTPUT_FIELDS, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		outputFieldsPanel.setLayout(new GridLayout(0, 1));
		
		wsmOutputParamsPanel = new WSMOutputParamsPanel(false);
		outputFieldsPanel.add(wsmOutputParamsPanel);
		
		inputParamsPanel = new CustomJPanel();
		inputParamsPanel.setBounds(340, 5, 355, 190);
		add(inputParamsPanel);
		inputParamsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), StringManager.STR_INPUT_PARAMS, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		inputParamsPanel.setLayout(new GridLayout(0, 1));
		
		wsmInputParamsPanel = new WSMInputParamsPanel(false);
		// The input parameters are shown read-only.
		wsmInputParamsPanel.isCellEditable = false;
		inputParamsPanel.add(wsmInputParamsPanel);
		loadTree();
	}
	
	public void setBounds(int x,int y,int w,int h){
		super.setBounds(x, y, w, h);
		if(outputPanelEnable){
			// Tree on the left half and the two panels stacked on the right. For example, w=700
			// and h=400 give a 345x390 tree, input at (355,5) sized 340x195, and output at
			// (355,200) sized 340x195.
			allTableTreePanel.setBounds(5, 5, (w/2)-5, h-10);
			inputParamsPanel.setBounds((w/2)+5, 5, (w/2)-10, (h/2)-5);
			outputFieldsPanel.setBounds((w/2)+5, (h/2), (w/2)-10, (h/2)-5);
			outputFieldsPanel.setVisible(true);
			inputParamsPanel.setVisible(true);
		}else{
			allTableTreePanel.setBounds(5, 5, w-10, h-10);
			outputFieldsPanel.setVisible(false);
			inputParamsPanel.setVisible(false);
		}
	}
	
	public void setOutputPanelEnable(boolean bool){
		this.outputPanelEnable = bool;
	}
	
	public void resetForm(){
		loadTree();
	}

	public void setListener(JTreeHandler listener){
		this.listener = listener;
	}

	/**
	 * Only the tree is told; the input and output panels refresh on the next node selection or
	 * reloadList.
	 */
	public void setObject(Object item){
		this.currentTable = item;
		allTableTreePanel.setObject(item);
	}


	public void loadTree() {
		// The inner tree is set up first, then initJTree rebuilds the outer tree panel.
		allTableTreePanel.jTreePanel.initJTree();
		initJTree();
	}
	
	public void loadInputTable(Object object){
		// instanceof is already false for null. Only non-local tables that have a wsMethod fill
		// the input panel; for any other table it is hidden.
		if(object!=null && object instanceof Table){
			Table table = (Table)object;
			if(!table.isLocalTable && table.wsMethod!=null){
				wsmInputParamsPanel.setWSMethod(table.wsMethod);
			}else{
				wsmInputParamsPanel.setWSMethod(null);
			}
		}
	}
	/**
	 * A local table shows its own fields, and a remote table its method's outputs. A remote table
	 * without a method leaves the panel as it was.
	 */
	public void loadOutputTable(Object object){
		if(object!=null && object instanceof Table){
			Table table = (Table)object;
			if(table.isLocalTable){
				wsmOutputParamsPanel.setLocalTable(table);
			}else if(table.getWsMethod()!=null){
				wsmOutputParamsPanel.setWSMethod(table.getWsMethod());
			}	
		}
	}

	
	/**
	 * A null dataSource keeps the current table. Only the tree is reloaded here, not the side
	 * panels.
	 */
	public void setPropertyEditor(AbstractPropertyEditor propertyEditor,DataSource dataSource){
		this.propertyEditor = propertyEditor;
		if(dataSource!=null){
			this.currentTable = dataSource.getWhereTable();
		}
		loadTree();
	}
	public void loadInOutTablePanels(){
		if(currentTable!=null){
			loadInputTable(currentTable);
			loadOutputTable(currentTable);
		}
	}

	
	@Override
	public void initJTree() {
		allTableTreePanel.initJTree();
	}
	
	@Override
	public void reloadList() {
		// Panels are refreshed from currentTable before the tree is rebuilt.
		loadInOutTablePanels();
		loadTree();
	}

	@Override
	public void nodeSelected(DefaultMutableTreeNode selectedNode) {
		try {
			Object nodeInfo = selectedNode.getUserObject();
			if (nodeInfo instanceof Table) {
				currentTable = nodeInfo;
				loadInOutTablePanels();
			}
			if(listener!=null){
				listener.nodeSelected(selectedNode);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode selectedNode) {		
	}
	@Override
	public boolean dragDropFinish(Transferable t,DefaultMutableTreeNode oldNode,DefaultMutableTreeNode newNode) {		
		return false;
	}

	@Override
	public JPopupMenu createPopupMenu(Object object, Object parent) {
		// This tree offers no context menu.
		return null;
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode selectedNode) {		
	}


}
