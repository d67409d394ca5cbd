package j2me;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import j2me.managers.IdGenerator;
import j2me.managers.XMLManager;

/**
 * Test fixture: starts the program once per test JVM as Flexapp.main does (createAndShowGUI on the
 * Swing thread), and opens a project the way XMLManager.openFile does after a passed licence check.
 */
public final class Studio {

    private static boolean started;
    /** Texts of the dialogs answered so far, oldest first. */
    public static final java.util.List<String> dialogs = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Text of the button that answers the next modal dialogs (null: the first button). */
    public static volatile String answer;

    private Studio() {
    }

    /** Starts the program as a user does (Flexapp.main), once per JVM, and waits for the intro. */
    public static synchronized void start() {
        if (!started) {
            started = true;
            new javax.swing.Timer(150, e -> answerDialogs()).start();
            Flexapp.main(new String[0]);
            onEdt(() -> { });
        }
    }

    /** Answers every showing modal dialog (JOptionPane) with the button named by {@link #answer}. */
    private static void answerDialogs() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof javax.swing.JDialog && w.isShowing() && ((javax.swing.JDialog) w).isModal()) {
                StringBuilder text = new StringBuilder();
                java.util.List<javax.swing.AbstractButton> buttons = new java.util.ArrayList<>();
                collect(((javax.swing.JDialog) w).getContentPane(), text, buttons);
                javax.swing.AbstractButton press = buttons.isEmpty() ? null : buttons.get(0);
                for (javax.swing.AbstractButton b : buttons) {
                    if (b.getText() != null && b.getText().equals(answer)) {
                        press = b;
                    }
                }
                dialogs.add(text.toString().trim());
                if (press != null) {
                    press.doClick();
                } else {
                    w.dispose();
                }
            }
        }
    }

    private static void collect(java.awt.Container c, StringBuilder text, java.util.List<javax.swing.AbstractButton> buttons) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof javax.swing.AbstractButton) {
                buttons.add((javax.swing.AbstractButton) k);
            } else if (k instanceof javax.swing.JLabel) {
                text.append(((javax.swing.JLabel) k).getText()).append('\n');
            } else if (k instanceof javax.swing.text.JTextComponent) {
                text.append(((javax.swing.text.JTextComponent) k).getText()).append('\n');
            }
            if (k instanceof java.awt.Container) {
                collect((java.awt.Container) k, text, buttons);
            }
        }
    }

    /** Starts the stand-in vendor hosts on a free port with its data in folder, and points the program at it. */
    public static standin.StandInServer standIn(File folder) {
        standin.StandInServer s = standin.StandInServer.start(0, folder);
        System.setProperty("flexapp.api", s.apiUrl());
        System.setProperty("flexapp.server", s.serverUrl());
        return s;
    }

    /** Loads the project and runs the code that follows a passed licence check. */
    public static void open(File project) {
        start();
        onEdt(() -> {
            MAIN.screenManager.removeAllPages();
            MAIN.screenManager.idGenerator = new IdGenerator();
            j2me.managers.ResourceManager.instance.removeAllResources();
            j2me.managers.TableManager.instance.removeAllTables();
            j2me.managers.CssManager.instance.removeAllItems();
            j2me.managers.DataSourceManager.instance.removeAllItems();
            j2me.managers.WebServiceManager.instance.removeAllItems();
            XMLManager.selectedFile = project;
            XMLManager.instance.loadFile(project);
            Flexapp.openStudio();
            ScreenManager.instance.openPage(ScreenManager.mainPageId);
            MAIN.systemPanelManager.refreshOutlinePanel();
            ScreenManager.instance.setZoomFit();
        });
    }

    /** Saves the studio's current project to a new file in a temporary folder and returns it. */
    public static File save() {
        try {
            File file = new File(Files.createTempDirectory("flx").toFile(), "app.flx");
            if (!call(() -> XMLManager.instance.saveFile(file))) {
                throw new IllegalStateException("project not saved");
            }
            return file;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a fresh project: the program's empty start project, saved and loaded back. */
    public static void openNew() {
        start();
        open(save());
    }

    public static void onEdt(Runnable r) {
        call(() -> {
            r.run();
            return null;
        });
    }

    public static <T> T call(Callable<T> c) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Runnable r = () -> {
            try {
                result.set(c.call());
            } catch (Throwable t) {
                error.set(t);
            }
        };
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeAndWait(r);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }
}
