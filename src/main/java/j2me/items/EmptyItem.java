/*
 * A placeholder item for an object type that has no drawing of its own: it paints a black box, 200
 * by 200 by default, with the type name centred in white.
 */
package j2me.items;

import java.awt.Color;
import java.awt.Graphics;

public class EmptyItem extends ItemBase {
		
	public EmptyItem(int id, Page page, String objType) {
		super(id,page);
		this.objectType = objType;
		this.setPosition(0, 0, 200, 200);
	}
	
	public void paint(Graphics g, int originX, int originY) {
		super.paint(g,originX,originY);

		// Reassigned on each paint, so these properties stay hidden.
		hiddenPropertyList = new String[] {"Margin Top", "Margin Left", "Margin Right", "Margin Bottom",
										   "TextColor", "CSS", "Bg Resource", "Enable"};

		
		g.setColor(Color.BLACK);
		g.fillRect(originX + this.getPaintPositionX(), originY + this.getPaintPositionY(), this.width, this.height);

		g.setColor(Color.WHITE);
		
		// Centres the label: for a width of 200 and a text width of 60, x = left + (200 - 60) / 2
		// = left + 70.
		g.drawString(this.objectType, originX + this.getPaintPositionX() + (this.width - g.getFontMetrics().stringWidth(this.objectType))/2, originY + this.getPaintPositionY() + (this.height + g.getFontMetrics().getHeight())/2);

		
		this.paintRelativeLayoutLines(g, originX, originY);

	}
}
