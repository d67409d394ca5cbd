package def.CustomItems;

import javax.swing.JPanel;

/**
 * Base of the header-plus-field rows (StandartEditbox, StandartCombobox). type tells which row it
 * is, and headerWidth is the width of the header label, with the field to its right.
 */
public class StandartBaseItem extends JPanel {

    public static final int STANDART_EDITBOX = 0;
    public static final int STANDART_COMBOBOX = 1;

    public int type;
    public int headerWidth;

    /**
     * Subclasses also move their header and field.
     */
    public void setHeaderWidth(int headerWidth) {
        this.headerWidth = headerWidth;
    }
}
