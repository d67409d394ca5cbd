/*
 * Hosts the style editor window. A title row with an icon, a header label and a close button sits
 * above a StyleHeaderPanel strip, with StyleDefaultsPanel and StyleListPanel side by side below
 * it. setBounds scales its own bounds through UtilityManager and stacks the children under the
 * HEADER_HIGHT title row. refreshList rebuilds both galleries and then focuses the style whose id
 * StyleManagerPanel's property field holds. getInstance lazily creates the shared instance, and
 * the constructor also stores itself there.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.MAIN;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StyleCenterPanel extends CustomImagePanel implements ActionListener
{
	/**
	 * The title row is 44px tall. Controls 22px high are centred at (44-22)/2=11.
	 */
	private static int HEADER_HIGHT=44;
	
	public static  StyleCenterPanel instance;
	private CustomImage imgIcon;
	private CustomLabel header;
	private CustomButton btnClose;
	
	private  StyleHeaderPanel headerPanel;
	public  StyleListPanel listPanel;
	public  StyleDefaultsPanel defaultsPanel;

	public StyleCenterPanel()
	{
		super("/data/resources/bg_resource_manager.png");
		instance=this;
		
		this.setLayout(null);
		
		initHeader();
		initSperator(imgIcon=new CustomImage(),"/data/styles/icon_style_manager.png");
		
		initButton(btnClose=new CustomButton(""), "/data/resources/close.png","/data/resources/close_basili.png");
		
		headerPanel=new  StyleHeaderPanel();
		this.add(headerPanel);
		
		listPanel=new  StyleListPanel();
		this.add(listPanel);
		
		defaultsPanel=new  StyleDefaultsPanel();
		this.add(defaultsPanel);	
	}
	
	public static  StyleCenterPanel getInstance()
	{
		if(instance==null) instance=new  StyleCenterPanel();
		return instance;
	}
	
	public void setBounds(int x,int y,int w,int h)
	{
		// Only this panel's own bounds are scaled. The child positions below use the unscaled w
		// and h arguments.
		super.setBounds(
				UtilityManager.getInstance().getFlexWith(x),
				UtilityManager.getInstance().getFlexWith(y),
				UtilityManager.getInstance().getFlexWith(w),
				UtilityManager.getInstance().getFlexWith(h)
		);

		if (header != null) header.setBounds(64,(HEADER_HIGHT-22)/2,w-64,22);		
		if (imgIcon != null) imgIcon.setBounds(18,(HEADER_HIGHT-19)/2,31,19);		
		
		if (btnClose != null) btnClose.setBounds(w-18-22,(HEADER_HIGHT-22)/2,22,22);
		
		// The header strip sits directly under the title row, using StyleHeaderPanel's public
		// height.
		if(headerPanel!=null) headerPanel.setBounds(0,HEADER_HIGHT, w, StyleHeaderPanel.HEADER_HIGHT);
		
		if(defaultsPanel!=null)
		{
			// For example, 44+48 gives a gallery top of 92, and the bottom margin is 10px.
			int tmpY=HEADER_HIGHT+ StyleHeaderPanel.HEADER_HIGHT;
			// The defaults column spans x 10 to 248, which is where the list column begins.
			defaultsPanel.setBounds(10,tmpY,238,h-tmpY-10);
		}
		
		if(listPanel!=null)
		{
			int tmpY=HEADER_HIGHT+ StyleHeaderPanel.HEADER_HIGHT;
			// The list width w-272 leaves a 20px right margin after the 248 offset and the extra
			// 4px. For example, w=900 gives 628.
			listPanel.setBounds(248,tmpY, w-20-252, h-tmpY-10);
		}
	}
	
	public void refreshList() 
	{
		if(listPanel!=null) listPanel.refreshList();
		
		if(defaultsPanel!=null) defaultsPanel.refreshList();
		
		//focus on item
		if( StyleManagerPanel.getInstance().basePanel!=null) 
		{
			listPanel.focusItem(StyleManagerPanel.getInstance().basePanel.propertyField.getValue());
			defaultsPanel.focusItem(StyleManagerPanel.getInstance().basePanel.propertyField.getValue());
		}
	}
	
	public void initHeader()
	{
		header=new CustomLabel(StringManager.STR_STYLE_EDITOR);	
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		header.setHorizontalAlignment(CustomLabel.LEFT);
		header.setVerticalAlignment(CustomLabel.CENTER);
		this.add(header);
	}
	
	public void initSperator(CustomImage img,String imgName)
	{
		img.setImage(imgName);
		this.add(img);
	}
	
	public void initButton(CustomButton btn,String imgNormalName,String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		this.add(btn);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Closing is handed to MAIN.instance.closeStyleManager, and nothing is torn down here.
		if(e.getSource().equals(btnClose))
			MAIN.instance.closeStyleManager();		
	}
}
