/*
 * Paints a transparent button with its own image or background colour and a label centred both
 * ways. calculateRate fits whichever image exists to the current size. paint chooses the normal or
 * selected look from the private isSelected flag and the hover flag. When a state has no image, an
 * optional solid colour fills the whole area. Text colours fall back to a shared default. Bounds
 * go through getFlexWith, except with setBounds_XYWH or the partial variants.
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

public class CustomButton extends JButton {
	protected BufferedImage image,imageSelected;
	public boolean isMouseOver=false,isVisible=true;
	/**
	 * Kept apart from the button model: setSelected only stores this flag, and paint reads this
	 * flag rather than the model's selection.
	 */
	private boolean isSelected=false;
	/**
	 * Any field left null falls back: the text colours to StringManager.ComponentButtonTextColor,
	 * and the background colours to no fill at all.
	 */
	public Color normalTextColor=null,normalBgColor=null,selectedTextColor=null,selectedBgColor=null;
	public int ratio=0;
	public CustomButton(String text) {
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
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		});
	}
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width),UtilityManager.getInstance().getFlexWith(height));
	}
	/**
	 * Passes all four values straight to Swing without getFlexWith.
	 */
	public void setBounds_XYWH(int x, int y, int w, int h){
		super.setBounds(x, y, w, h);
	}
	public void setBounds_YWH(int x, int y, int width, int height) {
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width),UtilityManager.getInstance().getFlexWith(height));
	}
	public void setBounds_WH(int x, int y, int width, int height) {
		super.setBounds(x, y, UtilityManager.getInstance().getFlexWith(width),UtilityManager.getInstance().getFlexWith(height));
	}
	/**
	 * Has the same effect as setFontSize: both build the FONT_LATO_TR_REGULAR font at
	 * getFlexFont(size).
	 */
	public void setTextFontSize(int size){
		setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,UtilityManager.getInstance().getFlexFont(size)));
	}

	@Override
	public void paint(Graphics g) {
		if(!isVisible)return;
		String text=getText();
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		calculateRate();
		/**
		 * this values will be used for both not selected and selected cases to make calculations right.
		 */
		int imgW=0,imgH=0;
		if(image!=null){
			imgW=image.getWidth();imgH=image.getHeight();
		}else if(imageSelected!=null){
			imgW=imageSelected.getWidth();imgH=imageSelected.getHeight();
		}
		imgW=imgW*ratio/100;
		imgH=imgH*ratio/100;
		// An image takes priority over the background colour. The colour fill covers the whole
		// component, not only the image area.
		if (!isSelected&&!isMouseOver) {
			if (image != null) {
				g2.drawImage(image, (getWidth()-imgW)/2, (getHeight()-imgH)/2,imgW,imgH,this);
			}else if(normalBgColor!=null){
				g2.setColor(normalBgColor);
				g2.fillRect(0, 0, getWidth(), getHeight());
			}
			if (normalTextColor != null) {
				g2.setColor(normalTextColor);
			} else {
				g2.setColor(new Color(StringManager.ComponentButtonTextColor));
			}
		} else {
			if (imageSelected != null) {
				g2.drawImage(imageSelected, (getWidth()-imgW)/2, (getHeight()-imgH)/2,imgW,imgH,this);
			}else if(selectedBgColor!=null){
				g2.setColor(selectedBgColor);
				g2.fillRect(0, 0, getWidth(), getHeight());
			}
			if (selectedTextColor != null) {
				g2.setColor(selectedTextColor);
			} else {
				g2.setColor(new Color(StringManager.ComponentButtonTextColor));
			}
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fontMetrics = g.getFontMetrics();
		// Centres the text vertically. Example: with height 40, ascent 12 and descent 3, the
		// baseline is (40+12)/2-3 = 23.
		int y=(getHeight() + fontMetrics.getAscent())/2 - fontMetrics.getDescent();
		g2.drawString(getText(),(getWidth() - fontMetrics.stringWidth(text)) / 2, y);
	}
	public void setNormalTextColor(Color clr) {
		normalTextColor = clr;
	}
	public void setSelectedTextColor(Color clr) {
		selectedTextColor = clr;
	}
	public void setNormalBgColor(Color clr) {
		normalBgColor = clr;
	}
	public void setSelectedBgColor(Color clr) {
		selectedBgColor = clr;
	}
	public void setFontSize(int size){
		setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,UtilityManager.getInstance().getFlexFont(size)));
	}
	/**
	 * Repaints at once, because the flag is read only in paint.
	 */
	@Override
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		repaint();
	}
	public void setImage(String imagePath) {
		image = ImageManager.getInstance().getImage(imagePath);
	}
	public void setImageSelected(String imagePath) {
		imageSelected = ImageManager.getInstance().getImage(imagePath);
	}
	/**
	 * Falls back to imageSelected when image is null, so a button that has only selected artwork
	 * is still fitted. Example: a 60x30 button with a 120x40 image gives wRatio 50 and hRatio 75,
	 * so ratio is 50 and the image is drawn 60x20 at (0, 5).
	 */
	public void calculateRate(){
		ratio=100;
		BufferedImage tmp=null;
		if(image!=null)tmp=image;
		else if(imageSelected!=null)tmp=imageSelected;
		if(tmp==null)return;
		int w=getWidth();
		int h=getHeight();
		if(w<=0||h<=0)return;
		int wRatio=w*100/tmp.getWidth();
		int	hRatio=h*100/tmp.getHeight();
		if(wRatio<hRatio)
			ratio=wRatio;
		else
			ratio=hRatio;

	}
}
