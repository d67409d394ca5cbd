/*
 * Draws a page thumbnail: a framed box centered horizontally and coloured by the inherited
 * selection state, with the PageContainer's description wrapped to the box width and centered
 * below it. paint draws everything itself and does not call the inherited paint.
 */
package def.CustomItems;

import def.CustomPanels.BaseViewPanel;

import j2me.items.PageContainer;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

public class PageContainerViewPanel extends BaseViewPanel {

	public boolean isMouseOver=false;
	/**
	 * Computed once when the class loads, in flexible units scaled by getFlexWith.
	 */
	public static int boxWidht = UtilityManager.getInstance().getFlexWith(70);
	public static int boxHeight = UtilityManager.getInstance().getFlexWith(105);
	public static int borderSize = 3;
	public static Color inlineColor = new Color(0x161e21);

	public PageContainerViewPanel() {
		super();
		setOpaque(false);
	}

	public void setItem(PageContainer item) {
		this.currentItem = item;
	}

	public void load() {
		super.load();
	}

	public void unload() {
		super.unload();
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		if(isSelected)
			g2.setColor(StringManager.COLOR_TEXTPANE_SECOND);
		else
			g2.setColor(StringManager.COLOR_TEXTPANE_FIRST);
		
		g2.fillRect((getWidth() - boxWidht)/2, 0, boxWidht, boxHeight);

		g2.setColor(inlineColor);
		// The inner fill is inset by borderSize on every side, leaving a 3-pixel frame in the
		// selection colour.
		g2.fillRect((getWidth() - boxWidht)/2 + borderSize, 0 + borderSize, boxWidht-2*borderSize, boxHeight-2*borderSize);
		
		if(isSelected)
			g2.setColor(StringManager.COLOR_TEXTPANE_SECOND);
		else
			g2.setColor(StringManager.COLOR_TEXTPANE_FIRST);
		
		FontMetrics fontMetrics = g.getFontMetrics();
		// currentItem must hold a PageContainer, as stored by setItem, for this cast to succeed;
		// when parsText returns null no text is drawn.
		Vector items = UtilityManager.parsText(((PageContainer)currentItem).getDescription(), fontMetrics , boxWidht);
		
		if(items!=null){
			for(int i=0;i<items.size();i++){
				String text = (String)items.elementAt(i);
				// Line i starts getFlexWith(20) below the box, and each following line sits one
				// font height lower.
				g2.drawString(text, (getWidth() - fontMetrics.stringWidth(text))/2, boxHeight + UtilityManager.getInstance().getFlexWith(20) + i*fontMetrics.getHeight()) ;
			}
		}
		
		
	}
}
