/*
 * Edits the icon width, height and margin of a CheckBox through three pixel inputs set out in
 * three equal columns under their headers. It keeps the item in its own CheckBox field rather than
 * BasePanel's, so getCurrentItem stays null for this panel, and onChange notifies through the
 * item's pokeListener instead of repainting it.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;

import j2me.items.CheckBox;
import j2me.items.ItemBase;
import j2me.managers.StringManager;

@SuppressWarnings("serial")
public class CheckboxIconPanel extends BasePanel {

    private CheckBox currentItem;

    private CustomLabel headerIconWidth;
    private CustomLabel headerIconHeight;
    private CustomLabel headerIconMargin;

    private CustomPixel cpIconWidth;
    private CustomPixel cpIconHeight;
    private CustomPixel cpIconMargin;

    public CheckboxIconPanel() {
        super("/data/properties/panel_bg_66.png");
        PANEL_HEIGHT = 66;
        initHeader(headerIconWidth = new CustomLabel(StringManager.HEADER_ICON_WIDTH), CustomLabel.CENTER);
        initHeader(headerIconHeight = new CustomLabel(StringManager.HEADER_ICON_HEIGHT), CustomLabel.CENTER);
        initHeader(headerIconMargin = new CustomLabel(StringManager.HEADER_ICON_MARGIN), CustomLabel.CENTER);
        initCustomPixel(cpIconWidth = new CustomPixel());
        initCustomPixel(cpIconHeight = new CustomPixel());
        initCustomPixel(cpIconMargin = new CustomPixel());
    }

    /**
     * Columns are 114 wide, and 3 × 114 = 342 fills PANEL_WIDTH; each 92-wide input is inset (114
     * - 92) / 2 = 11, giving x 11, 125 and 239.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (headerIconWidth != null)
            headerIconWidth.setBounds(0, 4, 114, 25);
        if (headerIconHeight != null)
            headerIconHeight.setBounds(114, 4, 114, 25);
        if (headerIconMargin != null)
            headerIconMargin.setBounds(228, 4, 114, 25);
        if (cpIconWidth != null)
            cpIconWidth.setBounds(11, 28, 92, 30);
        if (cpIconHeight != null)
            cpIconHeight.setBounds(125, 28, 92, 30);
        if (cpIconMargin != null)
            cpIconMargin.setBounds(239, 28, 92, 30);
    }

    public void setItem(ItemBase item) {
        // The item must be a CheckBox or null, since the cast throws ClassCastException otherwise;
        // null leaves the inputs showing their last values.
        currentItem = (CheckBox) item;
        if (item != null) {
            cpIconWidth.setValue(currentItem.iconWidth);
            cpIconHeight.setValue(currentItem.iconHeight);
            cpIconMargin.setValue(currentItem.iconMargin);
        }
    }

    public void onChange(Object obj) {
        if (obj != null && currentItem != null) {

            if (obj.equals(cpIconWidth)) {
                currentItem.iconWidth = cpIconWidth.getValue();
            } else if (obj.equals(cpIconHeight)) {
                currentItem.iconHeight = cpIconHeight.getValue();
            } else if (obj.equals(cpIconMargin)) {
                currentItem.iconMargin = cpIconMargin.getValue();
            }

            currentItem.pokeListener();
        }
    }

}
