/*
 * Describes a device screen by id, type, name, maker, and size. It can score how far that size is
 * from the current canvas size in ScreenManager.
 */
package j2me.modules;

import j2me.ScreenManager;

public class ScreenType {

    public int Width, Height;
    public String Name, Manifacture, Type;
    public int ID;
    public boolean IsPhone = false;

    public ScreenType(int id, String type, String name, String manifacture, int w, int h, boolean isPhone) {
        ID = id;
        Type = type;
        Name = name;
        Manifacture = manifacture;
        Width = w;
        Height = h;
        IsPhone = isPhone;
    }

    @Override
    public String toString() {
        return Name + " (" + Width + "x" + Height + ")";
    }

    /**
     * Each ratio is the smaller side over the larger, so it lies in (0, 1]. The score is 0 for an
     * exact match and grows with the mismatch. For example, a canvas of 240x320 and a screen of
     * 480x320 give 0.5 and 1.0, so the score is 0.5.
     */
    public double getScreenRatio() {
        double ratioW = (double) Width / (double) ScreenManager.canvasWidth;
        if (ratioW > 1.0) {
            ratioW = (double) ScreenManager.canvasWidth / (double) Width;
        }

        double ratioH = (double) Height / (double) ScreenManager.canvasHeight;
        if (ratioH > 1.0) {
            ratioH = (double) ScreenManager.canvasHeight / (double) Height;
        }

        return 2.0f - ratioW - ratioH;
    }
}
