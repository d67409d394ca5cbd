/*
 * Binds a two-state toggle to the thumbDirection field of a Tree item, with horizontal and
 * vertical icons on either side. setItem copies the field into the toggle, and onChange copies the
 * toggle back and repaints. An item that is not a Tree leaves the toggle and the item untouched.
 */
package def.CustomPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomToggle;

import j2me.items.ItemBase;
import j2me.items.Tree;
import j2me.managers.StringManager;

public class ThumbDirectionPanel extends BasePanel {

	private CustomLabel header;
	
	private CustomImage imgHorizontalIcon, imgVerticalIcon;
	
	private CustomToggle toggle;
	
	public ThumbDirectionPanel() {
		super("/data/properties/panel_bg_medium.png");
		
		PANEL_HEIGHT = 85;
						
		initHeader(header = new CustomLabel(StringManager.HEADER_THUMB_DIRECTION), 2);
		
		initSperator(imgHorizontalIcon = new CustomImage(), "/data/properties/thumb_h.png");
		initSperator(imgVerticalIcon = new CustomImage(), "/data/properties/thumb_v.png");
		
		initToggle(toggle = new CustomToggle(StringManager.HEADER_VERTICAL, StringManager.HEADER_HORIZONTAL));
		
		toggle.setImage("/data/properties/thumb_pasif.png");
		toggle.setImageSelected("/data/properties/thumb_aktif.png");
	}
	/**
	 * For w=340 the vertical icon sits at x=18 and the horizontal icon at x=296. The 260-wide
	 * toggle starts at (340-270)/2=35 and ends at x=295.
	 */
	public void setBounds(int x, int y, int w, int h){		
		super.setBounds(x, y, w, h);
		
		if (header != null)
			header.setBounds(16, 6, w - 36, 20);
		
		if (imgHorizontalIcon != null)
			imgHorizontalIcon.setBounds(w - 26 - 18, 42, 26, 26);
		
		if (imgVerticalIcon != null)
			imgVerticalIcon.setBounds(18, 38, 26, 26);
		
		if (toggle != null)
			toggle.setBounds((w - 270) / 2, 49, 260, 17);
	}
	public void setItem(ItemBase item){
		super.setItem(item);
		
		ItemBase currentItem = getCurrentItem();
		
		// For a non-Tree item the toggle keeps whatever value it showed before.
		if (currentItem != null && currentItem instanceof Tree){
			Tree tmpTree = (Tree) currentItem;
			toggle.setValue(tmpTree.thumbDirection);
		}
	}
	public void onChange(Object obj){
		ItemBase currentItem = getCurrentItem();
		
		if (obj != null && currentItem != null && currentItem instanceof Tree){
			Tree tmpTree = (Tree) currentItem;
			
			// Any other source still triggers the repaint below.
			if (obj.equals(toggle))
				tmpTree.thumbDirection = toggle.getValue();
			
			currentItem.repaint();
		}
	}
}
