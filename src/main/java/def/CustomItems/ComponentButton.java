/*
 * Paints a transparent button with its own image and centred label in place of the standard look.
 * Positions and sizes pass through UtilityManager's getFlexWith in setBounds and its variants. On
 * each paint, calculateRate fits the image to the current size. The normal image and colour are
 * used when the button is neither hovered nor selected, and the selected ones otherwise. The mouse
 * listener keeps isMouseOver current, and the public flags and colour fields are read again on
 * every paint.
 */
package def.CustomItems;

import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

public class ComponentButton extends JButton {
	protected BufferedImage image, imageSelected;
	/**
	 * isVisible is read only by paint: when false, paint draws nothing. It is separate from
	 * Swing's own visibility.
	 */
	public boolean isMouseOver = false, isSelected = false, isVisible = true;
	public Color normalTextColor = null, selectedTextColor = null;
	/**
	 * Percentage scale for the image, rewritten by calculateRate on every paint; 100 means natural
	 * size.
	 */
	public int ratio = 0;
	public ComponentButton(String text) {
		super(text);
		setOpaque(false);
		setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,UtilityManager.getInstance().getFlexFont(13)));
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				isMouseOver=true;
			}
			public void mouseExited(java.awt.event.MouseEvent evt) {
				isMouseOver=false;
			}
		});
		addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// Sets the hand cursor on every mouse move over the button.
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		});
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width),UtilityManager.getInstance().getFlexWith(height));
	}
	/**
	 * x is used as given; only y, width and height go through getFlexWith.
	 */
	public void setBounds_YWH(int x, int y, int width, int height) {
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width),UtilityManager.getInstance().getFlexWith(height));
	}
	/**
	 * Only width and height go through getFlexWith; x and y are used as given.
	 */
	public void setBounds_WH(int x, int y, int width, int height) {
		super.setBounds(x, y, UtilityManager.getInstance().getFlexWith(width),UtilityManager.getInstance().getFlexWith(height));
	}

	@Override
	public void paint(Graphics g) {
		if(!isVisible)return;
		String text=getText();
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		calculateRate();
		// Both images are scaled by one size taken from the normal image when it exists, so the
		// two states draw at the same size.
		int imgW=0,imgH=0;
		if(image!=null){
			imgW=image.getWidth();imgH=image.getHeight();
		}else if(imageSelected!=null){
			imgW=imageSelected.getWidth();imgH=imageSelected.getHeight();
		}
		imgW=imgW*ratio/100;
		imgH=imgH*ratio/100;
		// Hovering and being selected both use the selected image and colour.
		if (!isSelected&&!isMouseOver) {
			if (image != null) {
				g2.drawImage(image, (getWidth()-imgW)/2, (getHeight()-imgH)/2,imgW,imgH,this);
			}
			if (normalTextColor != null) {
				g2.setColor(normalTextColor);
			} else {
				g2.setColor(new Color(StringManager.ComponentButtonTextColor));
			}
		} else {
			if (imageSelected != null) {
				g2.drawImage(imageSelected, (getWidth()-imgW)/2, (getHeight()-imgH)/2,imgW,imgH,this);
			}
			if (selectedTextColor != null) {
				g2.setColor(selectedTextColor);
			} else {
				g2.setColor(new Color(StringManager.ComponentButtonTextColor));
			}
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fontMetrics = g.getFontMetrics();
		// The baseline sits getFlexWith(5) plus the font descent above the bottom edge, so the
		// label is drawn near the bottom of the button rather than centred vertically.
		g2.drawString(getText(),(getWidth() - fontMetrics.stringWidth(text)) / 2, getHeight()-UtilityManager.getInstance().getFlexWith(5)-1*fontMetrics.getDescent());
	}
	public void setNormalTextColor(Color clr) {
		normalTextColor = clr;
	}
	public void setSelectedTextColor(Color clr) {
		selectedTextColor = clr;
	}
	public void setImage(String imagePath) {
		image = ImageManager.getInstance().getImage(imagePath);
	}
	public void setImageSelected(String imagePath) {
		imageSelected = ImageManager.getInstance().getImage(imagePath);
	}
	/**
	 * Only image is checked. With no normal image, or with a zero-sized component, ratio stays 100
	 * and a selected image is drawn at natural size. Example: a 200x100 button with a 100x100
	 * image gives wRatio 200 and hRatio 100, so ratio is 100 and the image is drawn 100x100 at
	 * (50, 0).
	 */
	public void calculateRate(){
		ratio=100;
		if(image==null)return;
		int w=getWidth();
		int h=getHeight();
		if(w<=0||h<=0)return;
		int wRatio=w*100/image.getWidth();
		int	hRatio=h*100/image.getHeight();
		// The smaller percentage wins, so the whole image fits in both dimensions; integer
		// division rounds down.
		if(wRatio<hRatio)
			ratio=wRatio;
		else
			ratio=hRatio;

	}
}
