/*
 * Builds one simulated project for the whole class and plays it. The project has two labels, a
 * relative layout, and a three-row table bound to listLabel. Each test builds actions with
 * Sim.action and runs perform on the Swing thread. run returns perform's result text, and text
 * reads an item's text as the simulator shows it. The items are shared across tests, so a test
 * that reads label's text sets it first or reads it only after its own action has changed it.
 */
package j2me.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import def.Popups.Sim;
import j2me.Action;
import j2me.Event;
import j2me.Studio;
import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.items.ItemBase;
import j2me.managers.DataSourceManager;
import j2me.managers.TableManager;

/** The rules the actions rest on, run in the simulator as the project's events run them. */
class ActionRulesTest {

    static ItemBase label;
    static ItemBase listLabel;
    static ItemBase box;

    @BeforeAll
    static void playProjectWithATable() {
        Sim.newView();
        label = Sim.add(ItemBase.LABEL);
        listLabel = Sim.add(ItemBase.LABEL);
        box = Sim.add(ItemBase.RELATIVELAYOUT);
        Studio.onEdt(() -> {
            // The prices are written in both decimal styles, "1,5" and "1.000,25", which the
            // row-sum test below adds together.
            Table table = new Table(0, "Fruits", true);
            TableManager.instance.addTable(table);
            DataSource ds = new DataSource(table);
            DataSourceManager.addItem(ds);
            table.addField("Name", "String", "", false);
            table.addField("Price", "String", "", false);
            table.addRow(new String[] {"Apple", "1,5"});
            table.addRow(new String[] {"Pear", "2"});
            table.addRow(new String[] {"Plum", "1.000,25"});
            // listLabel shows the Name column of its data source's current row, so it shows
            // "Apple" before any move.
            listLabel.setDataSourceId(ds.getId());
            listLabel.setPropertyValue(ItemBase.PROPERTY_TEXT, "[Name]");
        });
        // The table and bindings are set up before play, so the played project already has them.
        Sim.play();
    }

    static String run(String type, Object... params) {
        Action a = Sim.action(null, null, type, params);
        return Studio.call(a::perform);
    }

    static String text(ItemBase item) {
        return Sim.value(item, ItemBase.PROPERTY_TEXT);
    }

    @Test
    void arithmeticReadsBothDecimalStylesAndFormatsTheResult() {
        // "1.234,5" reads as 1234.5 and "1,5" reads as 1.5, and their sum, 1236, is printed
        // without decimals.
        assertEquals("1236", run(Action.ARITHMETIC, "FirstParam", "1.234,5", "Operator", "+", "SecondParam", "1,5"));
        // 7 / 2 gives 3.5, which is printed with two decimals as "3.50", while the whole-number
        // results are printed without any.
        assertEquals("3.50", run(Action.ARITHMETIC, "FirstParam", "7", "Operator", "/", "SecondParam", "2"));
        assertEquals("1", run(Action.ARITHMETIC, "FirstParam", "7", "Operator", "%", "SecondParam", "2"));
        assertEquals("-6", run(Action.ARITHMETIC, "FirstParam", "2", "Operator", "*", "SecondParam", "-3"));
    }

    @Test
    void stringActions() {
        // An action can serve as a parameter: the inner TRIM gives "ab", and it is concatenated
        // between "<" and ">" in the order of the parameters "1", "2", "3".
        Action inner = Sim.action(null, null, Action.TRIM, "Source", "  ab  ");
        assertEquals("<ab>", run(Action.CONCATENATE, "1", "<", "2", inner, "3", ">"));
        assertEquals("bcd", run(Action.SUBSTRING, "String", "abcdef", "firstIndex", "1", "endIndex", "4"));
        // An endIndex past the end of the string makes SUBSTRING return null.
        assertNull(run(Action.SUBSTRING, "String", "abc", "firstIndex", "1", "endIndex", "9"));
        assertEquals("a-b-c", run(Action.REPLACESTRING, "Source", "a b c", "Search", " ", "Replace", "-"));
        // "ca" first occurs at index 2 of "abcabc".
        assertEquals("2", run(Action.INDEXOFSTRING, "String", "abcabc", "Sub String", "ca"));
        assertEquals("-1", run(Action.INDEXOFSTRING, "String", "abc", "Sub String", "x"));
        assertEquals("5", run(Action.STRINGLENGTH, "Source", "hello"));
        // "1234,5" is read as 1234.5 and then formatted with Turkish grouping and decimal marks.
        assertEquals("1.234,50", run(Action.STRING_FOTMAT, "Source", "1234,5", "Locale", "tr", "Format", "%,.2f"));
        // A source that is not a number is returned as it is.
        assertEquals("a,b", run(Action.STRING_FOTMAT, "Source", "a,b", "Locale", "tr", "Format", "%.2f"));
    }

    @Test
    void dateActions() {
        // January 31 plus one month clamps to February 29 in 2024. The lowercase "mm" in the
        // output format is written out as the month.
        assertEquals("29.02.2024", run(Action.DATE_ADD, "Source", "31.01.2024", "Unit", "month", "Value", "1", "Output Format", "dd.mm.yyyy"));
        // 2025/02/28 plus seven days crosses into March, which gives 2025-03-07.
        assertEquals("2025-03-07", run(Action.DATE_ADD, "Source", "2025/02/28", "Unit", "week", "Value", "1", "Output Format", "yyyy-mm-dd"));
        // January 1 to January 30 is 29 days, which counts as 4 whole weeks.
        assertEquals("4", run(Action.DATE_DIFF, "First Param", "01.01.2024", "Second Param", "30.01.2024", "Result Type", "week"));
        // Swapping the two dates makes the difference negative.
        assertEquals("-29", run(Action.DATE_DIFF, "First Param", "30.01.2024", "Second Param", "01.01.2024", "Result Type", "day"));
        assertEquals("15.03.2024", run(Action.DATE_FOTMAT, "Source", "2024-03-15", "Input Format", "yyyy-MM-dd",
                "Output Date Format", "dd.MM.yyyy", "Output Time Format", "None"));
        LocalDate today = LocalDate.now();
        // The expected value is today's month end, formatted without leading zeros as d/M/yyyy.
        assertEquals(today.withDayOfMonth(today.lengthOfMonth()).format(DateTimeFormatter.ofPattern("d/M/yyyy")),
                run(Action.DATE, "Date Type", "lastDayOfMonth"));
    }

    @Test
    void conditionComparesNumbersByValueAndTextAsText() {
        // A true comparison runs the ON_TRUE child and a false one runs the ON_FALSE child, and
        // each child writes its branch name into the label.
        Action numbers = Sim.action(null, null, Action.CONDITION, "FirstParam", "10", "Operator", ">", "SecondParam", "9");
        Sim.action(numbers, Event.ON_TRUE, Action.CHANGE_VALUE, "Source", "true branch", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        Sim.action(numbers, Event.ON_FALSE, Action.CHANGE_VALUE, "Source", "false branch", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        Studio.call(numbers::perform);
        assertEquals("true branch", text(label));

        // "9a" makes the comparison textual, and "10" > "9a" is false.
        Action texts = Sim.action(null, null, Action.CONDITION, "FirstParam", "10", "Operator", ">", "SecondParam", "9a");
        Sim.action(texts, Event.ON_FALSE, Action.CHANGE_VALUE, "Source", "false branch", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        Studio.call(texts::perform);
        assertEquals("false branch", text(label));
    }

    @Test
    void loopRunsItsActionsUntilTheConditionTurnsFalse() {
        // The text is set on the simulator's copy of the label, which is what the loop reads and
        // writes.
        Studio.call(() -> Sim.sim(label).setPropertyValue(ItemBase.PROPERTY_TEXT, "0"));
        Action loop = Sim.action(null, null, Action.LOOP, "FirstParam", Sim.prop(label, ItemBase.PROPERTY_TEXT), "Operator", "<", "SecondParam", "5");
        Action plusOne = Sim.action(null, null, Action.ARITHMETIC, "FirstParam", Sim.prop(label, ItemBase.PROPERTY_TEXT), "Operator", "+", "SecondParam", "2");
        Sim.action(loop, Event.ON_LOOP, Action.CHANGE_VALUE, "Source", plusOne, "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        // The loop adds 2 while the text is below 5: 0, then 2, then 4, then 6, and it stops
        // because 6 is not below 5.
        Studio.call(loop::perform);
        assertEquals("6", text(label));
    }

    @Test
    void datasourceMovesStayWithinTheRowsAndCountAndSumThem() {
        Object source = Sim.prop(listLabel, "");
        assertEquals("Apple", text(listLabel));
        // Moves past either end stay on the first or last row, so NEXT on Plum leaves Plum.
        run(Action.DATASOURCE_MOVE_NEXT, "Source", source);
        assertEquals("Pear", text(listLabel));
        run(Action.DATASOURCE_MOVE_LAST, "Source", source);
        assertEquals("Plum", text(listLabel));
        run(Action.DATASOURCE_MOVE_NEXT, "Source", source);
        assertEquals("Plum", text(listLabel));
        run(Action.DATASOURCE_MOVE_PREVIOUS, "Source", source);
        assertEquals("Pear", text(listLabel));
        // Moving to row 7 of a three-row table lands on the last row, Plum.
        run(Action.DATASOURCE_MOVE, "Source", "7", "Assign", Sim.prop(listLabel, ""));
        assertEquals("Plum", text(listLabel));
        run(Action.DATASOURCE_MOVE_FIRST, "Source", source);
        assertEquals("Apple", text(listLabel));
        assertEquals("3", run(Action.DATASOURCE_ROW_COUNT, "Source", source));
        // The sum of the Price column reads both decimal styles: 1.5 + 2 + 1000.25 = 1003.75.
        assertEquals("1003.75", run(Action.DATASOURCE_ROW_SUM, "Source", source, "Column Name", "Price"));
    }

    @Test
    void createComponentFromAnItemsJsonKeepsItsPercentPosition() {
        ItemBase source = Sim.sim(label);
        // The label's left edge is set to 25% of the box's width.
        Studio.onEdt(() -> source.relativeLeft.setHorizontalRelation(ItemBase.PERCENT, box.getId(), "0", 25, "Width"));
        // The label's JSON with its Id changed to 999999, so that the created item is new and can
        // be looked up by that id.
        String json = Sim.value(label, ItemBase.PROPERTY_JSON).replace("\"Id\":" + label.getId() + ",", "\"Id\":999999,");
        // the new item keeps the left edge at 25% of the box's width
        run(Action.CREATE_COMPONENT, "Container", Sim.prop(box, ""), "Data", json);
        ItemBase copy = Studio.call(() -> source.page.getItem(999999));
        // The copy keeps its percent position, so its painted x equals a quarter of the box's
        // painted width.
        assertEquals(Studio.call(() -> Sim.sim(box).getPaintWidth() / 4), Studio.call(copy::getPaintPositionX));
    }
}
