/*
 * Builds new ARGB images from a source image with per-pixel colour effects: invert, greyscale,
 * single-channel boost and random white "snow". Each method first draws the source into a fresh
 * TYPE_INT_ARGB image so every pixel can be read and written as one packed int, then rewrites that
 * copy and returns it, leaving the source untouched.
 */
package j2me;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Random;

public class ImageFilter {
    
    /**
     * Every constructor call sets this, so getInstance returns the most recently created
     * ImageFilter.
     */
    private static ImageFilter instance;
    public static final int COLOR_MIN = 0;
    public static final int COLOR_MAX = 255;
    
    public ImageFilter() {
        instance = this;
    }
    
    public static ImageFilter getInstance() {
        if (instance == null) {
            instance = new ImageFilter();
        }
        return instance;
    }
    
    public Image applyInvertEffect(Image src) {
        
        // The source must be fully loaded. Otherwise getWidth(null) and getHeight(null) return -1,
        // and BufferedImage rejects that size.
        BufferedImage bmOut = new BufferedImage(src.getWidth(null), src.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D bGr = bmOut.createGraphics();
        bGr.drawImage(src, 0, 0, null);
        
        int A, R, G, B;
        int  pixelColor;
        int height = src.getHeight(null);
        int width = src.getWidth(null);
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                
                pixelColor = bmOut.getRGB(x, y);
                A = ( pixelColor >> 24) & 0xff;
                R = COLOR_MAX - ((pixelColor >> 16) & 0xff);
                G = COLOR_MAX - ((pixelColor >> 8) & 0xff);
                B = COLOR_MAX - (pixelColor & 0xff);
                // Alpha is kept and each colour channel becomes 255 minus itself, e.g. 0x80FF4010
                // becomes 0x8000BFEF.
                bmOut.setRGB(x, y, (A << 24) | (R << 16) | (G << 8) | B);
            }
        }
        
        return bmOut;
    }
    
    
    public Image applyGreyscaleEffect(Image src) {
        
        double GS_RED = 0.299;
        double GS_GREEN = 0.587;
        double GS_BLUE = 0.114;
        
        BufferedImage bmOut = new BufferedImage(src.getWidth(null), src.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D bGr = bmOut.createGraphics();
        bGr.drawImage(src, 0, 0, null);
        
        int A, R, G, B;
        int  pixelColor;
        
        int height = src.getHeight(null);
        int width = src.getWidth(null);
        
        int i;
        
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                
                pixelColor = bmOut.getRGB(x, y);
                A = ( pixelColor >> 24) & 0xff;
                R = (pixelColor >> 16) & 0xff;
                G = (pixelColor >> 8) & 0xff;
                B = pixelColor & 0xff;
                // The weights sum to 1.0, so the result stays within 0..255 without clamping; pure
                // red 255 gives 76.
                i = (int) (GS_RED * (double) R + GS_GREEN * (double) G + GS_BLUE * (double) B);
                R = G = B = i;
                bmOut.setRGB(x, y, (A << 24) | (R << 16) | (G << 8) | B);
            }
        }
        
        return bmOut;
    }
    
    public Image applyBoostEffect(Image src, int type, float percent) {
        
        BufferedImage bmOut = new BufferedImage(src.getWidth(null), src.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D bGr = bmOut.createGraphics();
        bGr.drawImage(src, 0, 0, null);
        
        int A, R, G, B;
        int  pixelColor;
        
        int height = src.getHeight(null);
        int width = src.getWidth(null);
        
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                
                pixelColor = bmOut.getRGB(x, y);
                A = ( pixelColor >> 24) & 0xff;
                R = (pixelColor >> 16) & 0xff;
                G = (pixelColor >> 8) & 0xff;
                B = pixelColor & 0xff;
                
                // type selects the channel: 1 red, 2 green, 3 blue; any other value copies pixels
                // unchanged. percent is a fraction, so 0.5 turns red 200 into 300, which is
                // clamped to 255.
                if (type == 1) {
                    R = (int) (R * (1 + percent));
                    if (R > COLOR_MAX) {
                        R = COLOR_MAX;
                    }
                } else if (type == 2) {
                    G = (int) (G * (1 + percent));
                    if (G > COLOR_MAX) {
                        G = COLOR_MAX;
                    }
                } else if (type == 3) {
                    B = (int) (B * (1 + percent));
                    if (B > COLOR_MAX) {
                        B = COLOR_MAX;
                    }
                }
                
                bmOut.setRGB(x, y, (A << 24) | (R << 16) | (G << 8) | B);
            }
        }
        return bmOut;
    }
    
    public Image applySnowEffect(Image src) {
        
        BufferedImage bmOut = new BufferedImage(src.getWidth(null), src.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D bGr = bmOut.createGraphics();
        bGr.drawImage(src, 0, 0, null);
        
        int width = src.getWidth(null);
        int height = src.getHeight(null);
        int[] pixels = new int[width * height];
        
        // The whole image is read into this array, which becomes the output; pixels that are not
        // turned white keep their original value.
        bmOut.getRGB(0, 0, width, height, pixels, 0, width);
        
        Random rand = new Random();
        int index = 0;
        int R, G, B;
        int pixelColor;
        int thresHold = 50;
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                index = y * width + x;
                pixelColor = bmOut.getRGB(x, y);
                R = (pixelColor >> 16) & 0xff;
                G = (pixelColor >> 8) & 0xff;
                B = pixelColor & 0xff;
                // A new threshold from 0 to 254 is drawn for each pixel, so brighter pixels are
                // more likely to turn opaque white. A pixel whose lowest channel is 180 turns
                // white when the threshold is below 180, which happens 180 times in 255. The
                // generator is unseeded, so results differ on each call.
                thresHold = rand.nextInt(255);
                if (R > thresHold && G > thresHold && B > thresHold) {
                    pixels[index] = 0xffffffff;
                }
            }
        }
        bmOut.setRGB(0, 0, width, height, pixels, 0, width);
        
        return bmOut;
    }
    
    
}
