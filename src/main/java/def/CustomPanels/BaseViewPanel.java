/*
 * Selectable tile with a normal and a pressed background, swapped as the mouse presses and
 * releases. A press first notifies the listener, also calling clearSelected when that listener is
 * a GalleryBasePanel, then marks this tile selected; a release unselects it only when
 * keepSelection is false. Both background images are static, so they load once and every tile
 * shares them.
 */
package def.CustomPanels;

import def.CustomItems.CustomDragSource;
import def.CustomItems.CustomDropTarget;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;

import j2me.listeners.ValueChangeListener;
import j2me.managers.ImageManager;
import j2me.managers.UtilityManager;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

@SuppressWarnings("serial")
public class BaseViewPanel extends CustomImagePanel {
    public boolean isSelected = false;
    public Object currentItem;

    protected CustomDragSource ds;
    protected CustomDropTarget dt;

    public boolean keepSelection = true;

    public ValueChangeListener listener;

    /**
     * Null until the first call to getBgNormal or getBgSelected loads them.
     */
    private static BufferedImage imgBgNormal;
    private static BufferedImage imgBgSelected;

    public BaseViewPanel() {
        super(null);
        this.setLayout(null);
        isSelected = false;

        setImage(getBgNormal());

        this.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // Only a click count of exactly 2 triggers onDoubleClick; the third event of a
                // triple click does not.
                if (e.getClickCount() == 2) {
                    onDoubleClick();
                }
            }

            public void mousePressed(MouseEvent e) {
                // pokeListener runs before load, so whatever clearSelected changes happens before
                // this tile shows itself as selected.
                pokeListener();
                load();
            }

            public void mouseReleased(MouseEvent e) {
                if (!keepSelection) {
                    unload();
                }
            }
        });

        addMouseMotionListener(new MouseAdapter() {

            public void mouseMoved(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });
    }

    /**
     * Unlike BasePanel, y also passes through getFlexWith here.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w),
                UtilityManager.getInstance().getFlexWith(h));
    }

    public void load() {
        isSelected = true;
        setImage(getBgSelected());
    }

    public void unload() {
        isSelected = false;
        setImage(getBgNormal());
    }

    public BufferedImage getBgNormal() {
        if (imgBgNormal == null) {
            imgBgNormal = ImageManager.getInstance().getImage("/data/resources/resim_zemin.png");
        }
        return imgBgNormal;
    }

    public BufferedImage getBgSelected() {
        if (imgBgSelected == null) {
            imgBgSelected = ImageManager.getInstance().getImage("/data/resources/resim_zemin_basili.png");
        }
        return imgBgSelected;
    }

    public void initSperator(CustomImage img, String imgName) {
        img.setImage(imgName);
        add(img);
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void pokeListener() {
        if (listener != null) {
            listener.onChange(this);

            if (listener instanceof GalleryBasePanel) {
                ((GalleryBasePanel) listener).clearSelected();
            }
        }
    }

}
