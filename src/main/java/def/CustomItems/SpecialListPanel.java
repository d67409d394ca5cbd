/*
 * Shows a list of ItemProperty entries under an "add" button and header, and edits them through a
 * ValueEditPanel popup. The button or header opens the popup with openPopup, which hands the popup
 * this panel and the property to edit; the popup reports back through setParams. setParams then
 * either appends a new entry or updates an existing one in actionProperties. Every change is
 * pushed back into listPanel with setItemProperties. The four availability flags are copied into
 * each new popup to choose which kinds of data it offers.
 */
package def.CustomItems;

import def.CustomPanels.BasePanel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.ValueEditPanel;
import def.ManagerPanels.ItemPropertyListPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.listeners.PageObjectPropertyChangeListener;
import j2me.listeners.ValueChangeListener;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class SpecialListPanel extends BasePanel implements PageObjectPropertyChangeListener, ValueChangeListener {

    private CustomTextPane headerAddItem;
    private CustomButton btnAddItem;
    private CustomImage imgBottomLine;
    public ItemPropertyListPanel listPanel;

    private ValueEditPanel valueEditPanel;
    public ItemProperty actionProperty;
    public Vector actionProperties;

    public boolean textAvailable; // Text Dataları göstermek için
    public boolean pageAvailable; // Page Dataları göstermek için
    public boolean itemAvailable; // Item Dataları göstermek için
    public boolean propertyAvailable; // Property Dataları göstermek için

    public SpecialListPanel() {
        setLayout(null);

        initTextPane(headerAddItem = new CustomTextPane(), "Add#Item");
        initButton(btnAddItem = new CustomButton(""), "/data/action/additem.png", "/data/action/additem.png");

        initSperator(imgBottomLine = new CustomImage(new Color(0x5DC9C1)), null);

        listPanel = new ItemPropertyListPanel();
        listPanel.setListener(this);
        add(listPanel);

        setAvailableList(true, true, true, true);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Only y is passed through getFlexWith; x, w and h go to the base class unscaled, and the
        // children below use fixed offsets.
        super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

        if (btnAddItem != null) {
            // The 21x21 button sits at the left, and the header starts at x 40 so it lands just
            // right of it.
            btnAddItem.setBounds(15, 7, 21, 21);
        }
        if (headerAddItem != null) {
            headerAddItem.setBounds(40, 1, w, 30);
        }

        if (imgBottomLine != null) {
            imgBottomLine.setBounds_XYW(10, 35, w - 20, 1);
        }

        if (listPanel != null) {
            // The list starts at y 40, below the separator line at y 35, and takes the rest of the
            // height, e.g. h 300 gives a list 260 high.
            listPanel.setBounds(10, 40, w - 20, h - 40);
        }
    }

    /**
     * Registering this panel as the listener makes a click on the header reach onChange with the
     * text pane itself, which opens the same popup as the button.
     */
    public void initTextPane(CustomTextPane ctp, String text) {
        ctp.setText(text, 16, 0);
        ctp.setListener(this);
        add(ctp);
    }

    public void initButton(ComponentButton btn, String imgNormalName, String imgSelectedName) {
        btn.setImage(imgNormalName);
        btn.setImageSelected(imgSelectedName);
        btn.addActionListener(this);
        // These bounds are only a default; SpecialListPanel.setBounds later moves the add button
        // to 15,7 at 21x21.
        btn.setBounds(10, 10, 45, 35);
        add(btn);
    }

    public void setAvailableList(boolean textAvailable, boolean pageAvailable, boolean itemAvailable, boolean propertyAvailable) {
        this.textAvailable = textAvailable;
        this.pageAvailable = pageAvailable;
        this.itemAvailable = itemAvailable;
        this.propertyAvailable = propertyAvailable;
    }

    public Vector getList() {
        return actionProperties;
    }

    /**
     * A null argument is ignored and the previous list is kept; otherwise the same Vector object
     * becomes both this panel's list and listPanel's contents.
     */
    public void setList(Vector actionProperties) {
        if (actionProperties != null) {
            this.actionProperties = actionProperties;
            listPanel.setItemProperties(actionProperties);
        }
    }

    /**
     * With isNew true, the popup edits a copy made by the ItemProperty copy constructor (or a
     * fresh property when nothing is selected), so setParams will not find it in the list and
     * appends it. With isNew false, the selected entry itself is edited, so setParams finds it and
     * updates it in place.
     */
    public void openPopup(boolean isNew) {

        valueEditPanel = new ValueEditPanel();
        valueEditPanel.setAvailableList(this.textAvailable, this.pageAvailable, this.itemAvailable, this.propertyAvailable);
        actionProperty = (ItemProperty) listPanel.selectedItem;
        if (actionProperty == null) {
            actionProperty = new ItemProperty();
        }

        if (isNew) {
            if (actionProperty == null) {
                actionProperty = new ItemProperty();
            } else {
                actionProperty = new ItemProperty(actionProperty);
            }
        }

        valueEditPanel.setItemFilter(null);
        valueEditPanel.setListener(this, actionProperty);

        MAIN.instance.openValueEditPanel(valueEditPanel, this);

        valueEditPanel.setListener(this, actionProperty);
    }

    /**
     * The selected entry is removed by equals from actionProperties, and the list view is rebuilt
     * from the shortened vector.
     */
    public void removeSelectedItem() {
        actionProperty = (ItemProperty) listPanel.selectedItem;
        actionProperties.remove(actionProperty);
        listPanel.setItemProperties(actionProperties);
    }

    @Override
    public void setParams(ItemProperty itemProperty, int type, Page page, ItemBase item, String property, String data, Action action) {
        if (actionProperties == null) {
            actionProperties = new Vector();
        }

        ItemProperty actionProperty = new ItemProperty();

        if (!actionProperties.contains(itemProperty)) {
            actionProperty.setParams(type, page, item, property, data, action);
            actionProperties.add(actionProperty);
        } else {
            itemProperty.setParams(type, page, item, property, data, action);
        }
        listPanel.setItemProperties(actionProperties);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the add button is handled here; it always opens the popup for a new entry.
        if (e.getSource().equals(btnAddItem)) {
            openPopup(true);
        }
    }

    @Override
    public void onChange(Object obj) {
        if (obj != null) {
            if (obj instanceof BaseViewPanel) {
                Object currentItem = ((BaseViewPanel) obj).currentItem;

            } else if (obj.equals(headerAddItem)) {
                openPopup(true);
            }
        }
    }

}
