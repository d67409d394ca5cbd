/*
 * Checks the comparison, identity-number, resource-parameter, alignment and sizing rules by
 * driving the program's own classes on the Swing thread through Studio.call and Studio.onEdt. Each
 * test first runs Studio.start, which starts the program only once per JVM, or Studio.openNew,
 * which also loads a fresh empty project, before it touches shared singletons such as
 * ScreenManager.instance. Action results come from the text that perform returns, and item sizes
 * from getPaintWidth and getPaintHeight after the relations are set.
 */
package j2me;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import j2me.action.CheckTCNoAction;
import j2me.action.ConditionAction;
import j2me.datasource.Table;
import j2me.datasource.TableRow;
import j2me.items.ItemBase;
import j2me.items.Page;

/** The rules of MAIN, through the code that calls them. */
class MAINTest {

    /** ConditionAction.perform logs the comparison and its result; the result is what it fires on. */
    static boolean condition(String first, String operator, String second) {
        ConditionAction action = new ConditionAction(1);
        String[] names = { "FirstParam", "Operator", "SecondParam" };
        String[] values = { first, operator, second };
        // The three properties are added in the order FirstParam, Operator, SecondParam, and each
        // name is set after construction because the constructor takes only the value.
        for (int i = 0; i < 3; i++) {
            ItemProperty p = new ItemProperty(values[i]);
            p.name = names[i];
            action.addActionProperty(p);
        }
        String log = Studio.call(action::perform);
        // Requiring one of the two markers makes output with neither one fail the test, so it is
        // never read as a false result.
        assertTrue(log.contains("> true <") || log.contains("> false <"), log);
        return log.contains("> true <");
    }

    @Test
    void conditionsCompareNumbersByValueAndOtherTextAsText() {
        Studio.start();
        assertTrue(condition("10", ">", "9"));
        // "2.50" equals "2.5" only if both are compared as numbers.
        assertTrue(condition("2.50", "==", "2.5"));
        assertTrue(condition("-3", "<", "1"));
        assertTrue(condition("abc", "<", "abd"));
        // "9a" is not a number, so both sides are compared as text, and "10" sorts before "9a"
        // because '1' comes before '9'.
        assertTrue(condition("10", "<", "9a"));
        assertTrue(condition("a", "!=", "A"));
        assertTrue(condition("7", ">=", "7") && condition("7", "<=", "7"));
        // An empty operand or an empty operator gives a false result, even where the texts would
        // otherwise match.
        assertTrue(!condition("", "==", "0") && !condition("1", "", "1"));

        // A data source filter row uses the SQL forms = and <>.
        Table table = new Table(1, "Cities", true);
        TableRow row = new TableRow(table);
        // "5" = "5.0" holds only if the filter compares the two values as numbers.
        assertTrue(row.checkFilter("5", "=", "5.0") && row.checkFilter("10", ">", "9"));
        assertTrue(row.checkFilter("Ankara", "<>", "Izmir") && !row.checkFilter("Izmir", "<>", "Izmir"));
    }

    @Test
    void checkTCNoAcceptsOnlyAValidIdentityNumber() {
        Studio.start();
        for (String valid : new String[] { "10000000146", "19090909018" })
            assertEquals("true", tcNo(valid), valid);
        // The invalid cases are a changed last digit, a changed tenth digit, a leading zero, ten
        // digits, twelve digits, a letter, and an empty text.
        for (String invalid : new String[] { "10000000145", "10000000156", "01000000146", "1000000014", "100000001460", "1000000014a", "" })
            assertEquals("false", tcNo(invalid), invalid);
    }

    static String tcNo(String number) {
        CheckTCNoAction action = new CheckTCNoAction(1);
        ItemProperty source = new ItemProperty(number);
        source.name = "Source";
        action.addActionProperty(source);
        return action.perform();
    }

    @Test
    void splitKeepsEmptyTokensAtBothEnds() {
        Studio.openNew();
        // The constructor is fed the getParams output of another Resource, so an empty url in the
        // last place has to survive the split.
        Resource local = new Resource(new Resource(Resource.LOCAL_RESOURCE, 42, "").getParams());
        assertEquals(Resource.LOCAL_RESOURCE, local.resourceType);
        assertEquals(42, local.localResourceId);
        assertEquals("", local.url);
        Resource color = new Resource(new Resource(Resource.COLOR, -1, "#ff0000").getParams());
        assertEquals(Resource.COLOR, color.resourceType);
        assertEquals("#ff0000", color.url);

        // A lone item has no neighbour to align to ("|20000"), so adding or moving it makes it
        // keep to the nearest edge of its page.
        ItemBase label = Studio.call(() -> {
            Flexapp.outlinePanel.outlineTreePanel.addNewView();
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.LABEL);
            return ScreenManager.instance.currentPage.focusedItem;
        });
        Page page = label.page;
        // The page's top edge is the nearest one, so the label keeps a vertical margin of 40 from
        // it, and its positionY is page.positionY + 40.
        Studio.onEdt(() -> label.setPosition(30, 40));
        assertEquals(page.positionY + 40, label.positionY);
        assertEquals(40, label.relativeTop.getMarginVertical());
    }

    @Test
    void itemSizesAreGivenInPixelsOrInSharesOfTheScreen() {
        Studio.openNew();
        ItemBase label = Studio.call(() -> {
            Flexapp.outlinePanel.outlineTreePanel.addNewView();
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.LABEL);
            // The resolution chosen in the header: a phone of 1080x1920 (the design unit is 640x960).
            ScreenManager.instance.setFrameSize(1080, 1920);
            return ScreenManager.instance.currentPage.focusedItem;
        });
        // Plain numbers are trimmed pixels. A %h value is scaled by the frame height over the
        // design height: 480 × 1920 / 960 = 960.
        assertArrayEquals(new int[] { 123, 960 }, size(label, " 123 ", "480%h"));
        // A %w value is scaled by the frame width over the design width: 160 × 1080 / 640 = 270.
        // For height, 22.5 × 1920 / 960 = 45.
        assertArrayEquals(new int[] { 270, 45 }, size(label, "160%w", "22.5%h"));
        // Text that is not a number, and an empty text, both give a size of 0.
        assertArrayEquals(new int[] { 0, 0 }, size(label, "abc", ""));
    }

    /**
     * Sets the right and bottom relations to CUSTOM with the given texts, then reads the painted
     * size in the same Swing-thread call.
     */
    static int[] size(ItemBase item, String width, String height) {
        return Studio.call(() -> {
            item.setRightRelation(ItemBase.CUSTOM, null, width, 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, height, 0, "");
            return new int[] { item.getPaintWidth(), item.getPaintHeight() };
        });
    }
}
