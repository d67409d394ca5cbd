/*
 * An editor for one Table that is fed by a web service method. It has a name box, a paging
 * checkbox, a combo of tested web service methods, an input-parameter panel and a rows panel.
 * setItem copies the table into the controls, and onChange writes edits back. A name edit renames
 * the table and refreshes DataSourceManager's names. Choosing a method from the combo gives the
 * table a copy of that method, carries the old input params over and renames the table after the
 * method. Any other notification pokes the table's own listener.
 */
package def.ManagerPanels;

import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import def.Panels.TableRowsPanel;
import def.Panels.WSMInputParamsPanel;

import j2me.datasource.Table;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.listeners.ValueChangeListener;
import j2me.managers.DataSourceManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.managers.WebServiceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;

public class DynamicTableInfoPanel extends BasePanel implements ActionListener, ValueChangeListener {

    /**
     * ************  STATIC ************
     */

    public static int PREVIEW_WIDTH = 1012;


    /**
     * ************  DEFINITION ************
     */

    private Table currentItem;

    private CustomLabel headerWSMethod;
    private CustomCombobox cmbWSMethod;
    private CustomLabel headerName;
    private NewCustomEditBox textName;
    private CustomCheckBox chbPagingEnable;

    private WSMInputParamsPanel wsmInputParamsPanel;
    private TableRowsPanel tableRowsPanel;

    public DynamicTableInfoPanel() {

        initHeader(headerWSMethod = new CustomLabel(StringManager.STR_WEBSERVICE_METHOD), 2);
        initComboBox(cmbWSMethod = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 3));

        initHeader(headerName = new CustomLabel(StringManager.STR_NAME), 2);
        initTextBox(textName = new NewCustomEditBox("/data/newItems/4-edit-4.png"), 2);
        initCheckBox(chbPagingEnable = new CustomCheckBox(StringManager.STR_PAGING_ENABLE));

        // The input-parameter panel reports to onChange; since it is neither the name box nor the
        // combo, its changes fall to the last branch and call currentItem.pokeListener.
        wsmInputParamsPanel = new WSMInputParamsPanel(true);
        wsmInputParamsPanel.setListener(this);
        add(wsmInputParamsPanel);
        tableRowsPanel = new TableRowsPanel(true);
        add(tableRowsPanel);



        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }
        });
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Only y is passed through getFlexWith; the children below use fixed pixel positions
        // inside the panel.
        super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

        if (headerName != null)         headerName.setBounds(25, 20, 50, 30);
        if (textName != null)           textName.setBounds(80, 20, 285, 30);
        if (chbPagingEnable != null)    chbPagingEnable.setBounds(385, 20, 160, 30);

        if (headerWSMethod != null)     headerWSMethod.setBounds(565, 20, 150, 30);
        if (cmbWSMethod != null)         cmbWSMethod.setBounds(720, 20, 265, 30);

        // When the rows panel is visible, the parameter panel gets a fixed 265 px from y = 70,
        // ending at 335, above the rows at 350. Otherwise it fills to 10 px above the bottom: for
        // h = 600 that is 520 px, and the rows panel would get 240.
        if(wsmInputParamsPanel != null){
            if(tableRowsPanel != null && tableRowsPanel.isVisible())    wsmInputParamsPanel.setBounds(25, 70, w - 50, 265);
            else                                                        wsmInputParamsPanel.setBounds(25, 70, w - 50, h - 70 - 10);
        }
        if(tableRowsPanel != null)      tableRowsPanel.setBounds(25, 350, w - 50,h - 350 - 10);

    }

    @Override
    public void initSperator(CustomImage img, String imgName) {
        img.setImage(imgName);
        add(img);
    }

    /**
     * A null item leaves every control unchanged, but the panel is still made visible.
     */
    public void setItem(Table item) {
        currentItem = item;
        if (currentItem != null) {
            textName.setText(item.getName());
            chbPagingEnable.setSelected(item.pagingEnable);
            if (item.wsMethod != null){
                wsmInputParamsPanel.setVisible(true);
                wsmInputParamsPanel.setWSMethod(item.wsMethod);
                // The combo is refilled on every setItem, so it lists whatever tested methods
                // WebServiceManager holds at that moment.
                cmbWSMethod.setModel(new DefaultComboBoxModel<>(WebServiceManager.instance.getWSMTestedList()));
                WebService ws = WebServiceManager.instance.getWSWithMethodId(item.wsMethod.getId());
                // The method is looked up by id through its owning web service and selected
                // without firing the listener, so onChange does not copy the method or rename the
                // table. If no service has that id, the combo stays on the model's first entry.
                if(ws != null){
                    cmbWSMethod.setSelectedItemWithoutListener(ws.getWSMethod(item.wsMethod.getId()));
                }

                tableRowsPanel.refreshTable(item);
            }else{
                wsmInputParamsPanel.setVisible(false);
                tableRowsPanel.setVisible(false);
                cmbWSMethod.setModel(new DefaultComboBoxModel<>(WebServiceManager.instance.getWSMTestedList()));
                // With no method bound, both panels are hidden and the combo is set to an empty
                // selection, again without notifying onChange.
                cmbWSMethod.setSelectedItemWithoutListener("");
            }
        }
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public void onChange(Object obj) {
        if (obj != null) {

            // Name edits are only written back while a table is loaded.
            if(obj.equals(textName)&&currentItem!=null){

                currentItem.setName(textName.getText());
                DataSourceManager.instance.refreshDatasourceNames(currentItem);

            }else if(obj.equals(cmbWSMethod)){
                if (cmbWSMethod.getSelectedItem() instanceof WebServiceMethod) {
                    WebServiceMethod selectedWebServiceMethod = (WebServiceMethod) cmbWSMethod.getSelectedItem();
                    // The table receives its own copy of the chosen method; when it already had a
                    // method, that method's input params are merged into the copy before the swap.
                    WebServiceMethod tmp = selectedWebServiceMethod.getCopy();
                    if (currentItem.wsMethod != null) tmp.mergeInputParams(currentItem.wsMethod.getInputParams());
                    currentItem.setWsMethod(tmp);
                    wsmInputParamsPanel.setVisible(true);
                    wsmInputParamsPanel.setWSMethod(tmp);


                    // Picking a method overwrites the table's name with the method's name, and the
                    // edit box is updated to match.
                    currentItem.setName(tmp.getName());
                    textName.setText(currentItem.getName());
                    DataSourceManager.instance.refreshDatasourceNames(currentItem);
                }else{
                    // Any selection that is not a WebServiceMethod unbinds the table from its
                    // method and hides the rows panel.
                    currentItem.setWsMethod(null);
                    tableRowsPanel.setVisible(false);
                    wsmInputParamsPanel.setWSMethod(null);
                }


            }else{
                if (currentItem != null)    currentItem.pokeListener();
            }


        }
    }

}
