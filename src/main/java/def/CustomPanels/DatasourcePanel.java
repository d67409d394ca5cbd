/*
 * Shows which data source the current item uses and lets the user pick another through the data
 * source manager or clear it. reloadItems reads the id from the property field, looks it up with
 * DataSourceManager and chooses the label text and colour. setDatasource and the delete button
 * store a new id on the item and then call reloadItems to refresh the label.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;

import j2me.MAIN;
import j2me.PropertyField;
import j2me.datasource.DataSource;
import j2me.items.ItemBase;
import j2me.managers.DataSourceManager;
import j2me.managers.StringManager;

import java.awt.event.ActionEvent;

public class DatasourcePanel extends BasePanel {
	
	private CustomLabel header;
	private CustomLabel value;
	
	private CustomButton btnDelete;
	private CustomButton btnSelect;
	
	public DatasourcePanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_small.png");
		PANEL_HEIGHT = 56;
		this.propertyField = propertyField;
		
		initHeader(header = new CustomLabel(StringManager.HEADER_DATASOURCE), CustomLabel.LEFT);
		
		initValueHeader(value = new CustomLabel(""));
		
		initButton(btnDelete = new CustomButton(""), "/data/properties/btn_delete_pasif.png", "/data/properties/btn_delete_aktif.png");
		initButton(btnSelect = new CustomButton(""), "/data/properties/btn_select_pasif.png", "/data/properties/btn_select_aktif.png");
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if(header != null) header.setBounds(16, 6, w - 32, 20);
		if(value != null) value.setBounds(16, 30, w - 90, 20);
		if(btnDelete != null) btnDelete.setBounds(w - 34, h - 27 - 5, 28, 27);
		if(btnSelect != null) btnSelect.setBounds(w - 68, h - 27 - 5, 28, 27);
	}
	
	@Override
	public void setItem(ItemBase item) {
		super.setItem(item);
		header.setText(propertyField.getDescription());
		reloadItems();
	}
	
	public void reloadItems() {
		ItemBase currentItem = getCurrentItem();
		if(currentItem != null) {
			
			// Both buttons are hidden for sub-objects, so their data source cannot be changed from
			// here.
			btnDelete.setVisible(!currentItem.isSubObject);
			btnSelect.setVisible(!currentItem.isSubObject);
			
			int dataSourceId = (Integer)propertyField.getValue();
			DataSource tmp = DataSourceManager.getItem(dataSourceId);
			// A known id shows its name. An id above zero that is not found shows the error text
			// in the error colour. Zero or below, such as the -1 set by the delete button, shows
			// "...".
			if(tmp != null) {
				value.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
				value.setText(tmp.getName());
			}else if(dataSourceId > 0) {
				value.setForeground(StringManager.COLOR_ERROR);
				value.setText(StringManager.STR_ERROR);
			}else {
				value.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
				value.setText("...");
			}
		}else {
			value.setText("...");
		}
	}
	
	public void setDatasource(DataSource dataSource) {
		// A null data source is ignored; errors while storing the id are printed.
		if(dataSource != null) {
			try {
				ItemBase currentItem = getCurrentItem();
				currentItem.setDataSourceId(dataSource.id);
				if(currentItem != null) {
					currentItem.repaint();
				}
				reloadItems();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnSelect)) {
			MAIN.instance.openDatasourceManager(this);
		}else if(e.getSource().equals(btnDelete)) {
			try {
				ItemBase currentItem = getCurrentItem();
				// -1 marks no data source, which reloadItems shows as "...". The outline panel is
				// refreshed afterwards, and any exception here is swallowed.
				currentItem.setDataSourceId(-1);
				if(currentItem != null) {
					currentItem.repaint();
				}
				reloadItems();
				MAIN.systemPanelManager.refreshOutlinePanel();
			}catch (Exception e2) {
			}
		}
	}
	
	@Override
	public void onChange(Object obj) {
		ItemBase currentItem = getCurrentItem();
		if(obj != null && currentItem != null) {
			if(obj.equals(btnSelect)) {
				
			}
			
			currentItem.repaint();
		}
	}
}
