/*
 * Binds one checkbox to the current item's visible flag. setItem copies the flag into the
 * checkbox, or unchecks it when there is no item, and onChange writes the checkbox back to the
 * item.
 */
package def.CustomPanels;

import def.CustomItems.CustomCheckBox;

import j2me.items.ItemBase;
import j2me.managers.StringManager;

public class VisiblePanel extends BasePanel {
    private CustomCheckBox chbVisible;

    public VisiblePanel() {
        super();
        PANEL_HEIGHT = 32;

        initCheckBox(chbVisible = new CustomCheckBox(StringManager.HEADER_VISIBLE));
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);

        if (chbVisible != null)
            chbVisible.setBounds(16, 0, 120, h);
    }

    @Override
    public void setItem(ItemBase item) {
        super.setItem(item);
        ItemBase currentItem = getCurrentItem();
        if (currentItem != null) {
            chbVisible.setSelected(currentItem.visible);
        } else
            chbVisible.setSelected(false);
    }

    @Override
    public void onChange(Object obj) {
        ItemBase currentItem = getCurrentItem();
        // Nothing changes without both a source and a current item.
        if (obj == null || currentItem == null)
            return;

        if (obj.equals(chbVisible)) {
            currentItem.visible = chbVisible.isSelected();
        }
        // Any other change source still repaints the item.
        currentItem.repaint();
    }

}
