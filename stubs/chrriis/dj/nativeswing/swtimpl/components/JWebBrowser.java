/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.JWebBrowser of DJ Native Swing, which no
 * registry serves. The native browser that rendered pages is not here: this is a plain panel that
 * keeps the address or HTML it is given and the listeners and functions registered on it, so
 * Webview and MapObject run; JavaScript is not run.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class JWebBrowser extends JPanel {

	private String resourceLocation;
	private String htmlContent;
	private List<WebBrowserListener> webBrowserListeners = new ArrayList<WebBrowserListener>();
	private List<WebBrowserFunction> functions = new ArrayList<WebBrowserFunction>();

	public void setBarsVisible(boolean visible) {
	}

	public void setStatusBarVisible(boolean visible) {
	}

	public void setJavascriptEnabled(boolean enabled) {
	}

	public void addWebBrowserListener(WebBrowserListener listener) {
		webBrowserListeners.add(listener);
	}

	public void registerFunction(WebBrowserFunction function) {
		functions.add(function);
	}

	public void navigate(String resourceLocation) {
		this.resourceLocation = resourceLocation;
		htmlContent = null;
	}

	/** HTML given directly has no address of its own, so the location reads "about:blank". */
	public void setHTMLContent(String html) {
		htmlContent = html;
		resourceLocation = "about:blank";
	}

	public String getResourceLocation() {
		return resourceLocation;
	}

	/** No script engine here: the script is dropped. */
	public void executeJavascript(String javascript) {
	}
}
