/*
 * Collects a name, an optional theme file and a license for a new project. It shows the chosen
 * license's name and remaining days, or a notice with a store button when the user has no
 * licenses. initLicenses reads IntroPopUp's license list and calls initPanel to hide one layout,
 * and onChange resets edit-box backgrounds and license info as the user edits. The create button
 * checks the theme file, then the name, then passes everything to MAIN.instance.createNewProject,
 * together with the TemplatePanel choice and the login credentials.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;

import j2me.MAIN;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.License;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LicensePanel extends BasePanel {

	private CustomLabel lblProjectName;
	private NewCustomEditBox edbProjectName;
	private CustomLabel lblThema;
	private NewCustomEditBox edbThema;
	private CustomButton btnOpenThema;
	private CustomLabel lblLicense;
	private CustomCombobox cmbLicense;
	private CustomButton btnCreate;
	private CustomImage imgLicenseBg;
	private CustomLabel lblLicenseName;
	private CustomLabel lblLicenseRemainTime;
	private CustomLabel infoDays;
	private CustomLabel infoNoLicense;
	private CustomButton btnBuyLicense;
	/**
	 * Static, so the last theme file chosen or typed here is readable by other classes and
	 * outlives a panel instance.
	 */
	public static File selectedFile;

	public LicensePanel() {
		super(null);
		lblProjectName = new CustomLabel(StringManager.STR_PROJECT_NAME);
		initHeader(lblProjectName, SwingConstants.LEFT);
		edbProjectName = new NewCustomEditBox("/data/intro/name_edit.png");
		initTextBox(edbProjectName, SwingConstants.LEFT);
		lblThema = new CustomLabel(StringManager.STR_USE_THEMA);
		initHeader(lblThema, SwingConstants.LEFT);
		edbThema = new NewCustomEditBox("/data/newItems/4-edit-3.png");
		initTextBox(edbThema, SwingConstants.LEFT);
		btnOpenThema = new CustomButton("");
		initButton(btnOpenThema, "/data/filemenu/icon_open.png", "/data/filemenu/icon_open_o.png");
		lblLicense = new CustomLabel(StringManager.STR_LICENSE_TYPE);
		initHeader(lblLicense, SwingConstants.LEFT);
		cmbLicense = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 3);
		initComboBox(cmbLicense);
		btnCreate = new CustomButton(StringManager.MENU_CREATE);
		initButton(btnCreate, "/data/intro/bt_create.png", "/data/intro/bt_create_over.png");
		// setLicenseInfo later rewrites the name and day-count labels from the selected license.
		lblLicenseName = new CustomLabel("Eco+ License");
		initName(lblLicenseName);
		lblLicenseRemainTime = new CustomLabel("26");
		initRemainTime(lblLicenseRemainTime);
		infoDays = new CustomLabel("days");
		initInfoDays(infoDays);
		imgLicenseBg = new CustomImage();
		initSperator(imgLicenseBg, "/data/intro/kalan_zaman.png");
		infoNoLicense = new CustomLabel(StringManager.INFO_NO_LICENSE);
		initInfoLicense(infoNoLicense);
		btnBuyLicense = new CustomButton(StringManager.STR_LICENSES);
		initButton(btnBuyLicense, "/data/intro/market.png", "/data/intro/market_pressed.png");
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (lblProjectName != null)
			lblProjectName.setBounds(25, 20, w - 50, 20);
		if (edbProjectName != null)
			edbProjectName.setBounds(23, 45, w - 46, 30);
		if (lblThema != null)
			lblThema.setBounds(25, 90, w - 50, 20);
		if (edbThema != null)
			edbThema.setBounds(23, 115, w - 86, 30);
		if (btnOpenThema != null)
			btnOpenThema.setBounds(w - 61, 110, 36, 36);
		if (lblLicense != null)
			lblLicense.setBounds(25, 155, w - 50, 20);
		if (cmbLicense != null)
			cmbLicense.setBounds(23, 180, w - 46, 30);
		if (btnCreate != null)
			btnCreate.setBounds((w - 116) / 2, 220, 116, 37);
		// The badge image, the day count and the days caption share the 80-pixel column centred at
		// (w - 80) / 2. The count covers the image's upper 63 pixels and the caption starts 40
		// pixels lower, with the license name just beneath the image.
		if (imgLicenseBg != null)
			imgLicenseBg.setBounds((w - 80) / 2, h - 123, 80, 83);
		if (lblLicenseName != null) {
			lblLicenseName.setBounds(0, h - 40, w, 30);
		}
		if (lblLicenseRemainTime != null) {
			lblLicenseRemainTime.setBounds((w - 80) / 2, h - 123, 80, 63);
		}
		if (infoDays != null) {
			infoDays.setBounds((w - 80) / 2, h - 83, 80, 30);
		}
		// The notice starts 90 pixels above mid-height and the store button 32 above, so the
		// button's bottom edge meets h / 2.
		if (infoNoLicense != null)
			infoNoLicense.setBounds(20, h / 2 - 90, w - 40, 50);
		if (btnBuyLicense != null)
			btnBuyLicense.setBounds((w - 128) / 2, h / 2 - 32, 128, 32);
	}

	@Override
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		btn.setFontSize(15);
		btn.setNormalTextColor(StringManager.COLOR_LOGIN_BUTTON_TEXT);
		btn.setSelectedTextColor(StringManager.COLOR_LOGIN_BUTTON_TEXT);
		add(btn);
	}

	public void initName(JLabel lbl) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_PROFILE_NAME);
		add(lbl);
	}

	public void initRemainTime(JLabel lbl) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(24)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_PROFILE_WELCOME);
		add(lbl);
	}

	public void initInfoDays(JLabel lbl) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_PROFILE_WELCOME);
		add(lbl);
	}

	public void initInfoLicense(JLabel lbl) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_WARNING);
		add(lbl);
	}

	public void initLicenses() {
		// Any exception while reading or loading licenses falls back to setLicenseInfo, which
		// shows the current selection or a day count of 0.
		try {
			License[] tmp = IntroPopUp.getInsatnce().licenses;
			// When licenses exist, the combo gets all of them and the first is selected so the
			// labels show it at once. A null or empty array hides the form in favour of the store
			// notice.
			if (tmp != null && tmp.length > 0) {
				initPanel(true);
				cmbLicense.setModel(new DefaultComboBoxModel<License>(tmp));
				cmbLicense.setSelectedIndex(0);
				setLicenseInfo();
			} else {
				initPanel(false);
			}
		} catch (Exception e) {
			setLicenseInfo();
		}
	}

	public void initPanel(boolean isLicenseEnable) {
		// This only hides controls and never shows them again, so calling it with true after false
		// leaves the form hidden. The theme label, edit box and open button are left alone in both
		// cases.
		if (isLicenseEnable) {
			infoNoLicense.setVisible(false);
			btnBuyLicense.setVisible(false);
		} else {
			lblProjectName.setVisible(false);
			edbProjectName.setVisible(false);
			lblLicense.setVisible(false);
			cmbLicense.setVisible(false);
			btnCreate.setVisible(false);
			imgLicenseBg.setVisible(false);
			lblLicenseName.setVisible(false);
			lblLicenseRemainTime.setVisible(false);
			infoDays.setVisible(false);
		}
	}

	public void setLicenseInfo() {
		License license = (License) cmbLicense.getSelectedItem();
		if (license != null) {
			// For example, LicenseName "Eco+" with RemainDay 26 shows "Eco+ License" and "26".
			// With no selection only the day count is reset, and the name keeps its old text.
			lblLicenseName.setText(license.LicenseName + " License");
			lblLicenseRemainTime.setText(license.RemainDay + "");
		} else {
			lblLicenseRemainTime.setText("0");
		}
	}

	public void showError() {
		// Switches to the alternate edit-box image; onChange restores the normal one when the box
		// changes.
		if (edbProjectName != null) {
			edbProjectName.setBgImage("/data/intro/name_edit_.png");
		}
	}

	@Override
	public void onChange(Object obj) {
		if (obj != null) {
			if (obj.equals(edbProjectName)) {
				edbProjectName.setBgImage("/data/intro/name_edit.png");
			} else if (obj.equals(edbThema)) {
				edbThema.setBgImage("/data/newItems/4-edit-3.png");
			} else if (obj.equals(cmbLicense)) {
				setLicenseInfo();
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnCreate)) {
			// The file is rebuilt from the box text, so the typed path, not an earlier dialog
			// result, decides it; an empty box makes selectedFile null.
			if (edbThema != null && edbThema.getText().compareTo("") != 0) {
				selectedFile = new File(edbThema.getText());
			} else {
				selectedFile = null;
			}
			byte[] arr = MAIN.xmlManager.readFile(selectedFile);
			// If readFile returns bytes, isDecryptData must accept them; if it returns null, only
			// an empty path may continue. Any other case marks the theme box and stops creation.
			if (arr != null) {
				boolean ret = MAIN.xmlManager.isDecryptData(arr);
				if (!ret) {
					if (edbThema != null) {
						edbThema.setBgImage("/data/intro/name_edit_.png");
					}
					return;
				}
			} else if (edbThema != null && edbThema.getText().compareTo("") != 0) {
				if (edbThema != null) {
					edbThema.setBgImage("/data/intro/name_edit_.png");
				}
				return;
			}
			String projectName = edbProjectName.getText();
			License license = (License) cmbLicense.getSelectedItem();
			// An empty name is reported through NewProjectLeftPanel rather than this panel's
			// showError.
			if (projectName == null || projectName.length() == 0) {
				NewProjectLeftPanel.getInstance().showError();
			} else {
				// Nothing is created until a template is chosen in TemplatePanel. Spaces in the
				// name become underscores ("My App" becomes "My_App"), and the selected license's
				// ID is read, so a license must be selected.
				if (TemplatePanel.getInstance().getSelectedTempName() != null) {
					String tempName = TemplatePanel.getInstance().getSelectedTempName();
					MAIN.instance.createNewProject(IntroPopUp.getInsatnce().getUserName(), IntroPopUp.getInsatnce().getPassword(), projectName.replace(' ', '_'), "", tempName, license.ID, selectedFile);
				}
			}
		} else if (e.getSource().equals(btnBuyLicense)) {
			// Opens the license store page through MAIN.
			MAIN.instance.openWebpage("http://market.example");
		} else if (e.getSource().equals(btnOpenThema)) {
			// A null result from loadFile clears the box; otherwise the path is shown and read
			// again by the create handler.
			selectedFile = MAIN.xmlManager.loadFile(new Frame(), "Open", "", "*.flx");
			if (selectedFile != null) {
				edbThema.setText(selectedFile.getPath());
			} else {
				edbThema.setText("");
			}
		}
	}
}
