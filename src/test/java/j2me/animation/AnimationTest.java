/*
 * Checks that animation actions change an item over time on the designer canvas. Each test opens a
 * new project and builds a label with labelAnimatedBy, passing the action's timing and range as
 * name/value properties. It then runs perform on the event thread and reads the label's state: the
 * alpha test samples opacity over time, and the scale test reads the final transform.
 */
package j2me.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import j2me.Action;
import j2me.Flexapp;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.action.AnimationAlphaAction;
import j2me.action.AnimationScaleAction;
import j2me.items.ItemBase;

/** An animation run over time on an item. */
class AnimationTest {

    /** A label on a new view, made the Source of the action, which is given these name/value properties. */
    static ItemBase labelAnimatedBy(Action action, String[][] params) {
        // A new view is made before the label tile is added, so the page's focused item read at
        // the end is the label just placed.
        ItemBase label = Studio.call(() -> {
            Flexapp.outlinePanel.outlineTreePanel.addNewView();
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.LABEL);
            return ScreenManager.instance.currentPage.focusedItem;
        });
        // Each pair gives p[0] as the property name and p[1] as its value string, added in the
        // order given.
        for (String[] p : params) {
            ItemProperty property = new ItemProperty(p[1]);
            property.name = p[0];
            action.addActionProperty(property);
        }
        // Source is added last and holds the label object itself rather than a string.
        ItemProperty source = new ItemProperty(label);
        source.name = "Source";
        action.addActionProperty(source);
        return label;
    }

    @Test
    void alphaActionFadesTheItemInAfterItsOffsetAndKeepsTheLastFrame() throws Exception {
        Studio.openNew();
        AnimationAlphaAction action = new AnimationAlphaAction(1);
        ItemBase label = labelAnimatedBy(action, new String[][] { { "Duration", "600" }, { "StartOffset", "300" },
                { "FromAlpha", "0" }, { "ToAlpha", "100" } });

        long start = System.currentTimeMillis();
        Studio.onEdt(action::perform);
        List<long[]> seen = new ArrayList<>();
        // Samples about every 15 ms for at most 10 s and stops at the first full opacity, so the
        // last sample is the first one seen at 100.
        while (System.currentTimeMillis() - start < 10000) {
            int opacity = Studio.call(() -> label.opacity);
            seen.add(new long[] { System.currentTimeMillis() - start, opacity });
            if (opacity == 100)
                break;
            Thread.sleep(15);
        }
        long[] last = seen.get(seen.size() - 1);
        assertEquals(100, last[1], "the fade ends at the end value");
        // An offset of 300 plus a duration of 600 means full opacity cannot come before 900 ms
        // after start.
        assertTrue(last[0] >= 900, "not before offset + duration: " + last[0]);
        for (int i = 1; i < seen.size(); i++) {
            long[] s = seen.get(i);
            assertTrue(s[1] >= seen.get(i - 1)[1], "never fades back");
            // Samples before 250 ms fall inside the 300 ms offset with 50 ms to spare, so they
            // must still read the start value 0.
            if (s[0] < 250)
                assertEquals(0, s[1], "the first frame holds during the offset");
        }
        assertTrue(seen.stream().anyMatch(s -> s[1] > 0 && s[1] < 100), "frames in between");
        // After the fade ends, the animation stays attached and the opacity stays at 100.
        assertTrue(Studio.call(() -> label.mCurrentAnimation != null && label.opacity == 100), "fill after");
    }

    @Test
    void scaleActionOnXOnlyLeavesTheYScaleAtOne() {
        Studio.openNew();
        AnimationScaleAction action = new AnimationScaleAction(1);
        // X goes from 1 to 2 while Y goes from 1 to 1, so only the X scale should differ from 1.
        ItemBase label = labelAnimatedBy(action, new String[][] { { "Duration", "0" }, { "StartOffset", "0" },
                { "FromXScale", "1" }, { "ToXScale", "2" }, { "FromYScale", "1" }, { "ToYScale", "1" } });

        Studio.onEdt(action::perform);
        // a duration of 0 goes straight to the last frame, which runs on the event thread after perform
        AffineTransform at = Studio.call(() -> ((ScaleAnimation) label.mCurrentAnimation).getAfflineTransform());
        assertEquals(2.0, at.getScaleX(), 1e-6);
        assertEquals(1.0, at.getScaleY(), 1e-6, "the unchanged axis keeps its size");
    }
}
