/*
 * Places components left to right with gap between them: fixed ones at their preferred width,
 * those added under "*" splitting the remaining width equally, all at the parent's inner height.
 */
package propertygrid.renderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays components out in one row, each at its preferred width and the full height. Components
 * added with the constraint "*" share the width the others leave.
 */
public class PercentLayout implements LayoutManager {
    public static final int HORIZONTAL = 0;

    private int gap;
    /**
     * Components marked "*" when added; the others need no record, because layoutContainer walks
     * the parent's own component list.
     */
    private List<Component> fillComponents = new ArrayList<Component>();

    /**
     * Only the HORIZONTAL axis is laid out. gap is the space between two components.
     */
    public PercentLayout(int axis, int gap) {
        if (axis != HORIZONTAL) {
            throw new IllegalArgumentException("Only HORIZONTAL is supported");
        }
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component comp) {
        if ("*".equals(name)) {
            fillComponents.add(comp);
        }
    }

    public void removeLayoutComponent(Component comp) {
        fillComponents.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        Component[] components = parent.getComponents();
        // Fill components count here at their preferred width, like the rest.
        int width = insets.left + insets.right + gap * Math.max(0, components.length - 1);
        int height = 0;
        for (Component comp : components) {
            Dimension size = comp.getPreferredSize();
            width += size.width;
            height = Math.max(height, size.height);
        }
        return new Dimension(width, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Component[] components = parent.getComponents();
        int height = parent.getHeight() - insets.top - insets.bottom;
        // Example: width 200, no insets, gap 4, a label of 50, one "*" component and a button of
        // 20 give 192 here, then 122 after the fixed widths; they are placed at x 0, 54 and 180.
        int freeWidth = parent.getWidth() - insets.left - insets.right - gap * Math.max(0, components.length - 1);
        int fillCount = 0;
        for (Component comp : components) {
            if (fillComponents.contains(comp)) {
                fillCount++;
            } else {
                freeWidth -= comp.getPreferredSize().width;
            }
        }
        int x = insets.left;
        for (Component comp : components) {
            // fillCount is above zero whenever a fill component is met; a share below zero becomes
            // 0, and the remainder of the division is left empty at the right.
            int width = fillComponents.contains(comp) ? Math.max(0, freeWidth / fillCount) : comp.getPreferredSize().width;
            comp.setBounds(x, insets.top, width, height);
            x += width + gap;
        }
    }
}
