/*
 * Shows one ResourceGroup: its image over a framed background, a "resolution | file size" label,
 * and a nine-patch checkbox with a NinePatchPanel. setItem fills these widgets from the group.
 * Ticking the checkbox calls onChange, which writes NINE_PATCH or NORMAL into that same group and
 * shows or hides the nine-patch panel. The close button calls back into
 * ResourceManagerPanel.closePreviewPanel(). All child positions are derived in setBounds from the
 * header and preview constants.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomPanels.NinePatchPanel;

import j2me.ResourceGroup;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class ResourcePreviewPanel extends CustomImagePanel implements ActionListener,ValueChangeListener {
	
	private static int HEADER_HIGHT = 46;
	
	/**
	 * The preview area begins 22 px below the 46 px header, at y=68.
	 */
	private static int PREVIEW_START_Y = HEADER_HIGHT + 22;
	
	private static int PREVIEW_WIDTH = 422;
	private static int PREVIEW_HIGHT = 278;
	
	private CustomLabel header;
	private CustomImage imgIcon;
	private CustomButton btnClose;
	
	private CustomImage imgPreviewBg;
	private CustomImage imgResource;
	private CustomLabel resolution;
	
	private CustomCheckBox chbNinePatch;
	private NinePatchPanel ninePatchPanel;
	
	private ResourceGroup currentItem;
	
	public ResourcePreviewPanel() {
		super("/data/resources/bg_preview.png");
		setLayout(null);
		
		initHeader();
		initResolution();
		initSperator(imgIcon = new CustomImage(), "/data/resources/icon_preview.png"); 
		initButton(btnClose = new CustomButton(""), "/data/resources/close.png", "/data/resources/close_basili.png");
		
		// Starts with no image; setItem fills it. It is added before the background, and Swing
		// paints earlier-added children on top, so the resource image draws over the frame.
		initSperator(imgResource = new CustomImage(), null);
		imgResource.allowIncrease = false;
		initSperator(imgPreviewBg = new CustomImage(), "/data/resources/preview_resim_zemin.png");
		
		initCheckBox(chbNinePatch = new CustomCheckBox(StringManager.HEADER_NINE_PATCH));
		
		ninePatchPanel = new NinePatchPanel();
		add(ninePatchPanel);
		
		addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}
		});
		
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// The panel's own bounds pass through getFlexWith, while the children below are placed
		// with the raw w.
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
		
		if(header != null){
			// The header starts at x=55, just past the icon, which spans 18 to 41.
			header.setBounds(55, (HEADER_HIGHT-22)/2, w-36, 22);
		}
		
		if(imgIcon != null){
			imgIcon.setBounds(18, (HEADER_HIGHT-15)/2, 23, 15);
		}
		
		if(btnClose != null){
			// The close button is 18 px from the right edge and vertically centered: (46-22)/2=12.
			btnClose.setBounds(w-18-22, (HEADER_HIGHT-22)/2, 22, 22);
		}
		
		if(resolution!=null){
			// The label sits along the bottom 26 px of the preview frame: y=68+278-26=320.
			resolution.setBounds((w-160)/2, PREVIEW_START_Y + PREVIEW_HIGHT - 26, 160, 26);
		}
		
		if(imgPreviewBg != null){
			imgPreviewBg.setBounds((w-PREVIEW_WIDTH)/2, PREVIEW_START_Y, PREVIEW_WIDTH, PREVIEW_HIGHT);
		}
		
		if(imgResource != null){
			// The image is inset 11 px inside the frame on each side. With w=459 the frame starts
			// at x=18 and the image at x=(459-400)/2=29, y=79, size 400x234.
			imgResource.setBounds((w-PREVIEW_WIDTH+22)/2, PREVIEW_START_Y + 11, PREVIEW_WIDTH-22, PREVIEW_HIGHT-44);
		}
		
		if(chbNinePatch != null){
			chbNinePatch.setBounds((w-PREVIEW_WIDTH)/2, PREVIEW_START_Y + PREVIEW_HIGHT + 22, 100, 26);
		}
		
		if(ninePatchPanel!=null){
			// The right edge lines up with the frame's right edge. For w=459 that edge is
			// (459+422)/2=440, the same as 18+422.
			ninePatchPanel.setBounds(((w+PREVIEW_WIDTH)/2)-ninePatchPanel.PANEL_WIDTH, PREVIEW_START_Y + PREVIEW_HIGHT + 17, ninePatchPanel.PANEL_WIDTH, ninePatchPanel.PANEL_HEIGHT);
		}
	}

	public void initHeader(){
		header = new CustomLabel(StringManager.STR_PREVIEW);
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR ,Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		header.setHorizontalAlignment(SwingConstants.LEFT);
		header.setVerticalAlignment(SwingConstants.CENTER);
		add(header);
	}
	
	public void initResolution(){
		resolution = new CustomLabel("");
		resolution.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR ,Font.BOLD, UtilityManager.getInstance().getFlexFont(12)));
		resolution.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		resolution.setHorizontalAlignment(SwingConstants.CENTER);
		resolution.setVerticalAlignment(SwingConstants.CENTER);
		add(resolution);
	}
	
	public void initSperator(CustomImage img,String imgName){
		img.setImage(imgName);
		add(img);
	}
	
	public void initCheckBox(CustomCheckBox checkbox){
		checkbox.setListener(this);
		add(checkbox);
	}
	
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName){
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}
	
	public void setItem(ResourceGroup item){
		
		currentItem = item;
		// A null item leaves the previous group's content on screen.
		if(currentItem !=  null){
			resolution.setText(String.valueOf(currentItem.getResolution()) + " | " + currentItem.getFileSize());
			imgResource.setImageByBufferedImage(currentItem.getBufferedImage());
			ninePatchPanel.setItem(item);
			
			// The checkbox and nine-patch panel are both driven by the stored type, so reopening a
			// group shows its saved nine-patch state.
			chbNinePatch.setSelected(currentItem.getType() == ResourceGroup.NINE_PATCH);
			ninePatchPanel.setVisible(currentItem.getType() == ResourceGroup.NINE_PATCH);
		}
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnClose)){
			ResourceManagerPanel.getInstance().closePreviewPanel();
		}
	}
	
	@Override
	public void onDoubleClicked(Object obj) {
		
	}
	
	@Override
	public void onChange(Object obj) {
		if(obj != null){
			// The change is written straight into the group being shown, not a copy, so it stays
			// on that group after the preview closes.
			if(obj.equals(chbNinePatch)){
				ninePatchPanel.setVisible(chbNinePatch.isSelected() );
				if(chbNinePatch.isSelected()){
					currentItem.setType(ResourceGroup.NINE_PATCH);
				}else{
					currentItem.setType(ResourceGroup.NORMAL);
				}
			}
		}
		
	}

}
