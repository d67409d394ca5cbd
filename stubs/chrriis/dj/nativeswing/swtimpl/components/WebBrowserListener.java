/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener of DJ Native Swing,
 * which no registry serves: the callbacks Webview implements.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener {

	public void commandReceived(WebBrowserCommandEvent e);

	public void loadingProgressChanged(WebBrowserEvent e);

	public void locationChangeCanceled(WebBrowserNavigationEvent e);

	public void locationChanged(WebBrowserNavigationEvent e);

	public void locationChanging(WebBrowserNavigationEvent e);

	public void statusChanged(WebBrowserEvent e);

	public void titleChanged(WebBrowserEvent e);

	public void windowClosing(WebBrowserEvent e);

	public void windowOpening(WebBrowserWindowOpeningEvent e);

	public void windowWillOpen(WebBrowserWindowWillOpenEvent e);
}
