/*
 * Edits the four background margins of the current ItemBase with four CustomPixel fields laid out
 * as a cross: top and bottom centred, left and right at the sides. setItem fills the fields from
 * the item's bgMargin values, or clears them when no item is current. onChange copies the changed
 * field into its margin and repaints the item so the new padding shows at once.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;

import j2me.items.ItemBase;
import j2me.managers.StringManager;

public class PaddingPanel extends BasePanel{

	private CustomLabel header;
	private CustomPixel cpLeft;
	private CustomPixel cpRight;
	private CustomPixel cpTop;
	private CustomPixel cpBottom;

	public PaddingPanel(){
		super("/data/properties/panel_bg_big.png");
		// Only the height is fixed; setBounds works out every horizontal position from the width
		// it is given.
		PANEL_HEIGHT = 127;
		
		header = new CustomLabel(StringManager.HEADER_PADDING);
		initHeader(header, 2);
		
		cpLeft = new CustomPixel();
		initCustomPixel(cpLeft);
		
		cpRight = new CustomPixel();
		initCustomPixel(cpRight);
		
		cpTop = new CustomPixel();
		initCustomPixel(cpTop);
		
		cpBottom = new CustomPixel();
		initCustomPixel(cpBottom);
	}
	
	public void setBounds(int x, int y, int w, int h){
		super.setBounds(x, y, w, h);
		
		int tmpX = 16;
		int tmpY = 6;
		int tmpW = w - 32;
		int tmpH = 20;
		if(header != null){
			header.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpX = 20;
		tmpY = 60;
		tmpW = 92;
		tmpH = 30;
		if(cpLeft != null){
			cpLeft.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		// The right field mirrors the left one's 20-pixel inset: with w = 300 its x is 300 - 20 -
		// 92 = 188.
		tmpX = w - 20 - 92;
		if(cpRight != null){
			cpRight.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		// Top and bottom share a centred x, which is (300 - 92) / 2 = 104 for w = 300. They sit on
		// rows 30 and 90, with left and right on row 60 between them.
		tmpX = (w - 92) / 2;
		tmpY = 30;
		if(cpTop != null){
			cpTop.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpY = 90;
		if(cpBottom != null){
			cpBottom.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
	}
	
	public void setItem(ItemBase item){
		super.setItem(item);
		
		ItemBase currentItem = getCurrentItem();
		
		if(currentItem != null){
			cpLeft.setValue(currentItem.bgMarginLeft);
			cpRight.setValue(currentItem.bgMarginRight);
			cpTop.setValue(currentItem.bgMarginTop);
			cpBottom.setValue(currentItem.bgMarginBottom);
		} else {
			// Without an item the fields show empty text, so the previous item's margins do not
			// linger.
			cpLeft.setValue("");
			cpRight.setValue("");
			cpTop.setValue("");
			cpBottom.setValue("");
		}
	}
	
	public void onChange(Object obj){
		ItemBase currentItem = getCurrentItem();
		
		if(obj != null && currentItem != null){
			if(obj.equals(cpLeft)){
				currentItem.bgMarginLeft = cpLeft.getValue();
			} else if(obj.equals(cpRight)){
				currentItem.bgMarginRight = cpRight.getValue();
			} else if(obj.equals(cpTop)){
				currentItem.bgMarginTop = cpTop.getValue();
			} else if(obj.equals(cpBottom)){
				currentItem.bgMarginBottom = cpBottom.getValue();
			}
			// The repaint runs for any non-null source, even one that matched none of the four
			// fields.
			currentItem.repaint();
		}
	}
}
