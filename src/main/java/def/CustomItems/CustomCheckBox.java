/*
 * Draws a check box whose box image and label are painted by hand. By default the box sits at the
 * right edge and the label at the left. After setAlignmentLeft, the box sits at the left, followed
 * by an optional icon and then the label. The label is kept in a private text field that setText
 * updates. Every item state change goes through pokeListener to a single ValueChangeListener.
 * paint sizes the box with calculateRate and then picks the selected or unselected image based on
 * isSelected().
 */
package def.CustomItems;

import j2me.listeners.ValueChangeListener;
import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;

public class CustomCheckBox extends JCheckBox {
	private boolean IS_RIGHT=true;
	/**
	 * These are static, so all instances share the four box images. initItems loads each one only
	 * while it is still null, so the first instance does the loading.
	 */
	private static BufferedImage rightImage, rightImageSelected,leftImage,leftImageSelected;
	private BufferedImage iconImage;
	/**
	 * Holds the label that paint draws. The constructors never pass it to JCheckBox.
	 */
	private String text="";
	public ValueChangeListener listener;
	/**
	 * Scale percentage written by calculateRate for whichever box image the current paint uses.
	 */
	public int ratio=0;
	public CustomCheckBox(String text) {
		initItems(text);
	}
	public CustomCheckBox(){
		initItems("");
	}
	public void initItems(String text){
		setOpaque(false);
		this.text = text;
		setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,UtilityManager.getInstance().getFlexFont(14)));
		if (rightImage == null)
			rightImage = ImageManager.getInstance().getImage("/data/properties/chb_pasif.png");
		if (rightImageSelected == null)
			rightImageSelected = ImageManager.getInstance().getImage("/data/properties/chb_aktif.png");
		if (leftImage == null)
			leftImage = ImageManager.getInstance().getImage("/data/resources/check.png");
		if (leftImageSelected == null)
			leftImageSelected = ImageManager.getInstance().getImage("/data/resources/check_.png");
		addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		});
		// Item events fire when the selection state changes, whether from a click or from
		// setSelected, and each one reaches the listener.
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				pokeListener();
			}
		});
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width),UtilityManager.getInstance().getFlexWith(height));
	}
	/**
	 * Overrides AbstractButton.setText to store the label in this class's own field and repaint;
	 * the superclass text is left untouched.
	 */
	public void setText(String text){
		this.text=text;
		repaint();
	}
	public void setListener(ValueChangeListener listener){
		this.listener=listener;
	}
	public void setIconImage(String iconImageName) {
		iconImage = ImageManager.getInstance().getImage(iconImageName);
	}
	/**
	 * Passes this check box itself to onChange, so one listener can serve several boxes.
	 */
	public void pokeListener(){
		if(listener!=null)
			listener.onChange(this);
	}
	public void setAlignmentLeft()
	{
		// The flag is read on every paint; nothing here sets it back to true.
		IS_RIGHT=false;
	}
	@Override
	public void paint(Graphics g) {
		if(IS_RIGHT)
			paintRight(g);
		else
			paintLeft(g);
	}
	private void paintRight(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fontMetrics = g.getFontMetrics();
		calculateRate(rightImage);


		// The box width and height are scaled by ratio. The box is pinned to the right edge and
		// centred vertically, while the label starts at x 0.
		int imgW=rightImage.getWidth(),imgH=rightImage.getHeight();
		imgW=imgW*ratio/100;
		imgH=imgH*ratio/100;

		if (isSelected()) {
			if (rightImageSelected != null) 
				g2.drawImage(rightImageSelected, getWidth() - imgW, (getHeight() - imgH)/2,imgW,imgH,this);
			g2.setColor(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
		} else {
			if (rightImage != null) 
				g2.drawImage(rightImage, getWidth() - imgW, (getHeight() - imgH)/2,imgW,imgH,this);
			g2.setColor(StringManager.COLOR_PROPERTY_HEADER);
		}
		// The baseline sits at half the height plus the descent, which puts the label around the
		// vertical middle.
		g2.drawString(text, 0, getHeight()/2 + fontMetrics.getDescent());
	}
	private void paintLeft(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		FontMetrics fontMetrics = g.getFontMetrics();
		calculateRate(leftImage);
		int imgW=leftImage.getWidth(),imgH=leftImage.getHeight();
		imgW=imgW*ratio/100;
		imgH=imgH*ratio/100;
		if (isSelected()) {
			if (leftImageSelected != null) 
				g2.drawImage(leftImageSelected, 0, (getHeight()-imgH)/2, imgW,imgH,this);
			g2.setColor(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
		} else {
			if (leftImage != null) 
				g2.drawImage(leftImage,  0, (getHeight()-imgH)/2, imgW,imgH,this);
			g2.setColor(StringManager.COLOR_PROPERTY_HEADER);
		}
		// The icon sits 10 px after the box, and imgW then grows by the icon width plus 5, which
		// pushes the label right. Example: a box 20 wide with an icon 16 wide puts the icon at x
		// 30; imgW becomes 41 and the label starts at x 51.
		if (iconImage != null) {
			g2.drawImage(iconImage, imgW+10, (getHeight() - iconImage.getHeight())/2, iconImage.getWidth(),iconImage.getHeight(),this);
			imgW += iconImage.getWidth() + 5;
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.drawString(text, imgW+10, getHeight()/2 + fontMetrics.getDescent()+2);
	}
	/**
	 * ratio is the smaller of the width and height percentages for the given image. It is 100 when
	 * the image is null or the box has no size yet. Example: a 100x20 box with a 40x40 image gives
	 * 250 and 50, so ratio is 50 and the box image draws 20x20.
	 */
	public void calculateRate(BufferedImage image){
		ratio=100;
		if(image==null)return;
		int w=getWidth();
		int h=getHeight();
		if(w<=0||h<=0)return;
		int wRatio=w*100/image.getWidth();
		int	hRatio=h*100/image.getHeight();
		if(wRatio<hRatio)
			ratio=wRatio;
		else
			ratio=hRatio;
	}
}
