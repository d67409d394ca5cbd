/*
 * Describes one input for an item: a constant text, a link to a named property of an item on a
 * page, or an action, chosen by type. Links are kept as page and object ids and resolved again
 * through ScreenManager by readLoad. The getters, toString, the value methods and createXML call
 * readLoad first, so a link follows pages and items that were replaced after it was made. readXML
 * and createXML persist the same attributes. toString doubles as the tree label, and its "err"
 * result marks a broken value that getTreeBgColor paints red.
 */
package j2me;

import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.CssManager;
import j2me.managers.DataSourceManager;
import j2me.managers.ResourceManager;

import java.awt.Color;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ItemProperty {

    /**
     * Values of type; readXML and createXML store these numbers directly in the InputType
     * attribute, so changing them breaks saved documents.
     */
    public static int CONSTANT = 1;
    public static int PROPERTY = 2;
    public static int ACTION = 3;
    // description
    public String name = "";
    // base params
    public int type = PROPERTY;
    // connection information
    private Page ownerPage;
    /**
     * The ids are the durable form of the link, and ownerPage and item are caches refreshed from
     * them. The value -1, set by setParams, means unset and makes readLoad skip the lookup.
     */
    public int pageId;
    public ItemBase item;
    public int objectId;
    public String propertyName;
    // constant
    public String text;
    // action
    public Action action;
    // Reference item property
    public ItemProperty referenceItemProperty;

    public ItemProperty() {
    }

    /**
     * Copies the type, ids, property name, text, action and name. The page, item and reference are
     * not copied, so the copy resolves its link again through readLoad. The action object is
     * shared with the source, not duplicated.
     */
    public ItemProperty(ItemProperty itemProperty) {
        type = itemProperty.type;
        pageId = itemProperty.pageId;
        objectId = itemProperty.objectId;
        propertyName = itemProperty.propertyName;
        text = itemProperty.text;
        action = itemProperty.action;

        name = itemProperty.name;
    }

    public ItemProperty copySelf() {
        return new ItemProperty(this);
    }

    public ItemProperty(String text) {
        setText(text);
    }

    public ItemProperty(int pageId) {
        this.pageId = pageId;
    }

    public ItemProperty(int pageId, int objectId) {
        this.pageId = pageId;
        this.objectId = objectId;
    }

    /**
     * A null item leaves every field at its default, which gives a PROPERTY with page and object
     * ids 0.
     */
    public ItemProperty(ItemBase item) {
        if (item != null) {
            setParams(PROPERTY, item.page, item, null, null, null);
        }
    }

    /**
     * Resets every link, text and action field before filling only those that belong to the given
     * type, so switching type leaves no data from the previous one. Arguments that don't belong to
     * the type are ignored; for example, data is read only for CONSTANT.
     */
    public void setParams(int type, Page page, ItemBase item, String property, String data, Action action) {
        this.type = type;
        ownerPage = null;
        pageId = -1;
        this.item = null;
        objectId = -1;
        propertyName = "";

        text = null;
        this.action = null;

        if (type == CONSTANT) {
            text = data;
        } else if (type == PROPERTY) {
            // connection information
            ownerPage = page;
            if (page != null) {
                pageId = page.getId();
            }
            this.item = item;
            if (item != null) {
                objectId = item.getId();
            }
            propertyName = property;

        } else if (type == ACTION) {
            this.action = action;
        }

    }
    public static String STR_RES = "RES:";
    public static String STR_CSS = "CSS:";
    public static String STR_DATASOURCE = "DATASOURCE:";

    /**
     * Strings starting with RES:, CSS: or DATASOURCE: are the labels that toString builds for
     * display, so they are not stored, and neither is null. In those cases the previous text
     * stays, but the type still becomes CONSTANT.
     */
    public void setText(String text) {
        if (text != null
                && !text.startsWith(STR_RES)
                && !text.startsWith(STR_CSS)
                && !text.startsWith(STR_DATASOURCE)) {
            this.text = text;
        }
        type = CONSTANT;
    }

    public void setAction(Action action) {
        this.action = action;
        type = ACTION;
    }

    public String getText() {
        return text;
    }

    public Page getOwnerPage() {
        readLoad();
        return ownerPage;
    }

    public ItemBase getItem() {
        readLoad();
        return item;
    }

    /**
     * The reference is the property this value is supplied for. toString reads its propertyName to
     * decide whether a constant holds a resource, CSS or data source id.
     */
    public void setReferenceItemProperty(ItemProperty itemProperty) {
        this.referenceItemProperty = itemProperty;
    }

    @Override
    public String toString() {
        // Refreshes the cached page and item so that the label and the err checks below match the
        // current screens.
        readLoad();
        String ret = "";
        if (type == CONSTANT) {

            if (referenceItemProperty != null) {
                String str = referenceItemProperty.propertyName;
                if (str != null) {
                    // For resource properties the text is a resource parameter string whose second
                    // ';'-separated field is the resource id. For example, text 1;5; gives RES:
                    // followed by the name of resource 5. Any parse or lookup failure yields err.
                    if (str.compareTo(ItemBase.PROPERTY_RESOURCE) == 0
                            || str.compareTo(ItemBase.PROPERTY_BG_RESOURCE) == 0
                            || str.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE) == 0
                            || str.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE) == 0) {
                        try {
                            String[] arr = MAIN.split(text, ';');
                            return STR_RES + ResourceManager.getResource(Integer.parseInt(arr[1])).getName();
                        } catch (Exception ex) {
                            return "err";
                        }

                    } else if (str.compareTo(ItemBase.PROPERTY_CSS) == 0) {
                        // Here the whole text is the CSS id; for example, 3 gives CSS: followed by
                        // that entry's name. The data source branch below works the same way.
                        try {
                            return STR_CSS + CssManager.instance.getCss(Integer.parseInt(text)).getName();
                        } catch (Exception ex) {
                            return "err";
                        }


                    } else if (str.compareTo(ItemBase.PROPERTY_DATASOURCE_ID) == 0) {
                        try {
                            return STR_DATASOURCE + DataSourceManager.getItem(Integer.parseInt(text)).getName();
                        } catch (Exception ex) {
                            return "err";
                        }


                    }
                }
            }

            return text;
        }
        if (type == PROPERTY) {
            // Joins page, item and property name with | and drops the trailing bar. For example,
            // page P, no item and property text give P|text. A result shorter than 3 characters,
            // such as a lone |, leaves the label empty.
            String tmp = "";
            if (ownerPage != null) {
                tmp = tmp + ownerPage.toString() + "|";
            }
            if (item != null) {
                tmp = tmp + item.toString() + "|";
            }
            if (propertyName != null) {
                tmp = tmp + propertyName.toString() + "|";
            }
            if (tmp.length() >= 3) {
                ret = tmp.substring(0, tmp.length() - 1);
            }
            // A positive id whose item or page readLoad could not find marks the link as broken.
            if (objectId > 0 && item == null) {
                ret = "err";
            }
            if (pageId > 0 && ownerPage == null) {
                ret = "err";
            }
        } else if (type == ACTION) {
            if (action != null) {
                // An action reports its own failure as a red tree colour, which is carried up here
                // as err so that this node turns red too.
                if (action.getTreeBgColor().equals(Color.RED)) {
                    ret = "err";
                } else {
                    ret = action.toString();
                }
            } else {
                ret = "err";
            }
        }

        return ret;
    }

    public Color getTreeBgColor() {
        String tmp = this.toString();
        if (tmp == null || tmp.compareTo("err") == 0) {
            return Color.RED;
        }
        return Color.WHITE;
    }

    /**
     * Returns the raw text for CONSTANT, the linked item's stored form of the property for
     * PROPERTY, and the result of running the action for ACTION. An unresolved item or a missing
     * action gives null.
     */
    public String getPropertyValueForDB() {
        readLoad();
        if (type == CONSTANT) {
            return text;
        }
        if (type == PROPERTY) {
            if (item != null) {
                return item.getPropertyValueForDB(propertyName);
            }
        } else if (type == ACTION && action != null) {
            return action.perform();
        }
        return null;
    }

    /**
     * Like getPropertyValueForDB, but reads the item's runtime value. For actions it first writes
     * the action's label and log text to the console, then runs the action.
     */
    public String getPropertyValue() {
        readLoad();
        if (type == CONSTANT) {
            return text;
        }
        if (type == PROPERTY) {
            if (item != null) {
                return item.getPropertyValue(propertyName);
            }
        } else if (type == ACTION && action != null) {
            String html = action.performForLog();
            html = action.toString() + " " + html;
            if (html != null) {
                MAIN.instance.addTextToConsole(action, null, html);
            }
            return action.perform();
        }
        return null;
    }

    /**
     * Gives the text for logging without running an action: the action's label plus its
     * performForLog output.
     */
    public String getPropertyValueForLog() {
        readLoad();
        if (type == CONSTANT) {
            return text;
        }
        if (type == PROPERTY) {
            if (item != null) {
                return item.getPropertyValue(propertyName);
            }
        } else if (type == ACTION && action != null) {
            String html = action.performForLog();
            return action.toString() + " " + html;
        }
        return null;
    }

    /**
     * Type defaults to PROPERTY when InputType is absent, matching createXML, which omits it for
     * that type. Name is read after PropertyName, so it wins when both are present.
     */
    public void readXML(Node node) {
        Node tmpNode = null;

        type = PROPERTY;
        if ((tmpNode = node.getAttributes().getNamedItem("InputType")) != null) {
            type = Integer.parseInt(tmpNode.getNodeValue());
        }
        if ((tmpNode = node.getAttributes().getNamedItem("PropertyName")) != null) {
            name = tmpNode.getNodeValue();
        }
        if ((tmpNode = node.getAttributes().getNamedItem("Name")) != null) {
            name = tmpNode.getNodeValue();
        }

        if (type == PROPERTY) {
            if ((tmpNode = node.getAttributes().getNamedItem("PageId")) != null) {
                pageId = Integer.parseInt(tmpNode.getNodeValue());
                // The page must already be loaded in ScreenManager; otherwise ownerPage and item
                // stay unresolved here and readLoad tries again later.
                ownerPage = ScreenManager.instance.getPage(pageId);
            }
            if ((tmpNode = node.getAttributes().getNamedItem("ObjectId")) != null) {
                objectId = Integer.parseInt(tmpNode.getNodeValue());
                if (ownerPage != null) {
                    item = ownerPage.getItem(objectId);
                }
            }
            if ((tmpNode = node.getAttributes().getNamedItem("Property")) != null) {
                propertyName = tmpNode.getNodeValue();
            }
        } else if (type == CONSTANT) {
            if ((tmpNode = node.getAttributes().getNamedItem("Text")) != null) {
                text = tmpNode.getNodeValue();
            }
        } else if (type == ACTION) {
            NodeList objectNodeList = node.getChildNodes();
            for (int i = 0; i < objectNodeList.getLength(); i++) {
                // Each ACTION child must carry a Type attribute. When several are present, the
                // last one read becomes the action.
                Node objectNode = objectNodeList.item(i);
                if (objectNode.getNodeName().compareTo("ACTION") == 0) {
                    int id = 0;
                    String actionType = objectNode.getAttributes().getNamedItem("Type").getNodeValue();
                    action = Action.createAction(id, actionType);
                    if (action != null) {
                        action.readXML(objectNode);
                    }

                }
            }
            return;
        }

    }

    public String getTypeIcon() {
        if (type == CONSTANT) {
            return "/data/icons/icon_constatnt.png";
        } else if (type == PROPERTY) {
            if (getItem() != null) {
                return getItem().getTypeIcon();
            } else if (getOwnerPage() != null) {
                return getOwnerPage().getTypeIcon();
            }
        } else if (type == ACTION) {
            return "/data/icons/icon_action.png";
        }
        return "/data/icons/icon_none.png";
    }

    /**
     * Only -1 skips a lookup. The object lookup also needs a resolved page; when the page is not
     * found, item keeps its previous value.
     */
    public void readLoad() {
        Node tmpNode = null;


        if (pageId != -1) {
            ownerPage = ScreenManager.instance.getPage(pageId);
        }
        if (objectId != -1) {
            if (ownerPage != null) {
                item = ownerPage.getItem(objectId);
            }
        }

    }

    public DefaultMutableTreeNode getTreeNode() {
        DefaultMutableTreeNode itemPropertyNode = new DefaultMutableTreeNode(this);
        if (type == ACTION && action != null) {
            DefaultMutableTreeNode actionNode = action.getTreeNode(null);
            if (actionNode != null) {
                itemPropertyNode.add(actionNode);
            }
        }


        return itemPropertyNode;
    }

    /**
     * Ids are written from the freshly resolved page and item, so a link whose page or item cannot
     * be found loses that attribute on save.
     */
    public Element createXML(Document doc, Element rootElement) {

        if (type != PROPERTY) {
            rootElement.setAttribute("InputType", String.valueOf(type));
        }
        rootElement.setAttribute("PropertyName", name);
        if (type == PROPERTY) {
            readLoad();
            if (ownerPage != null) {
                rootElement.setAttribute("PageId", String.valueOf(ownerPage.getId()));
            }
            if (item != null) {
                rootElement.setAttribute("ObjectId", String.valueOf(item.getId()));
            }
            if (propertyName != null) {
                rootElement.setAttribute("Property", propertyName);
            }
        } else if (type == CONSTANT) {
            rootElement.setAttribute("Text", text);


        } else if (type == ACTION) {
            // The action is used without a null check, so an ACTION property must hold an action
            // before it is saved.
            action.createXML(doc, rootElement);
        }


        return rootElement;
    }
}
