/*
 * Edits the cap point of a ResourceGroup with two edit boxes in one row, beside a header and X and
 * Y labels. setItem copies the item's cap width and height into the boxes. onChange writes the
 * integer value of the box that fired back to the matching cap dimension. Both leave the item
 * alone while none is set. setBounds scales only the panel's vertical position through getFlexWith
 * and places the children at fixed pixel offsets inside the row.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.ResourceGroup;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;

import javax.swing.JLabel;

public class NinePatchPanel extends BasePanel{
	
	private ResourceGroup currentItem;
	
	private CustomLabel headerCapPoint;
	private CustomLabel headerX;
	private CustomLabel headerY;
	
	private NewCustomEditBox textX;
	private NewCustomEditBox textY;
	
	public NinePatchPanel(){
		super("/data/resources/cap_point_zemin.png");
		// These inherited size fields fix the panel at 263x36, and the offsets in setBounds fit
		// inside that width: the Y box ends at 190 + 50 = 240.
		PANEL_HEIGHT = 36;
		PANEL_WIDTH = 263;
		
		headerCapPoint = new CustomLabel(StringManager.HEADER_CAP_POINT);
		// Horizontal alignment 2 is SwingConstants.LEFT for the header, and 4 is RIGHT for the X
		// and Y labels, so each letter sits against its box.
		initHeader(headerCapPoint, 2);
		
		headerX = new CustomLabel(StringManager.STR_X);
		initHeader(headerX, 4);
		
		headerY = new CustomLabel(StringManager.STR_Y);
		initHeader(headerY, 4);
		
		textX = new NewCustomEditBox("/data/newItems/4-edit-1.png");
		initTextBox(textX, 0);
		
		textY = new NewCustomEditBox("/data/newItems/4-edit-1.png");
		initTextBox(textY, 0);
	}
	
	
	public void setBounds(int x, int y, int w, int h){
		// Only y goes through getFlexWith; x, w and h reach the superclass unchanged, and the
		// child bounds below are not scaled either.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
		
		// Children use panel coordinates: the header starts at 10, the X label at 85, the X box at
		// 105, the Y label at 170 and the Y box at 190.
		int tmpX = 10;
		int tmpY = 0;
		int tmpW = 80;
		int tmpH = h;
		if(headerCapPoint != null){
			headerCapPoint.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpX = 85;
		tmpW = 15;
		
		if(headerX != null){
			headerX.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpX = 170;
		
		if(headerY != null){
			headerY.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpX = 105;
		tmpW = 50;
		tmpH = 30;
		
		if(textX != null){
			// Boxes are 30 high and centred vertically, so with h = 36 their top is (36 - 30) / 2
			// = 3.
			textX.setBounds(tmpX, (h-tmpH) / 2, tmpW, tmpH);
		}
		
		tmpX = 190;
		
		if(textY != null){
			textY.setBounds(tmpX, (h-tmpH) / 2, tmpW, tmpH);
		}
	}
	
	public void initHeader(JLabel lbl, int horizontalAlignment){
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		this.add(lbl);
	}
	
	public void initTextBox(NewCustomEditBox txtBox, int horizontalAlignment){
		super.initTextBox(txtBox, horizontalAlignment);
		txtBox.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		txtBox.autoFit = true;
	}
	
	public void setItem(ResourceGroup item){
		this.currentItem = item;
		
		if(currentItem != null){
			textX.setText(currentItem.getItemCapWidth());
			textY.setText(currentItem.getItemCapHeight());
		}
	}
	
	public void onChange(Object obj){
		if(obj != null && currentItem != null){
			// Each box is matched by equals against the source, so only the box that fired is
			// written back, and any other source changes nothing.
			if(obj.equals(textX)){
				currentItem.setItemCapWidth(textX.getValueByInt());
			} else if(obj.equals(textY)){
				currentItem.setItemCapHeight(textY.getValueByInt());
			}
		}
	}
}
