/*
 * Text field that paints a scaled background image behind its own transparent text and reports
 * edits to a single ValueChangeListener. Construction runs initItems, which styles the field and
 * hooks up two listeners: a document listener that calls pokeListener on every change, and a key
 * listener that turns the Up and Down arrows into increaseText and decreaseText on integer text.
 * Those paths share the isManuel flag: pokeListener only notifies while it is true, and the arrow
 * handler clears it around its own change. paint picks the per-instance image or the class-wide
 * default, then either stretches it (autoFit) or scales it with calculateRate to fit while keeping
 * its proportions.
 */
package def.CustomItems;

import j2me.listeners.ValueChangeListener;
import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NewCustomEditBox extends JTextField {

	/**
	 * Shared by every instance, so setImage replaces it for all edit boxes; initItems loads it
	 * only while it is still null.
	 */
	private static BufferedImage defaultBgImage;
	private BufferedImage bgImage;
	public boolean autoFit = false;
	public ValueChangeListener listener;
	public boolean useBackgroundImage = true;
	/**
	 * Scale percentage last computed by calculateRate during paint; 100 means the image's own
	 * size.
	 */
	public int ratio=0;
	/**
	 * While false, pokeListener skips the listener; each document handler sets it back to true
	 * after it runs.
	 */
	public boolean isManuel = true;

	public NewCustomEditBox() {
		initItems();
	}

	public NewCustomEditBox(String image) {
		bgImage = ImageManager.getInstance().getImage(image);
		initItems();
	}

	public void initItems() {
		if (defaultBgImage == null)
			setImage("/data/properties/edb_bg_medium.png");

		// Non-opaque with a fully transparent background, so the inherited painting does not cover
		// the image that paint draws first.
		setOpaque(false);
		setForeground(StringManager.COLOR_EDITBOX_TEXT);
		setBackground(new Color(0, 0, 0, 0));
		setCaretColor(StringManager.COLOR_EDITBOX_TEXT);
		setSelectionColor(StringManager.COLOR_EDITBOX_SELECTION);

		setFont(new Font(StringManager.FONT_DEFAULT, Font.PLAIN, UtilityManager.getInstance().getFlexFont(16)));
		getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				pokeListener();
				isManuel = true;
			}

			public void removeUpdate(DocumentEvent e) {
				pokeListener();
				isManuel = true;
			}

			public void insertUpdate(DocumentEvent e) {
				pokeListener();
				isManuel = true;
			}
		});

		addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {

			}

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					isManuel = false;
					increaseText();
					isManuel = true;
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					isManuel = false;
					decreaseText();
					isManuel = true;
				}
			}

		});
	}

	/**
	 * Scales all four values through getFlexWith; setBounds_XYWH below passes them on unscaled.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y),
				UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
	}

	public void setBounds_XYWH(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
	}

	public void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	public void setText(String text) {
		if(text==null)
			text="";
		// Identical text is not written again, so no document events or listener calls fire;
		// otherwise the caret moves to 0 so the start of the text is shown.
		if (text.compareTo(getText()) != 0) {
			super.setText(text);
			setCaretPosition(0);

		}
	}

	public void setText(int text) {
		super.setText(text + "");
		setCaretPosition(0);
	}

	/**
	 * Text "7" becomes "8"; text that is not an integer throws inside the try and leaves the field
	 * unchanged, and Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
	 */
	public void increaseText() {
		try {
			int val = Integer.parseInt(getText());
			setText((val + 1) + "");
		} catch (Exception e) {

		}

	}

	public void decreaseText() {
		try {
			int val = Integer.parseInt(getText());
			setText((val - 1) + "");
		} catch (Exception e) {

		}
	}

	public void setImage(String image) {
		setImage(ImageManager.getInstance().getImage(image));
	}

	public void setImage(BufferedImage image) {
		defaultBgImage = image;
		repaint();
	}

	public void setBgImage(String image) {
		bgImage = ImageManager.getInstance().getImage(image);
		repaint();
	}

	public void paintBorder(Graphics g) {

	}

	public void paint(Graphics g) {

		Graphics2D g2 = (Graphics2D) g;
		
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);


		BufferedImage tmp = null;

		// With useBackgroundImage false no image is drawn at all, and only the inherited painting
		// remains.
		if (useBackgroundImage) {
			if (bgImage != null)
				tmp = bgImage;
			else
				tmp = defaultBgImage;
		}

		if (tmp != null) {
			if (autoFit) {
				g2.drawImage(tmp, 0, 0, getWidth(), getHeight(), this);
			} else {	
				calculateRate(tmp);
				int imgW = tmp.getWidth();
				int imgH = tmp.getHeight();
				
				imgW = (imgW*ratio)/100;
				imgH = (imgH*ratio)/100;
				
				g2.drawImage(tmp, (getWidth() - imgW)/2, (getHeight() - imgH)/2, imgW, imgH, this);
			}
		}

		super.paint(g2);
	}

	/**
	 * Returns 0 both for unparsable text such as "" or "abc" and for a real "0".
	 */
	public int getValueByInt() {

		try {
			return Integer.parseInt(this.getText());
		} catch (Exception ex) {
			return 0;
		}
	}

	public void pokeListener() {
		if (isManuel ) {
			
			if(listener != null) listener.onChange(this);
			
		}
	}
	
	/**
	 * Takes the smaller of the width and height percentages so the whole image fits. A 100x40
	 * field and a 200x40 image give wRatio 50 and hRatio 100, so ratio is 50 and paint draws the
	 * image at 100x20, centered at y 10. Integer division truncates, and a field with zero width
	 * or height keeps ratio 100.
	 */
	public void calculateRate(BufferedImage image) {
		ratio = 100;

		if(image == null) return;
		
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
