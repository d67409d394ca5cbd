/*
 * Shows one boolean property as a checkbox labelled with the field's description, loading it in
 * setItem and writing the checked state back in onChange before repainting the item.
 */
package def.CustomPanels;

import def.CustomItems.CustomCheckBox;

import j2me.PropertyField;
import j2me.items.ItemBase;

@SuppressWarnings("serial")
public class BooleanPanel extends BasePanel {

    private CustomCheckBox chbVisible;

    public BooleanPanel(PropertyField propertyField) {
        PANEL_HEIGHT = 28;
        this.propertyField = propertyField;
        initCheckBox(chbVisible = new CustomCheckBox(propertyField.getDescription()));
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Centers the 26-high checkbox vertically: with a height of 28 it sits at y (28 - 26) / 2
        // = 1.
        if (chbVisible != null)
            chbVisible.setBounds(16, (h - 26) / 2, 250, 26);
    }

    public void setItem(ItemBase item) {
        super.setItem(item);
        ItemBase currentItem = getCurrentItem();
        if (currentItem != null) {
            // The field's value must be a Boolean for this cast; with no item the box is simply
            // cleared.
            chbVisible.setSelected(((Boolean) propertyField.getValue()).booleanValue());
        } else {
            chbVisible.setSelected(false);
        }
    }

    public void onChange(Object obj) {
        ItemBase currentItem = getCurrentItem();
        if (obj != null && currentItem != null) {
            try {
                propertyField.setValue(chbVisible.isSelected());
                currentItem.repaint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
