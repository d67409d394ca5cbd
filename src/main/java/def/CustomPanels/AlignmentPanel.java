/*
 * Edits a pair of alignment properties, horizontal and vertical, through two combo boxes, each
 * beside an icon that shows its current choice. The constructor builds the children with BasePanel
 * helpers, which register this panel as their listener, so combo changes arrive in onChange.
 * setItem copies the two field values into the combos and refreshes the icons, and onChange writes
 * the chosen value back to the matching field, refreshes the icons and repaints the item. Both
 * fields come from the constructor's list, so setItem and onChange rely on that list having held
 * exactly two entries.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;

import j2me.PropertyField;
import j2me.items.ItemBase;

import java.util.Vector;

@SuppressWarnings("serial")
public class AlignmentPanel extends BasePanel {

    /**
     * Option strings shown in the combos; reloadImages compares against these exact strings, so
     * renaming one here needs the same change there.
     */
    private String[] ARR_HORIZONTAL = { "Left", "Center", "Right" };
    private String[] ARR_VERTICAL = { "Top", "Center", "Bottom" };

    private PropertyField propertyFieldVertical;
    private PropertyField propertyFieldHorizontal;

    private CustomLabel header;
    private CustomImage imgHorizontalIcon;
    private CustomImage imgVerticalIcon;

    private CustomCombobox cpHorizontal;
    private CustomCombobox cpVertical;

    public AlignmentPanel(Vector<PropertyField> propertyFields) {
        super("/data/properties/panel_bg_medium.png");
        PANEL_HEIGHT = 85;
        initHeader(header = new CustomLabel(""), CustomLabel.LEFT);
        initSperator(imgHorizontalIcon = new CustomImage(), "/data/properties/content_h.png");
        initSperator(imgVerticalIcon = new CustomImage(), "/data/properties/content_v.png");
        initComboBox(cpHorizontal = new CustomCombobox(CustomCombobox.TYPE_ALIGNMENT), ARR_HORIZONTAL);
        initComboBox(cpVertical = new CustomCombobox(CustomCombobox.TYPE_ALIGNMENT), ARR_VERTICAL);
        // Only a two-element list is taken: element 0 becomes the horizontal field and element 1
        // the vertical one, and any other size leaves both fields null.
        if (propertyFields != null && propertyFields.size() == 2) {
            propertyFieldHorizontal = propertyFields.elementAt(0);
            propertyFieldVertical = propertyFields.elementAt(1);
        }
    }

    @Override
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
        // The header shows the horizontal field's description only; the vertical field's
        // description is never displayed.
        header.setText(propertyFieldHorizontal.getDescription());
        ItemBase currentItem = getCurrentItem();
        if (currentItem != null) {
            cpHorizontal.setSelectedItem(propertyFieldHorizontal.getValue());
            cpVertical.setSelectedItem(propertyFieldVertical.getValue());
            reloadImages();
        }
    }

    public void reloadImages() {

        if (cpHorizontal != null) {
            // Each combo is mapped on its own, so "Center" picks x_center_h.png here and
            // y_center_v.png below, and a value matching none of the three strings keeps whatever
            // icon was set before.
            String tmp = (String) cpHorizontal.getSelectedItem();
            if (tmp.compareTo("Left") == 0) {
                imgHorizontalIcon.setImage("/data/layout/x_align_p_l.png");
            } else if (tmp.compareTo("Center") == 0) {
                imgHorizontalIcon.setImage("/data/layout/x_center_h.png");
            } else if (tmp.compareTo("Right") == 0) {
                imgHorizontalIcon.setImage("/data/layout/x_align_p_r.png");
            }
        }

        if (cpVertical != null) {
            String tmp = (String) cpVertical.getSelectedItem();
            if (tmp.compareTo("Top") == 0) {
                imgVerticalIcon.setImage("/data/layout/y_align_p_top.png");
            } else if (tmp.compareTo("Center") == 0) {
                imgVerticalIcon.setImage("/data/layout/y_center_v.png");
            } else if (tmp.compareTo("Bottom") == 0) {
                imgVerticalIcon.setImage("/data/layout/y_align_p_bottom.png");
            }
        }
    }

    public void onChange(Object obj) {
        ItemBase currentItem = getCurrentItem();
        if (obj != null && currentItem != null) {
            try {
                if (obj.equals(cpHorizontal)) {
                    // Only the field of the combo that fired is written; the other field keeps its
                    // value, and any exception from setValue is printed and skips the icon refresh
                    // and repaint.
                    propertyFieldHorizontal.setValue(cpHorizontal.getSelectedItem());
                }
                else if (obj.equals(cpVertical)) {
                    propertyFieldVertical.setValue(cpVertical.getSelectedItem());
                }

                reloadImages();

                currentItem.repaint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
