/*
 * Shows the Number and Message properties together in a plain message dialog titled "Open
 * Whatsapp". getPropertyPanelItems builds one edit box per property, and saveProperties reads the
 * edited values back from those same boxes, so it must be called after them.
 * setPageObjectPropertyAvailableList gives the popup editors the same four flags the edit boxes
 * use.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.util.Vector;

import javax.swing.JOptionPane;

public class OpenWhatsappAction extends Action {
    /**
     * Key under which the number is stored and looked up; it also serves as the edit box header.
     */
    private static String NUMBER = "Number";
    private static String MESSAGE = "Message";
//-------private vars for panel------------
    private SpecialEditboxPanel editboxNumber = null;
    private SpecialEditboxPanel editboxMessage = null;

    public OpenWhatsappAction(int id) {
        super(id, OPEN_WHATSAPP);
        category = CATEGORY_DEVICE;
        hasEvent = true;
    }

    public String perform() {
        try {
            ItemProperty itemPropertyNumber = getActionProperty(NUMBER);


            ItemProperty itemPropertyMessage = getActionProperty(MESSAGE);
            // Number defaults to empty when its property is missing; Message has no such default,
            // and any exception it raises is absorbed by the catch below.
            String numberString = "";
            String messageString = itemPropertyMessage.getPropertyValue();
            if (itemPropertyNumber != null) {
                numberString = itemPropertyNumber.getPropertyValue();
            }

            // With Number 555 and Message Hi the dialog body reads "555 \n Hi", two lines; -1 is
            // JOptionPane.PLAIN_MESSAGE, so no icon is drawn.
            JOptionPane.showMessageDialog(null, numberString + " \n " + messageString, "Open Whatsapp", -1);


        } catch (Exception e) {

        }
        // The result is always null, whether or not the dialog was shown.
        return null;
    }

    /**
     * Builds the editor panels for this action's properties.
     */
    public Vector getPropertyPanelItems() {
        Vector ret = new Vector();

        editboxNumber = new SpecialEditboxPanel("", true);
        editboxNumber.setHeader(NUMBER);
        editboxNumber.setAvailableList(true, true, true, true);
        editboxNumber.setActionProperty(getActionProperty(NUMBER));
        ret.add(editboxNumber);

        editboxMessage = new SpecialEditboxPanel("", true);
        editboxMessage.setHeader(MESSAGE);
        editboxMessage.setAvailableList(true, true, true, true);
        editboxMessage.setActionProperty(getActionProperty(MESSAGE));
        ret.add(editboxMessage);

        return ret;
    }

    /**
     * Override this method to allows set available list for current action property.
     */
    @Override
    public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
        if (pageObjectPropertyPopUp != null) {
            //set properties of each available list
            if (itemPropertyName.compareTo(NUMBER) == 0) {
                pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
            } else if (itemPropertyName.compareTo(MESSAGE) == 0) {
                pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
            }

        }
    }

    /**
     * Override this action for save component properties
     */
    public void saveProperties() {
        // Clears every stored property first so the two added below are the only ones; the names
        // are reassigned so perform finds them under the same keys.
        deleteAllProperties();
        editboxNumber.itemProperty.name = NUMBER;
        editboxMessage.itemProperty.name = MESSAGE;
        addActionProperty(editboxNumber.itemProperty);
        addActionProperty(editboxMessage.itemProperty);
    }

    /**
     * Returns the display name of this action.
     *
     * @return String
     */
    public String toString() {
        // Falls back to Action's own text only when type is empty.
        String ret = type;
        if (ret.compareTo("") != 0) {
            return ret;
        }
        return super.toString();
    }
}
