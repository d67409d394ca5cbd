/*
 * Builds a 935-wide view with two columns. The local column has a header, an underline, an
 * open-project button and a recent-projects list. The server column has a header, an underline and
 * a backups list. A notice and a licence button start hidden and are revealed by showLicenseError.
 * The open-project button calls MAIN.xmlManager.openFile. The constructor stores itself in the
 * public static instance, and every setVisible call refreshes the backups list.
 */
package def.Intro;

import def.CustomItems.CustomAnimation;
import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BasePanel;
import def.ManagerPanels.BackupsListPanel;
import def.ManagerPanels.LastProjectsListPanel;

import j2me.MAIN;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;

import javax.swing.SwingConstants;

public class OpenProjectLeftPanel extends BasePanel {

	public static OpenProjectLeftPanel instance;

	private CustomTextPane imgHeaderLocalProjects;
	private CustomImage tabLocalProjects;
	private CustomButton btnOpenProject;

	private CustomTextPane imgHeaderServerProjects;
	private CustomImage tabServerProjects;

	private CustomAnimation animation;

	private CustomLabel infoNoLicense;
	private CustomButton btnBuyLicense;

	private LastProjectsListPanel lastProjectListPanel;
	private BackupsListPanel backuptListPanel;

	public OpenProjectLeftPanel() {
		super(null);
		instance = this;

		PANEL_WIDTH = 935;

		initTextPane(imgHeaderLocalProjects = new CustomTextPane(), "LOCAL#PROJECTS");
		initSperator(tabLocalProjects = new CustomImage(), "/data/intro/baslik_aracizgi.png");
		// Empty text; the button shows only its images.
		initButton(btnOpenProject = new CustomButton(""), "/data/intro/bt_openproject.png",
				"/data/intro/bt_openproject_basili.png");

		initTextPane(imgHeaderServerProjects = new CustomTextPane(), "SERVER#PROJECTS");
		initSperator(tabServerProjects = new CustomImage(), "/data/intro/baslik_aracizgi.png");

		animation = new CustomAnimation();
		add(animation);

		initInfoLicense(infoNoLicense = new CustomLabel(StringManager.INFO_NO_PROJECT_LICENSE));
		initButton(btnBuyLicense = new CustomButton(StringManager.STR_MY_LICENSES), "/data/intro/market.png", "/data/intro/market_pressed.png");
		// Both stay hidden until showLicenseError reveals them.
		infoNoLicense.setVisible(false);
		btnBuyLicense.setVisible(false);

		lastProjectListPanel = new LastProjectsListPanel();
		add(lastProjectListPanel);

		backuptListPanel = new BackupsListPanel();
		add(backuptListPanel);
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

	public void initTextPane(CustomTextPane ctp, java.lang.String text) {
		ctp.setText(text, 18, 0);
		ctp.setListener(this);
		add(ctp);
	}

	public void initInfoLicense(javax.swing.JLabel lbl) {
		lbl.setFont(new java.awt.Font(StringManager.FONT_LATO_TR_REGULAR, 0, UtilityManager.getInstance()
				.getFlexFont(15)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_WARNING);
		add(lbl);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (imgHeaderLocalProjects != null) {
			imgHeaderLocalProjects.setBounds(37, 28, 260, 26);
		}
		if (tabLocalProjects != null) {
			tabLocalProjects.setBounds_XYW(35, 60, 270, 1);
			tabLocalProjects.autoFit = true;
		}
		if (btnOpenProject != null) {
			btnOpenProject.setBounds(35, 70, 256, 50);
		}
		if (imgHeaderServerProjects != null) {
			imgHeaderServerProjects.setBounds(437, 28, 300, 26);
		}
		if (tabServerProjects != null) {
			tabServerProjects.setBounds_XYW(435, 60, 425, 1);
			tabServerProjects.autoFit = true;
		}

		if (infoNoLicense != null) {
			// Both are placed relative to the vertical middle. With h = 700 the notice is at y =
			// 260 and the button at y = 318. The button's x of 99 centres its 128 width within the
			// notice's 256 width (35 + 64).
			infoNoLicense.setBounds(35, h / 2 - 90, 256, 50);
		}
		
		if (btnBuyLicense != null) {
			btnBuyLicense.setBounds(99, h / 2 - 32, 128, 32);
		}
		if (lastProjectListPanel != null) {
			// The lists start at y = 130, just below the open-project button (70 + 50 = 120), and
			// take h - 150, leaving 20 units at the bottom.
			lastProjectListPanel.setBounds(25, 130, 350, h - 150);
		}
		if (backuptListPanel != null) {
			backuptListPanel.setBounds(435, 130, 425, h - 150);
		}
	}

	/**
	 * 200 means the server answered: show its description, or the default text when it is null,
	 * and offer the buy button. Other codes show a connection error without the button. Both lists
	 * are hidden, and nothing in this class shows them again. The open-project view is brought up
	 * first, since a new project is refused while the new-project view shows.
	 */
	public void showLicenseError(int code, String description) {
		IntroPopUp.getInsatnce().openOpenProjectPanel();
		if (code == 200) {
			if (description != null) {
				infoNoLicense.setText(description);
			} else {
				infoNoLicense.setText(StringManager.INFO_NO_PROJECT_LICENSE);
			}
			btnBuyLicense.setVisible(true);
		} else {
			infoNoLicense.setText(StringManager.ERR_CONNECTION_ERROR);
			btnBuyLicense.setVisible(false);
		}
		infoNoLicense.setVisible(true);
		lastProjectListPanel.setVisible(false);
		backuptListPanel.setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnOpenProject)) {
			// Passes null to openFile.
			MAIN.xmlManager.openFile(null);
		} else if (e.getSource().equals(btnBuyLicense)) {
			// Opens an external web page through MAIN.instance.openWebpage.
			MAIN.instance.openWebpage("http://www.studio-vendor.example/mylicenses");
		}
	}

	@Override
	public void setVisible(boolean aFlag) {
		// The backups list is refreshed on both show and hide, whenever it exists.
		super.setVisible(aFlag);
		if (backuptListPanel != null) {
			backuptListPanel.refreshList();
		}
	}

}
