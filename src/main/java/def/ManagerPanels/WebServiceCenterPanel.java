/*
 * Shows the web-service editor: a title bar with icon, title, SOAP and REST tabs and a close
 * button, over a list and an info panel for each kind of service. Selecting in a list calls
 * onChange, which fills the matching info panel and hides the other one; openPreviewPanel does the
 * same from a WebService by asking isSoap. Switching tabs hides both info panels. The REST tab is
 * the one open when the panel is first built, and the REST panels sit higher than the SOAP ones.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.MAIN;
import j2me.datasource.WebService;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class WebServiceCenterPanel extends CustomImagePanel implements ActionListener,ValueChangeListener{
	//Constants
	private static int HEADER_HIGHT=44;
	//Variables
	public int PANEL_HEIGHT=757,PANEL_WIDTH=1417;
	//Objects
	public WebService currentItem;
	//View Objects
	private CustomImage imgIcon;
	private CustomLabel header;
	private CustomButton btnClose;
	// Tabs between the SOAP and REST lists, in the title bar (nothing else opens the SOAP list).
	private CustomButton btnSoap,btnRestful;
	public WebServiceListPanel webserviceListPanel;
	public WebServiceInfoPanel webserviceInfoPanel;
	public RestApiListPanel restApiListPanel;
	public RestApiInfoPanel restApiInfoPanel;
	//Singleton Object
	private static WebServiceCenterPanel instance;
	/**
	 * The constructor also sets instance, so the most recently built panel is the one returned.
	 */
	public static WebServiceCenterPanel getInstance(){if(instance==null)instance=new WebServiceCenterPanel();return instance;}
	public WebServiceCenterPanel() {
		super("/data/datasource/genel_zemin.png");
		setLayout(null);
		instance=this;
		initHeader();
		initSperator(imgIcon=new CustomImage(),"/data/webservice/icon.png");
		initButton(btnClose=new CustomButton(""), "/data/resources/close.png", "/data/resources/close_basili.png");
		initButton(btnSoap=new CustomButton(StringManager.HEADER_SOAP),null,"/data/popups/panel_secili.png");
		initButton(btnRestful=new CustomButton(StringManager.HEADER_RESTFUL),null,"/data/popups/panel_secili.png");
		webserviceListPanel=new WebServiceListPanel();webserviceListPanel.setListener(this);add(webserviceListPanel);
		webserviceInfoPanel=new WebServiceInfoPanel();add(webserviceInfoPanel);
		restApiListPanel=new RestApiListPanel();restApiListPanel.setListener(this);add(restApiListPanel);
		restApiInfoPanel=new RestApiInfoPanel();add(restApiInfoPanel);
		// Must follow the creation of all four panels and both tabs, which openRestful uses
		// without null checks.
		openRestful();
		// Swallows clicks so they do not reach the panel underneath
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
	}
	@Override
	public void setBounds(int x,int y,int w,int h){
		// All four bounds are scaled through getFlexWith, but the children below are positioned
		// from the unscaled w and h that were passed in.
		super.setBounds(UtilityManager.getInstance().getFlexWith(x),UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w),UtilityManager.getInstance().getFlexWith(h));
		if(header != null){header.setBounds(55, (HEADER_HIGHT-22)/2, w-36, 22);}
		if(imgIcon != null){imgIcon.setBounds(18, (HEADER_HIGHT-22)/2, 25, 22);}
		if(btnClose!=null){btnClose.setBounds(w-18-22, (HEADER_HIGHT-22)/2, 22, 22);}
		// The tabs, 120 wide and 34 high, sit right-aligned in the title bar at y = (44-34)/2 = 5.
		// At the default width 1417, SOAP starts at x = 1117 and REST at 1237, ending 60 px before
		// the edge and left of the close button at x = 1377.
		if(btnSoap!=null){btnSoap.setBounds(w-60-2*120, (HEADER_HIGHT-34)/2, 120, 34);}
		if(btnRestful!=null){btnRestful.setBounds(w-60-120, (HEADER_HIGHT-34)/2, 120, 34);}
		// The SOAP list and info panel start at y = 99, leaving a 55 px band under the title bar.
		if(webserviceListPanel!=null){webserviceListPanel.setBounds(7, HEADER_HIGHT+55, webserviceListPanel.PANEL_WIDTH, h-HEADER_HIGHT-55-10);}
		if(webserviceInfoPanel!=null){webserviceInfoPanel.setBounds(345, HEADER_HIGHT+55, w-345, h-HEADER_HIGHT-55-10);}
		// The REST list starts directly under the title bar at y = 44 and its info panel at y =
		// 74. It borrows the SOAP list's PANEL_WIDTH, so webserviceListPanel must already exist
		// when this runs.
		if(restApiListPanel!=null){restApiListPanel.setBounds(7, HEADER_HIGHT+0, webserviceListPanel.PANEL_WIDTH, h-HEADER_HIGHT-0-10);}
		if(restApiInfoPanel!=null){restApiInfoPanel.setBounds(345, HEADER_HIGHT+30, w-345, h-HEADER_HIGHT-30-10);}
	}
    public void refreshList(){
        if(webserviceListPanel!=null)
        	webserviceListPanel.refreshList();
        if(restApiListPanel!=null)
        	restApiListPanel.refreshList();
    }
	//Methods
	public void initHeader() {
		header=new CustomLabel(StringManager.STR_WEBSERVICE_EDITOR);
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, 0, UtilityManager.getInstance().getFlexFont(14)));
		header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		header.setHorizontalAlignment(JLabel.LEFT);header.setVerticalAlignment(JLabel.CENTER);
		add(header);
	}
	public void initSperator(CustomImage img,String imgName) {
		img.setImage(imgName);add(img);
	}
	/**
	 * Gives the button its normal and selected images and routes its clicks to actionPerformed;
	 * the 10,10 45x35 bounds are replaced when setBounds lays out the panel.
	 */
	public void initButton(CustomButton btn,String imgNormalName,String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);btn.setBounds(10, 10, 45, 35);add(btn);
	}

	public void openSoap(){
		// Both info panels are hidden; a preview comes back only through onChange or
		// openPreviewPanel.
		webserviceListPanel.setVisible(true);webserviceInfoPanel.setVisible(false);
		restApiListPanel.setVisible(false);restApiInfoPanel.setVisible(false);
		btnSoap.setSelected(true);btnRestful.setSelected(false);
	}

	public void openRestful(){
		webserviceListPanel.setVisible(false);webserviceInfoPanel.setVisible(false);
		restApiListPanel.setVisible(true);restApiInfoPanel.setVisible(false);
		btnSoap.setSelected(false);btnRestful.setSelected(true);
	}

	//ActionPerformed
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnClose)){
			MAIN.instance.closeWebServicesManager();
		}else if(e.getSource().equals(btnSoap)){
			openSoap();
		}else if(e.getSource().equals(btnRestful)){
			openRestful();
		}
	}
	/**
	 * Routes by isSoap: SOAP services go to the SOAP info panel and all others to the REST one,
	 * while null does nothing. The visible list and the selected tab are not changed.
	 */
	public void openPreviewPanel(WebService ws){
		if(ws!=null){
			if(ws.isSoap()){
				openWebservicePreviewPanel(ws);
			}else{
				openRestApiPreviewPanel(ws);
			}
		}
	}
	public void openWebservicePreviewPanel(WebService ws){
		// Hiding the REST preview keeps at most one info panel visible after the call.
		webserviceInfoPanel.setItem(ws);
		webserviceInfoPanel.setVisible(true);restApiInfoPanel.setVisible(false);
	}
	public void openRestApiPreviewPanel(WebService ws){
		restApiInfoPanel.setItem(ws);
		restApiInfoPanel.setVisible(true);webserviceInfoPanel.setVisible(false);
	}
	/**
	 * Hides the previews only; lists and tabs are left unchanged.
	 */
	public void closePreviewPanel(){
		if(webserviceInfoPanel!=null)
			webserviceInfoPanel.setVisible(false);
		if(restApiInfoPanel!=null)
			restApiInfoPanel.setVisible(false);
	}

	//onChange
	@Override
	public void onChange(Object obj){
		if(obj!=null){
			// The list panel passes itself; its selectedItem is cast to WebService and shown in
			// that list's own info panel. Null and other sources are ignored.
			if(obj.equals(webserviceListPanel)){
				openWebservicePreviewPanel((WebService)webserviceListPanel.selectedItem);
			}else if(obj.equals(restApiListPanel)){
				openRestApiPreviewPanel((WebService)restApiListPanel.selectedItem);
			}
		}
	}
	/**
	 * Double clicks from the lists have no effect here.
	 */
	@Override
	public void onDoubleClicked(Object obj) {
	}
}
