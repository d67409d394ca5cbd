/*
 * Records one log line with its owner, event, action, text, and the time it was created. It works
 * out a display height from one shared JLabel.
 */
package j2me.modules;

import j2me.Action;
import j2me.Event;
import j2me.managers.UtilityManager;

import java.awt.Dimension;

import javax.swing.JLabel;

public class Log {
    public String time;
    public Event event;
    public Action action;
    private static JLabel resizer = new JLabel();
    public String text;
    private int height = 0;
    public String owner;

    public Log(String owner, Event event, Action action, String text) {
        this.owner = owner;
        this.action = action;
        this.event = event;
        this.text = text;
        this.time = UtilityManager.getInstance().getTime();
    }

    public String getName() {
        return text;
    }

    public Event getEvent() {
        return event;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * The height is computed once and cached. It can't come out as 0, because 6 or 33 is always
     * added. For example, a preferred height of 28 gives 28 + (28 / 14) * 7 = 42, plus 33 for a
     * non-empty owner, so 75.
     */
    public int getHeight() {
        if (height == 0) {
            resizer.setText(text);
            resizer.setSize(resizer.getPreferredSize());
            Dimension size = resizer.getPreferredSize();
            height = size.height + (size.height / 14) * 7;

            // compareTo("") is positive for any non-empty string, so this tests for a non-null,
            // non-empty owner.
            if(owner != null && owner.compareTo("") > 0)
            {
                height += 33;
            }else{
                height += 6;
            }
        }
        return height;
    }
}
