package def.ManagerPanels;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import j2me.Studio;

/** What the managers' tests do as a user: read a panel's controls, press, click, type in a cell. */
final class Ui {

    interface Step {
        void run() throws Exception;
    }

    private Ui() {
    }

    /** Runs the steps on the Swing thread. */
    static void onEdt(Step s) {
        Studio.onEdt(() -> {
            try {
                s.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** A control of a panel (private fields included). */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        return j2me.Gui.get(o, name);
    }

    static void click(Object panel, String button) throws Exception {
        Ui.<AbstractButton>get(panel, button).doClick();
    }

    /** A mouse press, as on a gallery tile or a list row. */
    static void press(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
    }

    /** The tiles of a gallery panel. */
    static Vector<?> tiles(Object gallery) throws Exception {
        return get(gallery, "objectPanels");
    }

    /** Right click on a row, then the popup menu entry at index. */
    static void menu(JPopupMenu popup, int index) {
        ((AbstractButton) popup.getComponent(index)).doClick();
    }

    /**
     * Types or picks a value in a cell through the cell's own editor, as separate user events
     * (call it off the Swing thread).
     */
    static void edit(JTable table, int row, int column, String value) {
        onEdt(() -> table.editCellAt(row, column));
        onEdt(() -> {
            Component c = table.getEditorComponent();
            JComboBox<?> combo = c instanceof JComboBox ? (JComboBox<?>) c : find(c, JComboBox.class);
            if (combo != null) {
                for (int i = 0; i < combo.getItemCount(); i++)
                    if (String.valueOf(combo.getItemAt(i)).equals(value))
                        combo.setSelectedIndex(i);
            } else {
                find(c, JTextComponent.class).setText(value);
            }
            if (table.isEditing())
                table.getCellEditor().stopCellEditing();
        });
    }

    /** A value cell edited through its select button and the value editor (a constant). */
    static void value(JTable table, int row, int column, String text) {
        onEdt(() -> table.editCellAt(row, column));
        onEdt(() -> {
            def.CustomItems.SpecialEditboxPanel box = (def.CustomItems.SpecialEditboxPanel) table.getEditorComponent();
            click(box, "btnSelect");
            def.CustomPanels.ValueEditPanel editor = get(box, "valueEditPanel");
            if (!editor.isShowing())
                throw new AssertionError("value editor not shown");
            editor.valueConstantPanel.setText(text);
            click(editor, "btnOk");
            table.getCellEditor().stopCellEditing();
        });
    }

    private static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof java.awt.Container)
            for (Component k : ((java.awt.Container) c).getComponents()) {
                T t = find(k, type);
                if (t != null)
                    return t;
            }
        return null;
    }
}
