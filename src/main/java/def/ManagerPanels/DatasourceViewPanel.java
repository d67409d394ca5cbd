/*
 * A selectable list row for one DataSource. It shows an icon, the source's name and an alert image
 * when the source reports an error, and it registers as the source's ValueChangeListener so those
 * follow later changes. Selecting the row (load) opens the source's preview in
 * DatasourceManagerPanel and shows a delete button plus either an add or a duplicate button;
 * unload hides them again. Add and double-click hand the source to the manager's DatasourcePanel
 * and close the manager, while duplicate and delete change DataSourceManager and then rebuild
 * DatasourceListPanel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BasePanel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.DatasourcePanel;

import j2me.MAIN;
import j2me.datasource.DataSource;
import j2me.listeners.ValueChangeListener;
import j2me.managers.DataSourceManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class DatasourceViewPanel extends BaseViewPanel implements ActionListener, ValueChangeListener {
    private static BufferedImage imgBgNormal;
    private static BufferedImage imgBgSelected;

    private CustomImage imgIcon;
    private CustomLabel name;

    private CustomImage imgError;

    private CustomImage imgBottomLine;

    private CustomButton btnDelete;
    private CustomButton btnAdd;
    private CustomButton btnDuplicate;

    public DatasourceViewPanel() {

        // All three buttons start hidden and only load reveals them; btnAdd and btnDuplicate get
        // identical bounds in setBounds, and load makes exactly one of the two visible.
        initButton(btnDelete = new CustomButton(""), "/data/table/list_del.png", "/data/table/list_del_over.png");
        initButton(btnAdd = new CustomButton(""), "/data/resources/upload_icon.png", "/data/resources/upload_icon_basili.png");
        btnAdd.setVisible(false);
        initButton(btnDuplicate = new CustomButton(""), "/data/table/list_dupl.png", "/data/table/list_dupl_over.png");
        btnDuplicate.setVisible(false);

        btnDelete.setVisible(false);
        // The alert image stays hidden until setItem or onChange finds that the source reports an
        // error.
        initSperator(imgError = new CustomImage(), "/data/event/alert_bt.png");
        imgError.setVisible(false);


        initSperator(imgIcon = new CustomImage(), "/data/datasource/icon_liste_data.png");
        initName();

        // The bottom line is a plain coloured strip, so no image path is given.
        initSperator(imgBottomLine = new CustomImage( StringManager.COLOR_LIST_LINE), null);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);

        // Children are centred vertically: for h = 50 the icon sits at y = (50 - 28) / 2 = 11 and
        // the name at y = 14.
        if (imgIcon != null)        imgIcon.setBounds(35, (h - 28) / 2, 31, 28);
        if (name != null)           name.setBounds(70, (h - 22) / 2, w - 75, 22);

        // One-pixel line two pixels above the row's bottom edge, running from x = 20 to the right
        // edge.
        if(imgBottomLine != null)   imgBottomLine.setBounds_XYW(20,h - 2, w - 20, 1);

        // Buttons are placed from the right edge: for w = 300, add or duplicate sits at x = 235
        // (ending at 261) and delete at x = 268.
        if (btnAdd != null)         btnAdd.setBounds(w - 60 - 5, (h - 27) / 2, 26, 27);
        if (btnDuplicate != null)   btnDuplicate.setBounds(w - 60 - 5, (h - 27) / 2, 26, 27);
        if (btnDelete != null)      btnDelete.setBounds(w - 27 - 5, (h - 22) / 2, 27, 22);
        if(imgError != null)        imgError.setBounds(5,(h - 24) / 2, 27, 24);
    }

    @Override
    public void load() {
        // The cast assumes setItem stored a DataSource; the preview opens on every selection.
        DatasourceManagerPanel.getInstance().openPreviewPanel((DataSource) currentItem);
        if (name != null)           name.setForeground(StringManager.COLOR_TEXTPANE_SECOND);

        if (imgIcon != null)        imgIcon.setImage("/data/datasource/icon_liste_selected.png");
        if (btnAdd != null) {
            // The choice is made on each selection: with a basePanel present the row offers add,
            // which hands the source over, and without one it offers duplicate.
            if (DatasourceManagerPanel.getInstance().basePanel != null) {
                btnAdd.setVisible(true);
                btnDuplicate.setVisible(false);
            }else{
                btnAdd.setVisible(false);
                btnDuplicate.setVisible(true);
            }
        }

        if (btnDelete != null)      btnDelete.setVisible(true);
        super.load();
    }

    @Override
    public void unload() {
        if (name != null)           name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);

        if (imgIcon != null)        imgIcon.setImage("/data/datasource/icon_liste_data.png");

        if (btnAdd != null)         btnAdd.setVisible(false);
        if (btnDuplicate != null)   btnDuplicate.setVisible(false);
        if (btnDelete != null)      btnDelete.setVisible(false);
        super.unload();
    }

    @Override
    public BufferedImage getBgNormal() {
        return null;
    }

    @Override
    public BufferedImage getBgSelected() {
        return null;
    }

    public void initName() {
        name = new CustomLabel("");
        name.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(15)));
        name.setVerticalAlignment(SwingConstants.CENTER);
        name.setHorizontalAlignment(SwingConstants.LEFT);
        name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
        add(name);
    }
    public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
        btn.setImage(imgNormalName);
        btn.setImageSelected(imgSelectedName);

        btn.addActionListener(this);
        add(btn);
    }

    /**
     * A null item is stored but leaves the label and alert as they were; a non-null item gets this
     * row as its listener so its later changes reach onChange.
     */
    public void setItem(DataSource item) {
        currentItem = item;
        if (currentItem != null) {
            item.setListener(this);
            name.setText(item.getName());
            imgError.setVisible(item.isThereError());
        }
    }
    /**
     * Only acts when the manager's basePanel is a DatasourcePanel; otherwise double-click and add
     * do nothing. The source is set on that panel before the manager is closed.
     */
    public void setDatasource(){
        BasePanel tmp = DatasourceManagerPanel.getInstance().basePanel;
        if(tmp != null && tmp instanceof DatasourcePanel){
            DatasourcePanel panel = (DatasourcePanel)tmp;
            panel.setDatasource((DataSource)currentItem);
            MAIN.instance.closeDatasourceManager();
        }
    }

    @Override
    public void onDoubleClick() {
        setDatasource();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnAdd)) {
            setDatasource();
        }else if (e.getSource().equals(btnDuplicate)){
            if(currentItem != null && currentItem instanceof DataSource){
                // The copy is added to DataSourceManager, the list is rebuilt, and only then is
                // focusItem called, so the copy's new row exists to be selected.
                DataSource datasource = ((DataSource) currentItem).copySelf();
                DataSourceManager.addItem(datasource);
                DatasourceListPanel.instance.refreshList();
                DatasourceListPanel.instance.focusItem(datasource);
            }
        }else if (e.getSource().equals(btnDelete)){
            // Removes the current source from DataSourceManager and rebuilds the list, which drops
            // this row.
            DataSourceManager.deleteItem((DataSource) currentItem);
            DatasourceListPanel.instance.refreshList();
        }
    }

    @Override
    public void onChange(Object obj) {

        // Name and alert are read from the object passed in, not from currentItem; anything that
        // is not a DataSource is ignored.
        if (obj != null && obj instanceof DataSource) {
            name.setText(((DataSource) obj).getName());
            imgError.setVisible(((DataSource) obj).isThereError());
        }

    }

    @Override
    public void onDoubleClicked(Object obj) {

    }
}
