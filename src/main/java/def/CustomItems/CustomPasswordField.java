/*
 * A transparent, borderless password field that shows hint text in plain characters while it is
 * empty and unfocused. The hint lives in the real document with the echo character switched off.
 * Meanwhile showingHint makes getText report an empty string, so the focus handlers and callers
 * treat the hint as no input. Losing focus while empty puts the hint back, and gaining focus
 * clears it and restores masking.
 */
package def.CustomItems;

import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;

public class CustomPasswordField extends JPasswordField implements FocusListener {

    public String hintText = "";
    /**
     * Echo character captured at construction and restored whenever real text replaces the hint.
     */
    private static char originEchoChar;
    private boolean showingHint;

    public CustomPasswordField() {
        originEchoChar = getEchoChar();
        showingHint = true;
        super.addFocusListener(this);

        setOpaque(false);
        setForeground(StringManager.COLOR_EDITBOX_TEXT);
        setBackground(new Color(0, 0, 0, 0));
        setCaretColor(StringManager.COLOR_EDITBOX_TEXT);
        setSelectionColor(StringManager.COLOR_EDITBOX_SELECTION);
        setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, 16));
    }

    @Override
    public void setText(String text) {
        if (text == null)
            text = "";
        // Compares against getText, which is empty while the hint shows, so setText("") leaves the
        // hint in place.
        if (text.compareTo(getText()) != 0) {
            if (showingHint) {
                showingHint = false;
                setEchoChar(originEchoChar);
            }
            super.setText(text);
            setCaretPosition(0);
        }
    }

    public void setHint(String text) {
        hintText = text;
        // focusLost ignores its event, so passing null shows the new hint at once when the field
        // is empty; otherwise the hint is only stored.
        focusLost(null);
    }

    @Override
    public void paintBorder(Graphics g) {
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (getText().isEmpty()) {
            super.setText("");
            setEchoChar(originEchoChar);
            showingHint = false;
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (getText().isEmpty()) {
            super.setText(hintText);
            setEchoChar((char) 0);
            showingHint = true;
        }
    }

    @Override
    public String getText() {
        return showingHint ? "" : super.getText();
    }
}
