/*
 * Builds a ValuePropertyPanel on a project with one new view holding a label and a button, and
 * checks its three chained combos. The page combo must list every page sorted by
 * SortCaseInSensitive while ScreenManager.allPages keeps its own order; the item combo must list
 * only items of the selected page, and the property combo only properties of the selected item.
 * The combos are read through their StandartCombobox wrappers found by member name.
 */
package def.CustomPanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import def.CustomItems.StandartCombobox;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.SortCaseInSensitive;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Page;

/** The page / item / property picker of a value (SortedComboBoxModel). */
class ValuePropertyPanelTest {

    /**
     * The JComboBox inside the named StandartCombobox member of the panel.
     */
    static JComboBox<?> combo(ValuePropertyPanel panel, String name) throws Exception {
        return j2me.Gui.<StandartCombobox>get(panel, name).comboBox;
    }

    static List<Object> entries(JComboBox<?> combo) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++)
            list.add(combo.getItemAt(i));
        return list;
    }

    @Test
    void listsAreSortedAndEachLevelListsWhatTheLevelAboveShowsSelected() {
        Studio.openNew();
        Studio.onEdt(() -> {
            Flexapp.outlinePanel.outlineTreePanel.addNewView();
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.LABEL);
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.BUTTON);
        });
        Studio.onEdt(() -> {
            try {
                // Copied before loadPagecombobox runs, so sorting the project's own list in place
                // would show up as a difference.
                Vector<?> pages = new Vector<>(ScreenManager.instance.allPages);
                ValuePropertyPanel panel = new ValuePropertyPanel();
                panel.loadPagecombobox();
                JComboBox<?> pageCombo = combo(panel, "pageCombobox");
                List<Object> sorted = new ArrayList<>(pages);
                sorted.sort(new SortCaseInSensitive());
                // The expected list is the same pages sorted with the same comparator.
                assertEquals(sorted, entries(pageCombo));
                assertEquals(pages, ScreenManager.instance.allPages, "the project's pages keep their order");

                Page page = (Page) pageCombo.getSelectedItem();
                List<Object> items = entries(combo(panel, "itemCombobox"));
                assertTrue(items.size() > 0);
                // Each entry must belong to the page the page combo shows selected.
                for (Object item : items)
                    assertSame(page, ((ItemBase) item).page, item + " is on the page shown");

                ItemBase item = (ItemBase) combo(panel, "itemCombobox").getSelectedItem();
                // Called before the item's propertyList is read for the membership check.
                item.initPropertyList();
                List<Object> properties = entries(combo(panel, "propertyCombobox"));
                assertTrue(properties.size() > 0);
                for (Object property : properties)
                    assertTrue(item.propertyList.contains(property), property + " is a property of " + item);
            } catch (Exception e) {
                // combo declares Exception, which the block passed to onEdt cannot throw, so it is
                // rethrown unchecked and still fails the test.
                throw new RuntimeException(e);
            }
        });
    }
}
