/*
 * Shows the intro screen's left-hand profile column: the user's name and downloaded photo, a
 * welcome line, buttons that open the open-project and new-project views, and a link pane at the
 * bottom. The constructor builds and adds the widgets, setBounds lays them out, and
 * setVisible(true) refreshes the name, photo and link text from the user and studio data held by
 * IntroPopUp. Button clicks arrive in actionPerformed; link clicks and the photo-loaded callback
 * arrive in onChange. Each open method also moves the imgOk marker to the row of the button that
 * was pressed.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BasePanel;
import def.Panels.HeaderToolsPanel;

import j2me.Flexapp;
import j2me.MAIN;
import j2me.managers.RestfulManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.FlexAppStudio;
import j2me.modules.User;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProfilePanel extends BasePanel
{

	private CustomImage imgRightLine;
	private CustomImage imgProfileBg;
	private CustomImage imgProfile;

	
	private CustomLabel lblName;
	private CustomLabel lblWelcome;
	private CustomImage imgOk;
	
	
	private CustomButton btnOpenProject;
	private CustomButton btnNewProject;
	private CustomButton btnDownload;

	private CustomTextPane txtPaneVisitOurWebsite;

	
	public ProfilePanel()
	{
		super(null);
		// Fixed column width; the open methods place imgOk at PANEL_WIDTH - 8, which is 239.
		PANEL_WIDTH = 247;

		// imgOk starts at y 372, beside the new-project button, and setBounds puts it back there
		// on every layout.
		initSperator(imgOk = new CustomImage(), "/data/intro/OK.png");
		initSperator(imgRightLine = new CustomImage(), "/data/intro/dikey_ayrac.png");
		imgRightLine.autoFit = true;
		initSperator(imgProfileBg = new CustomImage(), "/data/intro/profilresim.png");
		initSperator(imgProfile = new CustomImage(), "/data/intro/profilresim_bos.png");
		initName(lblName = new CustomLabel(""));
		initWelcome(lblWelcome = new CustomLabel(StringManager.STR_WELCOME));

		initButton(btnOpenProject = new CustomButton(""), "/data/intro/ana_bt_open.png", "/data/intro/ana_bt_open_over.png");
		initButton(btnNewProject = new CustomButton(""), "/data/intro/ana_bt_new.png", "/data/intro/ana_bt_new_over.png");
		// The same image is used for both button states, so hovering does not change it.
		initButton(btnDownload = new CustomButton(""), "/data/intro/icon_download.png", "/data/intro/icon_download.png");
		
		initTextPane();

		// Hidden until setVisible finds that the studio version differs from the running version.
		btnDownload.setVisible(false);
		
		
	}
	
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		// The null guards let this override run while the fields are still unassigned, which is
		// the case for any call made from the superclass constructor.
		if (imgOk != null)
			imgOk.setBounds_XYH(w - 8, 372, 7, 13);
		if (imgRightLine != null)
			imgRightLine.setBounds_XYH(w - 8, 0, 2, 702);
		if (imgProfileBg != null)
			imgProfileBg.setBounds(54, 25, 132, 132);
		if (imgProfile != null)
			imgProfile.setBounds(54, 25, 132, 132);
		if (lblName != null)
			lblName.setBounds(0, 166, 240, 28);
		if (lblWelcome != null)
			lblWelcome.setBounds(0, 194, 240, 26);
		if (btnOpenProject != null)
			btnOpenProject.setBounds(0, 230, 240, 95);
		if (btnNewProject != null)
			btnNewProject.setBounds(0, 325, 240, 95);
		// x 103 with width 33 centres the icon in the 240-wide column (103 + 16.5 ≈ 120), 80
		// pixels above the bottom edge.
		if (btnDownload != null)
			btnDownload.setBounds(103, h - 80, 33, 33);

		if (txtPaneVisitOurWebsite != null)
			txtPaneVisitOurWebsite.setBounds(0, h - 40, w, 30);
		
	}

	@Override
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
		
	}
	
	@Override
	public void initSperator(CustomImage img, String imgName)
	{
		img.setImage(imgName);
		add(img);
	}

	
	public void initTextPane()
	{
		txtPaneVisitOurWebsite = new CustomTextPane();
		txtPaneVisitOurWebsite.setText("Visit# Our Website", 15, 1);
		txtPaneVisitOurWebsite.setListener(this);
		add(txtPaneVisitOurWebsite);
	}

	public void initName(JLabel lbl)
	{
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.TRUETYPE_FONT, UtilityManager.getInstance().getFlexFont(22)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_PROFILE_NAME);
		add(lbl);
	}

	public void initWelcome(JLabel lbl)
	{
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.TRUETYPE_FONT, UtilityManager.getInstance().getFlexFont(19)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_PROFILE_WELCOME);
		add(lbl);
	}

	public void openOpenProjectPanel()
	{
		IntroPopUp.getInsatnce().openOpenProjectPanel();
		
		// 277 is the middle of the open button's row (230 + 95 / 2 ≈ 277); the new-project method
		// uses 372, which is 325 + 47.
		if (imgOk != null)
			imgOk.setBounds_XYH(PANEL_WIDTH - 8, 277, 7, 13);
	}
	
	public void openNewProjectPanel()
	{
		IntroPopUp.getInsatnce().openNewProjectPanel();
		if (imgOk != null)
			imgOk.setBounds_XYH(PANEL_WIDTH - 8, 372, 7, 13);
	}
	
	public void openDownloadWebPage()
	{
		// This method is shared by the download button and by the link pane when a different
		// version exists.
		MAIN.openWebpage("www.appmaker.example/download");
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(btnNewProject))
		{
			openNewProjectPanel();
		}
		else if (e.getSource().equals(btnOpenProject))
		{
			openOpenProjectPanel();
		}
		else if (e.getSource().equals(btnDownload))
		{
			openDownloadWebPage();
		}
	}
	
	@Override
	public void setVisible(boolean aFlag)
	{
		super.setVisible(aFlag);
		if (aFlag)
		{
			User user = IntroPopUp.getInsatnce().user;
			// When there is no user, the name and photo keep their previous content.
			if (lblName != null && user != null)
				lblName.setText(user.Name + " " +user.Surname);
			if (imgProfile != null && user != null)
				imgProfile.downloadImage(RestfulManager.getInstance().getBaseUrl() + RestfulManager.getInstance().profilesUrl + user.ProfileImage, this);
			
			if (txtPaneVisitOurWebsite != null)
			{
				FlexAppStudio flexAppStudio = IntroPopUp.getInsatnce().getFlexAppStudio();
				// The check is for any difference, newer or older: when the compareTo result is
				// non-zero, the link offers a download and the download button is shown.
				if (flexAppStudio != null && flexAppStudio.Version.compareTo(Flexapp.instance.getVersion()) != 0)
				{
					txtPaneVisitOurWebsite.setText("Download New Version", 15, 1);
					btnDownload.setVisible(true);
				}
				else
				{
					txtPaneVisitOurWebsite.setText("Visit# Our Website", 15, 1);
					btnDownload.setVisible(false);
				}
			}
			
		}
	}


	@Override
	public void onChange(Object obj)
	{
		if (obj != null)
		{
			// The link repeats the version check made in setVisible, so its target matches the
			// text currently shown.
			if (obj.equals(txtPaneVisitOurWebsite))
			{
				FlexAppStudio flexAppStudio = IntroPopUp.getInsatnce().getFlexAppStudio();
				if (flexAppStudio != null && flexAppStudio.Version.compareTo(Flexapp.instance.getVersion()) != 0)
				{
					openDownloadWebPage();
				}
				else
				{
					MAIN.openWebpage("www.appmaker.example");
				}
				
			}
			else if (obj.equals(imgProfile))//profile image has loaded
			{
				HeaderToolsPanel.getInstance().refreshProfileInfo();
			}
		}
	}

}
