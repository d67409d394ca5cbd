/*
 * Lists the dynamic input parameters of one WebServiceMethod in a three-column table whose third
 * column gets a per-row editor built from each parameter's type. setWSMethod stores the method and
 * calls loadTable. loadTable hides the panel when given null and otherwise rebuilds the table and
 * scroll pane in the old bounds. isCellEditable and isPageObjPropertyEnable are read during each
 * rebuild, so they take effect only if set before setWSMethod.
 */
package def.Panels;

import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.datasource.AbstractModel;
import j2me.datasource.RowEditorModel;
import j2me.datasource.WebServiceMethod;
import j2me.datasource.WebServiceMethodParam;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import propertygrid.cellEditor.ItemPropertyCellEditor;

public class WSMInputParamsPanel extends BasePanel {

  public WebServiceMethod currentWSM;
  private CustomScrollPane scrollPanel;
  private SpecialJTable table;
  private CustomLabel infoLabel;
  private boolean isPageObjPropertyEnable;
  /**
   * When false, the next load builds a model that rejects edits and hides column 1.
   */
  public boolean isCellEditable = true;

  public WSMInputParamsPanel(boolean isPageObjPropertyEnable) {
    super(null);
    setLayout(null);
    PANEL_HEIGHT = 265;
    this.isPageObjPropertyEnable = isPageObjPropertyEnable;
    scrollPanel = new CustomScrollPane(null);
    add(scrollPanel);
    initTable();

    scrollPanel.setColumnHeaderView(table);

    initHeader(infoLabel = new CustomLabel(StringManager.STR_INPUT_PARAMS),
               SwingConstants.LEFT);
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

    if (infoLabel != null) {
      infoLabel.setBounds(0, 0, 139, 31);
    }

    if (scrollPanel != null) {
      // The table sits under the 31-pixel header label and ends 4 pixels above the bottom edge.
      scrollPanel.setBounds_XYWH(0, 31, w, h - 35);
    }
  }

  public void initTable() {
    table = new SpecialJTable();
  }

  public void initHeader(JLabel lbl, int horizontalAlignment) {
    lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD,
                         UtilityManager.getInstance().getFlexFont(16)));
    lbl.setHorizontalAlignment(horizontalAlignment);
    lbl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
    add(lbl);
  }

  public void setWSMethod(WebServiceMethod wsm) {
    this.currentWSM = wsm;
    loadTable(currentWSM);
  }

  public void loadTable(WebServiceMethod wsm) {
    if (wsm != null) {
      setVisible(true);
    }
    else {
      setVisible(false);
      return;
    }

    Rectangle oldScrollRect = null;
    if (scrollPanel != null) {
      oldScrollRect = scrollPanel.getBounds();
      remove(scrollPanel);
    }
    table.removeAll();
    Class columns[] = {
        Image.class, Image.class, String.class};
    AbstractModel model;

    // The model and the editor loop below both read getDynamicInputParams, so editor i pairs with
    // table row i.
    model = new AbstractModel(wsm.getDynamicInputParams(),
                              WebServiceMethodParam.
                              getStaticColoumNames(false), columns);
    model.isCelleditable = isCellEditable;

    table = new SpecialJTable(model);

    RowEditorModel rm = new RowEditorModel();
    table.setRowEditorModel(rm);

    Vector items = wsm.getDynamicInputParams();

    for (int i = 0; i < items.size(); i++) {

      WebServiceMethodParam wsmp = (WebServiceMethodParam) items.elementAt(i);
      // The editor always receives the upper-cased type, so "string" and "STRING" arrive the same.
      String objType = wsmp.getType().toUpperCase();

      TableCellEditor defaultCellEditor = new ItemPropertyCellEditor(objType,
          isPageObjPropertyEnable, listener);
      if (defaultCellEditor != null) {
        // Registers this editor for row i, column 2 only.
        rm.addEditorForRow(i, 2, defaultCellEditor);
      }
    }

    scrollPanel = new CustomScrollPane(table);
    // The scroll pane is created in the constructor, so old bounds are normally present here.
    scrollPanel.setBounds(oldScrollRect);
    add(scrollPanel);
    if (!isCellEditable) {
      table.hideColumn(1);
    }

    // Widths start from 200 and 150 and are scaled through getFlexWith.
    table.setColumnWidth(0, UtilityManager.getInstance().getFlexWith(200));
    table.setColumnWidth(1, UtilityManager.getInstance().getFlexWith(150));
    validate();
  }

  public void onChange(Object obj) {
    // Changes reported to this panel are passed on through pokeListener.
    pokeListener();
  }

}
