/*
 * Builds the resource manager window. A title row holds an icon, a caption and a close button, and
 * under it come the tab header, the drag/upload strip and two list panels that share one area. The
 * constructor records itself as the static instance that getInstance returns.
 * ResourceHeaderPanel's tab buttons call openImagePanel or openFontPanel here, which show one
 * list, hide the other, reload the shown one and switch the drag strip's mode. The close button
 * hands control to MAIN.instance.closeResourceManager.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ResourceCenterPanel extends CustomImagePanel  implements ActionListener
{
	/**
	 * Every constructor call overwrites this, so it holds the panel built last. getInstance builds
	 * a panel only when none exists yet.
	 */
	private static ResourceCenterPanel instance;
	/**
	 * Height of the title row in pixels. Every row below it uses this as its starting y.
	 */
	private static int HEADER_HIGHT = 44;
	private CustomImage imgIcon; 
	private CustomLabel header;
	private CustomButton btnClose;
	
	private ResourceHeaderPanel headerPanel;
	private ResourceDragDropPanel dragPanel;
	
	/**
	 * Both list panels get the same rectangle. openImagePanel and openFontPanel keep only one of
	 * them visible.
	 */
	public ResourceListPanel resourceListPanel;
	public FontListPanel fontListPanel;
	
	public ResourceCenterPanel()
	{
		super("/data/resources/bg_resource_manager.png");
		instance = this;
		setLayout(null);
		initHeader();
		
		initSperator(imgIcon = new CustomImage(), "/data/resources/icon_resource_manager.png");
		initButton(btnClose = new CustomButton(""),
				"/data/resources/close.png",
				"/data/resources/close_basili.png");
		
		headerPanel = new ResourceHeaderPanel();
		add(headerPanel);

		
		dragPanel = new ResourceDragDropPanel();
		add(dragPanel);
		
		resourceListPanel = new ResourceListPanel(); 
		add(resourceListPanel);
		
		
		fontListPanel = new FontListPanel(); 
		add(fontListPanel);
		
		/**Click event in front of panel. For disable clicking background**/
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
			}
		});
	}
	
	public static ResourceCenterPanel getInstance()
	{
		if(instance == null)
		{
			instance = new ResourceCenterPanel();
		}
		return instance;
	}
	
	public void setBounds(int x, int y, int w, int h)
	{
		// Only this panel's own bounds go through getFlexWith. The children below are placed with
		// the unscaled w and h.
		super.setBounds(
				UtilityManager.getInstance().getFlexWith(x), 
				UtilityManager.getInstance().getFlexWith(y), 
				UtilityManager.getInstance().getFlexWith(w), 
				UtilityManager.getInstance().getFlexWith(h));
		
		if(header != null)
		{
			// The caption starts at x=55, just right of the icon, which spans 18 to 43. It is
			// centered in the 44 px row: (44-22)/2=11.
			header.setBounds(55, (HEADER_HIGHT - 22) / 2,w-36, 22);
		}
		
		if(imgIcon != null)
		{
			imgIcon.setBounds(18, (HEADER_HIGHT - 22) / 2,25, 22);
		}
		
		if(btnClose != null)
		{
			// Right-aligned with an 18 px margin; for w=600 the button spans x=560 to 582.
			btnClose.setBounds(w - 18 -22, (HEADER_HIGHT - 22) / 2,22, 22);
		}
		
		if(headerPanel != null)
		{
			headerPanel.setBounds(0, HEADER_HIGHT,w, ResourceHeaderPanel.HEADER_HIGHT);
		}
		
		
		if(dragPanel != null)
		{
			// Stacked under the tab header at y=44+48=92, with the strip's own height of 150.
			dragPanel.setBounds(0, HEADER_HIGHT + ResourceHeaderPanel.HEADER_HIGHT,w, ResourceDragDropPanel.HEADER_HIGHT);
		}
		
		if(resourceListPanel != null)
		{
			// The lists start at 44+48+150=242, with a 3 px inset on each side and 10 px free at
			// the bottom; for h=600 the height is 348.
			int tmpY = HEADER_HIGHT + ResourceHeaderPanel.HEADER_HIGHT + ResourceDragDropPanel.HEADER_HIGHT; 
			resourceListPanel.setBounds(3, tmpY,w - 6, (h - tmpY - 10));
		}
		
		if(fontListPanel != null)
		{
			int tmpY = HEADER_HIGHT + ResourceHeaderPanel.HEADER_HIGHT + ResourceDragDropPanel.HEADER_HIGHT; 
			fontListPanel.setBounds(3, tmpY,w - 6, (h - tmpY - 10));
		}
		
	}
	
	/**
	 * Goes through the header panel, so the tab buttons' selected state is updated before the
	 * header panel calls back openImagePanel here.
	 */
	public void refreshList()
	{
		headerPanel.openImagePanel();
	}

	public void initHeader()
	{
		
		header = new CustomLabel(StringManager.STR_RESOURCE_EDITOR);
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		header.setHorizontalAlignment(CustomLabel.LEFT);
		header.setVerticalAlignment(CustomLabel.CENTER);
		add(header);
		
	}
	
	public void initSperator(CustomImage img,String imgName)
	{
		img.setImage(imgName);
		add(img);
	}
	
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}
	public void openFontPanel()
	{
		resourceListPanel.setVisible(false);
		fontListPanel.setVisible(true);
		fontListPanel.refreshList();
		// Puts the drag strip in font mode, so dropped or chosen files are added as fonts, not
		// images.
		dragPanel.setFontEnable(true);
	}
	public void openImagePanel()
	{
		fontListPanel.setVisible(false);
		resourceListPanel.setVisible(true);
		resourceListPanel.refreshList();
		dragPanel.setFontEnable(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// btnClose is the only component that registers this panel as its listener.
		if(e.getSource().equals(btnClose)){
			MAIN.instance.closeResourceManager();
		} 
	}
	
	
}
