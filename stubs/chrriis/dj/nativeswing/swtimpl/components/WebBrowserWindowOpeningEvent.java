/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowOpeningEvent of DJ Native Swing, which no
 * registry serves. Named only by WebBrowserListener's methods; this stand-in never fires one.
 */
package chrriis.dj.nativeswing.swtimpl.components;

public class WebBrowserWindowOpeningEvent extends WebBrowserEvent {
}
