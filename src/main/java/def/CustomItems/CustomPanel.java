/*
 * Paints a panel in one background colour, framed by a border borderSize pixels thick in the
 * header colour.
 */
package def.CustomItems;

import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class CustomPanel extends JPanel {

    public int borderSize;

    public CustomPanel(int borderSize) {
        this.borderSize = borderSize;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(new Color(StringManager.RoundedWindowBgColor));
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(new Color(StringManager.RoundedWindow_HeaderBgColor));
        for (int i = 0; i < borderSize; i++) {
            // Each pass draws a one-pixel rectangle inset by i. drawRect covers width plus one
            // pixel, hence the -1. With borderSize 2 on a 100x50 panel, it draws (0,0,99,49) and
            // (1,1,97,47). Zero or negative draws no frame.
            g.drawRect(i, i, getWidth() - i * 2 - 1, getHeight() - i * 2 - 1);
        }
    }
}
