/*
 * Exercises two manager panels on new projects. The style test adds a style, renames it and sets
 * its font size through the preview, duplicates it, and deletes the copy. The datasource test
 * registers two small tables through the table helper, builds a datasource on one with a
 * where-filter, order, distinct and expiry, and then joins the other table. It adds a virtual
 * column copying the joined town, checks the filtered rows at each step, duplicates the source and
 * deletes the original. Panel fields are reached by name through Ui.get, and grid cells are set
 * through edit and value outside onEdt blocks.
 */
package def.ManagerPanels;

import static def.ManagerPanels.Ui.*;
import static org.junit.jupiter.api.Assertions.*;


import org.junit.jupiter.api.Test;

import def.CustomItems.CustomCombobox;
import def.CustomItems.NewCustomEditBox;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.StringPanel;
import def.CustomPanels.StyleFontPanel;
import def.Panels.DataSourceFilterPanel;
import def.Panels.HeaderToolsPanel;
import def.Panels.JoinFilterPanel;
import def.Panels.VirtualColumnPanel;
import def.Popups.JoinFilterItemEditPopUp;
import j2me.CssItem;
import j2me.Flexapp;
import j2me.Studio;
import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.managers.CssManager;
import j2me.managers.DataSourceManager;
import j2me.managers.TableManager;

/** The style manager and the datasource manager. */
class StyleAndDatasourceManagerTest {

    @Test
    void stylesCreateEditDuplicateDelete() throws Exception {
        Studio.openNew();
        onEdt(() -> {
            click(HeaderToolsPanel.getInstance(), "btnStyle");
            assertTrue(Flexapp.styleManagerPanel.isShowing());
            // Counted before adding, so each later size is checked relative to this.
            int styles = CssManager.getData().size();
            click(StyleHeaderPanel.instance, "btnAddItem");
            assertEquals(styles + 1, CssManager.getData().size());
            // The tile at index 0 is taken as the newly added style's tile.
            StyleViewPanel tile = (StyleViewPanel) tiles(StyleListPanel.instance).get(0);
            CssItem css = (CssItem) tile.currentItem;
            press(tile);
            StylePreviewPanel preview = StylePreviewPanel.getInstance();
            assertTrue(preview.isShowing());
            // The name edit box sits inside namePanel, and the style's name follows its text at
            // once.
            Ui.<NewCustomEditBox>get(Ui.<StringPanel>get(preview, "namePanel"), "editbox").setText("Title");
            assertEquals("Title", css.getName());
            Ui.<NewCustomEditBox>get(Ui.<StyleFontPanel>get(preview, "styleFontPanel"), "textSize").setText("21");
            // The text "21" in textSize sets the style font's size to 21.
            assertEquals(21, css.textFont.getSize());

            click(tile, "btnDuplicate");
            assertEquals(styles + 2, CssManager.getData().size());
            StyleViewPanel copy = null;
            // The copy is the tile whose item is not css; if more tiles existed, the last such
            // tile would be taken.
            for (Object o : tiles(StyleListPanel.instance))
                if (((StyleViewPanel) o).currentItem != css)
                    copy = (StyleViewPanel) o;
            // The duplicate keeps the edited font size.
            assertEquals(21, ((CssItem) copy.currentItem).textFont.getSize());
            press(copy);
            click(copy, "btnDelete");
            assertEquals(styles + 1, CssManager.getData().size());
            // Deleting the copy leaves the original style in the data.
            assertTrue(CssManager.getData().contains(css));
        });
    }

    static Table table(String name, String[] fields, String[]... rows) {
        // Every field is added as type "String", and each row array gives one value per field in
        // order.
        Table t = new Table(0, name, true);
        for (String f : fields)
            t.addField(f, "String", "", false);
        for (String[] r : rows)
            t.addRow(r);
        // The table is registered both with TableManager and as a DataSource wrapping it.
        TableManager.instance.addTable(t);
        DataSourceManager.addItem(new DataSource(t));
        return t;
    }

    @Test
    void datasourcesTableFiltersJoinsVirtualColumns() throws Exception {
        Studio.openNew();
        // Built on the EDT through Studio.call; Cem appears twice with different cities, which
        // gives distinct something to drop.
        Table people = Studio.call(() -> table("people", new String[] {"name", "age", "city"},
                new String[] {"Ann", "31", "1"}, new String[] {"Bob", "25", "2"}, new String[] {"Cem", "40", "1"},
                new String[] {"Cem", "40", "2"}));
        Table cities = Studio.call(() -> table("cities", new String[] {"id", "town"},
                new String[] {"1", "Izmir"}, new String[] {"2", "Bursa"}));
        DatasourceCenterPanel center = DatasourceCenterPanel.getInstance();
        DatasourceInfoPanel info = center.infoPanel;
        int sources = DataSourceManager.getItems().size();
        onEdt(() -> {
            click(HeaderToolsPanel.getInstance(), "btnDatasources");
            assertTrue(Flexapp.datasourceManagerPanel.isShowing());
            click(center.listPanel, "btnAddItem");
            assertEquals(sources + 1, DataSourceManager.getItems().size());
            assertTrue(info.isShowing());
            DataSource ds = center.currentItem;
            Ui.<NewCustomEditBox>get(info, "textName").setText("adults");
            Ui.<CustomCombobox>get(info, "cmbTable").setSelectedItem(people);
            // Selecting the table in cmbTable sets that very object as the where-table.
            assertSame(people, ds.getWhereTable());
            Ui.<CustomCombobox>get(info, "cmbOrderBy").setSelectedItem("age");
            click(info, "toggleOrderType");
            Ui.<CustomCombobox>get(info, "cmbDistinct").setSelectedItem("name");
            Ui.<NewCustomEditBox>get(info, "textExpire").setText("60");
            assertEquals("adults", ds.getName());
            // Pressing toggleOrderType once turns the order to descending.
            assertEquals(DataSource.ORDER_DESC, ds.getOrderType());
            assertEquals("age", ds.getOrderValue());
            assertEquals("name", ds.getDistinct());
            assertEquals(60, ds.getExpireTime());
            click(center.filterPanel, "btnAdd");
        });
        DataSource ds = center.currentItem;
        DataSourceFilterPanel filter = center.filterPanel;
        edit(get(filter, "table"), 0, 0, "age");
        edit(get(filter, "table"), 0, 1, ">");
        value(get(filter, "table"), 0, 2, "30");
        // the where-filter runs on the table's rows: age > 30, one row per name, oldest first
        onEdt(() -> {
            // Ages 31, 25, 40, 40 with age > 30 leave Ann and both Cem rows; distinct on name
            // keeps one Cem; descending age puts Cem (40) before Ann (31), giving two rows.
            Table result = ds.getFilteredTable();
            assertEquals(2, result.getRowCount());
            assertEquals("Cem", result.getTableRow(0).getCellWithColumName("name"));
            assertEquals("Ann", result.getTableRow(1).getCellWithColumName("name"));

            // a join on the town
            JoinFilterPanel joins = center.joinPanel;
            click(joins, "btnAdd");
            JoinFilterItemEditPopUp popup = center.joinFilterItemEditPopUp;
            assertTrue(popup.isShowing());
            Ui.<StandartCombobox>get(popup, "comboBoxMainTableColumn").comboBox.setSelectedItem("city");
            Ui.<StandartCombobox>get(popup, "comboBoxJoinTable").comboBox.setSelectedItem(cities);
            Ui.<StandartCombobox>get(popup, "comboBoxJoinTableColumn").comboBox.setSelectedItem("id");
            click(popup, "btnOk");
            assertEquals(1, ds.getJoinFilter().getItemCount());
            // Joining people.city to cities.id makes the town column available on the datasource.
            assertTrue(ds.getTableColumnNames().toString().contains("town"), ds.getTableColumnNames().toString());

            click(center.virtualColumnPanel, "btnAdd");
        });
        VirtualColumnPanel virtual = center.virtualColumnPanel;
        edit(get(virtual, "table"), 0, 0, "label");
        value(get(virtual, "table"), 0, 1, "town"); // a copy of the joined town
        onEdt(() -> {
            assertEquals("label", ds.getVirtualColumn().getVirtualColumnItem(0).getColumnName());
            Table result = ds.getFilteredTable();
            assertEquals(2, result.getRowCount());
            for (int i = 0; i < 2; i++)
                assertEquals(result.getTableRow(i).getCellWithColumName("town"), result.getTableRow(i).getCellWithColumName("label"));
            // Row 1 is Ann with city 1, which joins to Izmir.
            assertTrue(result.getTableRow(1).getCellWithColumName("label").equals("Izmir"));

            DatasourceViewPanel tile = null;
            // The datasource's tile is found by identity, not by position.
            for (Object o : tiles(center.listPanel))
                if (((DatasourceViewPanel) o).currentItem == ds)
                    tile = (DatasourceViewPanel) o;
            press(tile);
            click(tile, "btnDuplicate");
            assertEquals(sources + 2, DataSourceManager.getItems().size());
            // the copy keeps the virtual column
            DataSource copy = (DataSource) DataSourceManager.getItems().stream()
                    .filter(o -> ((DataSource) o).getName().equals("adults copy")).findFirst().get();
            // The copy keeps the join and the virtual column, so its second row still carries
            // Izmir.
            assertEquals("Izmir", copy.getFilteredTable().getTableRow(1).getCellWithColumName("label"));
            press(tile);
            click(tile, "btnDelete");
            assertEquals(sources + 1, DataSourceManager.getItems().size());
            // Deleting the original removes that object and leaves the copy.
            assertFalse(DataSourceManager.getItems().contains(ds));
        });
    }
}
