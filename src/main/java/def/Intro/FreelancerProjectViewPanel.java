/*
 * Draws one project as a gallery row: an icon on the left, the project header above and the
 * customer name below, over a background image shared by all rows. setItem fills both labels from
 * a Project. setBounds places the children relative to the row size, so the labels stretch with
 * the width while the icon stays vertically centred.
 */
package def.Intro;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.Project;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class FreelancerProjectViewPanel extends BaseViewPanel implements ActionListener {

	private Project currentItem;
	/**
	 * Static so every row shares one loaded image; both getters load the same file, so normal and
	 * selected rows look alike.
	 */
	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;
	private CustomImage imgIcon;
	private CustomLabel projectName;
	private CustomLabel companyName;

	public FreelancerProjectViewPanel() {
		imgIcon = new CustomImage();
		initSperator(imgIcon, "/data/intro/freelancer_liste_icon.png");
		initProjectName();
		initCompanyName();
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (imgIcon != null)
			imgIcon.setBounds(25, (h - 47 - 46) / 2, 46, 47);
		if (projectName != null)
			projectName.setBounds(80, 20, w - 90, 25);
		if (companyName != null)
			companyName.setBounds(80, 45, w - 90, 22);
	}

	@Override
	public BufferedImage getBgNormal() {
		if (imgBgNormal == null)
			imgBgNormal = ImageManager.getInstance().getImage("/data/intro/freelancer_liste.png");
		return imgBgNormal;
	}

	@Override
	public BufferedImage getBgSelected() {
		if (imgBgSelected == null)
			imgBgSelected = ImageManager.getInstance().getImage("/data/intro/freelancer_liste.png");
		return imgBgSelected;
	}

	public void initProjectName() {
		projectName = new CustomLabel("");
		projectName.setFont(
				new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(16)));
		projectName.setVerticalAlignment(SwingConstants.CENTER);
		projectName.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
		add(projectName);
	}

	public void initCompanyName() {
		companyName = new CustomLabel("");
		companyName.setFont(
				new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(14)));
		companyName.setVerticalAlignment(SwingConstants.CENTER);
		companyName.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		add(companyName);
	}

	public void setItem(Project item) {
		this.currentItem = item;
		// A null project leaves the labels unchanged. A non-null project must carry a Customer,
		// since its Name is read directly.
		if (currentItem != null) {
			projectName.setText(currentItem.Header);
			companyName.setText(currentItem.Customer.Name);
		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {

	}

}
