/*
 * Edits one REST web service definition. Name, URL, request type and content type sit in a top
 * row, with authorization, header and input-parameter tables side by side below and an
 * output-parameter table under them. setItem fills the controls, and refreshAllPanels passes the
 * item to the sub-panels. Changes reported through onChange are written straight to the current
 * WebService. The test button runs checkWSMethod, and the HttpListener callbacks forward progress
 * and the outcome to MAIN's waiting popup.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextArea;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import def.Panels.RestApiAuthorizationPanel;
import def.Panels.RestApiHeadersPanel;
import def.Panels.RestApiInputParamsPanel;
import def.Panels.WSMOutputParamsPanel;

import j2me.MAIN;
import j2me.datasource.WebService;
import j2me.listeners.HttpListener;
import j2me.listeners.ValueChangeListener;
import j2me.managers.RestfulManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.managers.XMLManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;

public class RestApiInfoPanel extends BasePanel implements ActionListener, ValueChangeListener, HttpListener{
	
	/**
	 * Static layout constants; PREVIEW_HIGHT is also the y where the row of tables starts.
	 */
	public static int PREVIEW_WIDTH = 1012;
	public static int PREVIEW_HIGHT = 80;
	
	private WebService currentItem;
	
	private CustomLabel headerName;
	private NewCustomEditBox textName;
	private CustomLabel headerUrl;
	private NewCustomEditBox textUrl;
	
	private CustomCombobox cmbRequestTypes;
	private CustomCombobox cmbContentTypes;
	private CustomButton btnTest;
	private CustomButton btnRequestResponse;
	/**
	 * Holds the raw result of a local test and stays hidden until the Request/Response button
	 * toggles it.
	 */
	private CustomTextArea textArea = new CustomTextArea();

	private RestApiAuthorizationPanel authorizationPanel;
	private RestApiHeadersPanel headersPanel;
	private RestApiInputParamsPanel inputParamsPanel;
	private WSMOutputParamsPanel wsmOutputParamsPanel;
	
	public RestApiInfoPanel(){
		super(null);
		
		textArea.setVisible(false);
		textArea.setLineWrap(true);
		add(textArea);
		
		initHeader(headerName = new CustomLabel(StringManager.STR_NAME), 4);
		initTextBox(textName = new NewCustomEditBox("/data/newItems/4-edit-2.png"), 2);
		
		initHeader(headerUrl = new CustomLabel(StringManager.STR_URL), 4);
		initTextBox(textUrl = new NewCustomEditBox("/data/webservice/url_edit.png"), 2);
		textUrl.autoFit = true;
		
		initComboBox(cmbRequestTypes = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 1));
		initComboBox(cmbContentTypes = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 1));
		
		initButton(btnTest = new CustomButton(""), "/data/webservice/test_kapali.png", "/data/webservice/test_kapali_o.png");
		initButton(btnRequestResponse = new CustomButton("Request/Response"), "/data/properties/bt_local.png", "/data/properties/bt_local_basili.png");
		
		// The button becomes visible only once setCheckRestApiResult has stored a result; setItem
		// hides it again.
		btnRequestResponse.setVisible(false);
		
		authorizationPanel = new RestApiAuthorizationPanel();
		authorizationPanel.setListener(this);
		add(authorizationPanel);
		headersPanel = new RestApiHeadersPanel();
		headersPanel.setListener(this);
		add(headersPanel);
		inputParamsPanel = new RestApiInputParamsPanel();
		inputParamsPanel.setListener(this);
		add(inputParamsPanel);
		wsmOutputParamsPanel = new WSMOutputParamsPanel(true);	//Rest Api
		add(wsmOutputParamsPanel);
		
		
		
		addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}
		});
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// The y coordinate passes through getFlexWith, while x, w and h are used as given. The
		// top-row controls use fixed pixel positions.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
		
		if(this.textArea != null)
			this.textArea.setBounds(10, 30, w-17, h-40);
		
		if(headerName != null)
			headerName.setBounds(10, 39, 45, 30);
		if(textName != null)
			textName.setBounds(60, 39, 150, 30);
		
		if(headerUrl != null)
			headerUrl.setBounds(225, 39, 40, 30);
		if(textUrl != null)
			textUrl.setBounds(270, 37, 475, 32);
		
		if(cmbRequestTypes != null)
			cmbRequestTypes.setBounds(760, 37, 79, 32);
		if(cmbContentTypes != null)
			cmbContentTypes.setBounds(845, 37, 79, 32);
			
		if(btnTest != null)
			btnTest.setBounds(w-139, 32, 136, 53);
		
		if(btnRequestResponse != null)
			btnRequestResponse.setBounds(w-133, 0, 127, 28);

		// the three table panels share the width in 3/12, 4/12 and 5/12 parts
		if(authorizationPanel != null){
			// For example, with w = 1200, authorization is at x 5 with width 290, headers at x 305
			// with width 390, and inputs at x 705 with width 490. Division happens before
			// multiplication, so widths not divisible by 12 leave spare space on the right.
			authorizationPanel.setBounds(5, PREVIEW_HIGHT, w/12*3-10, authorizationPanel.PANEL_HEIGHT);
		}
		
		if(headersPanel != null){
			headersPanel.setBounds(w/12*3+5, PREVIEW_HIGHT, w/12*4-10, headersPanel.PANEL_HEIGHT);
		}
		if(inputParamsPanel != null){
			inputParamsPanel.setBounds(w/12*7+5, PREVIEW_HIGHT, w/12*5-10, inputParamsPanel.PANEL_HEIGHT);
		}
		if(wsmOutputParamsPanel != null){
			
			// The output table starts 20 px below the row of tables, taking the headers panel's
			// height as that row's height.
			int tmpY = PREVIEW_HIGHT + 20 + headersPanel.PANEL_HEIGHT;
			
			wsmOutputParamsPanel.setBounds(10, tmpY, w-30, h-tmpY-10); //Rest Api
		}
	}

	@Override
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		super.initButton(btn, imgNormalName, imgSelectedName);
		
		btn.normalTextColor = StringManager.COLOR_PROPERTY_HEADER;
		btn.selectedTextColor = StringManager.COLOR_PROPERTY_HEADER;
	}
	
	/**
	 * Combos get fresh models from WebService's fixed lists before the item's values are selected.
	 * A new item also hides the previous test output. refreshAllPanels runs even for null, in
	 * which case it does nothing.
	 */
	public void setItem(WebService item){
		currentItem = item;
		
		if(currentItem != null){
			this.textUrl.setText(item.getURL());
			this.textName.setText(item.getName());
			this.cmbRequestTypes.setModel(new DefaultComboBoxModel(WebService.TYPES));
			this.cmbRequestTypes.setSelectedItem(item.getRequestType());
			this.cmbContentTypes.setModel(new DefaultComboBoxModel(WebService.CONTENTTYPES));
			this.cmbContentTypes.setSelectedItem(item.getContentType());
			this.textArea.setVisible(false);
			btnRequestResponse.setVisible(false);
		}
		refreshAllPanels();
	}
	
	public void refreshAllPanels() {
		if(currentItem != null){
			headersPanel.refreshTable(currentItem);
			inputParamsPanel.refreshTable(currentItem);
			authorizationPanel.setItem(currentItem);
			wsmOutputParamsPanel.loadWSTable(currentItem.getWSMethod());
		}
	}
	
	/**
	 * Stops cell editing in the input and header tables before the request is built. With local
	 * networking the call runs here and its returned text goes into the text area. Otherwise MAIN
	 * receives the method XML and this panel as listener. Any exception is reported through
	 * onReturn as if the service had returned the error text.
	 */
	public void checkWSMethod(){
		
		
		try {
			if(inputParamsPanel != null)
				inputParamsPanel.stopCellEditing();
			if(headersPanel != null)
				headersPanel.stopCellEditing();
			
			MAIN.instance.openWaitingPopUp("Test Web Service Method");

			if (MAIN.localNetworkEnable)
			{
				String ret =RestfulManager.getInstance().checkRestApi(currentItem, this);
				setCheckRestApiResult(ret);
			}
			else
				MAIN.checkRestApi(	XMLManager.instance.createWSMethodXML(currentItem.getWSMethod(),currentItem), this);
		} catch (Exception ex) {
			this.onReturn(StringManager.STR_TEST_WSMETHOD_ERROR.getBytes());
		}
	}
	
	public void setCheckRestApiResult(String ret){
		if(textArea != null)
			textArea.setText(ret);
		btnRequestResponse.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnTest)){
			checkWSMethod();
		}
		else if(e.getSource().equals(btnRequestResponse)){
			if(textArea.isVisible())
				textArea.setVisible(false);
			else
				textArea.setVisible(true);
		}
	}

	@Override
	public void onChange(Object obj) {
		if(obj != null){
			if(obj.equals(textUrl)){
				currentItem.setUrl(textUrl.getText());
			}
			else if (obj.equals(textName)) {
				currentItem.setName(textName.getText());
			}
			else if(obj.equals(cmbRequestTypes)){
				currentItem.setRequestType((String) cmbRequestTypes.getSelectedItem());
			}
			else if(obj.equals(cmbContentTypes)){
				currentItem.setContentType((String) cmbContentTypes.getSelectedItem());
			}
		}
	}
	@Override
	public void onProgress(int percent) {
		MAIN.waitingPopUp.onProgress(percent);
	}
	@Override
	public void onReturn(byte[] raw) {
		String str = "";
		
		if(raw != null)
			str = new String(raw);
			
		String text = "";
		
		if (str.indexOf("Tested=\"1\"") != -1){
			text = StringManager.STR_TEST_WSMETHOD_SUCCESS;
			MAIN.waitingPopUp.setMessage(StringManager.STR_INFO, text);
		}
		else{
			text = StringManager.STR_TEST_WSMETHOD_ERROR;
			MAIN.waitingPopUp.setMessage(StringManager.STR_ERROR, str);
		}
		
		if (currentItem != null) {
			currentItem.pokeListener();
			
		}
		
		this.refreshAllPanels();
	}
	
	@Override
	public void onError(Exception e, boolean isSecurityExeption) {
		MAIN.waitingPopUp.onError(e, isSecurityExeption);
	}
	
	@Override
	public void onHttpConnect(String url) {
		MAIN.waitingPopUp.onHttpConnect(url);
	}
}
