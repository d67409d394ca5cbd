/*
 * A non-opaque panel that stretches an image over its whole area or, with no image, fills it with
 * a solid color, and can report clicks to a ValueChangeListener. Setting a color clears the image
 * so the color shows. Setting an image leaves the color in place, and it shows again if the image
 * is later set to null.
 */
package def.CustomItems;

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

import javax.swing.JPanel;

public class CustomImagePanel extends JPanel {

    public ValueChangeListener listener;

    private BufferedImage image;
    private Color bgColor;
    
    public CustomImagePanel(){
        setOpaque(false);
    }
    
    public CustomImagePanel(String img) {
        setOpaque(false);
        setImage(img);
    }
    
    public void initMouseListener() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pokeListener();
            }
        });
    }
    
    /**
     * All four values go through getFlexWith; setBounds_XYW keeps height unchanged.
     */
    public void setBounds_XYWH(int x, int y, int width, int height) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width), UtilityManager.getInstance().getFlexWith(height));
    }
    
    public void setBounds_XYW(int x, int y, int width, int height) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(width), height);
    }
        
    public void setImage(BufferedImage image){
        this.image = image;
        repaint();
    }
    
    /**
     * A null path is ignored and the current image kept.
     */
    public void setImage(String img){
        if(img != null)
            setImage(ImageManager.getInstance().getImage(img));
    }

    public void setBgColor(Color color){
        bgColor = color;
        image = null;
        repaint();
    }
   
    /**
     * Parses hex with or without '#': "#ff8800" gives red 255, green 136, blue 0, fully opaque.
     * Null or malformed input is swallowed and nothing changes.
     */
    public void setBgColorByStr(String str){
        try {
            setBgColor(new Color(Integer.parseInt(str.replace("#", ""), 16)));
        } catch (Exception e) {
        }  
    }

    /**
     * Bottom and right edges in the parent's coordinates, for placing neighbouring components.
     */
    public int getPositionBottom(){
        return getLocation().y + getHeight();
    }

    public int getPositionRight(){
        return getLocation().x + getWidth();
    }

    /**
     * Each call adds another mouse listener, so after two calls a single click sends two onChange
     * calls.
     */
    public void setListener(ValueChangeListener listener){
        this.listener = listener;
        initMouseListener();
    }
    
    public void pokeListener(){
        if(listener != null)
            listener.onChange(this);
    }
    
    public void onDoubleClick(){
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        // For a non-opaque panel super paints no background, so only the image or color below
        // appears.
        super.paintComponent(g);
        if(image != null){
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }else if(bgColor != null){
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(bgColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
