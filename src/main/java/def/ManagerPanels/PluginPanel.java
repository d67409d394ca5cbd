/*
 * Shows a centered placeholder image with a caption under it, on a background image. The
 * constructor creates both children and adds them, and setBounds places them again from the
 * panel's width and height on every resize.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class PluginPanel extends CustomImagePanel {
	
	private CustomImage imgComingSoon;
	private CustomLabel lblComingSoon;
	public PluginPanel()
	{
		super("/data/newItems/component_genel_zemin.jpg");
		setLayout(null);
		setBackground(new Color(StringManager.ComponentsBgColor));
		
		initSperator(imgComingSoon = new CustomImage(), "/data/plugin/plugin.png");
		initName(lblComingSoon = new CustomLabel(StringManager.STR_COMING_SOON));
				
	}
	
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds_XYW(x,y,w,h);
				
		// The null checks let this method run before the constructor has created the children.
		if(imgComingSoon != null)
		{
			// The 191x164 image is centered, then moved 35 px right and 20 px up; for w=800 the x
			// is 304+35=339.
			imgComingSoon.setBounds(((w - 191) / 2 ) + 35, (h - 164) / 2 - 20, 191, 164);
		}
		
		if(lblComingSoon != null)
		{
			// The label's top, (h+164)/2-20, equals the image's top plus its 164 px height, so the
			// caption sits directly under the image.
			lblComingSoon.setBounds((w - 250)/2, (h + 164 )/ 2 - 20, 250, 30);
		}
				
	}
	
	public void initSperator(CustomImage img,String imgName)
	{
		img.setImage(imgName);
		add(img);
	}
	
	public void  initName(JLabel lbl)
	{
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(18)));
		lbl.setHorizontalAlignment(JLabel.CENTER);
		lbl.setForeground(StringManager.COLOR_PROFILE_NAME);
		add(lbl);
	}
	
}
