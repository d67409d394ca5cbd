/*
 * Edits one local Table: a name box, a paging checkbox, a rows panel, a separator, and a fields
 * panel below it. setItem copies the table's name and paging flag into the controls and hands the
 * table to both sub-panels to refresh. When the name box is the notifying object, onChange renames
 * the table and refreshes data source names. When the fields panel notifies, the rows panel is
 * refreshed from the same table.
 */
package def.ManagerPanels;

import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import def.Panels.TableFieldsPanel;
import def.Panels.TableRowsPanel;

import j2me.datasource.Table;
import j2me.listeners.ValueChangeListener;
import j2me.managers.DataSourceManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class LocalTableInfoPanel extends BasePanel implements ActionListener,ValueChangeListener{
	
	public static int PREVIEW_WIDTH = 1012;
	
	/**
	 * Null until setItem receives a table; while it is null, onChange ignores both kinds of
	 * notification.
	 */
	private Table currentItem;

	private CustomLabel headerName;
	private NewCustomEditBox textName;
	private CustomCheckBox chbPagingEnable;
	public TableRowsPanel tableRowsPanel;
	private CustomImage imgBottomLine;
	public TableFieldsPanel tableFieldsPanel;

	public LocalTableInfoPanel() {
		super(null);
		setLayout(null);

		headerName = new CustomLabel(StringManager.STR_NAME);
		initHeader(headerName, SwingConstants.LEFT);
		
		textName = new NewCustomEditBox("/data/newItems/4-edit-4.png");
		initTextBox(textName, SwingConstants.LEFT);

		chbPagingEnable = new CustomCheckBox(StringManager.STR_PAGING_ENABLE);
		initCheckBox(chbPagingEnable);
		
		tableRowsPanel = new TableRowsPanel(true);
		add(tableRowsPanel);
		
		imgBottomLine = new CustomImage();
		initSperator(imgBottomLine,"/data/datasource/aracizgi.png");
		imgBottomLine.autoFit=true;
		tableFieldsPanel = new TableFieldsPanel();
		// This registration is how field edits reach onChange below, which then refreshes the rows
		// panel.
		tableFieldsPanel.setListener(this);
		add(tableFieldsPanel);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			}
		});
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only y is passed through getFlexWith; x, w and h are used unchanged.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		if(headerName != null){
			headerName.setBounds(25, 20, 50, 30);
		}
		
		if(textName != null){
			textName.setBounds(80, 20, 305, 30);
		}
		
		if(chbPagingEnable != null){
			chbPagingEnable.setBounds(425, 20, 160, 30);
		}
		
		if(tableRowsPanel != null){
			tableRowsPanel.setBounds(25, 70, w-50, 265);			
		}
		
		if(imgBottomLine != null){
			imgBottomLine.setBounds(25, 340, w-50, 5);
		}
		
		if(tableFieldsPanel != null){
			// The fields panel fills from y 350 to 10 pixels above the bottom: for h = 700 it is
			// 700 - 350 - 10 = 340 tall. The rows panel and separator above it use fixed
			// positions, from 70 to 335 and at 340.
			tableFieldsPanel.setBounds(25, 350, w-50, h - 350 - 10);
		}		
	}
	
	public void initSperator(CustomImage img, String imgName) {
		img.setImage(imgName);
		add(img);
	}
	
	public void setItem(Table item) {
		currentItem = item;		
		if(currentItem != null){
			textName.setText(item.getName());
			chbPagingEnable.setSelected(item.pagingEnable );	
			tableRowsPanel.refreshTable(item);
			tableFieldsPanel.refreshTable(item);
		}
		// The panel is made visible even when item is null, and the controls then keep whatever
		// they showed before.
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

	}

	@Override
	public void onChange(Object obj) {
		if(obj!=null){
			if(obj.equals(textName)&&currentItem!=null){
				currentItem.setName(textName.getText());
				// This comes after setName, so the refresh runs against the table with its new
				// name.
				DataSourceManager.instance.refreshDatasourceNames(currentItem);
			}
			else if(obj.equals(tableFieldsPanel)){
				if (tableRowsPanel!=null&&currentItem!=null&&currentItem instanceof Table) {
					// Passing the same Table object lets the rows view pick up the fields just
					// edited.
					tableRowsPanel.refreshTable(currentItem);
				}	
			}
		}
	}
}
