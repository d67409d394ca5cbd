/*
 * A transparent, non-focusable styled text pane that shows a label in one colour followed by an
 * optional second part in another. setText splits its input on '#' and hands the pieces to
 * setDoubleText, which rebuilds the whole document with one attribute set. A mouse click reports
 * the pane to the ValueChangeListener.
 */
package def.CustomItems;

import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class CustomTextPane extends JTextPane {

    public ValueChangeListener listener;

    public CustomTextPane() {
        setOpaque(false);
        setFocusable(false);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pokeListener();
            }
        });

        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Any mouse movement over the pane sets the hand cursor.
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });

        addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                setEditable(true);
            }

            @Override
            public void focusGained(FocusEvent e) {
                setEditable(false);
            }
        });
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width), UtilityManager.getInstance().getFlexWith(height));
    }

    public void setText(String text, int fontSize, int alignment) {
        if (text != null) {
            // "Name#Value" yields two parts, and parts after the second are dropped. "a#" splits
            // to a single element because trailing empty strings are removed, so the whole "a#"
            // becomes the first part. Null text leaves the pane unchanged.
            String[] arr = text.split("#");
            if (arr.length >= 2) {
                setDoubleText(arr[0], arr[1], fontSize, alignment);
            } else {
                setDoubleText(text, "", fontSize, alignment);
            }
        }
    }

    public void setDoubleText(String first, String second, int fontSize, int alignment) {
        try {
            StyleContext.getDefaultStyleContext();
            // One attribute set serves both parts; only its foreground changes before the second
            // insert, so size, family and alignment match.
            SimpleAttributeSet aset = new SimpleAttributeSet();
            StyleConstants.setAlignment(aset, alignment);
            StyleConstants.setFontSize(aset, UtilityManager.getInstance().getFlexFont(fontSize));
            StyleConstants.setForeground(aset, StringManager.COLOR_TEXTPANE_FIRST);

            StyleConstants.setFontFamily(aset, StringManager.FONT_LATO_TR_REGULAR);
            StyledDocument doc = (StyledDocument) this.getDocument();
            // The document is cleared first, so first.length() is the end offset where the second
            // part goes.
            doc.remove(0, doc.getLength());
            doc.insertString(0, first, aset);

            if (second != null && second.length() > 0) {
                StyleConstants.setForeground(aset, StringManager.COLOR_TEXTPANE_SECOND);
                doc.insertString(first.length(), second, aset);
            }
            // Paragraph attributes, including alignment, apply with or without a second part.
            doc.setParagraphAttributes(0, doc.getLength() - 1, aset, false);

        } catch (Exception ex) {
            // Failures such as a bad document offset are printed, and the document keeps whatever
            // it holds at that point.
            ex.printStackTrace();
        }
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void pokeListener() {
        if (listener != null) {
            listener.onChange(this);
        }
    }
}
