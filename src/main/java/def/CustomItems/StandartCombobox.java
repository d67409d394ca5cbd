/*
 * Pairs a header label with a CustomCombobox and lays them out either side by side, with the label
 * headerWidth wide, or stacked when isLeftSame is set. An optional keyValues table maps each shown
 * item to an underlying value. getSelectedItem turns the shown item into its value by a table
 * lookup. setSelectedItem goes the other way, using getKeyValue's scan for the key whose value
 * matches.
 */
package def.CustomItems;

import j2me.SortedComboBoxModel;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

public class StandartCombobox extends StandartBaseItem {

    public CustomLabel lblHeader;
    public CustomCombobox comboBox;
    public Hashtable keyValues;
    public boolean isLeftSame = false;

    public StandartCombobox() {
        type = STANDART_COMBOBOX;
        setLayout(null);
        setOpaque(false);

        lblHeader = new CustomLabel("header :");
        lblHeader.setHorizontalAlignment(SwingConstants.LEFT);
        lblHeader.setVerticalAlignment(SwingConstants.CENTER);
        lblHeader.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
        lblHeader.setForeground(StringManager.COLOR_PROPERTY_HEADER);
        add(lblHeader);

        comboBox = new CustomCombobox(CustomCombobox.TYPE_GENERIC);
        add(comboBox);
    }

    @Override
    public void setHeaderWidth(int headerWidth) {
        this.headerWidth = headerWidth;
        lblHeader.setBounds(0, 0, headerWidth, getHeight());

        comboBox.setBounds(headerWidth + 10, 0, getWidth() - headerWidth - 10, getHeight());
    }

    public void setKeyValues(Hashtable data) {
        keyValues = data;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // The panel's own bounds are flex-scaled, but the children are placed with the unscaled w
        // and h that were passed in.
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
        if (isLeftSame) {
            // In stacked mode the label is an 18-high strip indented 15 at the top, and the combo
            // starts at y 20 with height h - 20, inset 10 on each side.
            lblHeader.setBounds(15, 0, w - 25, 18);
            comboBox.setBounds(10, 20, w - 20, h - 20);
        } else {
            lblHeader.setBounds(0, 0, headerWidth, h);
            comboBox.setBounds(headerWidth + 10, 0, w - headerWidth - 10, h);
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        comboBox.setEnabled(enabled);
        lblHeader.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setHeader(String header) {
        lblHeader.setText(header);
    }

    public void setModel(DefaultComboBoxModel comboboxModel) {
        comboBox.setModel(comboboxModel);
    }

    public void setList(String[] list, boolean isSortEnable) {
        // A SortedComboBoxModel is used when sorting is asked for; otherwise the array order is
        // kept.
        if (isSortEnable) {
            comboBox.setModel(new SortedComboBoxModel(list));
        } else {
            comboBox.setModel(new DefaultComboBoxModel(list));
        }
    }

    public int getPositionBottom() {
        return getLocation().y + getHeight();
    }

    public Object getSelectedItem() {
        if (keyValues != null && comboBox != null) {
            // With a key table, the result is the value stored for the shown item, or null when
            // the shown item has no entry.
            return keyValues.get(comboBox.getSelectedItem());
        } else {
            return comboBox.getSelectedItem();
        }
    }

    public void setSelectedItem(Object item) {
        if (keyValues != null) {
            // The given value is turned back into its shown key first; if no key maps to it,
            // getKeyValue returns null and that null is what gets selected.
            comboBox.setSelectedItem(getKeyValue(item));
        } else {
            comboBox.setSelectedItem(item);
        }
    }

    public void setSelectedIndex(int index) {
        // Any exception from the combo, such as one for an index outside the list, is dropped
        // here.
        try {
            comboBox.setSelectedIndex(index);
        } catch (Exception Ex) {
        }
    }

    public int getSelectedIIndex() {
        return comboBox.getSelectedIndex();
    }

    /**
     * Scans every entry linearly and returns the first key whose value equals the argument. When
     * several keys share a value, which one wins depends on Hashtable's enumeration order.
     */
    public Object getKeyValue(Object value) {
        if (keyValues != null) {
            Enumeration e = keyValues.keys();
            while (e.hasMoreElements()) {
                Object nextKey = e.nextElement();
                Object nextValue = keyValues.get(nextKey);
                if (nextValue.equals(value)) {
                    return nextKey;
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
