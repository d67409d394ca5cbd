package def.CustomItems;

import j2me.managers.UtilityManager;

import javax.swing.JLabel;

/**
 * Plain text label. The panels that add it give it its font, colour and alignment (BasePanel
 * initHeader and the like); like the other custom items, its bounds are scaled.
 */
public class CustomLabel extends JLabel {

    public CustomLabel() {
    }

    public CustomLabel(String text) {
        super(text);
    }

    /**
     * All four values pass through getFlexWith. setBounds_XYWH uses them as given.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width), UtilityManager.getInstance().getFlexWith(height));
    }

    public void setBounds_XYWH(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }
}
