/*
 * Holds the proxy settings box on the intro screen: a checkbox that expands the box to show host
 * and port fields. Values go into the static MAIN.proxyHost and MAIN.proxyPort, and the write
 * methods save them to the user preferences root. init reads saved values back and ticks the box
 * when a host exists. onChange handles the checkbox and each field edit: ticking or unticking
 * switches PANEL_HEIGHT between 114 and 263 and swaps the background image, then asks LoginPanel
 * to reload its layouts.
 */
package def.Intro;

import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;

import j2me.MAIN;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProxyPanel extends BasePanel
{

	private CustomCheckBox chbProxy;
	
	private CustomLabel headerProxyHost;
	private CustomLabel headerProxyPort;
	
	private NewCustomEditBox textProxyHost;
	private NewCustomEditBox textProxyPort;

	public ProxyPanel()
	{
		super("/data/intro/proxy_zemin_dar.png");
		// Collapsed height, where only the checkbox row fits; onChange raises it to 263 when the
		// checkbox is ticked.
		PANEL_HEIGHT = 114;
		PANEL_WIDTH = 507;

		initCheckBox(chbProxy = new CustomCheckBox(StringManager.HEADER_PROXY));

		
		initHeader(headerProxyHost = new CustomLabel(StringManager.STR_PROXY_HOST), SwingConstants.LEFT);
		initHeader(headerProxyPort = new CustomLabel(StringManager.STR_PROXY_PORT), SwingConstants.LEFT);
		
		initTextBox(textProxyHost = new NewCustomEditBox("/data/newItems/4-edit-4.png"), SwingConstants.LEFT);
		initTextBox(textProxyPort = new NewCustomEditBox("/data/newItems/4-edit-4.png"), SwingConstants.LEFT);


		headerProxyHost.setVisible(false);
		textProxyHost.setVisible(false);
		headerProxyPort.setVisible(false);
		textProxyPort.setVisible(false);
		
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		// The height argument is ignored and PANEL_HEIGHT is used instead, so the panel's size
		// follows the checkbox state. The incoming y is scaled by getFlexWith.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, PANEL_HEIGHT);
		
		if (chbProxy != null)
			chbProxy.setBounds(105, 18, 180, 32);
		
		if (headerProxyHost != null)
			headerProxyHost.setBounds(105, 55, 305, 20);
		
		if (textProxyHost != null)
			textProxyHost.setBounds(98, 80, 305, 30);
		
		// The port row, from y 125 to 180, lies below the collapsed height of 114 and fits only
		// within the expanded 263.
		if (headerProxyPort != null)
			headerProxyPort.setBounds(105, 125, 305, 20);
		
		if (textProxyPort != null)
			textProxyPort.setBounds(98, 150, 305, 30);
		
	}

	public void init()
	{
		// Reading comes first so MAIN.proxyHost holds the stored value before the checkbox state
		// is derived from it.
		readProxyHost();
		readProxyPort();
		
		chbProxy.setSelected(MAIN.proxyHost != null && MAIN.proxyHost.compareTo("") != 0);
		
	}
	
	@Override
	public void initCheckBox(CustomCheckBox checkbox)
	{
		super.initCheckBox(checkbox);
		
		checkbox.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.TRUETYPE_FONT, UtilityManager.getInstance().getFlexFont(16)));
		
	}
	
	@Override
	public void initHeader(JLabel lbl, int horizontalAlignment)
	{
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.TRUETYPE_FONT, UtilityManager.getInstance().getFlexFont(16)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		add(lbl);
	}
	
	@Override
	public void initTextBox(NewCustomEditBox txtBox, int horizontalAlignment)
	{
		super.initTextBox(txtBox, horizontalAlignment);
		txtBox.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.TRUETYPE_FONT, UtilityManager.getInstance().getFlexFont(14)));
		txtBox.autoFit = true;
	}
	
	
	public void writeProxyHost()
	{
		Preferences prefs = Preferences.userRoot();
		// Preferences.put rejects a null value with an exception, so MAIN.proxyHost must be
		// non-null here. A flush failure is ignored, leaving the value unsaved.
		prefs.put(StringManager.REGESTER_PROXY_HOST, MAIN.proxyHost);
		try
		{
			prefs.flush();
		}
		catch (Exception e)
		{

		}
	}

	public void readProxyHost()
	{
		Preferences prefs = Preferences.userRoot();
		String host = prefs.get(StringManager.REGESTER_PROXY_HOST, "");
		// An empty or missing stored value leaves both the field text and MAIN.proxyHost
		// unchanged.
		if (host != null && host.compareTo("") != 0)
		{
			textProxyHost.setText(host);
			MAIN.proxyHost = textProxyHost.getText();
		}
	}
	
	public void writeProxyPort()
	{
		Preferences prefs = Preferences.userRoot();
		prefs.put(StringManager.REGESTER_PROXY_PORT, MAIN.proxyPort);
		try
		{
			prefs.flush();
		}
		catch (Exception e)
		{

		}
		
	}
	
	public void readProxyPort()
	{
		Preferences prefs = Preferences.userRoot();
		String port = prefs.get(StringManager.REGESTER_PROXY_PORT, "");
		if (port != null && port.compareTo("") != 0)
		{
			textProxyPort.setText(port);
			MAIN.proxyPort = textProxyPort.getText();
		}
	}
	
	@Override
	public void onChange(Object obj)
	{
		if (obj != null)
		{
			if (obj.equals(chbProxy))
			{
				if (chbProxy.isSelected())
				{
					PANEL_HEIGHT = 263;
					setImage("/data/intro/proxy_zemin.png");
					
					headerProxyHost.setVisible(true);
					textProxyHost.setVisible(true);
					headerProxyPort.setVisible(true);
					textProxyPort.setVisible(true);

					// Ticking takes whatever the fields currently show, which may be text from an
					// earlier session, and saves it at once.
					MAIN.proxyHost = textProxyHost.getText();
					MAIN.proxyPort = textProxyPort.getText();
					writeProxyHost();
					writeProxyPort();
				}
				else
				{
					PANEL_HEIGHT = 114;
					setImage("/data/intro/proxy_zemin_dar.png");
					
					headerProxyHost.setVisible(false);
					textProxyHost.setVisible(false);
					headerProxyPort.setVisible(false);
					textProxyPort.setVisible(false);

					// Unticking stores empty strings, so the next init() leaves the checkbox
					// clear, and takes the proxy off the connections. The field text itself is
					// kept.
					MAIN.proxyHost = "";
					MAIN.proxyPort = "";
					System.getProperties().remove("http.proxyHost");
					System.getProperties().remove("http.proxyPort");
					writeProxyHost();
					writeProxyPort();
				}
				// Runs after either branch, once height, background and field visibility have
				// changed.
				LoginPanel.getInstance().reloadLayouts();
			}
			else if (obj.equals(textProxyHost))
			{
				// Each field edit is written to preferences immediately, not only when the
				// checkbox changes.
				MAIN.proxyHost = textProxyHost.getText();
				writeProxyHost();
			}
			else if (obj.equals(textProxyPort))
			{
				MAIN.proxyPort = textProxyPort.getText();
				writeProxyPort();
			}
			
		}
	}

}
