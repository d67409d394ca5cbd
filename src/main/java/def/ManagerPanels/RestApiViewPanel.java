/*
 * Renders one web service as a selectable row with an icon, its description and a delete button
 * that is visible only while the row is loaded. setItem binds the WebService, registers the row as
 * its listener and shows the unselected icon. load opens the service in WebServiceCenterPanel's
 * preview, highlights the name, switches to the selected icon and shows the delete button; unload
 * reverses those steps. onChange keeps the name and icon in step with later edits to the service,
 * picking the icon set from isSelected.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.MAIN;
import j2me.datasource.WebService;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.managers.WebServiceManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;

public class RestApiViewPanel extends BaseViewPanel implements ActionListener, ValueChangeListener
{
	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;
	
	private CustomImage imgIcon;
	private CustomLabel name;
	private CustomImage imgBottomLine;
	
	private CustomButton btnDelete;

	public RestApiViewPanel()
	{
		super();
		
		initButton(btnDelete=new CustomButton(""), "/data/table/list_del.png", "/data/table/list_del_over.png");
		// The delete button stays hidden until load, so only the loaded row offers deletion.
		btnDelete.setVisible(false);
		initSperator(imgIcon=new CustomImage(), "/data/table/icon_method.png");	
		initName();
		initSperator(imgBottomLine=new CustomImage(StringManager.COLOR_LIST_LINE), null);	
	}
	
	public void setBounds(int x,int y,int w,int h)
	{
		super.setBounds(x, y, w, h);
		
		// Centres the 32px icon vertically. For example, h=60 gives y=(60-32)/2=14.
		if (imgIcon != null) imgIcon.setBounds(20,(h-32)/2,50,32);
		if (name != null) name.setBounds(80,(h-22)/2,w-120,22);
		if (imgBottomLine != null) imgBottomLine.setBounds_XYW(15,h-2,w-15,1);
		
		// Right-aligns the 27px button 10px from the edge. For example, w=300 gives x=300-37=263.
		if (btnDelete != null) btnDelete.setBounds(w-27-10,(h-22)/2,27,22);
	}
	
	public BufferedImage getBgNormal()
	{
		return imgBgNormal;
	}
	
	public BufferedImage getBgSelected()
	{
		return imgBgSelected;
	}
	
	public void load()
	{
		// The preview opens before the highlight changes and before the inherited load runs.
		WebServiceCenterPanel.getInstance().openPreviewPanel((WebService)currentItem);
		if (name!=null) name.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		
		initIconLoad();
		
		if (btnDelete != null) btnDelete.setVisible(true);
		
		super.load();
	}
	
	public void unload()
	{
		if (name!=null) name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		
		initIconUnload();		
	
		if (btnDelete != null) btnDelete.setVisible(false);
		
		super.unload();
	}
	
	/**
	 * SOAP services always get the plain selected icon. Other services get the REST icon only when
	 * getWSMethod().isTested() is true. initIconUnload applies the same rule with the unselected
	 * images.
	 */
	public void initIconLoad()
	{
		if(imgIcon!=null && currentItem instanceof WebService)
		{
			if( ((WebService)currentItem).isSoap()) imgIcon.setImage("/data/table/secili_icon_method.png");
			else
			{
				if( ((WebService)currentItem).getWSMethod().isTested()) imgIcon.setImage("/data/table/secili_icon_method_restapi.png");
				else											  		imgIcon.setImage("/data/table/secili_icon_method.png");
			}
		}
	}
	

	public void initIconUnload()
	{
		if(imgIcon!=null && currentItem instanceof WebService)
		{
			if( ((WebService)currentItem).isSoap()) imgIcon.setImage("/data/table/icon_method.png");
			else 
			{
				if( ((WebService)currentItem).getWSMethod().isTested()) imgIcon.setImage("/data/table/icon_method_restapi.png");
				else imgIcon.setImage("/data/table/icon_method.png");
			}
		}
	}
	
	public void initName()
	{
		name=new CustomLabel("");
		name.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(15)));
		name.setVerticalAlignment(CustomLabel.CENTER);
		name.setHorizontalAlignment(CustomLabel.LEFT);
		name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		this.add(name);
	}
	
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		this.add(btn);
	}
	
	/**
	 * With a null item, currentItem becomes null and the name, listener and icon are left
	 * untouched. name must already exist, which the constructor guarantees through initName.
	 */
	public void setItem(WebService item)
	{
		currentItem=item;
		if (currentItem != null)
		{
			item.setListener(this);
			name.setText(item.getDescription());
			
			initIconUnload();
		}
	}
	
	public void onDoubleClicked(Object obj)
	{

	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource().equals(btnDelete)) 
		{
			try{				
				WebService ws =(WebService)currentItem;
				// When localNetworkEnable is set, SOAP services are deleted through MAIN.deleteWS
				// by id and other services through WebServiceManager. Otherwise every service goes
				// through MAIN.deleteWS. Any exception is printed and also shown to the user in a
				// dialog.
				if (MAIN.localNetworkEnable)
				{
					// The numeric id is turned into a String by concatenating it with an empty
					// string.
					if ( ws.isSoap() ) MAIN.deleteWS(ws.getId()+"");
					else WebServiceManager.instance.deleteWS(ws);
				}
				else  MAIN.deleteWS(ws.getId()+"");
			}catch(Exception ex){
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.toString());
			}			
		}
	}
	
	public void onChange(Object obj)
	{
		if(obj!=null && obj instanceof WebService) 
		{	
			name.setText( ((WebService)obj).getDescription() );
			
			// The row's selection state decides which icon set reflects the updated service.
			if(isSelected) initIconLoad();
			else initIconUnload();
		}
	}
}
