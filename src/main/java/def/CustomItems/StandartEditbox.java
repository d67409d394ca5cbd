/*
 * Pairs a header label with a text field and reports each edit of the field to a
 * ValueChangeListener, passing this panel as the changed object. Each document event goes through
 * pokeListener, which stays silent while isPokeListenerEnable is false. setText(text) writes
 * without notifying, and setText(text, true) notifies; both restore notification afterwards.
 * headerWidth sets where the field begins.
 */
package def.CustomItems;

import j2me.listeners.ValueChangeListener;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class StandartEditbox extends StandartBaseItem {

    public JLabel lblHeader;
    public CustomEditBox textField;
    public ValueChangeListener listener;
    public boolean textAvailable;
    /**
     * Turned off only for the length of a setText call; it is set back to true right after.
     */
    public boolean isPokeListenerEnable = true;

    public StandartEditbox() {
        type = STANDART_EDITBOX;
        setLayout(null);

        lblHeader = new JLabel("Property Value :");
        lblHeader.setBackground(Color.WHITE);
        lblHeader.setHorizontalAlignment(SwingConstants.LEFT);
        lblHeader.setFont(new Font("Tahoma", Font.PLAIN, 13));
        lblHeader.setBounds(5, 5, 160, 20);
        add(lblHeader);

        textField = new CustomEditBox();
        // An alpha of 0 makes the field background fully transparent.
        textField.setBackground(new Color(0, 0, 0, 0));
        textField.setColumns(10);
        textField.setBounds(175, 5, 200, 20);
        // All three kinds of document change go to pokeListener, so a single replacement of the
        // text can fire more than one notification.
        textField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                pokeListener();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                pokeListener();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                pokeListener();
            }
        });
        add(textField);
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setHeaderWidth(int headerWidth) {
        this.headerWidth = headerWidth;
        lblHeader.setBounds(5, 5, headerWidth, 25);
        // Uses the current size: width 400 and headerWidth 150 put the field at x 160, 235 wide,
        // leaving a 5 px right margin.
        textField.setBounds(headerWidth + 10, 5, getWidth() - headerWidth - 10 - 5, getHeight() - 5);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        lblHeader.setBounds(5, 5, headerWidth, 25);
        // Unlike setHeaderWidth, which uses getHeight() - 5, the field height here is fixed at 25.
        textField.setBounds(headerWidth + 10, 5, w - headerWidth - 10 - 5, 25);
    }

    public void setAvailable(boolean textAvailable) {
        this.textAvailable = textAvailable;
        textField.setEnabled(textAvailable);
    }

    public void setHeader(String header) {
        lblHeader.setText(header);
    }

    public void setHint(String text) {
        // A non-null hint collapses the label width to 0, so the field starts at x 10. A null hint
        // only clears the hint text and leaves the width as it was.
        if (text != null) {
            textField.setHint(text);
            setHeaderWidth(0);
        }else{
            textField.setHint("");
        }
    }

    public void setText(String text, boolean isPokeListenerEnable) {
        // Document events fired during textField.setText see this flag, so with false the listener
        // is skipped for this write only.
        this.isPokeListenerEnable = isPokeListenerEnable;
        textField.setText(text);
        this.isPokeListenerEnable = true;
    }

    public void setText(String text) {
        setText(text, false);
    }

    @Override
    public void setToolTipText(String text) {
        textField.setToolTipText(text);
    }

    public void pokeListener() {
        if (isPokeListenerEnable && listener != null) {
            listener.onChange(this);
        }
    }

    public String getText() {
        return textField.getText();
    }
}
