/*
 * Describes one visible item by its text, type, and a normal and a selected image. It starts out
 * visible.
 */
package j2me.modules;

public class Component {

    public String text;
    public String type;
    public String imageUrl;
    public String imageSelectedUrl;
    public boolean isVisible = true;

    /**
     * With only one image given, the same image is used for both the normal and the selected
     * state.
     */
    public Component(String Text, String Type, String Image) {
        text = Text;
        type = Type;
        imageUrl = Image;
        imageSelectedUrl = Image;
    }

    public Component(String Text, String Type, String Image, String imageSelectedUrl) {
        text = Text;
        type = Type;
        imageUrl = Image;
        this.imageSelectedUrl = imageSelectedUrl;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
