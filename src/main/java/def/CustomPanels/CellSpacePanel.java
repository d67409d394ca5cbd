/*
 * Edits the horizontal and vertical cell spacing of the selected item through two pixel inputs.
 * Only Tree and CheckBox items are handled: setItem copies their cellSpaceWidth and
 * cellSpaceHeight into the inputs, and onChange writes the input that fired back to the matching
 * field, then repaints. Unlike AlignmentPanel, values go straight into the item's fields rather
 * than through a PropertyField.
 */
package def.CustomPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;

import j2me.items.CheckBox;
import j2me.items.ItemBase;
import j2me.items.Tree;
import j2me.managers.StringManager;

@SuppressWarnings("serial")
public class CellSpacePanel extends BasePanel {

    private CustomLabel header;
    private CustomImage imgHorizontalIcon;
    private CustomImage imgVerticalIcon;

    private CustomPixel cpHorizontal;
    private CustomPixel cpVertical;

    public CellSpacePanel() {
        super("/data/properties/panel_bg_medium.png");
        PANEL_HEIGHT = 85;
        initHeader(header = new CustomLabel(StringManager.HEADER_CELL_SPACE), CustomLabel.LEFT);
        initSperator(imgHorizontalIcon = new CustomImage(), "/data/properties/cellspace_h.png");
        initSperator(imgVerticalIcon = new CustomImage(), "/data/properties/cellspace_v.png");
        initCustomPixel(cpHorizontal = new CustomPixel());
        initCustomPixel(cpVertical = new CustomPixel());
    }

    /**
     * Same layout as AlignmentPanel: icons at x 18 and 188, inputs 92 wide at x 60 and 230, all
     * around y 40.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (header != null)
            header.setBounds(16, 6, w - 36, 20);
        if (imgHorizontalIcon != null)
            imgHorizontalIcon.setBounds(18, 42, 27, 26);
        if (imgVerticalIcon != null)
            imgVerticalIcon.setBounds(188, 42, 26, 27);
        if (cpHorizontal != null)
            cpHorizontal.setBounds(60, 40, 92, 30);
        if (cpVertical != null)
            cpVertical.setBounds(230, 40, 92, 30);
    }

    public void setItem(ItemBase item) {
        super.setItem(item);

        ItemBase currentItem = getCurrentItem();

        // For an item of any other type the inputs keep whatever they showed before; with no item
        // they are set to empty strings.
        if (currentItem != null) {
            if (currentItem instanceof Tree) {
                Tree tmpTree = (Tree) currentItem;
                cpHorizontal.setValue(tmpTree.cellSpaceWidth);
                cpVertical.setValue(tmpTree.cellSpaceHeight);
            } else if (currentItem instanceof CheckBox) {
                CheckBox tmpItem = (CheckBox) currentItem;
                cpHorizontal.setValue(tmpItem.cellSpaceWidth);
                cpVertical.setValue(tmpItem.cellSpaceHeight);
            }
        } else {
            cpHorizontal.setValue("");
            cpVertical.setValue("");
        }
    }

    public void onChange(Object obj) {
        ItemBase currentItem = getCurrentItem();
        if (obj != null && currentItem != null) {
            // The repaint below runs even when the item is neither Tree nor CheckBox, or obj is
            // neither input, in which case no field was changed.
            if (currentItem instanceof Tree) {
                Tree tmpTree = (Tree) currentItem;
                if (obj.equals(cpHorizontal)) {
                    tmpTree.cellSpaceWidth = cpHorizontal.getValue();
                } else if (obj.equals(cpVertical)) {
                    tmpTree.cellSpaceHeight = cpVertical.getValue();
                }
            } else if (currentItem instanceof CheckBox) {
                CheckBox tmpItem = (CheckBox) currentItem;
                if (obj.equals(cpHorizontal)) {
                    tmpItem.cellSpaceWidth = cpHorizontal.getValue();
                } else if (obj.equals(cpVertical)) {
                    tmpItem.cellSpaceHeight = cpVertical.getValue();
                }
            }

            currentItem.repaint();
        }
    }

}
