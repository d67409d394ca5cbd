/*
 * Shows every data source from DataSourceManager as a scrollable gallery of DatasourceViewPanel
 * items, with an add row above them. Clicking the add button or its label creates a new
 * DataSource, rebuilds the list and scrolls to the new item. refreshList also closes the center
 * panel's preview and focuses the item whose id or DataSource is held in the manager's basePanel
 * property field.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.datasource.DataSource;
import j2me.managers.DataSourceManager;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class DatasourceListPanel extends GalleryBasePanel {

  // GENEL
  public static DatasourceListPanel instance;
  public int PANEL_WIDTH = 337;

  private CustomButton btnAddItem;
  private CustomTextPane headerAddItem;
  private CustomImage imgBottomLine;

  public DatasourceListPanel() {
    super(322, 63, 0, 0);
    // Leaves room above the gallery for the add button, its label and the divider at y 64.
    TOP_SPACE = 70;
    LEFT_SPACE = 0;

    instance = this;

    initTextPane(headerAddItem = new CustomTextPane(),
        StringManager.HEADER_ADD_NEWDATASOURCE);
    initButton(btnAddItem = new CustomButton(""), "/data/action/additem.png",
        "/data/action/additem.png");
    initSperator(imgBottomLine = new CustomImage(
        new Color(0x5DC9C1)), null);
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    if (btnAddItem != null) {
      btnAddItem.setBounds(25, 30, 21, 21);
    }
    if (headerAddItem != null) {
      headerAddItem.setBounds(50, 28, w, 26);
    }
    if (imgBottomLine != null) {
      imgBottomLine.setBounds(15, 64, w - 30, 1);
    }
  }

  @Override
  public void initTextPane(CustomTextPane ctp, String text) {
    ctp.setText(text, 16, 0);
    ctp.setListener(this);
    add(ctp);
  }

  /**
   * Accepts either an Integer id or a DataSource and compares ids with each view panel's item.
   * Every match is loaded and scrolled to, because the loop does not stop at the first match. Any
   * other argument type does nothing.
   */
  public void focusItem(Object currentItem) {
    if (this.objectPanels != null && currentItem != null) {

      // for item
      for (int i = 0; i < this.objectPanels.size(); i++) {
        BaseViewPanel tmpPanel = this.objectPanels.elementAt(i);
        if (tmpPanel != null) {
          DataSource dataSource = (DataSource) tmpPanel.currentItem;
          if (currentItem instanceof Integer) {
            int tmpId = ((Integer) currentItem).intValue();
            if (dataSource.getId() == tmpId) {
              tmpPanel.load();
              gotoXY(tmpPanel.getLocation());
            }
          } else if (currentItem instanceof DataSource) {
            if (dataSource.getId() == ((DataSource) currentItem).getId()) {
              tmpPanel.load();
              gotoXY(tmpPanel.getLocation());
            }
          }
        }
      }
    }
  }

  @Override
  public void refreshList() {
    super.refreshList();
    // Hides the preview left over from before the rebuild.
    DatasourceCenterPanel.getInstance().closePreviewPanel();

    if (DatasourceManagerPanel.getInstance().basePanel != null) {
      focusItem(DatasourceManagerPanel.getInstance().basePanel.propertyField
          .getValue());
    }
  }

  /**
   * Replaces objectPanels with one view panel per data source, each reporting back to this panel,
   * and adds them to the scroll pane.
   */
  public void initItems() {
    objectPanels = new Vector();
    DataSource tmpItem = null;
    DatasourceViewPanel tmp = null;
    Vector items = DataSourceManager.getItems();
    if (items != null) {
      for (int i = 0; i < items.size(); i++) {
        tmpItem = (DataSource) items.elementAt(i);
        tmp = new DatasourceViewPanel();
        tmp.setListener(this);
        tmp.setItem(tmpItem);
        objectPanels.add(tmp);
        pane.add(tmp);
      }
    }

  }

  public void addNewDatasource() {
    DataSource dataSource = new DataSource(-1,
        StringManager.HEADER_NEW_DATASOURCE);
    DataSourceManager.addItem(dataSource);
    // Uses the base refreshList, so the preview stays open and the basePanel item is not focused;
    // focus goes to the new item instead.
    super.refreshList();
    focusItem(dataSource);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(btnAddItem))
      addNewDatasource();
  }

  @Override
  public void onChange(Object obj) {
    super.onChange(obj);
    if (obj != null) {
      // The add label triggers the same action as the add button.
      if (obj.equals(headerAddItem))
        addNewDatasource();
    }
  }
}
