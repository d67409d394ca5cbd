package propertygrid.renderer;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * Small "..." button beside a property editor's label.
 */
public class MiniButton extends JButton {

    public MiniButton() {
        super("...");
        setMargin(new Insets(0, 2, 0, 2));
    }
}
