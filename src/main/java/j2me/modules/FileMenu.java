/*
 * Describes one menu entry by its text, type, and a normal and a selected image URL.
 */
package j2me.modules;

public class FileMenu {

    public String text;
    public String type;
    public String imageUrl;
    public String imageSelectedUrl;

    /**
     * The single image is used for both the normal and the selected state.
     */
    public FileMenu(String Text, String Type, String Image) {
        text = Text;
        type = Type;
        imageUrl = Image;
        imageSelectedUrl = Image;
    }

    public FileMenu(String Text, String Type, String Image, String imageSelectedUrl) {
        text = Text;
        type = Type;
        imageUrl = Image;
        this.imageSelectedUrl = imageSelectedUrl;
    }
}
