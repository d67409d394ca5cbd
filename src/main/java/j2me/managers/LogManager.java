/*
 * Keeps a short list of recent log entries, newest first, in a static Vector that the constructor
 * resets.
 */
package j2me.managers;

import j2me.Event;
import j2me.modules.Log;

import java.util.Vector;

public class LogManager {

    private static LogManager instance;
    private static Vector data = new Vector();

    public LogManager() {
        instance = this;
        data = new Vector();
    }

    public static LogManager getInstance() {
        return instance;
    }

    public static void addItem(String owner, Event event, String value) {
        if (data == null) {
            data = new Vector();
        }
        // Drops the oldest entry before inserting at the front, keeping at most 21 entries.
        if (data.size() > 20) {
            data.remove(data.size() - 1);
        }
        data.add(0, new Log(owner, event, null, value));
    }

    public void removeAllItems() {
        data = new Vector();
    }

    public static Vector getItems() {
        return data;
    }
}
