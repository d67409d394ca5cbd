/*
 * Stacks an input-parameter panel above an output panel, each inside a titled etched border, to
 * show the web-service method behind a Table. refreshTable is the only way data comes in: it
 * records the table and, when the table has a method, passes that method to both inner panels.
 * setBounds splits the height equally between the two bordered panels.
 */
package def.Panels;

import def.CustomItems.CustomJPanel;

import j2me.datasource.Table;
import j2me.managers.StringManager;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class WSTableEditPanel  extends JPanel {

  private int selectedRowIndex = 0;
 
  private Table currentTable;
  
  private JPanel inputParamsPanel;
  private JPanel outputFieldsPanel;

 
  private WSMInputParamsPanel wsmInputParamsPanel;
  private WSMOutputParamsPanel wsmOutputParamsPanel;

  public WSTableEditPanel(){
    super();
    setLayout(null);

    outputFieldsPanel = new CustomJPanel();
    outputFieldsPanel.setBounds(10, 155, 430, 133);
    add(outputFieldsPanel);
    outputFieldsPanel.setBorder(new TitledBorder(new EtchedBorder(
                                    EtchedBorder.
                                    LOWERED, null, null), StringManager.STR_OUTPUT_FIELDS, TitledBorder.LEADING, TitledBorder.TOP, null, null));
    // A one-column GridLayout makes the inner panel fill the bordered panel.
    outputFieldsPanel.setLayout(new GridLayout(0, 1));

    wsmOutputParamsPanel = new WSMOutputParamsPanel(true);
    outputFieldsPanel.add(wsmOutputParamsPanel);

    inputParamsPanel = new CustomJPanel();
    inputParamsPanel.setBounds(10, 20, 430, 133);
    add(inputParamsPanel);
    inputParamsPanel.setBorder(new TitledBorder(new EtchedBorder(
                                    EtchedBorder.
                                    LOWERED, null, null), StringManager.STR_INPUT_PARAMS, TitledBorder.LEADING, TitledBorder.TOP, null, null));
    inputParamsPanel.setLayout(new GridLayout(0, 1));

    wsmInputParamsPanel = new WSMInputParamsPanel(true);
    inputParamsPanel.add(wsmInputParamsPanel);
  }
  
  public void setBounds(int x,int y,int w,int h){
    super.setBounds(x,y,w,h);
    
    // The halves use integer division, so h = 301 gives two 150-pixel panels with the lower one at
    // y = 150. These bounds replace the constructor's fixed positions.
    inputParamsPanel.setBounds(0,0,w,h/2);
    outputFieldsPanel.setBounds(0,h/2,w,h/2);
      
  }
  
  public void refreshTable(Table currentTable) {
    try {
      if (currentTable != null) {
        this.currentTable = currentTable;
        // A table without a method leaves both inner panels showing their previous content.
        if (currentTable.wsMethod != null) {
          // The input side reads the wsMethod field and the output side calls getWsMethod(). An
          // exception from either is caught and dropped.
          wsmInputParamsPanel.setWSMethod(currentTable.wsMethod);
          wsmOutputParamsPanel.setWSMethod(currentTable.getWsMethod());
        }
      }
    }
    catch (Exception e) {}

  }
}
