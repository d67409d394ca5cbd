/*
 * Checks the two start states on the Swing thread: after Studio.start only the intro window and
 * its login panel show, and after Studio.openNew the main frame shows with a width while the intro
 * window is hidden.
 */
package j2me;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import def.Intro.IntroPopUp;

class StartTest {

    @Test
    void mainShowsTheIntroWindowWithItsLoginPanel() {
        Studio.start();
        assertTrue(Studio.call(() -> IntroPopUp.getInsatnce().isShowing()
                && def.Intro.LoginPanel.getInstance().isShowing()
                && !Flexapp.frame.isShowing()));
    }

    @Test
    void studioOpensBehindTheLicenceCheck() {
        Studio.openNew();
        assertTrue(Studio.call(() -> Flexapp.frame.isShowing() && !IntroPopUp.getInsatnce().isShowing()));
        assertTrue(Studio.call(() -> Flexapp.frame.getWidth() > 0));
    }
}
