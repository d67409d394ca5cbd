/*
 * Shows either the output parameters of a WebServiceMethod or the fields of a local Table in a
 * grid under a header label. Both setters rebuild the table and scroll pane from scratch and place
 * the new pane in the old pane's bounds, so whichever was called last decides what is shown. A
 * null argument leaves the current grid as it is.
 */
package def.Panels;

import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.datasource.AbstractModel;
import j2me.datasource.Table;
import j2me.datasource.TableField;
import j2me.datasource.WebServiceMethod;
import j2me.datasource.WebServiceMethodParam;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class WSMOutputParamsPanel extends BasePanel {
  private CustomScrollPane scrollPanel;
  private SpecialJTable table;
  private CustomLabel infoLabel;

  public WSMOutputParamsPanel(boolean isCellEditable) {
    super(null);
    setLayout(null);
    PANEL_HEIGHT = 265;
    scrollPanel = new CustomScrollPane(null);
    add(scrollPanel);
    table = new SpecialJTable();

    scrollPanel.setColumnHeaderView(table);

    initHeader(infoLabel = new CustomLabel(StringManager.STR_OUTPUT_FIELDS),
               SwingConstants.LEFT);
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

    if (infoLabel != null) {
      infoLabel.setBounds(0, 0, 139, 31);
    }

    if (scrollPanel != null) {
      scrollPanel.setBounds_XYWH(0, 31, w, h - 35);
    }
  }

  public void initHeader(JLabel lbl, int horizontalAlignment) {
    lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD,
                         UtilityManager.getInstance().getFlexFont(16)));
    lbl.setHorizontalAlignment(horizontalAlignment);
    lbl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
    add(lbl);
  }

  public void setWSMethod(WebServiceMethod wsm) {
    loadWSTable(wsm);
  }

  public void setLocalTable(Table table) {
    loadLocalTable(table);
  }

  public void loadWSTable(WebServiceMethod wsm) {
    if (wsm != null) {
      Rectangle oldScrollRect = null;
      if (scrollPanel != null) {
        oldScrollRect = scrollPanel.getBounds();
        remove(scrollPanel);
      }
      table.removeAll();

      AbstractModel model = null;
      Class columns[] = {
          Image.class, Image.class, Image.class, Boolean.class};
      // This runs before getOutputParams is read, so the model sees the list as this call leaves
      // it.
      wsm.useAllIfNoExitUsed();

      model = new AbstractModel(wsm.getOutputParams(),
                                WebServiceMethodParam.
                                getStaticColoumNames(true), columns);
      // Output rows are built read-only.
      model.isCelleditable = false;

      table = new SpecialJTable(model);

      scrollPanel = new CustomScrollPane(table);
      scrollPanel.setBounds(oldScrollRect);
      add(scrollPanel);

      // Only columns 0 and 1 remain visible. Column 3 is hidden before column 2.
      table.hideColumn(3);
      table.hideColumn(2);
      validate();
    }
  }

  public void loadLocalTable(Table localTbl) {
    if (localTbl != null) {
      Rectangle oldScrollRect = null;
      if (scrollPanel != null) {
        oldScrollRect = scrollPanel.getBounds();
        remove(scrollPanel);
      }
      table.removeAll();
      AbstractModel model = null;
      // Local fields use TableField's column names and pass no column class array, unlike the
      // web-service view.
      model = new AbstractModel(localTbl.getFields(),
                                TableField.getStaticColoumNames());
      table = new SpecialJTable(model);
      scrollPanel = new CustomScrollPane(table);
      scrollPanel.setBounds(oldScrollRect);
      add(scrollPanel);
      validate();
    }
  }
  
  
}
