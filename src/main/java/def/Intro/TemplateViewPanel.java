/*
 * Draws one template tile in the gallery: an icon downloaded from the template image URL, plus a
 * name label below it. In sub-template mode the icon fills the whole tile and the name is left
 * empty. The background images are static, so every tile shares them.
 */
package def.Intro;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.managers.ImageManager;
import j2me.managers.RestfulManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.Template;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class TemplateViewPanel extends BaseViewPanel implements ActionListener
{

	/**
	 * Static, so the image is loaded once and shared by all tiles.
	 */
	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;
	private CustomImage imgIcon;
	private CustomLabel projectName;
	
	public boolean isSubTemplate = false;
	
	public TemplateViewPanel()
	{
		initSperator(imgIcon = new CustomImage(), null);
		imgIcon.autoFit = true;
		initProjectName();
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		if (imgIcon != null)
		{
			// Sub-template icons cover the whole tile. For normal tiles with w=125 and h=197, the
			// icon is 100x160 at (12,4), leaving room for the name at y 172.
			if (isSubTemplate)
				imgIcon.setBounds(0, 0, w, h);
			else
				imgIcon.setBounds(12, 4, w - 25, h - 37);
		}
		if (projectName != null)
		{
			projectName.setBounds(10, h - 25, w - 20, 25);
		}
	}
	
	@Override
	public BufferedImage getBgNormal()
	{
		// Sub-template tiles never load the image, but they return null only until a normal tile
		// has loaded the shared one.
		if (imgBgNormal == null && !isSubTemplate)
			imgBgNormal = ImageManager.getInstance().getImage("/data/intro/bt_example.png");
		return imgBgNormal;
	}
	
	@Override
	public BufferedImage getBgSelected()
	{
		if (imgBgSelected == null && !isSubTemplate)
			imgBgSelected = ImageManager.getInstance().getImage("/data/intro/bt_example_over.png");
		return imgBgSelected;
	}
	
	public void initProjectName()
	{
		projectName = new CustomLabel("");
		projectName.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.TRUETYPE_FONT, UtilityManager.getInstance().getFlexFont(16)));
		projectName.setVerticalAlignment(SwingConstants.CENTER);
		projectName.setHorizontalAlignment(SwingConstants.CENTER);
		projectName.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
		add(projectName);
	}
	
	
	public void setItem(Template item)
	{
		currentItem = item;
		// A null item clears currentItem but leaves the previous name and icon on screen.
		if (currentItem != null)
		{
			// The isSubTemplate flag must already be set, because it decides whether the name is
			// shown.
			if (!isSubTemplate)
				projectName.setText(item.Name);
			// The image URL is built from the base URL, the templates path and the template's
			// Image value. No listener is passed, so no completion callback follows.
			imgIcon.downloadImage(RestfulManager.getInstance().getBaseUrl() + RestfulManager.getInstance().templatesUrl + item.Image, null);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0)
	{

	}


}
