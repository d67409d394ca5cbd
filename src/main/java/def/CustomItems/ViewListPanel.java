/*
 * Draws one row of a list as a type icon, a text label and an error mark for any object given to
 * setObject. The row text comes from the object's toString. The icon depends on the object's
 * runtime type: an ItemBase or ItemProperty supplies its own type icon, while the other listed
 * types get fixed images. The error mark is shown only for an ItemBase whose tree background color
 * is red. setSelected swaps the row background between an image and no color.
 */
package def.CustomItems;

import j2me.CssItem;
import j2me.ItemProperty;
import j2me.ResourceGroup;
import j2me.datasource.DataSource;
import j2me.items.ItemBase;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;

public class ViewListPanel extends CustomImagePanel {

    private static BufferedImage view_list_n;
    private CustomImage imgIcon;
    private CustomLabel lblText;
    private CustomImage imgError;
    private boolean isSelected = false;

    public ViewListPanel() {
        setLayout(null);
        // Preferred size is 250x34 before scaling by getFlexWith.
        setPreferredSize(new Dimension(UtilityManager.getInstance().getFlexWith(250), UtilityManager.getInstance().getFlexWith(34)));

        initSperator(imgIcon = new CustomImage(), null);
        initSperator(imgError = new CustomImage("/data/table/alert_bt.png"), null);

        lblText = new CustomLabel();
        lblText.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
        lblText.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
        add(lblText);
    }

    public void setSelected(boolean bool) {
        // Only a real change of state is acted on. Selecting sets the highlight image, and
        // deselecting calls setBgColor(null).
        if (isSelected != bool) {
            if (bool) {
                setImage("/data/table/list_secili.png");
            } else {
                setBgColor(null);
            }
            isSelected = bool;
        }
    }

    public void initSperator(CustomImage img, String imgName) {
        img.setImage(imgName);
        add(img);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // The children are placed from the unscaled height, each centred vertically. For an
        // unscaled height of 34, the icon goes at y 4, the label at y 2 and the error mark at y 6
        // (13 / 2 in integer division).
        super.setBounds(x, y, w, h);

        if (imgIcon != null) {
            imgIcon.setBounds(0, (UtilityManager.getInstance().getUnFlexWith(h) - 26) / 2, 40, 30);
        }
        if (lblText != null) {
            lblText.setBounds(40, (UtilityManager.getInstance().getUnFlexWith(h) - 30) / 2, UtilityManager.getInstance().getUnFlexWith(w) - 50, 30);
        }
        if (imgError != null) {
            // The error mark is right-aligned, 32 in from the unscaled width.
            imgError.setBounds(UtilityManager.getInstance().getUnFlexWith(w) - 32, (UtilityManager.getInstance().getUnFlexWith(h) - 21) / 2, 30, 27);
        }
    }

    public void setObject(Object userObject) {
        if (userObject != null) {
            setText(userObject.toString());
            // The error mark is hidden first, so only an ItemBase with a red tree background shows
            // it again below.
            imgError.setVisible(false);

            if (userObject instanceof ItemBase) {
                ItemBase tmpItem = (ItemBase) userObject;
                if (tmpItem != null) {
                    createImageIcon(tmpItem.getTypeIcon());
                    imgError.setVisible(tmpItem.getTreeBgColor().equals(Color.RED));
                }

            } else if (userObject instanceof ItemProperty) {
                ItemProperty tmpItem = (ItemProperty) userObject;
                if (tmpItem != null) {
                    createImageIcon(tmpItem.getTypeIcon());
                }
            } else if (userObject instanceof ResourceGroup) {

                createImageIcon("/data/icons/icon_resource.png");

            } else if (userObject instanceof CssItem) {

                createImageIcon("/data/icons/icon_style.png");

            } else if (userObject instanceof DataSource) {

                createImageIcon("/data/icons/icon_datasource.png");

            }
        }
    }

    protected void createImageIcon(String imgName) {
        imgIcon.setImage(imgName);
    }

    /**
     * The null check guards against a call before lblText has been created in the constructor.
     */
    private void setText(String text) {
        if (lblText != null) {
            lblText.setText(text);
        }
    }
}
