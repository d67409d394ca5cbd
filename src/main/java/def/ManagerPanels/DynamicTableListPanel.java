/*
 * A gallery list of the tables that are not local, one DynamicTableViewPanel per table, under a
 * header whose button or text adds a new table. The constructor stores itself in the static
 * instance, and getInstance builds one only if none exists yet; the row panels reach the list
 * through it. Adding or duplicating a table calls refreshList, which also closes
 * TableCenterPanel's preview, and then focusItem selects the row whose table has the same id.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.managers.DataSourceManager;
import j2me.managers.StringManager;
import j2me.managers.TableManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class DynamicTableListPanel extends GalleryBasePanel {
    /**
     * ************  STATIC ************
     */

    private static DynamicTableListPanel instance;

    public int PANEL_HEIGHT = 497;
    public int PANEL_WIDTH = 337;



    /**
     * ************  DEFINITION ************
     */

    private CustomImage imgRight;
    private CustomButton btnAddItem;
    private CustomTextPane headerAddItem;
    private CustomImage imgBottomLine;

    /**
     * ************  METHODS ************
     */

    public DynamicTableListPanel() {
        super(322, 63, 0, 0);

        // The 70 px top space keeps rows below the header, whose bottom line is drawn at y = 69.
        TOP_SPACE = 70;
        BOTTOM_SPACE = 0;


        // Any instance built with new replaces the one getInstance returns.
        DynamicTableListPanel.instance = this;

        initSperator(imgRight = new CustomImage(), "/data/action/aragolge.png");

        initTextPane(headerAddItem = new CustomTextPane(), StringManager.HEADER_ADD_DYNAMIC_NEWTABLE);
        initButton(btnAddItem = new CustomButton(""), "/data/action/additem.png", "/data/action/additem.png");
        initSperator(imgBottomLine = new CustomImage(new Color(0x5DC9C1)),null);

    }

    public static DynamicTableListPanel getInstance() {
        if (instance == null) {
            instance = new DynamicTableListPanel();
        }
        return instance;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (btnAddItem != null) btnAddItem.setBounds(25, 30, 21, 21);
        if (headerAddItem != null) headerAddItem.setBounds(50, 28, w, 26);
        if(imgBottomLine != null)   imgBottomLine.setBounds_XYW(20,69, w - 35, 1);
        // The right-hand image is 89 px wide but starts 44 px from the right edge, so 45 px of it
        // lie past the panel's edge.
        if (imgRight != null) imgRight.setBounds(w - 44, 0, 89, h);
    }

    @Override
    public void initTextPane(CustomTextPane ctp, String text) {
        ctp.setText(text, 16, 0);
        ctp.setListener(this);
        add(ctp);
    }

    @Override
    public void refreshList() {
        super.refreshList();
        // Every rebuild also closes the table preview in TableCenterPanel.
        TableCenterPanel.getInstance().closePreviewPanel();
    }
    /**
     * Rows are matched by table id, not by object identity, so a fresh copy from TableManager
     * still finds its row. Each matching row is loaded, scrolled to with gotoXY and reported to
     * the base onChange. A null list, a null argument or a non-Table argument selects nothing.
     */
    public void focusItem(Object currentItem){
        if (objectPanels == null || currentItem == null) return;

        for(int i=0;i<objectPanels.size();i++){
            BaseViewPanel tmpPanel = objectPanels.elementAt(i);
            if(tmpPanel != null){
                Table item = (Table) tmpPanel.currentItem;
                if(currentItem instanceof Table && item.getId() == ((Table)currentItem).getId()){
                    tmpPanel.load();
                    gotoXY(tmpPanel.getLocation());
                    super.onChange(tmpPanel);
                }
            }
        }
    }

    @Override
    public void initItems() {
        // A new Vector is built on every call, and each row reports to this panel.
        objectPanels = new Vector<>();
        Vector items = TableManager.instance.getTableList();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Table tmpItem = (Table) items.elementAt(i);
                // local tables are not listed among the dynamic ones
                if(!tmpItem.isLocalTable){
                    DynamicTableViewPanel tmp = new DynamicTableViewPanel();
                    tmp.setListener(this);
                    tmp.setItem(tmpItem);
                    objectPanels.add(tmp);
                    pane.add(tmp);
                }
            }
        }
    }
    public void addTable(){
        // New tables start with id 0 and the standard new-table header as name. They are flagged
        // as changed whether or not TableManager accepts them, and they get a DataSource wrapper
        // only when addTable returns true.
        Table table = new Table(0,StringManager.HEADER_NEW_TABLE,false);
        boolean ret = TableManager.instance.addTable(table);
        table.setHasChanged(true);
        if(ret){
            DataSourceManager.addItem(new DataSource(table));
        }

        // The list is rebuilt before focusItem so that the new table already has a row to select.
        refreshList();
        focusItem(table);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnAddItem)) {
            addTable();
        }
    }

    @Override
    public void onChange(Object obj) {
        // The base handling runs first; a click on the header text then adds a table, just as the
        // button does.
        super.onChange(obj);
        if (obj != null) {
            if(obj.equals(headerAddItem)){
                addTable();
            }
        }
    }
}
