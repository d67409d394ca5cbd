/*
 * Builds a new studio project, drops a generated PNG onto the resource manager's drop area and
 * checks that exactly one resource is added with that image, then drops a second PNG onto the new
 * resource's tile and checks that the count stays the same while that resource's image becomes the
 * second one.
 */
package def.CustomItems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import j2me.Flexapp;
import j2me.MAIN;
import j2me.ResourceGroup;
import j2me.Studio;
import j2me.managers.ResourceManager;

/** Files dropped from the desktop onto the resource manager. */
class CustomDropTargetTest {

    /**
     * Reads the member name of o through Gui.get, reaching panels and tiles by name.
     */
    static Object field(Object o, String name) {
        return j2me.Gui.get(o, name);
    }

    static Transferable files(File f) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor d) {
                return d.equals(DataFlavor.javaFileListFlavor);
            }

            // Gives the one-file list whatever flavor is asked for.
            public Object getTransferData(DataFlavor d) {
                return List.of(f);
            }
        };
    }

    static File png(File dir, String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        // A blank image of the given size; the two widths, 40 and 64, tell which file a resource
        // holds.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    static boolean drop(JComponent target, File f) {
        // Drops at the middle of the target; the result is what Drop.drop returns.
        return Drop.drop(target, files(f), new Point(target.getWidth() / 2, target.getHeight() / 2));
    }

    @Test
    void aFileDroppedOnTheDropAreaIsAddedAndOneDroppedOnAnImageReplacesIt() throws Exception {
        Studio.openNew();
        File dir = Files.createTempDirectory("drop").toFile();
        File logo = png(dir, "logo.png", 40, 30);
        File wide = png(dir, "wide.png", 64, 16);
        // Counted before the drop so the checks hold whatever resources the new project starts
        // with.
        int before = ResourceManager.getResourceList().size();

        Studio.call(() -> {
            MAIN.instance.openResourceManager(null);
            Object center = field(Flexapp.resourceManagerPanel, "resourceCenterPanel");
            JComponent area = (JComponent) field(field(center, "dragPanel"), "imgDragBg");
            assertTrue(drop(area, logo));
            return null;
        });
        assertEquals(before + 1, ResourceManager.getResourceList().size());
        ResourceGroup added = (ResourceGroup) ResourceManager.getResourceList().lastElement();
        assertEquals(40, added.getResourceItem().getImage().getWidth(null));

        Studio.call(() -> {
            for (Object tile : (Vector<?>) field(def.ManagerPanels.ResourceListPanel.instance, "objectPanels"))
                if (field(tile, "currentItem") == added)
                    assertTrue(drop((JComponent) tile, wide));
            return null;
        });
        assertEquals(before + 1, ResourceManager.getResourceList().size());
        assertEquals(64, added.getResourceItem().getImage().getWidth(null));
    }
}
