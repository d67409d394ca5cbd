/*
 * Shows one Table as a list row: an error icon, a table icon, the name, and delete and duplicate
 * buttons that appear only while the row is loaded. setItem makes the row the table's listener, so
 * later onChange calls from the table update the name and error icon. load and unload swap the
 * text color, icon image and button visibility, each undoing the other. The buttons act through
 * TableManager and then refresh the shared LocalTableListPanel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.listeners.ValueChangeListener;
import j2me.managers.DataSourceManager;
import j2me.managers.StringManager;
import j2me.managers.TableManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class LocalTableViewPanel extends BaseViewPanel implements ActionListener,ValueChangeListener{

	private CustomImage imgIcon, imgError;
	private CustomLabel name;
	private CustomImage imgBottomLine;
	private CustomButton btnDelete, btnDuplicate;
	
	public LocalTableViewPanel() {
		super();

		btnDelete = new CustomButton("");
		initButton(btnDelete, "/data/table/list_del.png", "/data/table/list_del_over.png");
		btnDuplicate = new CustomButton("");
		initButton(btnDuplicate, "/data/table/list_dupl.png", "/data/table/list_dupl_over.png");	
		
		// Hidden until load, so only a loaded row offers delete and duplicate.
		btnDuplicate.setVisible(false);
		btnDelete.setVisible(false);
		
		imgError = new CustomImage();
		initSperator(imgError, "/data/event/alert_bt.png");
		// Shown by setItem or onChange whenever the table reports an error.
		imgError.setVisible(false);
		
		initName();
		
		imgIcon = new CustomImage();
		initSperator(imgIcon, "/data/table/icon_liste.png");
		
		imgBottomLine = new CustomImage(StringManager.COLOR_LIST_LINE);
		initSperator(imgBottomLine, null);
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if(imgIcon != null) {
			// Icon and name are vertically centered: for h = 63 the icon starts at y 17 and the
			// name at y 20.
			imgIcon.setBounds(35,  (h-28)/2, 27, 28);
		}		
		
		if(name != null) {
			name.setBounds(70, (h-22)/2, w-75,22);
		}		
		
		if(imgBottomLine != null) {
			imgBottomLine.setBounds_XYW(20,h-2, w - 20,1);	
		}
		
		if(btnDuplicate != null){			
			// Duplicate sits left of delete: for w = 322, duplicate spans x 257 to 284 and delete
			// spans 290 to 317.
			btnDuplicate.setBounds(w - 60 - 5, (h-22)/2, 27, 22);				
		}
		if(btnDelete != null){			
			btnDelete.setBounds(w - 27 - 5, (h-22)/2, 27, 22);				
		}
		if(imgError != null) {
			imgError.setBounds(5, (h-27)/2, 30, 27);
		}
	}

	public void load() {		
		if(name!=null) {
			name.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		}
		
		if(imgIcon != null) {			
			imgIcon.setImage("/data/table/icon_liste_secili.png");
		}
		
		if(btnDuplicate != null){
			btnDuplicate.setVisible(true);
		}
		if(btnDelete != null){
			btnDelete.setVisible(true);
		}
		
		super.load();
	}

	/**
	 * Reverts each change made by load: text color, icon image and both buttons' visibility.
	 */
	public void unload() {
		if(name!=null) {
			name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		}
		
		if(imgIcon != null) {
			imgIcon.setImage("/data/table/icon_liste.png");
		}
		
		if(btnDuplicate != null){
			btnDuplicate.setVisible(false);
		}
		if(btnDelete != null){
			btnDelete.setVisible(false);
		}
		
		super.unload();
	}

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);			
		btn.addActionListener(this);
		add(btn);
	}	

	public void initName() {
		name = new CustomLabel("");
		Font font = new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(15));
		name.setFont(font);
		name.setVerticalAlignment(SwingConstants.CENTER);
		name.setHorizontalAlignment(SwingConstants.LEFT);
		name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);			
		add(name);
	}
	
	@Override
	public BufferedImage getBgNormal(){
		return null;
	}

	@Override
	public BufferedImage getBgSelected() {
		return null;
	}

	public void setItem(Table item) {
		currentItem = item;		
		if(currentItem != null) {
			// This registration is what routes later changes of the table to onChange below.
			item.setListener(this);
			name.setText(item.getName());
			imgError.setVisible(item.isThereError());
		}		
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource().equals(btnDelete)){
			if(currentItem != null && currentItem instanceof Table) {
	    		// Only runs with a Table item; once it is removed, the shared list is refreshed.
	    		TableManager.instance.removeTable((Table)currentItem);
	    		LocalTableListPanel.getInstance().refreshList();
			}
		}
		else if(ae.getSource().equals(btnDuplicate)){
			if(currentItem != null && currentItem instanceof Table) {
				// The copy is marked changed and added, with a DataSource wrapper as a new table
				// gets. The list is then refreshed before focusItem, so the new copy's row exists
				// and gets selected.
				Table table = ((Table)currentItem).copySelf();
				table.setHasChanged(true);
	    		if(TableManager.instance.addTable(table)){
	    			DataSourceManager.addItem(new DataSource(table));
	    		}
	    		LocalTableListPanel.getInstance().refreshList();	    			    		
	    		LocalTableListPanel.getInstance().focusItem(table);
			}
		}
	}

	@Override
	public void onChange(Object obj) {
		if(obj!=null && obj instanceof Table) {
			// Name and error state come from the Table argument itself, not from currentItem.
			name.setText(((Table) obj).getName());
			imgError.setVisible(((Table) obj).isThereError());		
		}
	}

	@Override
	public void onDoubleClicked(Object obj) {
		
	}
}
