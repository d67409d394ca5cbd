/*
 * Strip above the style galleries with a default-styles caption, an add-style button, an add-style
 * text pane and two checkboxes. Toggling either checkbox refreshes StyleListPanel.instance. The
 * button and the text pane both call addNewStyle, which registers a new CssItem with CssManager
 * and refreshes the whole StyleCenterPanel. The checkboxes are static fields, so each construction
 * replaces the ones other code reads.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomTextPane;

import j2me.CssItem;
import j2me.listeners.ValueChangeListener;
import j2me.managers.CssManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class StyleHeaderPanel extends CustomImagePanel implements ActionListener, ItemListener, ValueChangeListener
{
	public static  StyleHeaderPanel instance;
	/**
	 * StyleCenterPanel reads this public height to size the strip and to place both galleries
	 * below it.
	 */
	public static int HEADER_HIGHT=48;
	
	/**
	 * These are static and shared by all instances. Each starts selected because initCheckbox
	 * calls setSelected(true).
	 */
	public static CustomCheckBox chbProperty;
	public static CustomCheckBox chbUnuse;
	
	private CustomButton btnAddItem;
	private CustomTextPane headerAddItem;
	private CustomTextPane headerDefaultSetting;
	
	public StyleHeaderPanel()
	{
		super( null);
		this.setLayout(null);
		
		instance=this;
		
		initCheckbox(chbProperty=new CustomCheckBox(), StringManager.HEADER_PROPERTY,"/data/resources/yesil.png");
		initCheckbox(chbUnuse=new CustomCheckBox(), StringManager.HEADER_UNUSED,"/data/resources/kirmizi.png");
		
		initTextPane(headerAddItem=new CustomTextPane(), StringManager.HEADER_ADD_NEWSTYLE);
		initButton(btnAddItem=new CustomButton(""), "/data/action/additem.png", "/data/action/additem.png");
		
		initTextPane(headerDefaultSetting=new CustomTextPane(), StringManager.HEADER_DEFAULTSTYLES);
		
		this.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{				
			}
		});	
		
	}
	
	public void setBounds(int x,int y,int w,int h)
	{
		// The bounds are scaled the same way as in StyleCenterPanel. The child positions below use
		// the unscaled w.
		super.setBounds(
				UtilityManager.getInstance().getFlexWith(x), 
				UtilityManager.getInstance().getFlexWith(y), 
				UtilityManager.getInstance().getFlexWith(w), 
				UtilityManager.getInstance().getFlexWith(h)
		);
		
		if (headerDefaultSetting != null) headerDefaultSetting.setBounds(35,8,200,26);
		if (btnAddItem != null) btnAddItem.setBounds(290,10,21,21);
		if (headerAddItem != null) headerAddItem.setBounds(315,8,w,26);
		// chbProperty sits 19px from the right edge, and chbUnuse sits another 130px to its left.
		// For example, w=900 gives x 751 and 621, with y=(48-21)/2=13.
		if (chbProperty != null) chbProperty.setBounds(w-19-130,(HEADER_HIGHT-21)/2,130,21);
		if (chbUnuse != null) chbUnuse.setBounds(w-19-260,(HEADER_HIGHT-21)/2,130,21);
	}
	
	public void initTextPane(CustomTextPane ctp, String text)
	{
		ctp.setText(text,16,0);
		ctp.setListener(this);
		this.add(ctp);
	}
	
	public void initCheckbox(CustomCheckBox chb,String text,String iconImageName)
	{		
		chb.setText(text);
		chb.setIconImage(iconImageName);
		chb.setSelected(true);
		chb.setAlignmentLeft();
		chb.addItemListener(this);
		this.add(chb);
	}
	
	public void initButton(CustomButton btn,String imgNormalName,String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		this.add(btn);
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		// This depends on StyleListPanel having been constructed, because it reads the static
		// instance directly.
		StyleListPanel.instance.refreshList();
	}
	
	public void addNewStyle()
	{
		// The new style starts with id -1 and the default new-style name.
		CssItem cssItem = new CssItem(-1,StringManager.HEADER_NEW_STYLE);
		CssManager.instance.addCss(cssItem);
		// Refreshing the centre panel rebuilds both galleries and refocuses the selected style.
		StyleCenterPanel.getInstance().refreshList();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource().equals(btnAddItem))
			addNewStyle();
	}
	
	public void onChange(Object obj)
	{
		// Only the add-style text pane triggers creation. Changes from the other text pane are
		// ignored.
		if(obj!=null && obj.equals(headerAddItem)) 
			addNewStyle();
	}
	
	public void onDoubleClicked(Object obj)
	{
	}
}
