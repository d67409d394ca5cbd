/*
 * Drives the table manager as a user would on a new project, through one long test. It adds a
 * local table, names it, adds two fields, and types their names and a type into the field grid. It
 * then adds, duplicates, deletes and drag-reorders rows. The rows are exported to an Excel file
 * and read back into the emptied table, and the table's tile is then duplicated and deleted. Table
 * and data-source counts are taken first, so each check is relative to what the new project
 * already holds.
 */
package def.ManagerPanels;

import static def.ManagerPanels.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import def.CustomItems.NewCustomEditBox;
import def.CustomItems.SpecialJTable;
import def.Panels.HeaderToolsPanel;
import def.Panels.TableFieldsPanel;
import def.Panels.TableRowsPanel;
import j2me.Flexapp;
import j2me.Studio;
import j2me.datasource.Table;
import j2me.datasource.TableField;
import j2me.managers.DataSourceManager;
import j2me.managers.ExcelImporter;
import j2me.managers.TableManager;

/** Local tables, their fields and rows, and the Excel round trip. */
class TableManagerTest {

    @Test
    void localTablesFieldsRowsAndExcel() throws Exception {
        Studio.openNew();
        // The export is written here and read back from here.
        File dir = Files.createTempDirectory("xls").toFile();
        TableCenterPanel center = Studio.call(() -> get(Flexapp.tableManagerPanel, "tableCenterPanel"));
        LocalTableListPanel list = get(center, "localTableListPanel");
        LocalTableInfoPanel info = get(center, "localTableInfoPanel");
        TableFieldsPanel fields = info.tableFieldsPanel;
        TableRowsPanel rows = info.tableRowsPanel;
        // Baselines: each add or delete below is checked as a change from these two counts.
        int tables = TableManager.instance.getTableList().size();
        int sources = DataSourceManager.getItems().size();

        onEdt(() -> {
            click(HeaderToolsPanel.getInstance(), "btnTables");
            assertTrue(Flexapp.tableManagerPanel.isShowing());
            click(center, "btnLocalTables");
            click(list, "btnAddItem");
            assertEquals(tables + 1, TableManager.instance.getTableList().size());
            // Adding one local table also registers one data source.
            assertEquals(sources + 1, DataSourceManager.getItems().size());
            assertTrue(info.isShowing());
            Ui.<NewCustomEditBox>get(info, "textName").setText("Customers");
            // Text typed into the name box reaches the table the center panel is editing.
            assertEquals("Customers", center.currentItem.getName());
            click(fields, "btnAdd");
            // Two clicks give fields 0 and 1, which are filled below.
            click(fields, "btnAdd");
        });
        // Read after the block, once the Swing thread has set currentItem to the new table.
        Table t = center.currentItem;
        // Each edit runs outside onEdt because Ui.edit posts its own separate steps. Column 0
        // holds the field name; column 1 is a picked type.
        edit(get(fields, "table"), 0, 0, "name");
        edit(get(fields, "table"), 1, 0, "age");
        edit(get(fields, "table"), 1, 1, "Integer");
        assertEquals("name", t.getFieldName(0));
        assertEquals("age", t.getFieldName(1));
        assertEquals("Integer", ((TableField) t.getFields().get(1)).getType());

        onEdt(() -> {
            assertTrue(rows.isShowing());
            click(rows, "btnAdd");
        });
        // Row 0 gets the name in column 0 and the age in column 1.
        edit(get(rows, "table"), 0, 0, "Ann");
        edit(get(rows, "table"), 0, 1, "31");
        onEdt(() -> {
            Ui.<JTable>get(rows, "table").setRowSelectionInterval(0, 0);
            // Entry 1 of the row popup duplicates the selected row. The copy lands at index 1, so
            // the rows read Ann, Ann.
            menu(rows.createPopupMenu(0, 0), 1); // Duplicate
            assertEquals(2, t.getRowCount());
            assertEquals("Ann", t.getTableRow(1).getCellWithIndex(0));
            click(rows, "btnAdd");
        });
        // A third row at index 2 gives Ann, Ann, Bob.
        edit(get(rows, "table"), 2, 0, "Bob");
        onEdt(() -> {
            Ui.<JTable>get(rows, "table").setRowSelectionInterval(1, 1);
            // Entry 2 deletes the selected copy at row 1, leaving Ann, Bob, so Bob moves to index
            // 1.
            menu(rows.createPopupMenu(0, 1), 2); // Delete
            assertEquals(2, t.getRowCount());
            assertEquals("Bob", t.getTableRow(1).getCellWithIndex(0));
            assertTrue(t.hasChanged());
            // a dragged row is the only row selected where it lands
            SpecialJTable grid = get(rows, "table");
            // Dropping row 0 on row 1 gives Bob, Ann, and only the landing row is selected.
            grid.onDrapDrop(0, 1);
            assertEquals("Ann", t.getTableRow(1).getCellWithIndex(0));
            assertArrayEquals(new int[] {1}, grid.getSelectedRows());
            grid.onDrapDrop(1, 0);
            assertArrayEquals(new int[] {0}, grid.getSelectedRows());

            // 44: the export the button makes, then the import of that file into the emptied table
            Ui.<SpecialJTable>get(rows, "table").exportExel(new File(dir, "Export").getPath());
            File xls = new File(dir, "Export.xls");
            // Clearing first means the rows counted after the import come only from the file.
            t.clear();
            new ExcelImporter() {
                @Override
                public File loadFile(java.awt.Frame f, String title, String defDir, String fileType) {
                    return xls;
                }
            }.getData(t);
            assertEquals(2, t.getRowCount());
            assertEquals("Ann", t.getTableRow(0).getCellWithIndex(0));
            // The age comes back as the text "31", the same string typed into the cell.
            assertEquals("31", t.getTableRow(0).getCellWithIndex(1));
            assertEquals("Bob", t.getTableRow(1).getCellWithIndex(0));

            // duplicate, then delete a table
            LocalTableViewPanel tile = (LocalTableViewPanel) tiles(list).get(tiles(list).size() - 1);
            press(tile);
            click(tile, "btnDuplicate");
            assertEquals(tables + 2, TableManager.instance.getTableList().size());
            assertEquals(sources + 2, DataSourceManager.getItems().size());
            // The duplicate is now the last tile, so the list is read again before pressing it.
            tile = (LocalTableViewPanel) tiles(list).get(tiles(list).size() - 1);
            press(tile);
            click(tile, "btnDelete");
            // Deleting the duplicate restores the count of tables.
            assertEquals(tables + 1, TableManager.instance.getTableList().size());
        });
    }
}
