/*
 * Keeps the project's style items in one static Vector shared by every instance, with lookup by
 * numeric id or by owner object type, removal, in-place sorting for display, and XML save and
 * load. readXML merges items from a CSSLIST element into the list, updating or deleting them by
 * id. It then calls initDefaults so that each owner type in objTypes gets an item. The constructor
 * stores itself in the static instance field, which callers use to reach the non-static methods.
 */
package j2me.managers;

import j2me.CssItem;
import j2me.SortCaseInSensitive;
import j2me.items.ItemBase;

import java.awt.Color;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CssManager {

    // css top
    public static String CSS_TEXT_COLOR = "Text Color";
    public static String CSS_FONT = "Text Font";
    // css bg
    public static String CSS_BG_RESOURCE = "Bg Resource";
    // css icon
    public static String CSS_ICON_RESOURCE = "Icon Resource";
    public static String CSS_ICON_MARGIN = "Icon Margin";
    public static String CSS_ICON_ALIGNMENT = "Icon Alignment";
    public static String CSS_ICON_WIDTH = "Icon Width";
    public static String CSS_ICON_HEIGHT = "Icon Height";
    /**
     * Owner object types that initDefaults guarantees a style item for, checked in this order.
     */
    private static String[] objTypes = new String[]{ItemBase.LABEL, ItemBase.EDITBOX, ItemBase.BUTTON, ItemBase.COMBOBOX, ItemBase.CHECKBOX, ItemBase.DATETIME};
    // main parameters
    public static CssManager instance;
    /**
     * Shared by all instances and by the static methods. removeAllItems swaps in a new Vector
     * rather than clearing this one, so a reference taken earlier from getData keeps the old
     * contents.
     */
    protected static Vector data = new Vector();

    public CssManager() {
        instance = this;
    }

    /**
     * Returns a new array on each call, so callers may change it without touching the constants.
     * The order matches the declaration order of the CSS_ keys.
     */
    public String[] getCSS_TYPES() {
        String[] ret = new String[8];
        ret[0] = CSS_TEXT_COLOR;
        ret[1] = CSS_FONT;
        ret[2] = CSS_BG_RESOURCE;
        ret[3] = CSS_ICON_RESOURCE;
        ret[4] = CSS_ICON_MARGIN;
        ret[5] = CSS_ICON_ALIGNMENT;
        ret[6] = CSS_ICON_WIDTH;
        ret[7] = CSS_ICON_HEIGHT;
        return ret;
    }

    /**
     * Appends without checking ids, so calling it twice with the same id leaves two items; the
     * CssItem overload below replaces instead.
     */
    public static void addCss(int id, String name) {
        if (data == null) {
            data = new Vector();
        }
        data.add(new CssItem(id, name));
    }

    /**
     * Replaces any item already holding the same id, which lets readXML re-add an item it has just
     * updated in place. Removing an absent item does nothing, and any exception from the lookup is
     * ignored. The new item always goes to the end.
     */
    public void addCss(CssItem cssItem) {
        if (data == null) {
            data = new Vector();
        } else {
            try {
                data.remove(getCss(cssItem.id));
            } catch (Exception e) {
            }
        }
        data.add(cssItem);
    }

    public void removeAllItems() {
        data = new Vector();
    }

    /**
     * Linear scan that returns the first item whose owner type equals the argument exactly, case
     * included. Returns null when none matches or the list is null.
     */
    public CssItem getCss(String ownerObjectType) {
        CssItem cssItem = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                cssItem = (CssItem) data.elementAt(j);
                if (cssItem.ownerObjectType.compareTo(ownerObjectType) == 0) {
                    return cssItem;
                }
            }
            return null;
        }

        return null;
    }

    /**
     * Linear scan by id that returns the first match or null; addCss(CssItem) keeps ids unique for
     * items added through it.
     */
    public CssItem getCss(int id) {
        CssItem cssItem = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                cssItem = (CssItem) data.elementAt(j);
                if (cssItem.id == id) {
                    return cssItem;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Asks each non-null item to reload its fonts, for use after the font list changes.
     */
    public void refreshCssList() {
        CssItem cssItem = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                cssItem = (CssItem) data.elementAt(j);
                if (cssItem != null) {
                    cssItem.refreshFonts();
                }
            }
        }

    }

    /**
     * For each owner type in objTypes that has no item yet, builds a new item with id -1 and an
     * empty name and adds it through addCss.
     */
    public void initDefaults() {
        for (int i = 0; i < objTypes.length; i++) {
            String ownerObjectType = objTypes[i];
            if (getCss(ownerObjectType) == null) {
                CssItem newCssItem = new CssItem(-1, "");
                newCssItem.setOwnerObjectType(ownerObjectType);
                addCss(newCssItem);
            }
        }

    }

    /**
     * True as soon as any item reports that it refers to the given resource id; false for an empty
     * or null list.
     */
    public boolean isCssUsedResource(int resourceId) {
        CssItem cssItem = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                cssItem = (CssItem) data.elementAt(j);
                if (cssItem != null) {
                    if (cssItem.isThereResource(resourceId)) {
                        return true;
                    }
                }
            }
            return false;
        }

        return false;

    }

    /**
     * Same lookup as getCss(String).
     */
    public CssItem getCssWithOwnerObjectType(String ownerObjectType) {
        CssItem cssItem = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                cssItem = (CssItem) data.elementAt(j);
                if (cssItem.ownerObjectType.compareTo(ownerObjectType) == 0) {
                    return cssItem;
                }
            }
            return null;
        }

        return null;
    }

    /**
     * Static removal by object equality. Null is ignored, and a missing item leaves the list
     * unchanged.
     */
    public static void deleteCss(CssItem cssItem) {
        if (cssItem != null) {
            data.remove(cssItem);

        }
    }

    /**
     * Sorts the shared Vector itself with the case-insensitive comparator and returns that same
     * Vector, not a copy. A failing sort is ignored, and the list is returned in its current
     * order.
     */
    public static Vector getData() {
        try {
            Collections.sort(data, new SortCaseInSensitive());
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Collects the items whose tree background colour equals Color.RED, in list order, and returns
     * an empty Vector when there are none.
     */
    public Vector getErrorStyles() {
        Vector ret = new Vector();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                CssItem tmp = (CssItem) data.elementAt(i);
                if (tmp.getTreeBgColor().equals(Color.RED)) {
                    ret.add(tmp);
                }
            }
            return ret;
        }
        return ret;
    }

    /**
     * Writes one CSSLIST element, attached to the document itself when rootElement is null and
     * otherwise under rootElement. Each item then writes its own child elements beneath it, in
     * list order.
     */
    public void createXML(Document doc, Element rootElement) {
        // css list elements
        Element cssListNode = doc.createElement("CSSLIST");

        if (rootElement == null) {
            doc.appendChild(cssListNode);
        } else {
            rootElement.appendChild(cssListNode);
        }
        CssItem cssItem = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                cssItem = (CssItem) data.elementAt(j);
                cssItem.createXML(doc, cssListNode);
            }
        }
    }

    public void readXML(Node node) {
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            CssItem cssItem = null;
            Node resourceNode = nodes.item(i);

            // Id is required: a missing attribute or a non-numeric value throws here, outside the
            // try below, and ends the whole read.
            int id = Integer.parseInt(resourceNode.getAttributes().getNamedItem("Id").getNodeValue());
            String name = "";
            if (resourceNode.getAttributes().getNamedItem("Name") != null) {
                name = resourceNode.getAttributes().getNamedItem("Name").getNodeValue();
            }
            // IsDeleted defaults to "0". Only the exact string "0" keeps the item; any other value
            // deletes it.
            String isDelete = "0";
            if (resourceNode.getAttributes().getNamedItem("IsDeleted") != null) {
                isDelete = resourceNode.getAttributes().getNamedItem("IsDeleted").getNodeValue();
            }

            // Existing items are updated in place, and a new item is made only for an unknown id.
            // Exceptions for one node are swallowed so the remaining nodes still load.
            try {
                cssItem = getCss(id);
                if (isDelete.compareTo("0") == 0) {
                    if (cssItem == null) {
                        cssItem = new CssItem(id, "");
                    }
                    cssItem.readXML(resourceNode);
                    addCss(cssItem);
                } else {
                    deleteCss(cssItem);
                }
            } catch (Exception e) {
            }

        }
        // Runs after all nodes are read, so a loaded project that lacks a style for some owner
        // type in objTypes gets one.
        initDefaults();
    }
}
