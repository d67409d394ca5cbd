/*
 * Builds the sign-in form: email and password boxes, sign-in and close buttons, an error label
 * that stays hidden until needed, and an embedded ProxyPanel at the bottom. The sign-in button, or
 * Enter in the password box, runs signIn. signIn logs in through RestfulManager, fetches the
 * user's data, hands it to IntroPopUp and opens the profile panel. On failure it shows an error
 * based on the last response code. The user name is kept in the user-root Preferences node: it is
 * read back into the box at construction, written after a good sign-in, and cleared on any error.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomItems.NewCustomEditBox;
import def.CustomItems.NewCustomPassword;
import def.CustomPanels.BasePanel;

import j2me.managers.RestfulManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.Backup;
import j2me.modules.FlexAppStudio;
import j2me.modules.License;
import j2me.modules.Project;
import j2me.modules.Template;
import j2me.modules.User;

import java.awt.event.ActionEvent;
import java.net.HttpURLConnection;
import java.util.prefs.Preferences;

import javax.swing.SwingConstants;

public class LoginPanel extends BasePanel {
	/**
	 * Set by each constructor call, so getInstance returns the most recently built panel, or null
	 * if none has been built yet.
	 */
	private static LoginPanel instance;

	private CustomImage imgLoginBg;
	private CustomImage imgIcon;
	private CustomTextPane headerSignIn;
	private CustomLabel lblErrorMessage;
	private CustomLabel headerUserName;
	private NewCustomEditBox edbUserName;
	private CustomLabel headerPassword;
	private NewCustomPassword edbPassword;
	private CustomButton btnSignIn;
	private CustomButton btnClose;

	private ProxyPanel proxyPanel;

	public LoginPanel() {
		instance = this;
		PANEL_WIDTH = 507;

		initSperator(imgIcon = new CustomImage(), "/data/intro/login_icon.png");
		initTextPane(headerSignIn = new CustomTextPane(), StringManager.HEADER_SIGN_IN);
		initHeader(lblErrorMessage = new CustomLabel(StringManager.ERR_LOGIN_ERROR), SwingConstants.LEFT);
		lblErrorMessage.setForeground(StringManager.COLOR_ERROR);
		lblErrorMessage.setVisible(false);

		initHeader(headerUserName = new CustomLabel(StringManager.STR_EMAIL), SwingConstants.LEFT);
		initTextBox(edbUserName = new NewCustomEditBox("/data/newItems/4-edit-4.png"), SwingConstants.LEFT);

		initHeader(headerPassword = new CustomLabel(StringManager.STR_PASSWORD), SwingConstants.LEFT);
		initPassword(edbPassword = new NewCustomPassword("/data/newItems/4-edit-4.png"), SwingConstants.LEFT);
		// Enter in the password box signs in just as the sign-in button does.
		edbPassword.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				signIn();
			}
		});

		initButton(btnSignIn = new CustomButton(StringManager.STR_SIGN_IN), "/data/intro/bt_create.png",
				"/data/intro/bt_create_over.png");
		initButton(btnClose = new CustomButton(StringManager.STR_CLOSE), "/data/intro/red_bt.png",
				"/data/intro/red_bt_over.png");

		initSperator(imgLoginBg = new CustomImage(), "/data/intro/login_zemin.png");
		
		// The proxy panel is initialised before PANEL_HEIGHT is computed because the height
		// depends on proxyPanel.PANEL_HEIGHT: a proxy height of 150 gives 388 + 150 - 50 = 488.
		proxyPanel = new ProxyPanel();
		add(proxyPanel);
		proxyPanel.init();
		PANEL_HEIGHT = 388 + proxyPanel.PANEL_HEIGHT - 50;

		// Runs last because it writes into edbUserName, which must already exist.
		readRegister();
	}

	public static LoginPanel getInstance() {
		return instance;
	}

	/**
	 * Recomputes the height after the proxy panel changes size. The current y goes through
	 * getUnFlexWith so that the getFlexWith in setBounds does not scale it a second time.
	 */
	public void reloadLayouts() {
		PANEL_HEIGHT = 388 + proxyPanel.PANEL_HEIGHT - 50;
		setBounds(UtilityManager.getInstance().getUnFlexWith(getLocation().x), UtilityManager.getInstance()
				.getUnFlexWith(getLocation().y), PANEL_WIDTH, PANEL_HEIGHT);
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only y is scaled by getFlexWith; x, w and h pass through unchanged. Each child is
		// null-checked so this can run before the constructor has created it.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
		if (imgLoginBg != null) {
			imgLoginBg.setBounds(0, 0, PANEL_WIDTH, 388);
		}
		if (imgIcon != null) {
			imgIcon.setBounds(80, 21, 47, 47);
		}
		if (headerSignIn != null) {
			headerSignIn.setBounds(132, 30, 260, 29);
		}
		if (lblErrorMessage != null) {
			lblErrorMessage.setBounds(105, 60 + 30, 260, 25);
		}
		
		if (headerUserName != null) {
			headerUserName.setBounds(105, 90 + 30, 305, 20);
		}
		if (edbUserName != null) {
			edbUserName.setBounds(98, 115 + 30, 305, 30);
		}

		if (headerPassword != null) {
			headerPassword.setBounds(105, 160 + 30, 305, 20);
		}
		if (edbPassword != null) {
			edbPassword.setBounds(98, 185 + 30, 305, 30);
		}
		if (btnSignIn != null) {
			// Mirrors the close button from the right edge: with w = 507 the sign-in button sits
			// at x = 507 - 116 - 112 = 279, and close sits at x = 112.
			btnSignIn.setBounds(w - 116 - 112, 245 + 30, 116, 37);
		}
		if (btnClose != null) {
			btnClose.setBounds(112, 245 + 30, 116, 37);
		}
		if (proxyPanel != null) {
			// Pins the proxy panel to the bottom. With PANEL_HEIGHT 488 and a proxy height of 150,
			// y = 338, which overlaps the last 50 units of the 388-high background.
			proxyPanel.setBounds(0, PANEL_HEIGHT - proxyPanel.PANEL_HEIGHT, proxyPanel.PANEL_WIDTH, proxyPanel.PANEL_HEIGHT);
		}
	}

	/**
	 * Replaces the superclass setup. It uses font size 18 and the same text colour for the normal
	 * and selected states, so only the image changes on hover.
	 */
	@Override
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		btn.setFontSize(18);
		btn.setNormalTextColor(StringManager.COLOR_LOGIN_BUTTON_TEXT);
		btn.setSelectedTextColor(StringManager.COLOR_LOGIN_BUTTON_TEXT);
		add(btn);
	}

	public void initHeader(javax.swing.JLabel lbl, int horizontalAlignment) {
		super.initHeader(lbl, horizontalAlignment);
		// Style 0 is Font.PLAIN; the size of 16 is scaled by getFlexFont.
		lbl.setFont(new java.awt.Font(StringManager.FONT_LATO_TR_REGULAR, 0, UtilityManager.getInstance().getFlexFont(
				16)));
	}

	public void initTextPane(CustomTextPane ctp, java.lang.String text) {
		ctp.setText(text, 20, 0);
		// Registers this panel as listener; onChange reacts only when the source is edbUserName.
		ctp.setListener(this);
		add(ctp);
	}

	public void initSperator(CustomImage img, java.lang.String imgName) {
		img.setImage(imgName);
		add(img);
	}

	/**
	 * HTTP_OK means the server answered but rejected the login. Any other code is shown as a
	 * connection error. Either way the saved user name is cleared.
	 */
	public void showError(int code) {
		if (code == HttpURLConnection.HTTP_OK) {
			lblErrorMessage.setText(StringManager.ERR_LOGIN_ERROR);
		} else {
			lblErrorMessage.setText(StringManager.ERR_CONNECTION_ERROR);
		}
		lblErrorMessage.setVisible(true);
		clearRegister();
	}
	
	public void hideError() {
		lblErrorMessage.setVisible(false);
	}

	public String getUserName() {
		if (edbUserName != null) {
			return edbUserName.getText();
		}
		return null;
	}

	public String getPassword() {
		if (edbPassword != null) {
			return edbPassword.getText();
		}
		return null;
	}
	
	/**
	 * Stores the typed user name in the user-root Preferences node. A failed flush is swallowed,
	 * so the value may not reach the backing store.
	 */
	public void writeRegister() {
		Preferences p = Preferences.userRoot();
		p.put(StringManager.REGESTER_USERNAME, edbUserName.getText());
		try {
			p.flush();
		} catch (Exception ex) {
		}
	}

	public void readRegister() {
		Preferences p = Preferences.userRoot();
		// A missing or blank entry leaves the user-name box untouched.
		String value = p.get(StringManager.REGESTER_USERNAME, "");
		if (value != null && value.compareTo("") != 0) {
			edbUserName.setText(value);
		}		
	}
	
	public void clearRegister() {
		Preferences p = Preferences.userRoot();
		// Overwrites the entry rather than removing it; readRegister treats both the same way.
		p.put(StringManager.REGESTER_USERNAME, "");
		try {
			p.flush();
		} catch (Exception ex) {
		}
	}

	/**
	 * Runs on the calling thread, so a click blocks while every REST call finishes. The loading
	 * popup opened here is closed on the last line in every branch.
	 */
	public void signIn() {
		IntroPopUp.getInsatnce().openLoadingPopUp("");
	
		boolean loggedIn = RestfulManager.getInstance().callLogin(getUserName(), getPassword());
		if (loggedIn) {
			final User user = RestfulManager.getInstance().callMyInfo();
			if (user != null) {
				// The user name is saved only once both login and callMyInfo have succeeded.
				writeRegister();
				
				// The remaining data is fetched one call after another before any of it is handed
				// to IntroPopUp.
				License[] licenses = RestfulManager.getInstance().callUserLicenses();
				final Project[] projects = RestfulManager.getInstance().callUserProjects();
				final Template[] templates = RestfulManager.getInstance().callTemplates();
				final Backup[] backups = RestfulManager.getInstance().callBackups();
				final FlexAppStudio[] flexAppStudios = RestfulManager.getInstance().callFlexAppStudioInformation();

				IntroPopUp.getInsatnce().setUser(user);
				IntroPopUp.getInsatnce().setProjects(projects);
				IntroPopUp.getInsatnce().setTemplates(templates);
				IntroPopUp.getInsatnce().setBackups(backups);
				IntroPopUp.getInsatnce().setLicenses(licenses);
				IntroPopUp.getInsatnce().setFlexAppStudios(flexAppStudios);

				// openProfilePanel runs on its own thread, so signIn goes on to close the loading
				// popup without waiting for it.
				Thread thread = new Thread() {
					public void run() {
						IntroPopUp.getInsatnce().openProfilePanel();
					}
				};
				thread.start();
			} else {
				// Login succeeded but no user came back. The last response code decides the text,
				// so a 200 here shows the login error and not the connection error.
				showError(RestfulManager.getConnResponseCode());
			}
		} else {
			showError(RestfulManager.getConnResponseCode());
		}
		IntroPopUp.getInsatnce().closeLoadingPopUp();
	}

	@Override
	public void onChange(Object obj) {
		// Editing the user name hides a previously shown error.
		if (obj != null && obj.equals(edbUserName)){
			hideError();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnSignIn)) {
			signIn();
		} else if (e.getSource().equals(btnClose)) {
			// Close shuts the whole intro popup, not just this form.
			IntroPopUp.getInsatnce().closePopup();
		}
	}
}
