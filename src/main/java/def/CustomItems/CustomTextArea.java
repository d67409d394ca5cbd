/*
 * An edit box that puts a JTextArea inside a CustomScrollPane on an image panel laid out by
 * absolute positions. Every insert, removal or attribute change in the text area's document
 * reaches pokeListener. pokeListener notifies the ValueChangeListener only for user edits, because
 * setText lowers isManuel around its own change so that programmatic updates stay silent.
 */
package def.CustomItems;

import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CustomTextArea extends CustomImagePanel {

    public ValueChangeListener listener;
    private CustomScrollPane scrollPaneTextArea;
    private JTextArea textArea;
    /**
     * True except while setText is replacing the content.
     */
    private boolean isManuel = true;

    public CustomTextArea() {
        super("/data/properties/dyn_resource_editbox.png");
        setLayout(null);

        setBackground(new Color(StringManager.ComponentsBgColor));
        scrollPaneTextArea = new CustomScrollPane();
        add(scrollPaneTextArea);


        initTextArea();
        scrollPaneTextArea.setViewportView(textArea);
    }

    public CustomTextArea(String img) {
        super(img);
        setLayout(null);
        setBackground(new Color(StringManager.ComponentsBgColor));
        scrollPaneTextArea = new CustomScrollPane();
        add(scrollPaneTextArea);

        initTextArea();
        scrollPaneTextArea.setViewportView(textArea);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));

        // Null while the superclass constructor runs, since fields are assigned only after it
        // returns.
        if (scrollPaneTextArea != null) {
            // The inset is given in unscaled units because setBounds_XYWH scales it itself:
            // setBounds(0, 0, 200, 100) places the scroll pane at 5, 2, 190, 97 before scaling.
            scrollPaneTextArea.setBounds_XYWH(5, 2, w - 10, h - 3);
        }
    }

    public void initTextArea() {
        textArea = new JTextArea();
        textArea.requestFocusInWindow();

        textArea.setOpaque(false);
        textArea.setForeground(StringManager.COLOR_EDITBOX_TEXT);
        textArea.setCaretColor(StringManager.COLOR_EDITBOX_TEXT);
        textArea.setSelectionColor(StringManager.COLOR_EDITBOX_SELECTION);
        // Font size 15 is passed through getFlexFont.
        textArea.setFont(new Font(StringManager.FONT_DEFAULT, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
        textArea.getDocument().addDocumentListener(new DocumentListener() {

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

        this.add(textArea);
    }

    @Override
    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void setLineWrap(boolean bool) {
        textArea.setLineWrap(bool);
    }

    public void setText(String value) {
        // Null clears the area; otherwise the caret returns to the start so that the beginning of
        // the text is in view.
        if (value != null) {
            isManuel = false;
            textArea.setText(value);
            textArea.setCaretPosition(0);
            isManuel = true;
        } else {
            isManuel = false;
            textArea.setText("");
            isManuel = true;
        }

    }

    public void append(String text) {
        // Inserts at the caret rather than at the end, and because isManuel stays true, the
        // listener is notified.
        textArea.insert(text, textArea.getCaretPosition());
    }

    public String getText() {
        return textArea.getText();
    }

    @Override
    public void pokeListener() {
        if (isManuel && listener != null) {
            listener.onChange(this);
        }
    }

    @Override
    public void setForeground(Color fg) {
        // textArea is null while the superclass constructor runs, so early calls are skipped;
        // later calls recolour the text and caret, not the panel.
        if (textArea != null) {
            textArea.setForeground(fg);
            textArea.setCaretColor(fg);
        }
    }

}
