/*
 * Holds one wrapped line of a Label and draws it vertically centred within its height, struck
 * through when the owning label's strikeThrough is set. Its width comes from the label's current
 * font metrics, so it follows later font changes.
 */
package j2me.items;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

public class LabelItem {

	public int height;
	private String text = "";
	private Label chatLabel;

	public LabelItem(String text, Label chatLabel) {
		this.text = text;
		this.chatLabel = chatLabel;
		setHeight();
	}

	public void paint(Graphics g, int originX, int originY) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (chatLabel != null && chatLabel.strikeThrough) {
			// AttributedString rejects an empty string when attributes are added, so empty lines
			// are skipped on this path.
			if (text != null && text.compareTo("") != 0) {
				AttributedString as1 = new AttributedString(text);
				as1.addAttribute(TextAttribute.FONT, g2.getFont());
				as1.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON, 0, text.length());
				// Baseline = top + (height + ascent - descent)/2, e.g. height 16, ascent 12,
				// descent 3 give 12 below the top.
				g2.drawString(as1.getIterator(), originX, originY + (height + (g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent())) / 2);
			}
		} else {
			g2.drawString(text, originX, originY + (height + (g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent())) / 2);
		}
	}

	public void setHeight() {
		// Copies the label's itemHeight once, at construction; later changes to itemHeight do not
		// reach existing lines.
		height = chatLabel.itemHeight;
	}

	public int getHeight() {
		return height;
	}

	public int getContentWidth() {
		if (text != null) {
			return chatLabel.getObjectWidth(text);
		}
		return 0;
	}

}
