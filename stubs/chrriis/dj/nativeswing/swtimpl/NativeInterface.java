/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.NativeInterface of DJ Native Swing, which no
 * registry serves. There is no native (SWT) side here, so open and runEventPump only return;
 * the Swing event thread keeps the program running.
 */
package chrriis.dj.nativeswing.swtimpl;

public class NativeInterface {

	public static void open() {
	}

	public static void runEventPump() {
	}
}
