/*
 * Displays the screen size as a header and the selected item's painted X, Y, width and height as
 * text labels, each with an icon and a caption. The constructor builds and adds every child,
 * setBounds places them at fixed pixel positions, and setItem rewrites the four value labels. A
 * static reference keeps the most recently constructed panel for getInstance.
 */
package def.Panels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ItemPositionLayoutPanel extends CustomImagePanel{

	/**
	 * Set by every constructor call, so getInstance returns the last panel built, including one
	 * made with new by another panel, and creates one only when none exists yet.
	 */
	private static ItemPositionLayoutPanel instance;
	
	private ItemBase currentItem;
	private static Color valueColor = new Color(0x00CDDFF3);

	private CustomLabel header;
	private CustomImage iconX;
	private CustomImage iconY;
	private CustomImage iconWidth;
	private CustomImage iconHeight;
	
	private CustomLabel headerX;
	private CustomLabel headerY;
	private CustomLabel headerWidth;
	private CustomLabel headerHeight;
	private CustomLabel valueX;
	private CustomLabel valueY;
	private CustomLabel valueWidth;
	private CustomLabel valueHeight;
	
	public ItemPositionLayoutPanel () {
		super("/data/layout/info_zemin.png");
		instance = this;
		this.setLayout(null);
		this.setBackground(new Color(StringManager.DesignAreaBgColor));
		
		initHeader();
		
		iconX = new CustomImage();
		initSperator(iconX, "/data/layout/icon_x.png");
		
		iconY = new CustomImage();
		initSperator(iconY, "/data/layout/icon_y.png");
		
		iconWidth = new CustomImage();
		initSperator(iconWidth, "/data/layout/icon_w.png");
		
		iconHeight = new CustomImage();
		initSperator(iconHeight, "/data/layout/icon_h.png");
		
		headerX = new CustomLabel("X");
		initHeaderLabel(headerX);
		headerY = new CustomLabel("Y");
		initHeaderLabel(headerY);
		headerWidth = new CustomLabel("Width");
		initHeaderLabel(headerWidth);
		headerHeight = new CustomLabel("Height");
		initHeaderLabel(headerHeight);
		
		valueX = new CustomLabel();
		initValueLabel(valueX);
		valueY = new CustomLabel();
		initValueLabel(valueY);
		valueWidth = new CustomLabel();
		initValueLabel(valueWidth);
		valueHeight = new CustomLabel();
		initValueLabel(valueHeight);
	}
	
	public static ItemPositionLayoutPanel getInstance(){
		if(instance == null){
			instance = new ItemPositionLayoutPanel();
		}
		return instance;
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only the panel's own bounds are scaled by getFlexWith; children use unscaled coordinates
		// in two rows at y 25 and 50, with X and Y on the left and width and height from x 200 on
		// the right. Each child is null-checked, so a call made before the constructor creates it
		// positions only what already exists.
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), 
				y, 
				UtilityManager.getInstance().getFlexWith(w), 
				UtilityManager.getInstance().getFlexWith(h));
		if(header != null)header.setBounds(0, 0, w, 25);

		if(iconX != null){
			iconX.setBounds(20, 29, 17, 17);
		}
		if(iconY != null){
			iconY.setBounds(20, 54, 17, 17);
		}
		if(iconWidth != null){
			iconWidth.setBounds(200, 29, 17, 17);
		}
		if(iconHeight != null){
			iconHeight.setBounds(200, 54, 17, 17);
		}
		
		if(headerX != null){
			headerX.setBounds(40, 25, 100, 25);
		}
		if(headerY != null){
			headerY.setBounds(40, 50, 100, 25);
		}
		if(headerWidth != null){
			headerWidth.setBounds(220, 25, 100, 25);
		}
		if(headerHeight != null){
			headerHeight.setBounds(220, 50, 100, 25);
		}
		
		if(valueX != null){
			valueX.setBounds(60, 25, 100, 25);
		}
		if(valueY != null){
			valueY.setBounds(60, 50, 100, 25);
		}
		if(valueWidth != null){
			valueWidth.setBounds(275, 25, 100, 25);
		}
		if(valueHeight != null){
			valueHeight.setBounds(275, 50, 100, 25);
		}
	}
	
	public void initHeader(){
		// The placeholder text is replaced at once by initInfo, which runs before the header is
		// added.
		header = new CustomLabel(StringManager.HEADER_STYLE);
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		header.setForeground(StringManager.COLOR_LAYOUT_HEADER);
		header.setHorizontalAlignment(SwingConstants.CENTER);
		initInfo();
		add(header);
	}
	
	/**
	 * Captions and values share font and alignment and differ only in foreground colour.
	 */
	public void initHeaderLabel(JLabel value){
		value.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		value.setForeground(StringManager.COLOR_LAYOUT_HEADER_INLINE);
		value.setVerticalAlignment(SwingConstants.CENTER);
		add(value);
	}
	
	public void initValueLabel(JLabel value){
		value.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		value.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		value.setVerticalAlignment(SwingConstants.CENTER);
		add(value);
	}	
	
	/**
	 * Sets the icon image from the resource path and adds it; its bounds come later from
	 * setBounds.
	 */
	public void initSperator(CustomImage img, String imgName){
		img.setImage(imgName);
		add(img);
	}	
	
	/**
	 * Can be called again to refresh the header after the canvas size changes; with a 240 by 320
	 * canvas it reads Screen Size 240x320 px.
	 */
	public void initInfo() {
		if (header != null)
			header.setText("Screen Size " + ScreenManager.canvasWidth + "x" + ScreenManager.canvasHeight + " px");
	}
	
	/**
	 * Shows the painted coordinates and size with a px suffix, e.g. a paint width of 120 shows 120
	 * px; item is dereferenced at once, so it must be non-null.
	 */
	public void setItem(ItemBase item){
		currentItem = item;
		valueX.setText(item.getPaintPositionX() + " px");
		valueY.setText(item.getPaintPositionY() + " px");
		valueWidth.setText(item.getPaintWidth() + " px");
		valueHeight.setText(item.getPaintHeight() + " px");
	}
	
	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
	}
}
