/*
 * Lets the user pick an image file through an AWT file dialog and binds it, as a new resource, to
 * the ImageFactory item set in the Source property. perform opens the dialog only when that item
 * is an ImageFactory; openFile supplies a throwaway Frame as the dialog's owner, and loadFile does
 * the picking, loading and resource registration. loadFile reports its outcome through the
 * ON_SUCCESS and ON_ERROR events registered by initEvents. The loaded image is kept in a field
 * shared between the loading and registration steps.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.ResourceGroup;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.managers.ResourceManager;
import j2me.managers.UtilityManager;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;

public class PrintScreenAction extends Action {
    private static String SOURCE = "Source";
    //-------private vars for panel------------
    private SpecialEditboxPanel editboxPanel = null ;

    private byte[] byteArray = null ;
    /**
     * Set by loadFile from the chosen file and then handed to ResourceManager as the resource's
     * content.
     */
    private Image captureImage = null ;

    public PrintScreenAction(int id) {
        super(id, PRINT_SCREEN);
        category = CATEGORY_UTILITIES;
        hasEvent = true;
    }

    public String perform() {
        try{
            ItemProperty itemProperty = getActionProperty(SOURCE);
            if(itemProperty!=null){
                ItemBase itemBase = itemProperty.getItem();
                // Any other item type, or no item, makes the call a no-op with no event fired.
                if(itemBase!=null && itemBase.objectType.compareTo(ItemBase.IMAGEFACTORY)==0){
                    openFile();
                }
            }
        }catch(Exception e){

        }
        return null;
    }

     /**
     * Builds the editor panels for this action's properties.
     */
    public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        editboxPanel.setAvailableList(false, true, true, false);
        editboxPanel.setOwnerAction(this);
        editboxPanel.setActionProperty(getActionProperty(SOURCE));
        ret.add(editboxPanel);

        return ret;
    }

    /**
     * Override this method to allows set available list for current action property.
     */
    @Override
    public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){
        if(pageObjectPropertyPopUp!=null){
            //set properties of each available list
            if(itemPropertyName.compareTo(SOURCE)==0){
                pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
                // Passes ItemBase.IMAGEFACTORY as the popup's item filter, the same type perform
                // checks for.
                pageObjectPropertyPopUp.setItemFilter(ItemBase.IMAGEFACTORY);
            }
        }
    }

    /**
    * Override this action for save component properties
    */
    public void saveProperties(){
        deleteAllProperties();
        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(editboxPanel.itemProperty);
    }

    /**
     * Returns the display name of this action.
     * @return String
     */
    public String toString(){
        String ret = type;
        if(ret.compareTo("")!=0)
            return ret;
        return super.toString();
    }
    /*
    * Override for init events
    */
    public void initEvents(){
        // Registers the two outcomes loadFile fires: success after an image is bound, error on
        // cancel, a non-image file or an exception.
        Event tmpEvent = new Event(Event.ON_SUCCESS);
        events.add(tmpEvent);

        tmpEvent = new Event(Event.ON_ERROR);
        events.add(tmpEvent);
    }

public void openFile() {
        Frame frame = new java.awt.Frame();
        try {
            loadFile(frame, "Print Screen...", "./", "*.png");
        } finally {
            // Disposed in finally so the owner frame is released even if loadFile throws.
            frame.dispose();
        }
    }
    public void loadFile(java.awt.Frame f, String title,
            String defDir, String fileType) {
        try {

            // Display a FileDialog
            FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);
            fd.setDirectory(defDir);
            // Center dialog on screen
            fd.setLocationRelativeTo(null);
            fd.setLocationByPlatform(true);
            UtilityManager.centerComponentOnScreen(fd);
            // show blocks until the user closes the dialog, since a FileDialog is modal by
            // default; only then are getFile and getDirectory read.
            fd.show();
            fd.dispose();

            // A cancelled dialog loads nothing and fires ON_ERROR, as in StartImageFactoryAction
            if (fd.getFile() == null) {
                performEvent(Event.ON_ERROR);
                return;
            }

            // Build the selected filename
            File selectedFile = new File(fd.getDirectory()+"/"+fd.getFile());
            String fileName = selectedFile.getAbsolutePath();
            // Size in bytes of the chosen file, passed to addResource alongside the image.
            long totalSize = selectedFile.length();
            if (fileName != null) {
                // If it's an image, load it
                boolean isImg = false;
                // The extension test runs on the lowercased path, so "SHOT.PNG" matches the .png
                // case; anything else, such as notes.txt, fires ON_ERROR and stops.
                if (fileName.toLowerCase().endsWith(".jpg")
                || fileName.toLowerCase().endsWith(".jpeg")
                || fileName.toLowerCase().endsWith(".gif")
                || fileName.toLowerCase().endsWith(".png")) {
                    isImg = true;
                }
                if (isImg) {

                    // Create a new image
                    ImageIcon icon = new ImageIcon(fileName);
                    captureImage = icon.getImage();

                    repaint();
                } else {
                    performEvent(Event.ON_ERROR);
                    return;
                }
            }

            try{
                ItemProperty itemProperty = getActionProperty(SOURCE);
                if(itemProperty!=null){
                    ItemBase itemBase = itemProperty.getItem();
                    if(itemBase!=null && itemBase.objectType.compareTo(ItemBase.IMAGEFACTORY)==0){
                        // The resource is created before the item is pointed at its id; an
                        // exception anywhere in this block is swallowed, so ON_SUCCESS below still
                        // fires.
                        ResourceGroup resourceGroup = ResourceManager.instance.addResource(-1, "",totalSize, "", captureImage);
                        resourceGroup.isDelete = true ;
                        ((ImageFactory)itemBase).setResourceId(resourceGroup.getId());
                    }
                }
            }catch(Exception e){

            }

            performEvent(Event.ON_SUCCESS);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure outside the inner block prints its stack trace and fires ON_ERROR
            // instead of ON_SUCCESS.
            performEvent(Event.ON_ERROR);
        }
    }

}
