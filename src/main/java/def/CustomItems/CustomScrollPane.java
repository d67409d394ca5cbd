/*
 * A transparent, borderless scroll pane whose two scroll bars are drawn by MyScrollBarUI. Every
 * constructor ends in init. Only the policy constructor hands its component to the scroll bar UI,
 * so its tracks take that component's background. The colour constructor fills the tracks with the
 * given colour, and the rest leave them unfilled.
 */
package def.CustomItems;

import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class CustomScrollPane extends JScrollPane {


    public CustomScrollPane() {
        init(null, null);
    }

    public CustomScrollPane(Component component) {
        super(component);
        init(null, null);
    }

    public CustomScrollPane(Component component, Color clr) {
        super(component);
        init(null, clr);
    }

    /**
     * Verilen componenti scroll yapılabilir hale getirir.
     *
     * @param component scroll yapılabilir hale getirilecek bileşen
     * @param vsbPolicy dikey scrollbar kontrolü
     * @param hsbPolicy yatay scrollbar kontrolü
     */
    public CustomScrollPane(Component component, int vsbPolicy, int hsbPolicy) {
        super(component, vsbPolicy, hsbPolicy);
        init(component, null);
    }

    /**
     * Runs after the superclass constructor because it configures the viewport and scroll bars
     * that constructor creates; each bar gets its own UI instance.
     */
    public void init(Component component, Color clr) {
        setOpaque(false);
        getViewport().setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());

        getVerticalScrollBar().setUnitIncrement(30);

        getVerticalScrollBar().setOpaque(false);
        getVerticalScrollBar().setUI(new MyScrollBarUI(component, clr));

        getHorizontalScrollBar().setOpaque(false);
        getHorizontalScrollBar().setUI(new MyScrollBarUI(component, clr));
    }

    /**
     * Passes all four values through getFlexWith, unlike the inherited setBounds, which takes them
     * unchanged.
     */
    public void setBounds_XYWH(int x, int y, int w, int h) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
    }
}
