/*
 * Lets the user set a property's value in one of three ways: as constant text, as a page, item and
 * property reference, or as an action. Three tab buttons across the top choose which of three
 * stacked sub-panels is visible, and that visible panel decides the value type. setListener or
 * setItemProperty fills the sub-panels from an ItemProperty and keeps it as the owner. OK gathers
 * every sub-panel's current values, passes them with the visible type to the change listener, and
 * hides the panel. Cancel only hides it.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;

import j2me.Action;
import j2me.Flexapp;
import j2me.ItemProperty;
import j2me.action.DateFormatAction;
import j2me.action.GenerateBarcodeAction;
import j2me.action.IsContentUpdateAvailableAction;
import j2me.action.OpenChatAttachmentAction;
import j2me.action.ShowSettingScreenAction;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.listeners.PageObjectPropertyChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Tab buttons go through super.initButton and keep the base text colours. OK and Cancel go through
 * the override below, which sets one fixed text colour for both button states.
 */
public class ValueEditPanel extends BasePanel {
    /**
     * Starts at 113 but is recomputed as a third of the width on every setBounds call.
     */
    private int BUTTON_WIDTH = 113;
    private CustomButton btnCancel, btnOk;
    private CustomButton btnConstant, btnProperty, btnAction;

    public Component basePanel;
    public ItemProperty ownerItemProperty;
    public PageObjectPropertyChangeListener changeListener;

    public ValueConstantPanel valueConstantPanel;
    public ValuePropertyPanel valuePropertyPanel;
    public ValueActionPanel valueActionPanel;

    public ValueEditPanel() {
        // PANEL_HEIGHT and PANEL_WIDTH are set after the super call. setBasePanel later reads them
        // to centre the panel.
        super("/data/popups/genel_zemin.png");
        PANEL_HEIGHT = 553;
        PANEL_WIDTH = 581;

        super.initButton(btnConstant = new CustomButton(StringManager.HEADER_CONSTANT), null,
                "/data/popups/panel_secili.png");
        super.initButton(btnProperty = new CustomButton(StringManager.HEADER_PROPERTY), null,
                "/data/popups/panel_secili.png");
        super.initButton(btnAction = new CustomButton(StringManager.HEADER_ACTION), null,
                "/data/popups/panel_secili.png");

        initButton(btnCancel = new CustomButton(StringManager.STR_CLOSE_X), "/data/properties/bt_dyn_krm.png",
                "/data/properties/bt_dyn_krm_o.png");
        initButton(btnOk = new CustomButton(StringManager.STR_OK), "/data/properties/bt_dyn_trk.png",
                "/data/properties/bt_dyn_trk_o.png");

        // The three sub-panels share one rectangle in setBounds. openConstantPanel,
        // openPropertyPanel and openActionPanel keep exactly one of them visible, and getType
        // reads that visibility back.
        valuePropertyPanel = new ValuePropertyPanel();
        add(valuePropertyPanel);

        valueConstantPanel = new ValueConstantPanel();
        add(valueConstantPanel);

        valueActionPanel = new ValueActionPanel();
        add(valueActionPanel);

        // No item filter is set yet, so the page list covers every page. setItemFilter reloads it
        // later.
        valuePropertyPanel.loadPagecombobox();

        // A new editor opens on the constant tab until setItemProperty or setAvailableList picks
        // another one.
        setInputType(ItemProperty.CONSTANT);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Only y is converted with getFlexWith; x, w and h reach the base class unchanged.
        super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

        // For w = 581, BUTTON_WIDTH = 193, so the tabs start at x = 2, 195 and 388. Integer
        // division leaves the 2-pixel remainder on the left.
        BUTTON_WIDTH = w / 3;

        int top = 0;
        int height = 40;
        if (btnConstant != null)
            btnConstant.setBounds(w - 3 * BUTTON_WIDTH, top, BUTTON_WIDTH, height);
        if (btnProperty != null)
            btnProperty.setBounds(w - 2 * BUTTON_WIDTH, top, BUTTON_WIDTH, height);
        if (btnAction != null)
            btnAction.setBounds(w - BUTTON_WIDTH, top, BUTTON_WIDTH, height);

        // All three sub-panels get the same rectangle: 10 pixels in from each side, from y = 60
        // down to 40 pixels above the bottom.
        top = 60;
        height = h - top - 40;
        if (valueConstantPanel != null)
            valueConstantPanel.setBounds(10, top, w - 20, height);
        if (valuePropertyPanel != null)
            valuePropertyPanel.setBounds(10, top, w - 20, height);
        if (valueActionPanel != null)
            valueActionPanel.setBounds(10, top, w - 20, height);

        // For h = 553, the OK and Cancel row sits at y = 521. For w = 581, Cancel spans x 263 to
        // 305 and OK spans x 317 to 359.
        top = h - 22 - 10;

        // OK and cancel buttons are centered with a 12px gap between them
        if (btnOk != null)
            btnOk.setBounds((w + 12 + 42) / 2, top, 42, 22);
        if (btnCancel != null)
            btnCancel.setBounds((w - 12 - 42) / 2, top, 42, 22);
    }

    @Override
    public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
        super.initButton(btn, imgNormalName, imgSelectedName);
        btn.normalTextColor = StringManager.COLOR_WAITING_BG;
        btn.selectedTextColor = StringManager.COLOR_WAITING_BG;
    }

    /**
     * Any index other than the three known types leaves the current tab and its visibility
     * unchanged.
     */
    private void setInputType(int index) {
        if (index == ItemProperty.CONSTANT) {
            openConstantPanel();
        } else if (index == ItemProperty.PROPERTY) {
            openPropertyPanel();
        } else if (index == ItemProperty.ACTION) {
            openActionPanel();
        }
    }

    /**
     * Collects the page, item, property and text from all sub-panels, whichever tab is visible.
     * The listener uses getType to tell which of them applies. ownerItemProperty must already be
     * set, because its action field is read here.
     */
    private void setParams() {
        Page page = valuePropertyPanel.getPage();
        ItemBase item = valuePropertyPanel.getObject();
        String property = valuePropertyPanel.getProperty();
        String text = valueConstantPanel.getText();
        // Runs before the listener call, whose last argument is read from ownerItemProperty.action
        // at call time.
        valueActionPanel.setActionToOwner();
        if (changeListener != null)
            changeListener.setParams(ownerItemProperty, getType(), page, item,
                    property, text, ownerItemProperty.action);
    }

    public void setBasePanel(Component basePanel) {
        this.basePanel = basePanel;
        // Centres the panel in frame coordinates converted with getUnFlexWith. For example, an
        // unflexed frame width of 1024 gives x = (1024 - 581) / 2 = 221.
        int tmpX = (UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_WIDTH) - PANEL_WIDTH) / 2;
        int tmpY = (UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_HEIGHT) - PANEL_HEIGHT) / 2;
        setBounds(tmpX, tmpY, PANEL_WIDTH, PANEL_HEIGHT);
    }

    public void setAvailableList(boolean textAvailable, boolean pageAvailable, boolean itemAvailable,
            boolean propertyAvailable) {
        // When constant text is allowed, the tab that is currently selected is kept. The property
        // and action tabs appear only if at least one of page, item or property is allowed.
        if (textAvailable) {
            btnConstant.setVisible(true);
            btnProperty.setVisible(pageAvailable || itemAvailable || propertyAvailable);
            btnAction.setVisible(pageAvailable || itemAvailable || propertyAvailable);
        } else {
            // Without constant text, the property tab is the only choice, so it is both shown and
            // selected.
            btnConstant.setVisible(false);
            btnProperty.setVisible(true);
            btnAction.setVisible(false);
            setInputType(ItemProperty.PROPERTY);
        }

        valuePropertyPanel.setAvailableList(pageAvailable, itemAvailable, propertyAvailable);
    }

    public void setItemFilter(String itemFilter) {
        valuePropertyPanel.setItemFilter(itemFilter);
    }

    public void setConstantList(String[] list, String header) {
        valueConstantPanel.setList(list, header);
    }

    /**
     * Picks the constant choices from the property name. Visibility-style flags get true/false,
     * the check flag gets 1/0, and several action options take their lists from the action
     * classes. Resource, CSS and data source names switch the constant panel to dedicated modes. A
     * null or unmatched name leaves the constant panel as it was.
     */
    public void setListWithItemProperty(ItemProperty itemProperty) {
        String str = itemProperty.propertyName;
        String[] list;
        if (str != null) {
            if (str.compareTo(ItemBase.PROPERTY_VISIBLE) == 0
                    || str.compareTo(ItemBase.PROPERTY_ENABLE) == 0
                    || str.compareTo(ItemBase.PROPERTY_MASK_ENABLE) == 0
                    || str.compareTo(ItemBase.PROPERTY_AUTOFIT) == 0
                    || str.compareTo(ItemBase.PROPERTY_INDICATOR_ENABLE) == 0
                    || str.compareTo(ItemBase.PROPERTY_ZOOMINGENABLE) == 0) {
                list = new String[] { "true", "false" };
                valueConstantPanel.setList(list, "Source");
            } else if (str.compareTo(ItemBase.PROPERTY_IS_CHECK) == 0) {
                list = new String[] { "1", "0" };
                valueConstantPanel.setList(list, "Source");
            } else if (str.compareTo(ItemBase.PROPERTY_BARCODE_TYPE) == 0) {
                list = GenerateBarcodeAction.operators;
                valueConstantPanel.setList(list, str);
            } else if (str.compareTo(Action.SHOW_SETTING_SCREEN) == 0) {
                list = ShowSettingScreenAction.operators;
                valueConstantPanel.setList(list, ShowSettingScreenAction.SETTINGS);
            } else if (str.compareTo(DateFormatAction.OUTPUT_DATE_FORMAT) == 0) {
                list = DateFormatAction.DATE_FORMATES;
                valueConstantPanel.setList(list, DateFormatAction.OUTPUT_DATE_FORMAT);
            } else if (str.compareTo(DateFormatAction.OUTPUT_TIME_FORMAT) == 0) {
                list = DateFormatAction.TIME_FORMATES;
                valueConstantPanel.setList(list, DateFormatAction.OUTPUT_TIME_FORMAT);
            } else if (str.compareTo(ItemBase.PROPERTY_RUN_MODE) == 0) {
                list = IsContentUpdateAvailableAction.runModes;
                valueConstantPanel.setList(list, str);
            } else if (str.compareTo(ItemBase.PROPERTY_ATTACHMENT_TYPE) == 0) {
                list = OpenChatAttachmentAction.operators;
                valueConstantPanel.setList(list, str);
            } else if (str.compareTo(ItemBase.PROPERTY_RESOURCE) == 0
                    || str.compareTo(ItemBase.PROPERTY_BG_RESOURCE) == 0
                    || str.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE) == 0
                    || str.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE) == 0) {
                valueConstantPanel.setResource();
            } else if (str.compareTo(ItemBase.PROPERTY_CSS) == 0) {
                valueConstantPanel.setCss();
            } else if (str.compareTo(ItemBase.PROPERTY_DATASOURCE_ID) == 0) {
                valueConstantPanel.setDataSource();
            }
        }
    }

    /**
     * The Action callback runs after setItemProperty, so whatever it sets on this panel is applied
     * over the state loaded from the property.
     */
    public void setListener(PageObjectPropertyChangeListener pageObjectPropertyChangeListener, ItemProperty itemProperty) {
        changeListener = pageObjectPropertyChangeListener;
        setItemProperty(itemProperty);
        if (pageObjectPropertyChangeListener instanceof Action) {
            ((Action) pageObjectPropertyChangeListener).setPageObjectPropertyAvailableList(this, itemProperty.name);
        }
    }

    public void setItemProperty(ItemProperty itemProperty) {
        // Each sub-panel is loaded from the same ItemProperty, so a later OK starts from the
        // property's stored values.
        if (itemProperty != null) {
            valuePropertyPanel.setItemProperty(itemProperty);
            valueConstantPanel.setText(itemProperty.text);
            valueActionPanel.setItemProperty(itemProperty);
            // The owner is assigned before setAction, because setAction writes into
            // ownerItemProperty.
            ownerItemProperty = itemProperty;
            setAction(ownerItemProperty.action);
            // Opens the tab matching the stored type, such as the action tab for an ACTION
            // property.
            setInputType(itemProperty.type);
        } else {
            ownerItemProperty = itemProperty;
        }
    }

    /**
     * Requires a non-null ownerItemProperty.
     */
    public void setAction(Action action) {
        ownerItemProperty.action = action;
    }

    private void openConstantPanel() {
        btnConstant.setSelected(true);
        btnProperty.setSelected(false);
        btnAction.setSelected(false);

        valueConstantPanel.setVisible(true);
        valuePropertyPanel.setVisible(false);
        valueActionPanel.setVisible(false);
    }

    private void openPropertyPanel() {
        btnConstant.setSelected(false);
        btnProperty.setSelected(true);
        btnAction.setSelected(false);

        valueConstantPanel.setVisible(false);
        valuePropertyPanel.setVisible(true);
        valueActionPanel.setVisible(false);
    }

    private void openActionPanel() {
        btnConstant.setSelected(false);
        btnProperty.setSelected(false);
        btnAction.setSelected(true);

        valueActionPanel.setVisible(true);
        valueConstantPanel.setVisible(false);
        valuePropertyPanel.setVisible(false);
    }

    /**
     * With no sub-panel visible, the type falls back to CONSTANT.
     */
    private int getType() {
        if (valueConstantPanel.isVisible()) {
            return ItemProperty.CONSTANT;
        } else if (valuePropertyPanel.isVisible()) {
            return ItemProperty.PROPERTY;
        } else if (valueActionPanel.isVisible()) {
            return ItemProperty.ACTION;
        } else {
            return ItemProperty.CONSTANT;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Tab clicks only switch panels and send nothing to the listener.
        if (e.getSource().equals(btnConstant)) {
            setInputType(ItemProperty.CONSTANT);
        } else if (e.getSource().equals(btnProperty)) {
            setInputType(ItemProperty.PROPERTY);
        } else if (e.getSource().equals(btnAction)) {
            setInputType(ItemProperty.ACTION);
        } else if (e.getSource().equals(btnOk)) {
            // setParams runs before the panel hides. Cancel skips it, but the edits remain in the
            // sub-panels until the next setItemProperty call.
            setParams();
            setVisible(false);
        } else if (e.getSource().equals(btnCancel)) {
            setVisible(false);
        }
    }

}
