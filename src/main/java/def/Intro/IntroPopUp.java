/*
 * Hosts the start-up window that switches between the login, profile, new-project and open-project
 * panels and a loading overlay. All of these are created once in the constructor and shown or
 * hidden by the open methods. Data fetched after login (user, projects, templates, backups,
 * licenses, studio builds) is kept in static fields, so other panels read it through getInsatnce.
 * The constructor ends with openLoginPanel, so the login view appears first and the close button
 * stays hidden until openProfilePanel runs.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.Popups.LoadingPopUp;
import def.Popups.NewRoundedWindow;

import j2me.Flexapp;
import j2me.managers.OSValidator;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.Backup;
import j2me.modules.FlexAppStudio;
import j2me.modules.License;
import j2me.modules.Project;
import j2me.modules.Template;
import j2me.modules.User;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class IntroPopUp extends NewRoundedWindow implements ActionListener {

	/**
	 * Set by the constructor; getInsatnce builds a window only when none exists yet.
	 */
	public static IntroPopUp instance;
	private static int PANEL_WIDTH = 1247;
	private static int PANEL_HEIGHT = 775;
	public static User user;
	public static Project[] projects;
	public static Template[] templates;
	public static Backup[] backups;
	public static License[] licenses;
	public static FlexAppStudio[] flexAppStudios;
	private CustomButton btnClose;
	private LoadingPopUp loadingPopUp;
	private LoginPanel loginPanel;
	private ProfilePanel profilePanel;
	private NewProjectPanel newProjectPanel;
	private OpenProjectPanel openProjectPanel;

	public IntroPopUp() {
		super(new CustomImagePanel("/data/intro/zemin.png"), PANEL_WIDTH, PANEL_HEIGHT);
		instance = this;
		hideCloseButton();
		setIconImage(Toolkit.getDefaultToolkit().getImage(IntroPopUp.class.getResource("/data/iconMain.png")));
		btnClose = new CustomButton("");
		initButton(btnClose, "/data/intro/kapat.png", "/data/intro/kapat_over.png");
		loadingPopUp = new LoadingPopUp();
		loadingPopUp.setVisible(false);
		add(loadingPopUp);
		loginPanel = new LoginPanel();
		add(loginPanel);
		profilePanel = new ProfilePanel();
		add(profilePanel);
		newProjectPanel = new NewProjectPanel();
		add(newProjectPanel);
		openProjectPanel = new OpenProjectPanel();
		add(openProjectPanel);
		// Must run after all four panels and btnClose exist, because openLoginPanel calls
		// setVisible on each of them.
		openLoginPanel();
		UtilityManager.centerComponentOnScreen(this);
	}

	public static IntroPopUp getInsatnce() {
		if (instance == null)
			instance = new IntroPopUp();
		return instance;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (btnClose != null)
			btnClose.setBounds(PANEL_WIDTH - 29 - 18 - 10, 10, 18, 18);
		if (loadingPopUp != null)
			loadingPopUp.setBounds((PANEL_WIDTH - loadingPopUp.PANEL_WIDTH) / 2,
					(PANEL_HEIGHT - loadingPopUp.PANEL_HEIGHT) / 2, loadingPopUp.PANEL_WIDTH,
					loadingPopUp.PANEL_HEIGHT);
		// Centres the login panel horizontally and raises it 25 pixels above the vertical centre,
		// because 50 is subtracted before halving.
		if (loginPanel != null)
			loginPanel.setBounds((PANEL_WIDTH - loginPanel.PANEL_WIDTH) / 2,
					(PANEL_HEIGHT - loginPanel.PANEL_HEIGHT - 50) / 2, loginPanel.PANEL_WIDTH,
					loginPanel.PANEL_HEIGHT);
		if (profilePanel != null)
			profilePanel.setBounds(35, 10, profilePanel.PANEL_WIDTH, PANEL_HEIGHT - 75);
		// The new-project and open-project panels share one area to the right of the profile
		// column, and the open methods show only one of them at a time.
		if (newProjectPanel != null)
			newProjectPanel.setBounds(275, 10, PANEL_WIDTH - 285, PANEL_HEIGHT - 75);
		if (openProjectPanel != null)
			openProjectPanel.setBounds(275, 10, PANEL_WIDTH - 285, PANEL_HEIGHT - 75);
	}

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}

	public void initSperator(CustomImage img, String imgName) {
		img.setImage(imgName);
		add(img);
	}

	public void initName(JLabel lbl) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(22)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_PROFILE_NAME);
		add(lbl);
	}

	public void initWelcome(JLabel lbl) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(19)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_PROFILE_WELCOME);
		add(lbl);
	}

	public void setUser(User user) {
		// A null user is ignored, so the stored user survives; the other setters overwrite their
		// arrays even with null. Each setter writes a static field shared by every instance.
		if (user != null)
			this.user = user;
	}

	public void setProjects(Project[] projects) {
		this.projects = projects;
	}

	public void setTemplates(Template[] templates) {
		this.templates = templates;
	}

	public void setBackups(Backup[] backups) {
		this.backups = backups;
	}

	public void setLicenses(License[] licenses) {
		this.licenses = licenses;
	}

	public void setFlexAppStudios(FlexAppStudio[] flexAppStudios) {
		this.flexAppStudios = flexAppStudios;
	}

	public FlexAppStudio getFlexAppStudio() {
		// Returns the first entry matching the running OS: MAC on macOS, WIN_32 on Windows when
		// the JDK reports 32 bits, otherwise WIN_64. Returns null for a null or empty array, on
		// other systems, or when no entry matches.
		if (flexAppStudios != null && flexAppStudios.length > 0) {
			FlexAppStudio tmp;
			for (int i = 0; i < flexAppStudios.length; i++) {
				tmp = flexAppStudios[i];
				if (OSValidator.isMac()) {
					if (tmp.OsType == FlexAppStudio.MAC)
						return tmp;
				} else if (OSValidator.isWindows()) {
					if (OSValidator.getJDKBit().compareTo("32") == 0) {
						if (tmp.OsType == FlexAppStudio.WIN_32)
							return tmp;
					} else {
						if (tmp.OsType == FlexAppStudio.WIN_64)
							return tmp;
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public String getUserName() {
		// Credentials come from the login panel's fields; the result is null only if that panel
		// was never created.
		if (loginPanel != null)
			return loginPanel.getUserName();
		return null;
	}

	public String getPassword() {
		if (loginPanel != null)
			return loginPanel.getPassword();
		return null;
	}

	public void openLoadingPopUp(String title) {
		loadingPopUp.setTitle(title);
		loadingPopUp.setVisible(true);
	}

	public void closeLoadingPopUp() {
		if (loadingPopUp != null)
			loadingPopUp.setVisible(false);
	}

	public void openLoginPanel() {
		loginPanel.setVisible(true);
		profilePanel.setVisible(false);
		newProjectPanel.setVisible(false);
		openProjectPanel.setVisible(false);
		btnClose.setVisible(false);
	}

	public void openProfilePanel() {
		loginPanel.setVisible(false);
		profilePanel.setVisible(true);
		// Starts on the open-project view when Flexapp.lastProjects has entries, otherwise on the
		// new-project view; ProfilePanel makes the switch.
		Vector items = Flexapp.lastProjects;
		if (items != null && items.size() > 0)
			profilePanel.openOpenProjectPanel();
		else
			profilePanel.openNewProjectPanel();
		btnClose.setVisible(true);
	}

	public void openOpenProjectPanel() {
		newProjectPanel.setVisible(false);
		openProjectPanel.setVisible(true);
	}

	public void openNewProjectPanel() {
		newProjectPanel.setVisible(true);
		openProjectPanel.setVisible(false);
	}

	public void closePopup() {
		// Queues a WINDOW_CLOSING event for this window, then ends the JVM with status 0.
		WindowEvent wev = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
		Runtime.getRuntime().exit(0);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The close button is the only control registered with this listener here, and clicking it
		// ends the application.
		if (e.getSource().equals(btnClose)) {
			closePopup();
		}

	}
}
