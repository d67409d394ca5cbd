/*
 * Shows the table editor: a title bar with icon, title and close button, two tabs that switch
 * between the local-table and dynamic-table lists, and beside each list an info panel for the
 * chosen table. The list panels report selections back through onChange, which stores the chosen
 * Table in currentItem, fills the matching info panel and shows it. Switching tabs hides both info
 * panels, so a preview only appears after a fresh selection. The dynamic tab is the one open when
 * the panel is first built.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BasePanel;

import j2me.MAIN;
import j2me.datasource.Table;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class TableCenterPanel extends BasePanel implements ActionListener,ValueChangeListener {
	//Constants
	private static int HEADER_HIGHT = 44;
	//Variables
	public int PANEL_HEIGHT=757,PANEL_WIDTH=1354;
	//Objects
	public Table currentItem;
	//View Objects
	private CustomImage imgIcon,imgBottomLine;
	private CustomLabel header;
	private CustomButton btnClose,btnLocalTables,btnDynamicTables;
	private LocalTableListPanel localTableListPanel;
	private LocalTableInfoPanel localTableInfoPanel;
	private DynamicTableListPanel dynamicTableListPanel;
	private DynamicTableInfoPanel dynamicTableInfoPanel;
	//Singleton Object
	private static TableCenterPanel instance;
	/**
	 * Creates the shared panel on first use, but the constructor also stores itself in instance,
	 * so a later direct construction, such as the one in TableManagerPanel, replaces what this
	 * returns.
	 */
	public static TableCenterPanel getInstance(){if(instance==null)instance=new TableCenterPanel();return instance;}
	public TableCenterPanel() {
		super("/data/datasource/genel_zemin.png");
		instance=this;
		setLayout(null);
		initHeader();initSperator(imgIcon=new CustomImage(),"/data/datasource/icon_anabaslik.png");
		initButton(btnClose=new CustomButton(""), "/data/resources/close.png", "/data/resources/close_basili.png");
		initButton(btnLocalTables=new CustomButton(StringManager.HEADER_LOCAL_TABLES),null,"/data/popups/panel_secili.png");
		initButton(btnDynamicTables=new CustomButton(StringManager.HEADER_DYNAMIC_TABLES),null,"/data/popups/panel_secili.png");
		localTableListPanel=new LocalTableListPanel();localTableListPanel.setListener(this);add(localTableListPanel);
		dynamicTableListPanel=new DynamicTableListPanel();dynamicTableListPanel.setListener(this);add(dynamicTableListPanel);
		localTableInfoPanel=new LocalTableInfoPanel();add(localTableInfoPanel);
		dynamicTableInfoPanel=new DynamicTableInfoPanel();add(dynamicTableInfoPanel);
		// Added after the content panels, so in Swing's z-order it is painted beneath them where
		// they overlap at y = 99.
		initSperator(imgBottomLine=new CustomImage(),"/data/table/yatay_golge.png");
        // Must run after all four content panels and both tab buttons exist, since
        // openDynamicTables uses each of them without a null check.
        openDynamicTables();
		// Swallows clicks so they do not reach the panel underneath
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
	}
	@Override
	public void setBounds(int x,int y,int w,int h){
		// Only y is scaled through getFlexWith; x, width and height are used as given, and
		// children are placed in unscaled panel coordinates. Each child is null-checked so this
		// works even if it runs before the constructor has created that child.
		super.setBounds(x,UtilityManager.getInstance().getFlexWith(y), w, h);
		// Items 22 px high are centred in the 44 px title bar: (44-22)/2 = 11.
		if(header != null){header.setBounds(55, (HEADER_HIGHT-22)/2, w-36, 22);}
		if(imgIcon != null){imgIcon.setBounds(18, (HEADER_HIGHT-22)/2, 25, 22);}
		if(btnClose!=null){btnClose.setBounds(w-18-22, (HEADER_HIGHT-22)/2, 22, 22);}
		// Centres the 1331 px shadow line; at the default width 1354 it starts at x =
		// (1354-1331)/2 = 11.
		if(imgBottomLine!=null){imgBottomLine.setBounds((w-1331)/2, HEADER_HIGHT+55, 1331, 48);}
		// The tabs sit in one row at y = 60: dynamic at x = 10, local right after it at x = 176
		// (166 wide plus a 10 px gap).
		if(btnLocalTables!=null){btnLocalTables.setBounds(166+10, HEADER_HIGHT+16, 166, 39);}
		if(btnDynamicTables!=null){btnDynamicTables.setBounds(10, HEADER_HIGHT+16, 166, 39);}
		// Content starts at y = 99 (title bar plus tab row) and leaves 10 px at the bottom; at the
		// default height 757 that gives 757-44-55-10 = 648 px.
		if(localTableListPanel!=null){localTableListPanel.setBounds(0, HEADER_HIGHT+55, localTableListPanel.PANEL_WIDTH, h-HEADER_HIGHT-55-10);}
		// The info panel fills the width to the right of the list, reading the list's PANEL_WIDTH,
		// so the list panel must already exist, as the constructor ensures.
		if(localTableInfoPanel!=null){localTableInfoPanel.setBounds(localTableListPanel.PANEL_WIDTH, HEADER_HIGHT+55, w-localTableListPanel.PANEL_WIDTH, h-HEADER_HIGHT-55-10);}
		if(dynamicTableListPanel!=null){dynamicTableListPanel.setBounds(0, HEADER_HIGHT+55, dynamicTableListPanel.PANEL_WIDTH, h-HEADER_HIGHT-55-10);}
		if(dynamicTableInfoPanel!=null){dynamicTableInfoPanel.setBounds(dynamicTableListPanel.PANEL_WIDTH, HEADER_HIGHT+55, w-dynamicTableListPanel.PANEL_WIDTH, h-HEADER_HIGHT-55-10);}
	}
	//Methods
    public void refreshList(){
        if(localTableListPanel!=null)
        	localTableListPanel.refreshList();
        if(dynamicTableListPanel!=null)
        	dynamicTableListPanel.refreshList();
            
    }
	public void initHeader() {
		header=new CustomLabel(StringManager.STR_TABLE_EDITOR);
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, 0, UtilityManager.getInstance().getFlexFont(14)));
		header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		header.setHorizontalAlignment(JLabel.LEFT);header.setVerticalAlignment(JLabel.CENTER);
		add(header);
	}
	@Override
	public void initSperator(CustomImage img,String imgName) {
		img.setImage(imgName);add(img);
	}
	public void openLocalTables(){
		// Both info panels are hidden, so the newly shown list has no preview until onChange shows
		// one.
		localTableListPanel.setVisible(true);localTableInfoPanel.setVisible(false);
		dynamicTableListPanel.setVisible(false);dynamicTableInfoPanel.setVisible(false);
		btnLocalTables.setSelected(true);btnDynamicTables.setSelected(false);
	}
	public void openDynamicTables(){
		localTableListPanel.setVisible(false);localTableInfoPanel.setVisible(false);
		dynamicTableListPanel.setVisible(true);dynamicTableInfoPanel.setVisible(false);
		btnLocalTables.setSelected(false);btnDynamicTables.setSelected(true);
	}
	/**
	 * Hides only the previews; the visible list and the selected tab stay as they are.
	 */
	public void closePreviewPanel(){
		if(localTableInfoPanel!=null)
			localTableInfoPanel.setVisible(false);
		if(dynamicTableInfoPanel!=null)
			dynamicTableInfoPanel.setVisible(false);
	}
	//ActionPerformed
	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from any source other than these three buttons are ignored.
		if(e.getSource().equals(btnClose)){
			MAIN.instance.closeTableManager();
		}else if(e.getSource().equals(btnLocalTables)){
			openLocalTables();
		}else if(e.getSource().equals(btnDynamicTables)){
			openDynamicTables();
		}
	}
	//onChange
	@Override
	public void onChange(Object obj){
		// Called by a list panel that passes itself; that panel's selectedItem is read as a Table
		// and becomes currentItem before the info panel is filled and shown. A null or unknown
		// source changes nothing.
		if(obj!=null){
			if(obj.equals(localTableListPanel)){
				currentItem=(Table)localTableListPanel.selectedItem;
				localTableInfoPanel.setItem(currentItem);
				localTableInfoPanel.setVisible(true);
			}else if(obj.equals(dynamicTableListPanel)){
				currentItem=(Table)dynamicTableListPanel.selectedItem;
				dynamicTableInfoPanel.setItem(currentItem);
				dynamicTableInfoPanel.setVisible(true);
			}
		}
	}
}
