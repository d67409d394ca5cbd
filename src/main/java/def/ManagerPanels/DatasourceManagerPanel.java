/*
 * Full-window background layer that hosts one DatasourceCenterPanel. A click that reaches the
 * background closes the data source manager, while the center panel swallows its own clicks. Each
 * time the panel is shown, the data source list is refreshed, and basePanel, set through
 * setBasePanel, supplies the value that the list focuses after a refresh.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;
import def.CustomPanels.BasePanel;

import j2me.MAIN;
import j2me.datasource.DataSource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DatasourceManagerPanel extends CustomImagePanel {

  public Object currentObject;
  public BasePanel basePanel;
  private DatasourceCenterPanel datasourceCenterPanel;
  /**
   * Also set in the constructor, so a panel built directly becomes the one getInstance returns.
   */
  private static DatasourceManagerPanel instance;

  public static DatasourceManagerPanel getInstance() {
    if (instance == null) {
      instance = new DatasourceManagerPanel();
    }
    return instance;
  }

  public DatasourceManagerPanel() {
    super("/data/newItems/alp_bg.png");
    setLayout(null);
    instance = this;

    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        MAIN.instance.closeDatasourceManager();
      }
    });

    datasourceCenterPanel = new DatasourceCenterPanel();
    add(datasourceCenterPanel);
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    if (datasourceCenterPanel != null) {
      // Fixed size taken from the center panel's own fields; the center panel scales these through
      // getFlexWith.
      datasourceCenterPanel.setBounds(10, 0,
          datasourceCenterPanel.PANEL_WIDTH,
          datasourceCenterPanel.PANEL_HEIGHT);
    }
  }

  public void setBasePanel(BasePanel basePanel) {
    this.basePanel = basePanel;
  }

  public void setVisible(boolean aFlag) {
    super.setVisible(aFlag);
    // Only showing the panel reloads the list; hiding it does not.
    if (aFlag) {
      if (datasourceCenterPanel != null) {
        datasourceCenterPanel.refreshList();
      }
    }
  }

  public void openPreviewPanel(DataSource item) {
    if (datasourceCenterPanel != null) {
      datasourceCenterPanel.openPreviewPanel(item);
    }
  }
}
