package def.CustomItems;

/**
 * Content panel of NewRoundedWindow: the window background image stretched over the whole panel.
 */
public class NewCustomPanel extends CustomImagePanel {

    public NewCustomPanel(String img) {
        super(img);
    }
}
