/*
 * A label that draws one BufferedImage, either stretched to its bounds (autoFit) or scaled to fit
 * with its aspect ratio kept and centered, and fills with a background color when there is no
 * image. The image comes from a resource path through ImageManager, from a BufferedImage given by
 * the caller, or from downloadImage, which asks ScreenManager.mediaManager and is called back
 * through DownloadListener. calculateRate turns the component and image sizes into the percentage
 * in ratio that paint uses. The ValueChangeListener hears download callbacks and, once
 * initMouseListener has been called, double clicks.
 */
package def.CustomItems;

import j2me.ScreenManager;
import j2me.listeners.DownloadListener;
import j2me.listeners.ValueChangeListener;
import j2me.managers.ImageManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class CustomImage extends JLabel implements DownloadListener {

    private ValueChangeListener listener;
    
    protected BufferedImage image;
    protected String imageUrl;
    /**
     * Counts downloadFinished callbacks since the last downloadImage; from the third on, the image
     * is no longer requested again.
     */
    protected int downloadCount = 0;
    protected Color bgColor;
    public boolean autoFit = false;
    /**
     * When false, calculateRate never scales above 100 percent, so small images keep their natural
     * size.
     */
    public boolean allowIncrease = true;
    /**
     * Scale as a percentage of the image size; paint recomputes it on every draw.
     */
    public int ratio = 0;
    
    public CustomImage() {
    }
    
    public CustomImage(String image){
        setImage(image);
    }

    public CustomImage(Color bgColor) {
        this.bgColor = bgColor;
    }
    
    public void initMouseListener(){
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a click whose count is exactly 2 notifies; a third rapid click has count 3
                // and does not.
                if(e.getClickCount() == 2)
                    pokeDoubleClickListener();
                super.mouseClicked(e);
            }
        });
    }
    
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // All four values go through getFlexWith; setBounds_XYH keeps width unchanged and
        // setBounds_XYW keeps height unchanged.
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width), UtilityManager.getInstance().getFlexWith(height));
    }
    
    public void setBounds_XYH(int x, int y, int width, int height) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), width, UtilityManager.getInstance().getFlexWith(height));
    }
    
    public void setBounds_XYW(int x, int y, int width, int height) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width), height);
    }
    
    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }
    
    public void pokeListener(){
        if(listener != null)
            listener.onChange(this);
    }
    
    public void pokeDoubleClickListener(){
        if(listener != null)
            listener.onDoubleClicked(this);
    }
    
    public void setAutoFit(boolean bool){
        autoFit = bool;
        repaint();
    }
    
    /**
     * Resets the callback counter and keeps the URL for downloadFinished, then shows whatever
     * mediaManager returns right away. Any exception is swallowed, and the previous image stays.
     */
    public void downloadImage(String imageUrl, ValueChangeListener listener) {
        try {
            setListener(listener);
            downloadCount = 0;
            this.imageUrl = imageUrl;
            image = (BufferedImage) ScreenManager.mediaManager.getImage(imageUrl, this);
            repaint();
        } catch (Exception e) {
        }
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (image != null) {
            calculateRate();
            int imgW = image.getWidth();
            int imgH = image.getHeight();
            // Example: a 400 x 200 image in a 100 x 100 label gives ratio 25, so it is drawn 100 x
            // 50 at (0, 25).
            imgW = imgW * ratio / 100;
            imgH = imgH * ratio / 100;
            if(autoFit)
                g2.drawImage(image, 0, 0, getWidth(), getHeight(),this);
            else
                g2.drawImage(image, (getWidth()  - imgW)/2 , (getHeight()- imgH)/2, imgW, imgH, this);
        } else if (bgColor != null) {
            g2.setColor(bgColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    public void setImage(String image) {
        if (image != null)
            setImageByBufferedImage(ImageManager.getInstance().getImage(image));
    }

    /**
     * Chooses the smaller of the width and height percentages so the whole image fits. It starts
     * from 100, which stays when the component has no size yet or when allowIncrease is false and
     * the chosen percentage is 100 or more. Integer division truncates: a width of 150 for a
     * 400-pixel image gives 37, not 37.5. On a tie the height percentage is used, which is the
     * same value.
     */
    public void calculateRate(){
        ratio = 100;
        if(image == null)
            return;
        
        int w = getWidth();
        int h = getHeight();
        if(w > 0 && h > 0){
            int wRatio = w * 100 / image.getWidth();
            int hRatio = h * 100 / image.getHeight();
            if(wRatio < hRatio){
                if(allowIncrease)
                    ratio = wRatio;
                else if(!allowIncrease){
                    if(wRatio < 100)
                        ratio = wRatio;
                }
            }
            else{
                if(allowIncrease)
                    ratio = hRatio;
                else if(!allowIncrease){
                    if(hRatio < 100)
                        ratio = hRatio;
                }
            }
        }
    }
    
    public void setImageByBufferedImage(BufferedImage image) {
        this.image = image;
        calculateRate();
        repaint();
    }

    @Override
    public void downloadFinished() {
        // The first two callbacks after downloadImage fetch the image from mediaManager again;
        // later ones only repaint. The listener is told on every callback, whether or not an image
        // was fetched.
        downloadCount++;
        if (downloadCount < 3) {
            image = (BufferedImage) ScreenManager.mediaManager.getImage(imageUrl, this);
        }
        repaint();
        pokeListener();
    }

    @Override
    public void downloadCanceled(String cause) {
    }
}
