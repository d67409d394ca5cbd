/*
 * Common base for the property-editor panels: it sets a null layout and a transparent background,
 * scales bounds through UtilityManager, and offers init helpers that style a child, register this
 * panel as its listener and add it. Subclasses create their children with these helpers, override
 * setBounds to place them after calling super, and override setItem and onChange to move values
 * between the children and the selected item. setItem here only stores the item, which
 * getCurrentItem returns for subclasses to read.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomTextArea;
import def.CustomItems.CustomToggle;
import def.CustomItems.NewCustomEditBox;
import def.CustomItems.NewCustomPassword;

import j2me.PropertyField;
import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class BasePanel extends CustomImagePanel implements ActionListener, ValueChangeListener {
    /**
     * Left unset here and assigned by each subclass constructor; the width of 342 equals the three
     * 114-wide columns of CheckboxIconPanel.
     */
    public int PANEL_HEIGHT;
    public int PANEL_WIDTH = 342;

    private ItemBase currentItem;

    public PropertyField propertyField;

    protected CustomButton btnInfo;

    public BasePanel() {
        super(null);
        setLayout(null);
        setOpaque(false);
        setBackground(new Color(0, 0, 0, 255));
        initMouseListener();
    }

    public BasePanel(String img) {
        super(img);
        setLayout(null);
        setOpaque(false);
        setBackground(new Color(0, 0, 0, 255));
        initMouseListener();
    }

    public void initMouseListener() {
        this.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent evt) {

            }

            public void mouseExited(MouseEvent evt) {

            }
        });
    }

    /**
     * x, w and h pass through getFlexWith while y is used unchanged, so callers give the vertical
     * position already in final units.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), y, UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
    }

    /**
     * Sets bounds with no scaling at all, for callers that already hold final coordinates.
     */
    @Override
    public void setBounds_XYWH(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
    }

    /**
     * Bottom edge plus a scaled gap, for stacking the next panel below; at y 100 with height 85 it
     * returns 185 plus getFlexWith(10).
     */
    public int getPositionBottom() {
        return getLocation().y + getHeight() + UtilityManager.getInstance().getFlexWith(10);
    }

    /**
     * Each init helper registers this panel as the child's listener, so the child's events reach
     * actionPerformed or onChange here or in a subclass, then adds the child.
     */
    public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
        btn.setImage(imgNormalName);
        btn.setImageSelected(imgSelectedName);
        btn.addActionListener(this);
        add(btn);
    }

    public void initButton(CustomButton btn, Color clrNormal, Color clrSelected) {
        btn.setNormalBgColor(clrNormal);
        btn.setSelectedBgColor(clrSelected);
        btn.addActionListener(this);
        add(btn);
    }

    public void initCheckBox(CustomCheckBox checkbox) {
        checkbox.setListener(this);
        add(checkbox);
    }

    public void initCustomPixel(CustomPixel customPixel) {
        customPixel.setListener(this);
        add(customPixel);
    }

    /**
     * Replaces the combo's model with the given options; the one-argument overload keeps whatever
     * model the combo already has.
     */
    public void initComboBox(CustomCombobox cmb, String[] arr) {
        cmb.setModel(new DefaultComboBoxModel<>(arr));
        cmb.setListener(this);
        add(cmb);
    }

    public void initComboBox(CustomCombobox cmb, Vector arr) {
        cmb.setModel(new DefaultComboBoxModel<>(arr));
        cmb.setListener(this);
        add(cmb);
    }

    public void initComboBox(CustomCombobox cmb) {
        cmb.setListener(this);
        add(cmb);
    }

    public void initSperator(CustomImage img, String imgName) {
        img.setImage(imgName);
        add(img);
    }

    public void initToggle(CustomToggle togg) {
        togg.setListener(this);
        add(togg);
    }

    public void initTextBox(NewCustomEditBox txtBox, int horizontalAlignment) {
        txtBox.setHorizontalAlignment(horizontalAlignment);
        // Empty border pads left and right by getFlexFont(10) and leaves top and bottom at zero.
        txtBox.setBorder(BorderFactory.createEmptyBorder(0, UtilityManager.getInstance().getFlexFont(10), 0, UtilityManager.getInstance().getFlexFont(10)));
        txtBox.setListener(this);
        add(txtBox);
    }

    public void initTextArea(CustomTextArea txtBox) {
        txtBox.setBorder(BorderFactory.createEmptyBorder(0, UtilityManager.getInstance().getFlexFont(10), 0, UtilityManager.getInstance().getFlexFont(10)));
        txtBox.setListener(this);
        add(txtBox);
    }

    public void initPassword(NewCustomPassword txtBox, int horizontalAlignment) {
        txtBox.setHorizontalAlignment(horizontalAlignment);
        txtBox.setBorder(BorderFactory.createEmptyBorder(0, UtilityManager.getInstance().getFlexFont(10), 0, UtilityManager.getInstance().getFlexFont(10)));
        txtBox.setListener(this);
        add(txtBox);
    }

    /**
     * Headers use the property-header color at font size getFlexFont(15); initValueHeader uses the
     * active-header color and leaves alignment as it was.
     */
    public void initHeader(JLabel lbl, int horizontalAlignment) {
        lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
        lbl.setHorizontalAlignment(horizontalAlignment);
        lbl.setForeground(StringManager.COLOR_PROPERTY_HEADER);
        add(lbl);
    }

    public void initValueHeader(JLabel lbl) {
        lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
        lbl.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
        add(lbl);
    }

    public void setItem(ItemBase item) {
        currentItem = item;
    }

    public ItemBase getCurrentItem() {
        return currentItem;
    }

    /**
     * No-op hooks for subclasses to override as needed; getValue returns an empty string unless
     * overridden.
     */
    public void setValue(String text) {

    }

    public String getValue() {
        return "";
    }

    public void actionPerformed(ActionEvent e) {

    }

    public void onChange(Object obj) {

    }

    public void onDoubleClicked(Object obj) {

    }

}
