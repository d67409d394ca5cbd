/*
 * A text field that draws its own frame (grey outline, white interior, blue left stripe), lets the
 * normal text paint on top, shows a grey hint while empty and lays a translucent grey veil over
 * everything when disabled or read-only. Hover is recorded in isMouseOver.
 */
package def.CustomItems;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public class CustomEditBox extends JTextField {

    public String hintText = "";
    public boolean isMouseOver = false;
    /**
     * Static, so it is shared by every instance: it sets the text margin and, plus 6, the hint's x
     * position.
     */
    public static int leftMargin = 4;

    public CustomEditBox() {
        // Not opaque, so the text field paints no background over the frame and stripe.
        setOpaque(false);
        setFont(new Font("Tahoma", Font.PLAIN, 13));
        setMargin(new Insets(0, leftMargin, 0, 0));
        setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                isMouseOver = true;
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                isMouseOver = false;
            }
        });
    }
    
    @Override
    public void setText(String text) {
        // Identical text is skipped so the caret stays put; on a real change the caret moves to 0
        // so the start of long text is shown.
        if(text.compareTo(getText()) != 0){
            super.setText(text);
            setCaretPosition(0);
        }
    }

    public void setHint(String text) {
        hintText = text;
        repaint();
    }

    @Override
    public void paintBorder(Graphics g) {
    }

    @Override
    public void paint(Graphics g) {
        String text = getText();
        FontMetrics fontMetrics = g.getFontMetrics();
        
        g.setColor(new Color(0x6b6b6b));  // Dış hat rengi gri
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(Color.WHITE);  // Arka plan beyaz
        g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);

        g.setColor(new Color(0xa3bcd7));  // Sol kenar mavi
        g.fillRect(1, 1, 3, getHeight() - 2);

        // The text is painted after the frame; because the field is non-opaque, this does not
        // cover the colors drawn above.
        super.paint(g);
        // Hint baseline example: height 24, ascent 13 and descent 3 give 24 / 2 + (13 - 3) / 2 =
        // 12 + 5 = 17.
        if (text.compareTo("") == 0 && hintText.compareTo("") != 0) {
            g.setColor(new Color(0xa2a2a2));
            g.drawString(hintText, leftMargin + 6, getHeight() / 2 + (fontMetrics.getAscent() - fontMetrics.getDescent()) / 2);
        }
        // The veil is drawn last, over frame, text and hint alike.
        if (!isEnabled() || !isEditable()) {
            g.setColor(new Color(128, 128, 128, 96));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
