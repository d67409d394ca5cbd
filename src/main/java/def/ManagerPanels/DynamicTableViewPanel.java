/*
 * A selectable list row for one Table in DynamicTableListPanel. It shows an icon, the table's
 * name, an alert image while the table reports an error, and delete and duplicate buttons that
 * appear only while the row is selected. setItem registers the row as the table's listener, so
 * renames and error changes reach onChange. Delete removes the table from TableManager; duplicate
 * adds a copy with a DataSource wrapper. Both then rebuild the list through
 * DynamicTableListPanel.getInstance.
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

public class DynamicTableViewPanel extends BaseViewPanel implements ActionListener, ValueChangeListener {

    private CustomImage imgIcon;
    private CustomLabel name;

    private CustomImage imgError;

    private CustomImage imgBottomLine;

    private CustomButton btnDelete;
    private CustomButton btnDuplicate;

    public DynamicTableViewPanel() {
        // Both buttons start hidden; load shows them and unload hides them again.
        initButton(btnDelete = new CustomButton(""), "/data/table/list_del.png", "/data/table/list_del_over.png");
        initButton(btnDuplicate = new CustomButton(""), "/data/table/list_dupl.png", "/data/table/list_dupl_over.png");
        btnDuplicate.setVisible(false);
        btnDelete.setVisible(false);
        // The alert image is hidden until setItem or onChange sees an error on the table.
        initSperator(imgError = new CustomImage(), "/data/event/alert_bt.png");
        imgError.setVisible(false);

        initName();
        initSperator(imgIcon = new CustomImage(), "/data/table/icon_liste.png");

        initSperator(imgBottomLine = new CustomImage(StringManager.COLOR_LIST_LINE), null);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Vertical centring: for h = 50 the icon sits at y = 11 and the name at y = 14.
        if (imgIcon != null)        imgIcon.setBounds(35, (h - 28) / 2, 27, 28);
        if (name != null)           name.setBounds(70, (h - 22) / 2, w - 75, 22);

        if (imgBottomLine != null)  imgBottomLine.setBounds_XYW(20, h - 2, w - 20, 1);

        // For w = 300, duplicate spans x = 235 to 262 and delete starts at x = 268, leaving a 6 px
        // gap between them.
        if (btnDuplicate != null)   btnDuplicate.setBounds(w - 60 - 5, (h - 22) / 2, 27, 22);
        if (btnDelete != null)      btnDelete.setBounds(w - 27 - 5, (h - 22) / 2, 27, 22);
        // The alert image sits at x = 5, left of the icon at x = 35.
        if(imgError != null)         imgError.setBounds(5,(h - 27) / 2, 30, 27);
    }

    @Override
    public void load() {
        if (name != null)           name.setForeground(StringManager.COLOR_TEXTPANE_SECOND);

        // The selected icon replaces the normal one; unload restores the normal icon.
        if (imgIcon != null)        imgIcon.setImage("/data/table/icon_liste_secili.png");

        if (btnDuplicate != null)   btnDuplicate.setVisible(true);
        if (btnDelete != null)      btnDelete.setVisible(true);
        super.load();
    }

    @Override
    public void unload() {
        if (name != null)           name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);

        if (imgIcon != null)        imgIcon.setImage("/data/table/icon_liste.png");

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

    public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
        btn.setImage(imgNormalName);
        btn.setImageSelected(imgSelectedName);

        btn.addActionListener(this);
        add(btn);
    }

    public void initName() {
        name = new CustomLabel("");
        name.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(15)));
        name.setVerticalAlignment(SwingConstants.CENTER);
        name.setHorizontalAlignment(SwingConstants.LEFT);
        name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
        add(name);
    }

    /**
     * A null item is stored but leaves the label and alert unchanged.
     */
    public void setItem(Table item) {
        currentItem = item;
        if (currentItem != null) {
            item.setListener(this);
            name.setText(item.getName());
            imgError.setVisible(item.isThereError());
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnDelete)) {
            if(currentItem != null && currentItem instanceof Table){
                // After removal the whole list is rebuilt, which discards this row.
                TableManager.instance.removeTable((Table) currentItem);
                DynamicTableListPanel.getInstance().refreshList();
            }


        }else if(e.getSource().equals(btnDuplicate)){
            if(currentItem != null && currentItem instanceof Table){
                // The copy is flagged as changed before it is added, and gets a DataSource wrapper
                // as a new table does. The list is then refreshed so the copy has a row for
                // focusItem.
                Table table = ((Table) currentItem).copySelf();
                table.setHasChanged(true);
                // The wrapper is only added when TableManager accepts the copy, but the refresh
                // and focus below run either way.
                if (TableManager.instance.addTable(table)) {
                    DataSourceManager.addItem(new DataSource(table));
                }
                DynamicTableListPanel.getInstance().refreshList();
                DynamicTableListPanel.getInstance().focusItem(table);
            }
        }
    }

    @Override
    public void onChange(Object obj) {
        // Name and alert come from the object passed in; non-Table notifications are ignored.
        if (obj != null && obj instanceof Table) {
            name.setText(((Table) obj).getName());
            imgError.setVisible(((Table) obj).isThereError());
        }
    }

    @Override
    public void onDoubleClicked(Object obj) {

    }
}
