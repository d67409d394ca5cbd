/*
 * Shows a looping loading animation. The constructor preloads a numbered series of frames.
 * startTimer arms a MyTimer that calls onTimerRun, and each tick puts the next frame into image
 * and repaints. paint fills the panel with the waiting background colour and draws the current
 * frame centred, shrunk to fit. stopTimer clears the frame, so only the background stays.
 */
package def.CustomItems;

import j2me.MyTimer;
import j2me.listeners.MyTimerListener;
import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class CustomAnimation extends JPanel implements MyTimerListener{
	private MyTimer timer;
	/**
	 * Both values are parsed with Integer.parseInt in startTimer. A non-numeric value throws
	 * there, the exception is swallowed, and isTimerActive stays false.
	 */
	public String delay="25", period="25";
	protected BufferedImage image;
	String imagebaseurl="/data/form/loading00";
	public boolean isTimerActive=false;
	int index=1, totalImageCount=64;
	BufferedImage[] images=new BufferedImage[totalImageCount];
	public CustomAnimation() {
		timer=new MyTimer();
		// Frame i is loaded from the base path plus i+1 and ".jpg", so images[0] comes from the
		// file ending in 1.jpg and images[63] from the one ending in 64.jpg.
		for (int i = 0; i < totalImageCount; i++)
			images[i]=ImageManager.getInstance().getImage(imagebaseurl+(i+1)+".jpg");
	}
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
	}
	public void paint(Graphics gr) {
		Graphics2D g = (Graphics2D) gr;
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setColor(StringManager.COLOR_WAITING_BG);
		g.fillRect(0, 0, getWidth(), getHeight());
		if(image!=null){
			int imgH=image.getHeight(),imgW=image.getWidth();
			// The frame is shrunk to fit the height first and then the width, keeping its aspect
			// ratio; it is never enlarged. Example: a 200x100 frame in a 100x100 panel keeps
			// height 100; width 200 > 100 then gives height 50 and width 100, drawn at (0, 25).
			if(imgH>getHeight()){
				//eni ratio ile h degeri baglantilir
				imgW=imgW*getHeight()/imgH;
				imgH=getHeight();
			}
			if(imgW>getWidth()){
				imgH=imgH*getWidth()/imgW;
				imgW=getWidth();
			}
			int x=(getWidth()-imgW)/2;
			int y=(getHeight()-imgH)/2;
			if(image!=null)
				g.drawImage(image, x, y,imgW,imgH,this);
		}
	}

	public void stopTimer(){
		try {
			image=null;
			timer.stopTimer();
			isTimerActive=false;
			repaint();
		} catch (Exception e) {}
	}
	public void startTimer(){
		// Stopping first keeps a single timer running. Because index is reset to 1, the first tick
		// shows images[1], the second frame.
		stopTimer();
		try {
			index=1;
			timer.startTimer(Integer.parseInt(delay), Integer.parseInt(period), this);
			isTimerActive=true;
		} catch (Exception e) {}
	}
	public void setImage(String image) {
		setImage(ImageManager.getInstance().getImage(image));
	}
	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}
	@Override
	public void onTimerRun() {
		if(isTimerActive){
			// index runs from 1 to totalImageCount and wraps back to 1, and index-1 is the array
			// slot. Ticks that arrive while isTimerActive is false are ignored.
			index++;if(index>totalImageCount)index=1;
			setImage(images[index-1]);
		}
	}
}
