package def.Intro;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.text.JTextComponent;

import j2me.Studio;

/** What the intro tests do as a user: read a panel's controls, press a tile, wait for the program. */
final class IntroUi {

    private IntroUi() {
    }

    /**
     * Keeps this JVM's Preferences in a temporary folder, so the tests never touch the user's own.
     * Must run before anything reads Preferences.
     */
    static void isolatePreferences() {
        try {
            File root = Files.createTempDirectory("prefs").toFile();
            System.setProperty("java.util.prefs.userRoot", root.getPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A control of a panel (private fields included). */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        return j2me.Gui.get(o, name);
    }

    /** A mouse press, as on a gallery tile or a list row. */
    static void press(Component c) {
        Studio.onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
    }

    /** Waits up to 20 s for the condition, checked on the Swing thread. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (Studio.call(condition::getAsBoolean)) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Types the user name and password into the login panel and presses its sign-in button. */
    static void signIn(String user, String password) {
        Studio.onEdt(() -> {
            IntroUi.<JTextComponent>get(LoginPanel.getInstance(), "edbUserName").setText(user);
            IntroUi.<JTextComponent>get(LoginPanel.getInstance(), "edbPassword").setText(password);
            IntroUi.<javax.swing.AbstractButton>get(LoginPanel.getInstance(), "btnSignIn").doClick();
        });
    }

    /** A mouse click, as on a link. */
    static void click(Component c) {
        Studio.onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    /** Waits for a dialog that shows the text. */
    static void awaitDialog(String text) {
        await(() -> Studio.dialogs.stream().anyMatch(d -> d.contains(text)));
    }
}
