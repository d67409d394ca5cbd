/*
 * Builds the 65-high main toolbar: manager buttons, a play button, OS and device-type toggles, a
 * resolution combo box, separators, and a profile picture with a name label, all placed by
 * absolute coordinates in setBounds. Button clicks go through actionPerformed to MAIN.instance.
 * Toggle and combo changes arrive through onChange, which updates MAIN's device model or type and
 * then calls refreshScreenCombo. refreshScreenCombo rebuilds the resolution list and applies the
 * chosen entry to ScreenManager through setNewResolution. refreshProfileInfo pulls the current
 * user from IntroPopUp and fills the name, picture and design-button visibility. It returns
 * without changes while no user is set.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomToggle;
import def.CustomItems.NewCustomEditBox;
import def.Intro.IntroPopUp;

import j2me.MAIN;
import j2me.ScreenManager;
import j2me.listeners.ValueChangeListener;
import j2me.managers.RestfulManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.ScreenType;
import j2me.modules.User;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class HeaderToolsPanel extends CustomImagePanel implements ActionListener, ValueChangeListener {
 

	/**
	 * Shared handle for getInstance. The constructor sets it, so it always refers to the last
	 * panel built.
	 */
	private static HeaderToolsPanel 		instance;
	
	private CustomButton btnWebServices;
	private CustomButton btnResources;
	private CustomButton btnTables;
	private CustomButton btnDatasources;
	private CustomButton btnStyle;
	
	private CustomButton btnDesign;
	private CustomImage imgSperator_1;
	private CustomImage imgSperator_2;
	private CustomImage imgSperator_3;
	
	private CustomButton btnPlay;
	private CustomToggle toggleOsType;
	private CustomToggle toggleDeviceType;
	
	private CustomCombobox comboBoxResolution;
	
	private CustomImage imgProfileBg;
	private CustomImage imgProfile;
	private CustomLabel lblName;
	

	public HeaderToolsPanel() {
		super("/data/newItems/ana_bar_zemin.jpg");
		// Assigned before the children are created, so getInstance calls made during or after
		// construction return this panel instead of building another one.
		instance 					= this;
		
		setLayout(null);

		// left
		this.initButton(btnWebServices 		 		= new CustomButton(""),  "/data/tools/btwebservice_n.png", "/data/tools/btwebservice_o.png");
		this.initButton(btnResources 		 		= new CustomButton(""),  "/data/tools/btresource_n.png",    "/data/tools/btresource_o.png");
		this.initButton(btnTables 			 		= new CustomButton(""),  "/data/tools/bttableman_n.png",    "/data/tools/bttableman_o.png");
		this.initButton(btnDatasources 				= new CustomButton(""),  "/data/tools/btdatasource_n.png",  "/data/tools/btdatasource_o.png");
		this.initButton(btnStyle 					= new CustomButton(""),  "/data/tools/btstyle_n.png",       "/data/tools/btstyle_o.png");
		this.initButton(btnDesign 					= new CustomButton(""),  "/data/tools/btdesignarea_n.png",  "/data/tools/btdesignarea_o.png");
		this.initSperator(imgSperator_1 			= new CustomImage(),"/data/newItems/anabar_aracizgi.png");
		this.initSperator(imgSperator_2 			= new CustomImage(),"/data/newItems/anabar_aracizgi.png");
		this.initSperator(imgSperator_3 			= new CustomImage(),"/data/newItems/anabar_aracizgi.png");
		
		this.initButton(btnPlay 					= new CustomButton(""),  "/data/tools/play_n.png",          "/data/tools/play_o.png");
		this.initCheckBox(toggleOsType 				= new CustomToggle("IOS", "Android"));
		this.initCheckBox(toggleDeviceType 			= new CustomToggle("Phone", "Tablet"));
		
		this.initComboBox(comboBoxResolution 		= new CustomCombobox(CustomCombobox.TYPE_RESOLUTION));

		this.initSperator(imgProfileBg 				= new CustomImage(),"/data/newItems/profil.png");
		this.initSperator(imgProfile 				= new CustomImage(),"/data/intro/profilresim_bos.png");

		
		this.initName(lblName 			= new CustomLabel(""));
		
		// Hidden until refreshProfileInfo finds a user whose MembershipType is 3.
		btnDesign.setVisible(false);
	}

	

	public static HeaderToolsPanel getInstance() {
		if (instance == null) {
			instance = new HeaderToolsPanel();
		}
		return instance;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// As with the other header, only the panel height is scaled, and the vertical centring
		// below uses the raw h.
		super.setBounds(x, y, w, UtilityManager.getInstance().getFlexWith(h));
		
		if(btnWebServices != null){
			// The six tool buttons are 45 wide and start 45 apart (10, 55, 100, ...), so they sit
			// edge to edge. With h=65 each gets y=(65-35)/2=15.
			btnWebServices.setBounds(10, (h - 35)/2, 45, 35);
		}
		if(btnResources != null){
			btnResources.setBounds(55, (h - 35)/2, 45, 35);
		}
		if(btnTables != null){
			btnTables.setBounds(100, (h - 35)/2, 45, 35);
		}
		if(btnDatasources != null){
			btnDatasources.setBounds(145, (h - 35)/2, 45, 35);
		}
		if(btnStyle != null){
			btnStyle.setBounds(190, (h - 35)/2, 45, 35);
		}
		if(btnDesign != null){
			btnDesign.setBounds(235, (h - 35)/2, 45, 35);
		}
		
		if(imgSperator_1 != null){
			imgSperator_1.setBounds(370, (h - 65)/2, 6, 65);
		}
		if(imgSperator_2 != null){
			imgSperator_2.setBounds(520, (h - 65)/2, 6, 65);
		}
		// Separators are 65 high, so at h=65 they get y=0 and span the whole bar.
		if(imgSperator_3 != null){
			imgSperator_3.setBounds(1488, (h - 65)/2, 6, 65);
		}
		
		if(btnPlay != null){
			btnPlay.setBounds(420, (h - 65)/2, 54, 65);
		}
		if(toggleOsType != null){
			toggleOsType.setBounds(550, (h - 30)/2, 190, 30);
		}
		if(toggleDeviceType != null){
			toggleDeviceType.setBounds(760, (h - 30)/2, 190, 30);
		}
		if(comboBoxResolution != null){
			comboBoxResolution.setBounds(1200, (h - 29)/2, 243, 29);
		}
		if(imgProfileBg != null){
			// The background and the picture share one 42x42 rectangle, 197 units from the right
			// of the unscaled width. The name label starts at 150 from the right, leaving a 5-unit
			// gap after the picture's right edge at 155.
			imgProfileBg.setBounds(UtilityManager.getInstance().getFlexOrginalWidth() - 155 - 42, (h - 42)/2, 42, 42);
		}
		if(imgProfile != null){
			imgProfile.setBounds(UtilityManager.getInstance().getFlexOrginalWidth() - 155 - 42, (h - 42)/2, 42, 42);
		}
		if(lblName  != null){
			lblName.setBounds(UtilityManager.getInstance().getFlexOrginalWidth() - 150, (h - 28)/2, 140, 28);
		}
	}
	
	

	public int getPanelWidth() {
		return UtilityManager.getInstance().getFlexWith(1920);
	}


	public int getPanelHeight() {
		return 65;
	}


	// init

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName){
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		this.add(btn);
	}
	
	public void initCheckBox(CustomToggle chb){
		// These placeholder bounds are replaced by the panel's setBounds.
		chb.setBounds(10, 10, 45, 35);
		chb.setListener(this);
		this.add(chb);
	}

	public void initSperator(CustomImage img, String imgName){
		
		img.setImage(imgName);
		this.add(img);
	}

	public void initComboBox(CustomCombobox cmb){
		cmb.setBounds(10, 10, 45, 35);
		cmb.setListener(this);
		this.add(cmb);
	}
	
	public void initTextBox(NewCustomEditBox txtBox, int horizontalAlignment){
		txtBox.setHorizontalAlignment(horizontalAlignment);
		// Adds a scaled 10-unit empty margin on the left and right only.
		txtBox.setBorder(BorderFactory.createEmptyBorder(0, UtilityManager.getInstance().getFlexFont(10), 0, UtilityManager.getInstance().getFlexFont(10)));
		txtBox.setListener(this);
		this.add(txtBox);
	}

	public void initName(JLabel lbl) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(16)));
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		lbl.setForeground(StringManager.COLOR_PROFILE_NAME);
		this.add(lbl);	
	}
	
	public void refreshScreenCombo(){
		if(comboBoxResolution != null){
			// The list depends on deviceModel and on whether deviceType is exactly "Phone". The
			// entry of the active resolution, or else the first one, is selected before
			// setNewResolution runs, because setNewResolution reads the selected item.
			comboBoxResolution.setModel(new DefaultComboBoxModel<>(ScreenManager.instance.getScreenTypeList(MAIN.deviceModel, (MAIN.deviceType.compareTo("Phone") == 0))));
			comboBoxResolution.setSelectedIndex(0);
			for (int i = 0; i < comboBoxResolution.getItemCount(); i++) {
				ScreenType screenType = (ScreenType)comboBoxResolution.getItemAt(i);
				// Entries are matched as "WidthxHeight". A ScreenType of 1080 by 1920 is compared
				// as "1080x1920" with activeResolation.
				if ((screenType.Width + "x" + screenType.Height).equals(ScreenManager.activeResolation)) {
					comboBoxResolution.setSelectedIndex(i);
					break;
				}
			}
			setNewResolution();
		}
	}
	
	public void refreshProfileInfo(){
		User user = IntroPopUp.getInsatnce().user;
		if (user == null)
			return;
		// Design saving is offered only to membership type 3; every other type hides the button
		// again.
		btnDesign.setVisible(user.MembershipType == 3);
		if (lblName != null && user != null) {
			lblName.setText(user.Name + " " + user.Surname);
		}
		
		if (imgProfile != null) {
			// The image address is the base URL, then profilesUrl, then the user's ProfileImage,
			// joined with no separator added.
			imgProfile.downloadImage(RestfulManager.getInstance().getBaseUrl()+RestfulManager.getInstance().profilesUrl+user.ProfileImage, null);
		}
	}
	
	public void setNewResolution(){
		// Expects the combo to hold a selected ScreenType. The frame is resized first, then
		// setZoomFit runs so the zoom fits the new size.
		ScreenType screenType = (ScreenType)comboBoxResolution.getSelectedItem();
		ScreenManager.instance.setFrameSize(screenType.Width, screenType.Height);
		ScreenManager.instance.setZoomFit();
	}
	

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Checked in order; the first matching button decides the action, and other sources are
		// ignored.
		if (e.getSource().equals(btnPlay)) {
			MAIN.instance.openSimulatorPopup();
		}  else if (e.getSource().equals(btnWebServices)) {
			MAIN.instance.openWebServicesManager();
		}  else if (e.getSource().equals(btnResources)) {
			MAIN.instance.openResourceManager(null);
		}  else if (e.getSource().equals(btnStyle)) {
			MAIN.instance.openStyleManager(null);
		}  else if (e.getSource().equals(btnDatasources)) {
			MAIN.instance.openDatasourceManager(null);
		}  else if (e.getSource().equals(btnTables)) {
			MAIN.instance.openTableManager();
		}  else if (e.getSource().equals(btnDesign)) {
			MAIN.instance.saveTemplate();
		}
	}
	
	

	/* (non-Javadoc)
	 * @see j2me.listeners.ValueChangeListener#onChange(java.lang.Object)
	 */
	@Override
	public void onChange(Object obj) {
		// A null source is ignored; otherwise the source is matched against the two toggles and
		// the combo.
		if (obj != null) {
			
			if (obj.equals(toggleOsType)) {
				
				// The selected state stands for Android and the unselected state for IOS. The new
				// model is set before refreshScreenCombo, because the list is built from
				// MAIN.deviceModel.
				if(toggleOsType.isSelected()){
					MAIN.instance.setDeviceModel("Android");
				} else {
					MAIN.instance.setDeviceModel("IOS");
				}
				
				refreshScreenCombo();
				
			} else if (obj.equals(toggleDeviceType)) {
				
				if(toggleDeviceType.isSelected()){
					MAIN.instance.setDeviceType("Tablet");
				} else {
					MAIN.instance.setDeviceType("Phone");
				}
				
				refreshScreenCombo();
				
				// Any exception from clearing focus or reloading the current page is swallowed, so
				// the new device type and resolution stay applied even if the reload fails.
				try {
					ScreenManager.instance.currentPage.setDeafultFocus(null);
					ScreenManager.instance.reloadPage(ScreenManager.instance.currentPage);
				} catch (Exception e) {
				}
				
			} else if (obj.equals(comboBoxResolution)) {
				// A pick from the combo applies its resolution directly, without rebuilding the
				// list.
				setNewResolution();
			} 
		}
	}



	/* (non-Javadoc)
	 * @see j2me.listeners.ValueChangeListener#onDoubleClicked(java.lang.Object)
	 */
	@Override
	public void onDoubleClicked(Object obj) {
		
	}
}
