/*
 * Loads images from the classpath by resource path and caches them per path, in one shared
 * instance that getInstance creates on first use.
 */
package j2me.managers;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.imageio.ImageIO;

public class ImageManager {

    private static ImageManager instance;
    private Hashtable<String, BufferedImage> items = new Hashtable<String, BufferedImage>();

    public void ImageManager() {
        items = new Hashtable<String, BufferedImage>();
    }

    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Paths resolve relative to this class's package unless they start with "/". A failed load
     * returns null and is not cached, so the next call tries again.
     */
    public BufferedImage getImage(String imagePath) {
        if (items != null && imagePath != null) {
            if (items.containsKey(imagePath)) {
                return items.get(imagePath);
            } else {
                BufferedImage tmp = null;
                try {
                    tmp = ImageIO.read(getClass().getResource(imagePath));
                } catch (Exception e) {
                }
                if (tmp != null) {
                    items.put(imagePath, tmp);
                }
                return tmp;
            }
        } else {
            return null;
        }
    }
}
