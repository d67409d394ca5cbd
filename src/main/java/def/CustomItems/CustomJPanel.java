/*
 * A panel that draws a framed title box in place of its border: a dark outer fill, a light inner
 * area starting 20 pixels down, and the TitledBorder's title in bold light text in the top strip.
 */
package def.CustomItems;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CustomJPanel extends JPanel{
    public static final Color bgColor = Color.decode("#43464d");
    public static final Color bgtColorIn = Color.decode("#f0f0f0");
    public static final Color textColor = Color.decode("#f4f4f4");
    public static final Font textFont = new Font("Verdana", Font.BOLD, 13);
    
    public CustomJPanel(){
    }

    @Override
    protected void paintBorder(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // A red background turns the outer fill red; any other background keeps the dark color.
        if(getBackground().equals(Color.RED))
            g2.setColor(Color.RED);
        else
            g2.setColor(bgColor);
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), 0, 0);
        g2.setColor(bgtColorIn);
        // Inner area inset 3 pixels at left, right and bottom and 20 at the top, leaving the strip
        // where the title's baseline sits at 14.
        g2.fillRoundRect(3, 20, getWidth() - 6, getHeight() - 23, 0, 0);
        try {
            g2.setColor(textColor);
            g2.setFont(textFont);
            // If the border is not a TitledBorder, the cast throws and is swallowed, so the box is
            // drawn without a title.
            TitledBorder tmp = (TitledBorder)getBorder();
            g2.drawString(tmp.getTitle(), 8, 14);
            
        } catch (Exception e) {
        }
    }
}
