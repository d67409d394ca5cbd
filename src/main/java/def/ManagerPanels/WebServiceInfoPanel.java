/*
 * Edits one web service. It shows the service's URL and lets the user save a new URL, refresh the
 * service's method list or test the selected method, with a method list beside input and output
 * parameter panels. setItem chooses which buttons appear from whether the service already has
 * methods. Picking a method in the list calls onChange, which fills both parameter panels and
 * stores the method that checkWSMethod later sends. The test reply comes back through the
 * HttpListener callbacks: progress and errors go to the shared waiting popup, and a returned reply
 * rereads the list selection into every panel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import def.Panels.WSMInputParamsPanel;
import def.Panels.WSMOutputParamsPanel;

import j2me.MAIN;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.listeners.HttpListener;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.managers.XMLManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

public class WebServiceInfoPanel extends BasePanel implements ActionListener,ValueChangeListener,HttpListener
{
	public static int PREVIEW_WIDTH	= 1012;
	/**
	 * Y where the method list and input panel start, just below the URL row; it is also the test
	 * button's height.
	 */
	public static int PREVIEW_HIGHT	= 53;

	private WebService currentItem;
	private WebServiceMethod currentWebServiceMethod;
	private CustomLabel headerName;
	private NewCustomEditBox textUrl;
	private CustomButton btnSave;
	private CustomButton btnRefresh;
	private CustomButton btnTest;
	public WsMethodListPanel wsMethodListPanel;
	private WSMInputParamsPanel wsmInputParamsPanel;
	private WSMOutputParamsPanel wsmOutputParamsPanel;
	
	public WebServiceInfoPanel() 
	{
		super(null);
		// With no layout manager, every child's position comes only from the setBounds override
		// below.
		setLayout(null);
		 
		initHeader(headerName = new CustomLabel(StringManager.STR_URL),2);
		initTextBox(textUrl = new NewCustomEditBox("/data/webservice/url_edit.png"),2);
		textUrl.autoFit = true;
		initButton(btnSave		  = new CustomButton(StringManager.STR_SAVE),"/data/properties/bt_dyn_trk.png","/data/properties/bt_dyn_trk_o.png");
		initButton(btnRefresh	  = new CustomButton(""),"/data/webservice/btn_refresh_pasif.png","/data/webservice/btn_refresh_aktif.png");
		initButton(btnTest		  = new CustomButton(""),"/data/webservice/test_kapali.png","/data/webservice/test_kapali_o.png");
		
		wsMethodListPanel = new WsMethodListPanel();
		wsMethodListPanel.setListener(this);
		add(wsMethodListPanel);

		wsmInputParamsPanel = new WSMInputParamsPanel(false);
		wsmInputParamsPanel.setListener(this);
		add(wsmInputParamsPanel);
		
		wsmOutputParamsPanel = new WSMOutputParamsPanel(true);
		add(wsmOutputParamsPanel);
		
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
			}
		});
	}
	public void setBounds(int x, int y, int w, int h) 
	{
		// Only y goes through getFlexWith before reaching the base class; x, w and h are used as
		// given.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		if (headerName!=null)
			headerName.setBounds(20, 19, 40, 30);
		
		if (textUrl!=null)
			textUrl.setBounds(60, 17, 553, 32);
			
		if (btnSave!=null)
			btnSave.setBounds(630, 21, 42, 22);
		
		if (btnRefresh!=null)
			btnRefresh.setBounds(630, 20, 28, 27);
		
		if (btnTest!=null)
			btnTest.setBounds(w-136, 12, 136, 53);
		
		if (wsMethodListPanel!=null)
			wsMethodListPanel.setBounds(10, PREVIEW_HIGHT, wsMethodListPanel.PANEL_WIDTH, h - PREVIEW_HIGHT-10);
	
		if (wsmInputParamsPanel!=null)
			wsmInputParamsPanel.setBounds(wsMethodListPanel.PANEL_WIDTH + 20, PREVIEW_HIGHT, w - wsMethodListPanel.PANEL_WIDTH - 40, wsmInputParamsPanel.PANEL_HEIGHT);
		
		if (wsmOutputParamsPanel!=null)
		{
			// The output panel starts 20 px below the input panel and stretches to 10 px above the
			// bottom edge.
			int tmpY = PREVIEW_HIGHT + 20 + wsmInputParamsPanel.PANEL_HEIGHT;
			wsmOutputParamsPanel.setBounds(wsMethodListPanel.PANEL_WIDTH + 20, tmpY, w - wsMethodListPanel.PANEL_WIDTH - 40, h - tmpY - 10);
		}
	}

	@Override
	public void initButton(CustomButton btn,String imgNormalName,String imgSelectedName) 
	{
		super.initButton(btn, imgNormalName, imgSelectedName);
		// Both states use one colour, so the button text does not change colour when selected.
		btn.normalTextColor   = StringManager.COLOR_WAITING_BG;
		btn.selectedTextColor = StringManager.COLOR_WAITING_BG;
	}
	public void setItem(WebService item) 
	{
		this.currentItem = item;

		if (currentItem!=null)
		{
			textUrl.setText(item.getURL());
			
			// A service that already has methods gets refresh and test; a service with none only
			// gets save.
			if (item.getWSMethodList().size()>0)
			{
				btnSave.setVisible(false);
				btnRefresh.setVisible(true);
				btnTest.setVisible(true);				
			}
			else
			{
				btnSave.setVisible(true);
				btnRefresh.setVisible(false);
				btnTest.setVisible(false);
			}
			wsMethodListPanel.setItem(item);
			wsMethodListPanel.setVisible(true);
			
			// The parameter panels stay hidden until a method is picked in the list, which reaches
			// onChange.
			wsmInputParamsPanel.setVisible(false);
			wsmOutputParamsPanel.setVisible(false);
		}
	}
	
	public void setCurrentWebServiceMethod(WebServiceMethod webServiceMethod)
	{
		this.currentWebServiceMethod = webServiceMethod;
	}
	public void checkWSMethod() 
	{
		try 
		{
			// Passing this as the listener sends the server's reply to onReturn or onError;
			// currentWebServiceMethod is whatever onChange or refreshAllPanels last stored.
			MAIN.checkWSMethod(XMLManager.instance.createWSMethodXML(currentWebServiceMethod, null),this);
		}
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(null, StringManager.STR_ERROR + " : " + e.getMessage(), StringManager.STR_ERROR, JOptionPane.ERROR_MESSAGE);
		}
	}
	public void setVisible(boolean aFlag) 
	{
		super.setVisible(aFlag);
		
		// Only hiding cascades to the child panels; on showing, setItem and onChange decide which
		// children appear.
		if (!aFlag)
		{
			if (wsMethodListPanel!=null)
				wsMethodListPanel.setVisible(false);
			if (wsmInputParamsPanel!=null)
				wsmInputParamsPanel.setVisible(false);
			if (wsmOutputParamsPanel!=null)
				wsmOutputParamsPanel.setVisible(false);
		}
	}
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource().equals(btnSave))
		{
			// Save registers the trimmed URL under the fixed name "ws".
			MAIN.addWS("ws", textUrl.getText().trim());
		}
		else if (e.getSource().equals(btnRefresh))
		{
			try 
			{
				// Refresh sends the service id as text; any exception from this call is shown in
				// an error dialog.
				MAIN.updateWS(currentItem.getId()+""); 
			} 
			catch (Exception e1) 
			{
				JOptionPane.showMessageDialog(null, StringManager.STR_ERROR + " : " + e1.getMessage(), StringManager.STR_ERROR, JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (e.getSource().equals(btnTest))
		{
			checkWSMethod();
		}
	}
	public void onChange(Object obj) 
	{
		// Only selection changes from the method list matter; the selected item is taken to be a
		// WebServiceMethod.
		if (obj !=null && obj.equals(wsMethodListPanel))
		{
			wsmInputParamsPanel.setVisible(true);
			wsmInputParamsPanel.setWSMethod((WebServiceMethod) wsMethodListPanel.selectedItem);
			wsmOutputParamsPanel.setVisible(true);
			wsmOutputParamsPanel.setWSMethod((WebServiceMethod) wsMethodListPanel.selectedItem);
			setCurrentWebServiceMethod((WebServiceMethod) wsMethodListPanel.selectedItem);
		}
	}
	public void refreshAllPanels() 
	{
		// Unlike onChange, this reloads panel contents without touching their visibility.
		if (currentItem!=null)
		{
			wsmInputParamsPanel.setWSMethod((WebServiceMethod) wsMethodListPanel.selectedItem);
			wsmOutputParamsPanel.setWSMethod((WebServiceMethod) wsMethodListPanel.selectedItem);
			setCurrentWebServiceMethod((WebServiceMethod) wsMethodListPanel.selectedItem);
		}
	}
	public void onProgress(int percent) 
	{
		MAIN.waitingPopUp.onProgress(percent);
	}
	public void onReturn(byte[] raw) 
	{
		String str = new String(raw);
		
		String text = "";
		
		// Success is decided only by the literal attribute Tested="1" in the reply; any other
		// reply, including an empty one, is reported as a failed test.
		if (str.indexOf("Tested=\"1\"")!=-1)
		{
			text = StringManager.STR_TEST_WSMETHOD_SUCCESS;
			MAIN.waitingPopUp.setMessage(StringManager.STR_INFO,text);
		}
		else
		{
			text = StringManager.STR_TEST_WSMETHOD_ERROR;
			MAIN.waitingPopUp.setMessage(StringManager.STR_ERROR,text);
		}
		
		// The panels are reloaded after success and after failure, so the method shown reflects
		// the server's answer.
		refreshAllPanels();
	}
	public void onError(Exception e, boolean isSecurityExeption) 
	{
		String message = StringManager.STR_ERROR + " : " + e.getMessage();
		JOptionPane.showMessageDialog(null, message, StringManager.STR_DOWNLOAD_ERROR, JOptionPane.ERROR_MESSAGE);	
		// The dialog is shown first, then the waiting popup gets the same error.
		MAIN.waitingPopUp.onError(e,isSecurityExeption);
	}
	public void onHttpConnect(String url) 
	{	
		MAIN.waitingPopUp.onHttpConnect(url);
	}
}
