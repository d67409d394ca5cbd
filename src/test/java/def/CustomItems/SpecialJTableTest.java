/*
 * Drives the table manager's row table (a SpecialJTable) as a user would and checks what reaches
 * the underlying Table. open() opens the table manager, hands a fresh Table to its local table
 * info panel and returns the row table it then shows; table() builds a one-column table whose
 * change flag starts cleared. The tests edit a cell, reorder rows by drag and drop through Drop,
 * and pick a date in a popup calendar. find() and labels() walk the Swing component tree to reach
 * widgets that have no public accessor.
 */
package def.CustomItems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import def.Panels.TableRowsPanel;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.Studio;
import j2me.datasource.Table;

/** The rows of a local table edited in the table manager (TableRowsPanel). */
class SpecialJTableTest {

    /**
     * Reads the member called name from o through j2me.Gui.get; open() chains these reads, so each
     * name must match a member of the panel class exactly.
     */
    static Object field(Object o, String name) {
        return j2me.Gui.get(o, name);
    }

    /** The rows table of the table manager, showing a new local table with the given rows. */
    static SpecialJTable open(Table t) {
        // The lookup and the setItem call run inside Studio.call, and the SpecialJTable is its
        // result; setItem is found by reflection with a Table parameter, so a changed signature
        // fails only when the test runs.
        return Studio.call(() -> {
            MAIN.instance.openTableManager();
            Object info = field(field(Flexapp.tableManagerPanel, "tableCenterPanel"), "localTableInfoPanel");
            info.getClass().getMethod("setItem", Table.class).invoke(info, t);
            TableRowsPanel rows = (TableRowsPanel) field(info, "tableRowsPanel");
            return (SpecialJTable) field(rows, "table");
        });
    }

    /**
     * Each given name becomes one row in the single "name" column, in argument order.
     */
    static Table table(String... names) {
        Table t = new Table(900, "People", true);
        t.addField("name");
        for (String n : names)
            t.addRow(new String[] { n });
        // Cleared after the rows are added, so a later hasChanged() of true can only come from
        // what the test itself does.
        t.setHasChanged(false);
        return t;
    }

    /** Types a value in a cell as a user does: start, type, Enter (separate events). */
    static void type(SpecialJTable table, int row, int column, String value) {
        // Start, typing and commit run as separate onEdt calls, as separate user events would; the
        // editor component exists only after editCellAt has run.
        Studio.onEdt(() -> table.editCellAt(row, column));
        Studio.onEdt(() -> {
            ((JTextField) table.getEditorComponent()).setText(value);
            table.getCellEditor().stopCellEditing();
        });
        // An empty block, one more separate turn after the commit.
        Studio.onEdt(() -> { });
    }

    @Test
    void aCellEditReachesTheRowAndMarksTheTableChangedOnlyWhenTheTextChanges() {
        Studio.openNew();
        Table t = table("Ann");
        SpecialJTable table = open(t);

        // Retyping the same text "Ann" must leave the flag cleared; only "Bob" both reaches row 0
        // and sets it.
        type(table, 0, 0, "Ann");
        assertFalse(t.hasChanged(), "same text");
        type(table, 0, 0, "Bob");
        assertEquals("Bob", t.getTableRow(0).getCellWithIndex(0));
        assertTrue(t.hasChanged(), "changed text");
    }

    @Test
    void aRowDraggedBetweenTwoOthersLandsThere() throws Exception {
        Studio.openNew();
        Table t = table("A", "B", "C", "D");
        SpecialJTable table = open(t);

        // A is dragged down and dropped on the lower half of C, i.e. between C and D.
        boolean dropped = Studio.call(() -> {
            // The selected row is what Drop.drag takes from the table's TransferHandler.
            table.setRowSelectionInterval(0, 0);
            Rectangle c = table.getCellRect(2, 0, true);
            // The y is three quarters down row 2: with a 16-pixel row at y 32 that is 32 + 12 =
            // 44, in the lower half, so the insert point is after C.
            return Drop.drop(table, Drop.drag(table), new Point(c.x + 5, c.y + c.height * 3 / 4));
        });
        assertTrue(dropped);
        // Joins column 0 of every row; A taken out and put after C turns ABCD into BCAD, which
        // leaves A at index 2.
        String order = "";
        for (int i = 0; i < t.getRowCount(); i++)
            order += t.getTableRow(i).getCellWithIndex(0);
        assertEquals("BCAD", order);
        assertTrue(Studio.call(() -> table.isRowSelected(2)), "the moved row is selected");
        assertTrue(t.hasChanged());

        // Dropped in the gap just below itself, nothing moves.
        assertFalse(Studio.call(() -> {
            // A is now row 2, and its lower half is the gap between A and D, its own place, so
            // drop must report false and A stays at index 2.
            table.setRowSelectionInterval(2, 2);
            Rectangle a = table.getCellRect(2, 0, true);
            return Drop.drop(table, Drop.drag(table), new Point(a.x + 5, a.y + a.height * 3 / 4));
        }));
        assertEquals("A", t.getTableRow(2).getCellWithIndex(0));
    }

    @Test
    void aDateCellIsPickedInTheCalendarOfItsMonthAndKeptAsDayMonthYear() throws Exception {
        Studio.openNew();
        Table t = new Table(901, "Events", true);
        // The field type is entry 1 of Table.INUTTYPES, which this test treats as a date field.
        t.addField("day", Table.INUTTYPES[1], "", false);
        // Read as day/month/year, the stored value is 5 March 2024.
        t.addRow(new String[] { "5/3/2024" });
        SpecialJTable table = open(t);

        Studio.onEdt(() -> table.editCellAt(0, 0));
        // The first JButton inside the cell editor opens the calendar popup.
        Studio.onEdt(() -> find((Container) table.getEditorComponent(), JButton.class).doClick());
        // The popup is taken to be the showing undecorated JDialog; if none is found the result is
        // null.
        JDialog picker = Studio.call(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isUndecorated())
                    return (JDialog) w;
            return null;
        });
        // The expected heading is built with the default locale in the same pattern, so the check
        // holds whatever the platform language.
        String month = new SimpleDateFormat("MMMM yyyy").format(new SimpleDateFormat("d/M/yyyy").parse("1/3/2024"));
        assertTrue(labels(picker.getContentPane()).contains(month), "opens on the month of the cell");
        // Clicks the day button whose text is "12" in the month shown.
        Studio.onEdt(() -> {
            for (JButton b : j2me.Gui.find(picker.getContentPane(), JButton.class))
                if (b.getText().equals("12"))
                    b.doClick();
        });
        Studio.onEdt(() -> { });
        assertFalse(picker.isShowing());
        assertFalse(table.isEditing());
        // The picked day comes back as d/M/yyyy without zero padding, the same form as the
        // original "5/3/2024".
        assertEquals("12/3/2024", t.getTableRow(0).getCellWithIndex(0));
        assertTrue(t.hasChanged());
    }

    /**
     * Depth-first, in component order: a child is tested before its own children are searched, the
     * first match wins, and null means no match.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            T t = k instanceof Container ? find((Container) k, type) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    /**
     * Collects the text of every JLabel depth-first; a JLabel's own children are not searched,
     * because the else-if only descends into non-label containers.
     */
    static List<String> labels(Container c) {
        List<String> list = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel)
                list.add(((JLabel) k).getText());
            else if (k instanceof Container)
                list.addAll(labels((Container) k));
        }
        return list;
    }
}
