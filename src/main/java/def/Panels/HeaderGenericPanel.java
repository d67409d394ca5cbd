/*
 * Title bar drawn over a background image, with a logo button, minimize and close buttons and a
 * version label. Close exits through Flexapp, minimize minimizes the studio, and the logo opens
 * the file menu panel when it is hidden or closes it when it is visible.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.Flexapp;
import j2me.MAIN;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

public class HeaderGenericPanel extends CustomImagePanel implements ActionListener
{

	private CustomButton btnLogo;
	private CustomButton btnMinimize;
	private CustomButton btnClose;

	private CustomLabel lblName;

	public HeaderGenericPanel()
	{
		super("/data/newItems/anacerceve.jpg");
		setLayout(null);
		initButton(btnLogo = new CustomButton(""), "/data/tools/logo_n.jpg", "/data/tools/logo_o.jpg");
		initButton(btnMinimize = new CustomButton(""), "/data/tools/prgmin_n.png", "/data/tools/prgmin_o.png");
		initButton(btnClose = new CustomButton(""), "/data/tools/prgclose_n.png", "/data/tools/prgclose_o.png");

		initName(lblName = new CustomLabel("Version " + Flexapp.instance.getVersion()));
	}

	/**
	 * Size is derived from a 1920 by 32 base, scaled through getFlexWith.
	 */
	public int getPanelWidth()
	{
		return UtilityManager.getInstance().getFlexWith(1920);
	}

	public int getPanelHeight()
	{
		return UtilityManager.getInstance().getFlexWith(32);
	}

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}

	public void initName(JLabel lbl)
	{
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		lbl.setHorizontalAlignment(JLabel.LEFT);
		lbl.setForeground(StringManager.COLOR_PROFILE_NAME);
		add(lbl);
	}

	public void initSperator(CustomImage img, String imgName)
	{
		img.setImage(imgName);
		add(img);
	}

	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);

		if (btnLogo != null)
		{
			btnLogo.setBounds(0, 0, 134, 32);
		}

		if (btnMinimize != null)
		{
			// Both window buttons are anchored to the right edge with scaled offsets; at scale 1
			// and w = 1920, minimize sits at 1851 and close at 1886, each sized 34 by 22 through
			// setBounds_WH.
			btnMinimize.setBounds_WH(w - UtilityManager.getInstance().getFlexWith(69), 0, 34, 22);
		}

		if (btnClose != null)
		{
			btnClose.setBounds_WH(w - UtilityManager.getInstance().getFlexWith(34), 0, 34, 22);
		}
		if (lblName != null)
		{
			// The version label sits right of the 134 px logo at fixed, unscaled bounds.
			lblName.setBounds(150, 0, 140, 32);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(btnClose))
		{
			Flexapp.instance.exit();
		}
		else if (e.getSource().equals(btnMinimize))
		{
			Flexapp.minimizeStudio();
		}
		else if (e.getSource().equals(btnLogo))
		{
			// The logo acts as a toggle, choosing open or close from the file menu panel's current
			// visibility.
			if (Flexapp.fileMenuManagerPanel.isVisible())
			{
				MAIN.instance.closeFileMenuPanel();
			}
			else
			{
				MAIN.instance.openFileMenuPanel();
			}
		}
	}
}
