/*
 * Offers cascading page, item and property dropdowns, plus a column dropdown that appears only for
 * table-row properties. Choosing a page reloads the items, choosing an item reloads its
 * properties, and choosing a table-row property fills the columns from the item's data source. An
 * optional item filter keeps only pages that contain items of that type or are of that type, and
 * only items of that type. Availability flags hide dropdowns and make the matching getter return
 * null. getProperty joins property and column as "property|column", the same form setItemProperty
 * splits.
 */
package def.CustomPanels;

import def.CustomItems.StandartCombobox;

import j2me.ItemProperty;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.SortedComboBoxModel;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class ValuePropertyPanel extends BasePanel {
    private StandartCombobox pageCombobox, itemCombobox, propertyCombobox, tableRowCombobox;

    /**
     * Read by getPage, getObject and getProperty to blank out values the user may not choose.
     */
    public boolean pageAvailable, itemAvailable, propertyAvailable;
    public String itemFilter;

    public ValuePropertyPanel() {
        super(null);
        PANEL_WIDTH = 305;

        initCombobox(pageCombobox = new StandartCombobox(), StringManager.STR_PAGEVIEW);
        initCombobox(itemCombobox = new StandartCombobox(), StringManager.STR_ITEM);
        initCombobox(propertyCombobox = new StandartCombobox(), StringManager.STR_PROPERTY);
        initCombobox(tableRowCombobox = new StandartCombobox(), StringManager.STR_TABLEROW_COLUMN);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // The dropdowns are centred 305 wide at y = 10, 90, 170 and 250. For w = 561 each one
        // starts at x = 128.
        super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
        if (pageCombobox != null)
            pageCombobox.setBounds((w - PANEL_WIDTH) / 2, 10, PANEL_WIDTH, 50);
        if (itemCombobox != null)
            itemCombobox.setBounds((w - PANEL_WIDTH) / 2, 90, PANEL_WIDTH, 50);
        if (propertyCombobox != null)
            propertyCombobox.setBounds((w - PANEL_WIDTH) / 2, 170, PANEL_WIDTH, 50);
        if (tableRowCombobox != null)
            tableRowCombobox.setBounds((w - PANEL_WIDTH) / 2, 250, PANEL_WIDTH, 50);
    }

    public void initCombobox(StandartCombobox cmb, String header) {
        add(cmb);
        cmb.setHeader(header);
        cmb.isLeftSame = true;
        // Registering this panel on the inner comboBox routes selection changes to
        // actionPerformed, which drives the cascade.
        cmb.comboBox.addActionListener(this);
    }

    public void loadPagecombobox() {
        Vector ret = new Vector();
        if (itemFilter != null) {
            for (int i = 0; i < ScreenManager.instance.allPages.size(); i++) {
                Page page = (Page) ScreenManager.instance.allPages.elementAt(i);
                // A page qualifies if it holds at least one item of the filter type or is of that
                // type itself.
                if (page.getItemCount(itemFilter) > 0 || page.getType().compareTo(itemFilter) == 0)
                    ret.add(page);
            }
        } else {
            ret = ScreenManager.instance.allPages;
        }

        Object oldSelectedObject = null;
        if (pageCombobox.comboBox != null)
            oldSelectedObject = pageCombobox.comboBox.getSelectedItem();
        pageCombobox.comboBox.setModel(new SortedComboBoxModel(ret));
        // The previous page selection is restored when there was one. Only a first load, with
        // nothing selected, fills the item dropdown from the first page or clears it.
        if (oldSelectedObject != null)
            pageCombobox.comboBox.setSelectedItem(oldSelectedObject);
        else if (ret.size() > 0)
            loadItemcombobox((Page) ret.elementAt(0));
        else
            loadItemcombobox(null);
    }

    public void loadItemcombobox(Page page) {
        if (page == null) {
            itemCombobox.comboBox.setModel(new SortedComboBoxModel(new Vector()));
            propertyCombobox.comboBox.setModel(new SortedComboBoxModel(new Vector()));
        } else {
            Vector items = page.getItemListWithoutRelativeLayout();
            if (itemFilter != null) {
                // The index advances only when an item is kept, because remove shifts later
                // elements down. For example, with [Button, Label, Button] and filter Button,
                // Label is removed at index 1 and the second Button is then checked at index 1.
                for (int i = 0; i < items.size();) {
                    ItemBase itemBase = (ItemBase) items.elementAt(i);
                    if (itemBase.objectType.compareTo(itemFilter) != 0)
                        items.remove(i);
                    else
                        i++;
                }
            }

            if (items != null) {
                Object oldSelectedObject = null;
                if (itemCombobox.comboBox != null)
                    oldSelectedObject = itemCombobox.comboBox.getSelectedItem();
                itemCombobox.comboBox.setModel(new SortedComboBoxModel(items));

                // The property list follows the first item in the list. An empty item list leaves
                // an empty property dropdown.
                if (items.size() > 0)
                    loadPropertycombobox((ItemBase) items.elementAt(0));
                else
                    propertyCombobox.comboBox.setModel(new SortedComboBoxModel(new Vector()));
            }
        }
    }

    public void loadPropertycombobox(ItemBase itemBase) {
        if (itemBase != null) {
            String oldValue = null;
            // A failed cast of the previous selection leaves oldValue null, so no earlier property
            // is restored.
            try {
                oldValue = (String) propertyCombobox.comboBox.getSelectedItem();
            } catch (Exception ex) {
            }
            itemBase.initPropertyList();
            if (itemBase.propertyList != null) {
                Vector newProps = new Vector();
                // Only properties that the item agrees to show are listed.
                for (Object propAn : itemBase.propertyList) {
                    if (itemBase.isShowProperty(propAn.toString()))
                        newProps.add(propAn);
                }

                propertyCombobox.comboBox.setModel(new SortedComboBoxModel(newProps));
                if (oldValue != null)
                    propertyCombobox.comboBox.setSelectedItem(oldValue);
            }
        }
    }

    public void loadTableRowcombobox(ItemBase itemBase) {
        // Without a data source, the column dropdown keeps its previous entries.
        if (itemBase != null && itemBase.getDataSource() != null) {
            tableRowCombobox.comboBox.setModel(new SortedComboBoxModel(itemBase.getDataSource().getTableColumnNames()));
        }
    }

    public void setAvailableList(boolean pageAvailable, boolean itemAvailable, boolean propertyAvailable) {
        this.pageAvailable = pageAvailable;
        this.itemAvailable = itemAvailable;
        this.propertyAvailable = propertyAvailable;

        pageCombobox.setVisible(pageAvailable);
        itemCombobox.setVisible(itemAvailable);
        // The column dropdown is not covered by these flags. Its visibility comes only from the
        // property choice.
        propertyCombobox.setVisible(propertyAvailable);
    }

    public void setItemFilter(String itemFilter) {
        this.itemFilter = itemFilter;
        // Any exception during the reload is swallowed, leaving the dropdowns in whatever state
        // they reached.
        try {
            loadPagecombobox();
            Object tmpObj = pageCombobox.getSelectedItem();
            loadItemcombobox((Page) tmpObj);
        } catch (Exception ex) {
        }
    }

    public void setItemProperty(ItemProperty itemProperty) {
        if (itemProperty != null) {
            // The column dropdown starts hidden. It becomes visible again only through a table-row
            // property selection handled in actionPerformed.
            setTableRowVisible(false);
            loadPagecombobox();
            pageCombobox.setSelectedItem(itemProperty.getOwnerPage());
            if (itemProperty.getItem() != null)
                itemCombobox.setSelectedItem(itemProperty.getItem());
            if (itemProperty.propertyName != null) {
                // property names may carry a table column as "property|column"
                String[] arr = MAIN.split(itemProperty.propertyName, '|');
                propertyCombobox.setSelectedItem(arr[0]);

                // For "a|b", a is selected as the property and b as the column. "a" alone leaves
                // the column dropdown untouched.
                if (arr.length > 1) {
                    tableRowCombobox.setSelectedItem(arr[1]);
                }
            } else {
                propertyCombobox.comboBox.setModel(new SortedComboBoxModel(new Vector()));
                propertyCombobox.setSelectedItem(null);
            }
        }
    }

    public Page getPage() {
        Page page = (Page) pageCombobox.getSelectedItem();
        if (!pageAvailable)
            page = null;

        return page;
    }

    public ItemBase getObject() {
        ItemBase item = (ItemBase) itemCombobox.getSelectedItem();
        if (!itemAvailable)
            item = null;

        return item;
    }

    public String getProperty() {
        String property = (String) propertyCombobox.getSelectedItem();
        String columnName = (String) tableRowCombobox.getSelectedItem();
        if (!propertyAvailable)
            property = null;

        // The column is appended whenever its dropdown is visible. For example, property a with
        // column b returns "a|b".
        if (tableRowCombobox.isVisible()) {
            return property + "|" + columnName;
        }
        return property;
    }

    private void setTableRowVisible(boolean bool) {
        tableRowCombobox.setVisible(bool);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String tmpProperty;
        // Every event first hides the column dropdown. The branches below then show it again only
        // for table-row properties or column picks.
        setTableRowVisible(false);
        Object tmpObj;
        ItemBase itemBase;
        if (event.getSource().equals(pageCombobox.comboBox)) {
            tmpObj = pageCombobox.getSelectedItem();
            loadItemcombobox((Page) tmpObj);
        }

        if (event.getSource().equals(itemCombobox.comboBox)) {
            tmpObj = itemCombobox.getSelectedItem();
            loadPropertycombobox((ItemBase) tmpObj);
        }

        if (event.getSource().equals(propertyCombobox.comboBox)) {
            itemBase = (ItemBase) itemCombobox.getSelectedItem();
            tmpProperty = (String) propertyCombobox.getSelectedItem();
            if (tmpProperty != null && (tmpProperty.compareTo(ItemBase.PROPERTY_TABLEROW) == 0
                    || tmpProperty.compareTo(ItemBase.PROPERTY_SELECTED_TABLEROW) == 0)) {
                loadTableRowcombobox(itemBase);
                setTableRowVisible(true);
            } else {
                setTableRowVisible(false);
            }
        }

        if (event.getSource().equals(tableRowCombobox.comboBox)) {
            // Re-shows the column dropdown after the hide at the top, so picking a column keeps it
            // on screen.
            setTableRowVisible(true);
        }
    }

}
