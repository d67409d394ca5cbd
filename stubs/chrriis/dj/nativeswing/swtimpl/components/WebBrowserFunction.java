/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction of DJ Native Swing,
 * which no registry serves: a named function a page's JavaScript may call back (MapObject).
 */
package chrriis.dj.nativeswing.swtimpl.components;

public abstract class WebBrowserFunction {

	private String functionName;

	public WebBrowserFunction(String functionName) {
		this.functionName = functionName;
	}

	public abstract Object invoke(JWebBrowser webBrowser, Object... args);
}
