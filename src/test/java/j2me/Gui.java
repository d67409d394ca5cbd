package j2me;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/** What the studio tests do as a user: read a panel's controls, click, press, type on the canvas. */
public final class Gui {

    private Gui() {
    }

    /** A control of a panel, private fields included; a Class gives its static field. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static void click(Object panel, String button) {
        Gui.<AbstractButton>get(panel, button).doClick();
    }

    /** Every component of the type under c, in paint order. */
    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> ret = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                ret.add(type.cast(k));
            if (k instanceof Container)
                ret.addAll(find((Container) k, type));
        }
        return ret;
    }

    /** A mouse event of the given kind at x,y; button 1 or 3, 0 for a move. */
    public static void mouse(Component c, int id, int x, int y, int button) {
        int mask = button == 1 ? MouseEvent.BUTTON1_DOWN_MASK : button == 3 ? MouseEvent.BUTTON3_DOWN_MASK : 0;
        boolean held = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), held ? mask : 0, x, y, 1, false,
                id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_MOVED ? 0 : button));
    }

    /** A left press, as on a gallery tile or a list row. */
    public static void press(Component c) {
        mouse(c, MouseEvent.MOUSE_PRESSED, 1, 1, 1);
    }

    /** A typed key, as Delete (127) or Ctrl+Z (26) arrives at a key listener. */
    public static void type(Component c, char key) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
                key < 32 ? KeyEvent.CTRL_DOWN_MASK : 0, KeyEvent.VK_UNDEFINED, key));
    }

    /** Answers the program's open or save dialog with the given file, as a user picking it. */
    public static boolean answerFileDialog(File file) {
        for (Window w : Window.getWindows()) {
            if (w instanceof FileDialog && w.isShowing()) {
                ((FileDialog) w).setDirectory(file.getParent() + File.separator);
                ((FileDialog) w).setFile(file.getName());
                w.setVisible(false);
                return true;
            }
        }
        return false;
    }

    /** A showing label of c whose text holds the given text. */
    public static boolean shows(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && k.isShowing() && ((JLabel) k).getText() != null
                    && ((JLabel) k).getText().contains(text))
                return true;
            if (k instanceof Container && shows((Container) k, text))
                return true;
        }
        return false;
    }
}
