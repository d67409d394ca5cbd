/*
 * Exercises the resource manager panel on a new project, all inside one onEdt block. It opens the
 * panel from the header tools, adds images by a simulated drop and by addResource, and checks that
 * an oversized image and a non-image are refused. It then checks search and the unused filter,
 * sets nine-patch caps in the preview, replaces and deletes a tile, adds and deletes a font, and
 * closes the panel. Inputs are made on disk first: blank PNGs of chosen sizes, a text file, a text
 * file with a .ttf name, and whatever real TrueType file someTtf finds. Panels are reached by
 * field name through Ui.get and buttons are pressed through Ui.click.
 */
package def.ManagerPanels;

import static def.ManagerPanels.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import def.CustomItems.CustomCheckBox;
import def.CustomItems.NewCustomEditBox;
import def.Panels.HeaderToolsPanel;
import j2me.Flexapp;
import j2me.ResourceGroup;
import j2me.Studio;
import j2me.managers.FontManager;
import j2me.managers.ResourceManager;

/** The resource manager, adding, replacing and deleting images, nine-patch, fonts. */
class ResourceManagerTest {

    /**
     * Writes a PNG of w by h pixels with nothing drawn on it, so only its size matters to the
     * checks.
     */
    static File image(File dir, String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** What a drop of files from the desktop hands over. */
    static Transferable files(File... f) {
        // Offers only javaFileListFlavor and returns the same list whatever flavor is asked for,
        // which matches what a file drop from the desktop hands over.
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
            public boolean isDataFlavorSupported(DataFlavor d) { return d.equals(DataFlavor.javaFileListFlavor); }
            public Object getTransferData(DataFlavor d) { return List.of(f); }
        };
    }

    /** A .ttf of this machine (system fonts or the JDK's), or null. */
    static File someTtf() throws Exception {
        // The roots are tried in order and any that is not a directory on this machine is skipped;
        // inside a root the first .ttf met by Files.walk wins, and the lowercase comparison also
        // accepts ".TTF".
        for (String root : new String[] {"/usr/share/fonts", System.getProperty("java.home"), "C:/Windows/Fonts", "/Library/Fonts"}) {
            if (new File(root).isDirectory()) {
                // try-with-resources closes the walk's stream, which holds open directory handles.
                try (Stream<Path> s = Files.walk(new File(root).toPath())) {
                    Optional<Path> p = s.filter(x -> x.toString().toLowerCase().endsWith(".ttf")).findFirst();
                    if (p.isPresent())
                        return p.get().toFile();
                }
            }
        }
        // Null when no root holds a .ttf; the font checks below are then skipped.
        return null;
    }

    @Test
    void imagesFiltersPreviewNinePatchAndFonts() throws Exception {
        Studio.openNew();
        File dir = Files.createTempDirectory("res").toFile();
        File logo = image(dir, "app_logo.png", 40, 30);
        File icon = image(dir, "icon.png", 20, 20);
        File replacement = image(dir, "new.png", 64, 48);
        // 2049 pixels wide, one more than the 2048 that the refusal message is expected to name.
        File big = image(dir, "huge.png", 2049, 10);
        File text = new File(dir, "notes.txt");
        Files.writeString(text.toPath(), "not an image");
        File fakeFont = new File(dir, "fake.ttf");
        Files.writeString(fakeFont.toPath(), "not a font");
        // May be null on a machine without TrueType files.
        File ttf = someTtf();

        onEdt(() -> {
            // 37: open from the header tools
            click(HeaderToolsPanel.getInstance(), "btnResources");
            assertTrue(Flexapp.resourceManagerPanel.isShowing());
            ResourceCenterPanel center = get(Flexapp.resourceManagerPanel, "resourceCenterPanel");
            ResourceDragDropPanel drag = get(center, "dragPanel");

            // 38: a drop, and the file the chooser hands over
            assertTrue(drag.onDragDropFinish(files(logo)));
            assertNotNull(drag.addResource(icon));
            // The list is refreshed so that the tile for the file added through addResource shows,
            // giving two tiles: one from the drop and one from the chooser path.
            ResourceListPanel.instance.refreshList();
            assertEquals(2, tiles(ResourceListPanel.instance).size());
            // too large: refused with the message; not an image: refused
            Studio.dialogs.clear();
            // The drop call still returns true although both files are refused, and the resource
            // list stays at two.
            assertTrue(drag.onDragDropFinish(files(big, text)));
            assertEquals(2, ResourceManager.getResourceList().size());
            assertTrue(Studio.dialogs.get(0).contains("2048"), Studio.dialogs.toString());

            // 37: search and filter (both images are unused)
            ResourceHeaderPanel.textSearch.setText("LOGO");
            // "LOGO" matches only app_logo.png, so the search ignores case.
            assertEquals(1, tiles(ResourceListPanel.instance).size());
            ResourceHeaderPanel.textSearch.setText("");
            ResourceHeaderPanel.chbUnuse.setSelected(false);
            // With chbUnuse cleared, unused resources are hidden; neither image is used, so no
            // tile is left.
            assertEquals(0, tiles(ResourceListPanel.instance).size());
            ResourceHeaderPanel.chbUnuse.setSelected(true);
            assertEquals(2, tiles(ResourceListPanel.instance).size());

            // 37: preview by pressing a tile; 39: nine-patch caps
            ResourceViewPanel tile = (ResourceViewPanel) tiles(ResourceListPanel.instance).get(0);
            // The tile's item is kept so the nine-patch, replace and delete effects can be read on
            // it directly.
            ResourceGroup group = (ResourceGroup) tile.currentItem;
            press(tile);
            ResourcePreviewPanel preview = get(Flexapp.resourceManagerPanel, "resourcePreviewPanel");
            assertTrue(preview.isShowing());
            Ui.<CustomCheckBox>get(preview, "chbNinePatch").setSelected(true);
            // Checking the box alone switches the group's type to NINE_PATCH.
            assertEquals(ResourceGroup.NINE_PATCH, group.getType());
            Object ninePatch = get(preview, "ninePatchPanel");
            Ui.<NewCustomEditBox>get(ninePatch, "textX").setText("12");
            Ui.<NewCustomEditBox>get(ninePatch, "textY").setText("7");
            // Cap width comes from textX and cap height from textY, as soon as the text is set.
            assertEquals(12, group.getItemCapWidth());
            assertEquals(7, group.getItemCapHeight());

            // 39: replace by a drop on the tile, then delete
            assertTrue(tile.onDragDropFinish(files(replacement)));
            // Spaces are stripped and the text is upper-cased, so "64 x 48" and "64x48" both match
            // the 64 by 48 replacement.
            assertEquals("64X48", group.getResolution().replace(" ", "").toUpperCase());
            click(tile, "btnDelete");
            assertEquals(1, ResourceManager.getResourceList().size());
            // The deleted group leaves the list and is also flagged with isDelete.
            assertTrue(group.isDelete);

            // 40: fonts, read with FOP; a file that is not a font is refused
            click(ResourceHeaderPanel.instance, "btnFont");
            assertTrue(FontListPanel.instance.isShowing());
            // addFont returns null for a file that is not a font and adds nothing.
            assertNull(drag.addFont(fakeFont));
            assertEquals(0, FontManager.getFontList().size());
            if (ttf != null) {
                assertTrue(drag.onDragDropFinish(files(ttf)));
                assertEquals(1, FontManager.getFontList().size());
                // The OS name is read from the font file itself, so it is not empty for a real
                // TrueType file.
                assertFalse(((j2me.FontItem) FontManager.getFontList().get(0)).getOSName().isEmpty()); // FOP's PostScript name
                assertEquals(1, tiles(FontListPanel.instance).size());
                click(tiles(FontListPanel.instance).get(0), "btnDelete");
                assertEquals(0, FontManager.getFontList().size());
            }

            // 37: close
            click(center, "btnClose");
            // btnClose hides the whole resource manager panel.
            assertFalse(Flexapp.resourceManagerPanel.isShowing());
        });
    }
}
