/*
 * Lays out a 309-wide column with a vertical divider on its right edge and a LicensePanel below a
 * 29-unit top margin. The constructor stores itself in a static instance and shows the license
 * panel. openFreelancerPanel hides it again, and showError and refresh forward to it.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomPanels.BasePanel;

import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;

public class NewProjectLeftPanel extends BasePanel {
	private static NewProjectLeftPanel instance;

	private CustomImage imgRightLine;
	private LicensePanel licensePanel;

	private static int BUTTON_WIDTH = 149;

	public NewProjectLeftPanel() {
		super(null);
		instance = this;
		PANEL_WIDTH = 309;

		initSperator(imgRightLine = new CustomImage(), "/data/intro/dikey_ayrac.png");
		// autoFit is set before layout so the divider image stretches to the bounds it is given.
		imgRightLine.autoFit = true;

		licensePanel = new LicensePanel();
		add(licensePanel);

		openLicensePanel();
	}

	public static NewProjectLeftPanel getInstance() {
		return instance;
	}

	@Override
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		super.initButton(btn, imgNormalName, imgSelectedName);
		btn.setNormalTextColor(StringManager.COLOR_TEXTPANE_FIRST);
		btn.setSelectedTextColor(StringManager.COLOR_TEXTPANE_SECOND);
		btn.setTextFontSize(16);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (imgRightLine != null) {
			// The 2-unit divider hugs the right edge: with w = 309 it sits at x = 307.
			imgRightLine.setBounds_XYH(w - 2, 0, 2, 702);
		}
		if (licensePanel != null) {
			// The top offset is scaled by getFlexWith, while the height subtracts the unscaled 29.
			licensePanel.setBounds(0, UtilityManager.getInstance().getFlexWith(29), w, h - 29);
		}
	}

	public void openLicensePanel() {
		licensePanel.setVisible(true);
	}

	public void openFreelancerPanel() {
		licensePanel.setVisible(false);
	}

	public void showError() {
		if (licensePanel != null) {
			licensePanel.showError();
		}
	}

	public void refresh() {
		if (licensePanel != null) {
			licensePanel.initLicenses();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

}
