/*
 * Keeps imported font items in a static Vector and registers each font with the local graphics
 * environment so AWT and Swing can draw with it. Names are compared after stripping a .ttf or .otf
 * ending, and addFont drops any entry with the same base name before appending, so one font is
 * kept per base name. The list is saved to and read from a FONTS XML element, and saveFiles writes
 * each font's file into a folder.
 */
package j2me.managers;

import j2me.FontItem;
import j2me.SortCaseInSensitive;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FontManager {

    public static FontManager instance;
    // main parameters
    protected static Vector data = new Vector();
    public File lastAccessFile = null;

    /**
     * Registers two font files read from relative paths, so they load only when the working
     * directory holds them. Any failure is ignored and leaves that font unregistered.
     */
    public FontManager() {
        instance = this;
        try {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Font fnt = Font.createFont(Font.TRUETYPE_FONT, new File("src\\data\\newItems\\LatoTR-Regular.ttf"));
            ge.registerFont(fnt);
        } catch (Exception e) {
        }
        try {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Font fnt = Font.createFont(Font.TRUETYPE_FONT, new File("src\\data\\newItems\\Omnes-Regular.otf"));
            ge.registerFont(fnt);
        } catch (Exception e) {
        }
    }

    public static void addFont(FontItem fontItem) {
        if (data == null) {
            data = new Vector();
        }
        // Replacing by base name makes a re-imported font take the place of the older entry.
        deleteFont(fontItem.getName());
        data.add(fontItem);

        // Registration reads the item's stream as TrueType. If it fails, the item stays in the
        // list but is not registered.
        try {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Font fnt = Font.createFont(Font.TRUETYPE_FONT, fontItem.getInputStream());
            ge.registerFont(fnt);
        } catch (Exception e) {
        }

    }

    /**
     * Strips a final ".ttf" or ".otf", ignoring case, from both the query and each stored name,
     * then compares them exactly. Example: "Lato.TTF" becomes "Lato" and matches a stored
     * "Lato.ttf" or "Lato", but not "lato". Returns null when nothing matches.
     */
    public static FontItem getFont(String name) {
        FontItem fontItem = null;
        if (name.toLowerCase().endsWith(".ttf") || name.toLowerCase().endsWith(".otf")) {
            name = name.substring(0, name.length() - 4);
        }

        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                fontItem = (FontItem) data.elementAt(j);
                String tmpName = fontItem.getName();
                if (tmpName.toLowerCase().endsWith(".ttf") || tmpName.toLowerCase().endsWith(".otf")) {
                    tmpName = tmpName.substring(0, tmpName.length() - 4);
                }
                if (tmpName.compareTo(name)
                        == 0) {
                    return fontItem;
                }
            }
            return null;
        }

        return null;
    }

    /**
     * Lists "Default" first, then each stored font's base name in list order, for use in font
     * choosers.
     */
    public Vector getSupportedFonts() {
        GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
        gEnv.getAllFonts();

        Vector vector = new Vector();
        vector.add("Default");
        if (data != null) {
            FontItem fontItem = null;
            for (int j = 0; j < data.size(); j++) {
                fontItem = (FontItem) data.elementAt(j);
                String tmpName = fontItem.getName();
                if (tmpName.toLowerCase().endsWith(".ttf") || tmpName.toLowerCase().endsWith(".otf")) {
                    tmpName = tmpName.substring(0, tmpName.length() - 4);
                }
                vector.add(tmpName);
            }
            return vector;
        }
        return vector;
    }

    /**
     * Looks the font up by base name; an unknown name leaves the list unchanged.
     */
    public static void deleteFont(String name) {
        FontItem fontItem = getFont(name);
        deleteFont(fontItem);
    }

    public static void deleteFont(FontItem fontItem) {
        if (fontItem != null) {
            if (data != null) {
                data.remove(fontItem);
            }
        }
    }

    /**
     * Sorts the shared list in place and returns it, not a copy. Sort failures are ignored.
     */
    public static Vector getFontList() {
        try {
            Collections.sort(data, new SortCaseInSensitive());
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * isPublish is passed unchanged to each item, which decides what to write for itself.
     */
    public void createXML(Document doc, Element rootElement, boolean isPublish) {
        Element resourcesNode = doc.createElement("FONTS");
        if (rootElement == null) {
            doc.appendChild(resourcesNode);
        } else {
            rootElement.appendChild(resourcesNode);
        }
        FontItem fontItem = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                fontItem = (FontItem) data.elementAt(j);
                if (fontItem != null) {
                    fontItem.createXML(doc, resourcesNode, isPublish);
                }
            }
        }
    }

    /**
     * Each child node becomes a new FontItem added through addFont, so a font already present with
     * the same base name is replaced. A failing node is printed and skipped.
     */
    public void readXML(Node node) {
        NodeList items = node.getChildNodes();
        for (int i = 0; i < items.getLength(); i++) {
            FontItem item = null;
            Node itemNode = items.item(i);
            try {
                item = new FontItem();
                item.readXML(itemNode);
                addFont(item);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Each non-null item writes its own file into defDir.
     */
    public void saveFiles(String defDir) {
        FontItem fontItem = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                fontItem = (FontItem) data.elementAt(j);
                if (fontItem != null) {
                    fontItem.saveFile(defDir);
                }
            }
        }
    }
}
