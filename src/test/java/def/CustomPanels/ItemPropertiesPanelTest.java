/*
 * Adds a Label to a new view and inspects the Properties tab that then shows it. The rows of the
 * tab's pane are read once: those with a propertyField give the property names and editors, and an
 * AlignmentPanel row is only noted as present. The test checks which names appear in the common
 * group and in the Label's group, which editor class serves each, and that clicking the
 * Strike-Through check box writes the label's field.
 */
package def.CustomPanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import def.CustomItems.CustomCheckBox;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Label;

/** The Properties tab builds its rows from the item's @Property fields. */
class ItemPropertiesPanelTest {

    @Test
    void aLabelGetsOneEditorRowPerShownPropertyAndItsEditsReachTheLabel() {
        Studio.openNew();
        Label label = (Label) Studio.call(() -> {
            Flexapp.outlinePanel.outlineTreePanel.addNewView();
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.LABEL);
            return ScreenManager.instance.currentPage.focusedItem;
        });
        ItemPropertiesPanel properties = MAIN.itemPanelManager.propertiesPanel;
        List<String> names = new ArrayList<>();
        List<BasePanel> rows = new ArrayList<>();
        boolean alignment = false;
        // Every component of the pane is cast to BasePanel, so a row of any other type fails the
        // test; rows with no propertyField, such as the alignment pair, are left out of names and
        // rows.
        for (Component c : Studio.call(() -> properties.pane.getComponents())) {
            BasePanel row = (BasePanel) c;
            alignment |= row instanceof AlignmentPanel;
            if (row.propertyField != null) {
                names.add(row.propertyField.getName());
                rows.add(row);
            }
        }
        // Common rows (keyed by Name, or by Description when there is none) come before the
        // Label's own; "Enable" is hidden by the Label.
        assertEquals(Set.of("CSS", "Datasource Id", "Visible", "Occupy", "Bg Resource", "Opacity"), Set.copyOf(names.subList(0, 6)));
        // The first six rows and the rest are compared as sets, so order within each group is not
        // checked, only the split between them.
        assertEquals(Set.of("Text", "Strike-Through"), Set.copyOf(names.subList(6, names.size())));
        assertTrue(alignment, "the alignment pair has its own row");
        Map<String, String> kinds = Map.of("CSS", "StylePanel", "Datasource Id", "DatasourcePanel", "Visible", "BooleanPanel",
                "Bg Resource", "ResourcePanel", "Opacity", "IntegerPanel", "Text", "PropertyPanel", "Strike-Through", "BooleanPanel");
        // Occupy is absent from the map, so its editor class is not checked.
        kinds.forEach((name, kind) -> assertEquals(kind, rows.get(names.indexOf(name)).getClass().getSimpleName(), name));

        BasePanel strike = rows.get(names.indexOf("Strike-Through"));
        assertFalse(label.strikeThrough);
        Studio.onEdt(() -> {
            for (Component c : strike.getComponents())
                if (c instanceof CustomCheckBox)
                    ((CustomCheckBox) c).doClick();
        });
        assertTrue(label.strikeThrough);
    }
}
