/*
 * One tile in the web service gallery, showing an icon, the service description and a delete
 * button that is visible only while the tile is selected. load and unload switch text colour, icon
 * and delete button before calling the base class, and load also opens the service in the center
 * panel's preview. The icon depends on whether the service is SOAP and, if not, whether its method
 * is tested. The tile listens to its WebService, so onChange updates the label and icon when the
 * service changes.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.MAIN;
import j2me.datasource.WebService;
import j2me.listeners.ValueChangeListener;
import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.managers.WebServiceManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class WebServiceViewPanel extends BaseViewPanel implements ActionListener,ValueChangeListener
{
	/**
	 * Static, so all tiles share one copy of each background, loaded on first request by the
	 * getters.
	 */
	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;
	
	private CustomImage imgIcon;
	private CustomLabel name;
	private CustomButton btnDelete;
	
	public WebServiceViewPanel() 
	{
		initButton(btnDelete = new CustomButton(""),"/data/resources/del_bt.png","/data/resources/del_bt_basili.png");
		btnDelete.setVisible(false);
		initSperator(imgIcon	   = new CustomImage(),"/data/table/icon_method.png");
		initHeader();
	}
	public void setBounds(int x, int y, int w, int h) 
	{
		super.setBounds(x, y, w, h);
		
		if (imgIcon!=null)
			imgIcon.setBounds((w-71)/2, (h - 35 - 44)/2, 71, 44);
		
		if (name!=null)
			name.setBounds(16, h - 35 - 20, w - 36, 20);
		
		if (btnDelete!=null)
			btnDelete.setBounds(w-40, 9, 35, 35);
	}
	public void load()
	{
		// The service opens in the preview before the tile changes to its selected look.
		WebServiceCenterPanel.getInstance().openPreviewPanel((WebService) currentItem);
		
		if (name!=null)
			name.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		
		initIconLoad();
		
		if (btnDelete!=null)
			btnDelete.setVisible(true);
		
		super.load();
	}
	public void unload() 
	{
		if (name!=null)
			name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		
		initIconUnload();
		
		if (btnDelete!=null)
			btnDelete.setVisible(false);
		
		super.unload();
	}
	public BufferedImage getBgNormal() 
	{
		if (imgBgNormal==null)
			imgBgNormal = ImageManager.getInstance().getImage("/data/datasource/new_liste.png");
		
		return imgBgNormal;
	}
	public BufferedImage getBgSelected() 
	{
		if (imgBgSelected==null)
			imgBgSelected = ImageManager.getInstance().getImage("/data/datasource/new_liste_selected.png");
		
		return imgBgSelected;
	}
	public void initIconLoad()
	{
		if (imgIcon!=null && currentItem instanceof WebService)
		{
			// SOAP services always get the plain method icon; other services get the REST icon
			// only when their method is tested, and the plain icon otherwise.
			if (((WebService)currentItem).isSoap())
			{
				imgIcon.setImage("/data/table/secili_icon_method.png");
			}
			else if (((WebService)currentItem).getWSMethod().isTested())
			{
				imgIcon.setImage("/data/table/secili_icon_method_restapi.png");
			}
			else
			{
				imgIcon.setImage("/data/table/secili_icon_method.png");
			}
		}
	}
	public void initIconUnload()
	{
		// Same rule as initIconLoad, using the unselected image set.
		if (imgIcon!=null && currentItem instanceof WebService)
		{
			if (((WebService)currentItem).isSoap())
			{
				imgIcon.setImage("/data/table/icon_method.png");
			}
			else if (((WebService)currentItem).getWSMethod().isTested())
			{
				imgIcon.setImage("/data/table/icon_method_restapi.png");
			}
			else
			{
				imgIcon.setImage("/data/table/icon_method.png");
			}
		}
	}
	
	public void initHeader() 
	{
		name = new CustomLabel("");
		name.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
		name.setVerticalAlignment(SwingConstants.CENTER);
		name.setHorizontalAlignment(SwingConstants.CENTER);
		name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		add(name);
	}
	/**
	 * Unlike the info panel's version, no text colours are set; only images, the listener and the
	 * add.
	 */
	public void initButton(CustomButton btn,String imgNormalName,String imgSelectedName) 
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);	
	}
	public void setItem(WebService item) 
	{
		this.currentItem = item;

		if (currentItem!=null)
		{
			// Registering as listener routes later changes to the service into onChange.
			item.setListener(this);
			name.setText(item.getDescription());
			initIconUnload();
		}
	}
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(btnDelete))
		{
			try 
			{
				WebService ws = (WebService) currentItem;
				
				// With the local network enabled, non-SOAP services are removed only through
				// WebServiceManager; SOAP services, and every service when the local network is
				// off, go through MAIN.deleteWS with the id as text.
				if (MAIN.localNetworkEnable)
				{
					if (ws.isSoap())
					{
						MAIN.deleteWS(ws.getId()+"");
					}
					else
					{
						WebServiceManager.instance.deleteWS(ws);
					}
				}
				else
				{
					MAIN.deleteWS(ws.getId()+"");
				}
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
				JOptionPane.showMessageDialog(this, e1.toString());
			}
		}
	}
	public void onChange(Object obj) 
	{
		if (obj!=null && obj instanceof WebService)
		{
			name.setText(((WebService)obj).getDescription());
			
			// The icon is redrawn with the set that matches the tile's current selection state.
			if (isSelected)
				initIconLoad();
			else
				initIconUnload();
		}
	}
	public void onDoubleClicked(Object obj) 
	{
		
	}
}
