/*
 * Password field that paints a scaled, centered background image under its transparent content and
 * notifies one ValueChangeListener on every document change. initItems styles the field with fixed
 * colours and attaches the document listener that drives pokeListener. paint chooses the
 * per-instance image or the class-wide default, sizes it through calculateRate, and then lets the
 * inherited paint draw the text on top. Unlike the edit box it has no stretch mode and no flag
 * that suppresses notifications.
 */
package def.CustomItems;

import j2me.listeners.ValueChangeListener;
import j2me.managers.ImageManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NewCustomPassword extends JPasswordField {

	/**
	 * One image for all instances, so setImage swaps it for every password field; initItems loads
	 * it only while it is still null.
	 */
	private static BufferedImage defaultBgImage;
	private BufferedImage bgImage;
	public ValueChangeListener listener;
	public int ratio = 0;

	public NewCustomPassword() {
		initItems();
	}

	public NewCustomPassword(String image) {
		bgImage = ImageManager.getInstance().getImage(image);
		initItems();
	}

	public void initItems() {
		if (defaultBgImage == null)
			setImage("/data/properties/edb_bg_medium.png");

		setOpaque(false);
		setForeground(new Color(107, 169, 184));
		setBackground(new Color(0, 0, 0, 0));
		setCaretColor(new Color(107, 169, 184));
		setSelectionColor(new Color(128, 128, 255, 255));

		getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				pokeListener();
			}

			public void removeUpdate(DocumentEvent e) {
				pokeListener();
			}

			public void insertUpdate(DocumentEvent e) {
				pokeListener();
			}
		});
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y),
				UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
	}

	public void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	public void setText(String text) {
		if (text == null)
			text = "";
		// Equal text is not written again, so no document events fire; otherwise the caret returns
		// to 0.
		if (text.compareTo(getText()) != 0) {
			super.setText(text);
			setCaretPosition(0);

		}
	}

	public void setImage(String image) {
		setImage(ImageManager.getInstance().getImage(image));
	}

	public void setImage(BufferedImage image) {
		defaultBgImage = image;
		repaint();
	}

	public void paintBorder(Graphics g) {

	}

	public void paint(Graphics g) {

		Graphics2D g2 = (Graphics2D) g;
		
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);


		BufferedImage tmp = null;

		// The per-instance image from the String constructor takes priority over the shared
		// default.
		if (bgImage != null)
			tmp = bgImage;
		else
			tmp = defaultBgImage;

		if (tmp != null) {
			calculateRate(tmp);
			int imgW = tmp.getWidth();
			int imgH = tmp.getHeight();

			imgW = (imgW * ratio) / 100;
			imgH = (imgH * ratio) / 100;

			g2.drawImage(tmp, (getWidth() - imgW) / 2, (getHeight() - imgH) / 2, imgW, imgH, this);
		}

		super.paint(g);
	}

	public void pokeListener() {
		if (listener != null) {

			listener.onChange(this);

		}
	}

	/**
	 * Same fit rule as the edit box: a 300x30 field and a 150x30 image give wRatio 200 and hRatio
	 * 100, so ratio is 100. A zero width or height also leaves ratio at 100.
	 */
	public void calculateRate(BufferedImage image) {
		ratio = 100;

		if (image == null)
			return;

		int w = getWidth();
		int h = getHeight();

		if (w > 0 && h > 0) {
			int wRatio = (w * 100) / image.getWidth();
			int hRatio = (h * 100) / image.getHeight();

			if (wRatio < hRatio) {
				ratio = wRatio;
			} else {
				ratio = hRatio;
			}
		}
	}
}
