/*
 * Represents one web-service parameter as a four-slot Vector whose slots line up with the column
 * names from getStaticColoumNames: name, type, value as ItemProperty, and isUsed. The getters and
 * setters read and replace those slots. setProperties rebuilds all four and draws a fresh id from
 * the id generator when given -1. readXML and createXML turn a param into a PARAM element and
 * back, with a CDATA child carrying the value for query params.
 */
package j2me.datasource;

import j2me.ItemProperty;
import j2me.ScreenManager;
import j2me.managers.IdGenerator;
import j2me.managers.XMLManager;

import java.util.Vector;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Vector layout: 0 = name, 1 = type, 2 = value (ItemProperty), 3 = isUsed
public class WebServiceMethodParam extends Vector
{

    /**
     * Getters read the Vector slots rather than these fields, and the slot setters such as setName
     * leave the fields as they were; the id exists only here.
     */
    private int id;
    private String name;
    private String type;
    private String value;
    private boolean isUsed;

    /**
     * Every constructor except the copy constructor passes -1, so setProperties draws a new id;
     * isUsed starts true.
     */
    public WebServiceMethodParam()
    {
        setProperties(-1, "", "", "", true);
    }

    public WebServiceMethodParam(String type)
    {
        setProperties(-1, "", type, "", true);
    }

    public WebServiceMethodParam(String name, String type, String value)
    {
        setProperties(-1, name, type, value, true);
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return (String) get(0);
    }

    /**
     * Removing and then inserting at the same index keeps the other slots in place; it relies on
     * all four slots existing, which every constructor sets up.
     */
    public void setName(String name)
    {
        remove(0);
        add(0, name);
    }

    public String getValue()
    {
        ItemProperty itemProperty = getItemProperty();
        return itemProperty.getPropertyValue();
    }

    public void setValue(String value)
    {
        remove(2);
        add(2, new ItemProperty(value));
    }

    public String getType()
    {
        return (String) get(1);
    }

    public boolean getIsUsed()
    {
        return (Boolean) get(3);
    }

    /**
     * Slot 2 may hold a plain String; it is then wrapped in a new ItemProperty that is not stored
     * back, so changes to the returned object are lost in that case.
     */
    public ItemProperty getItemProperty()
    {
        Object obj = get(2);
        if (obj instanceof String)
        {
            return new ItemProperty((String) obj);
        }
        return (ItemProperty) get(2);
    }

    public void setType(String type)
    {
        remove(1);
        add(1, type);
    }

    public void setItemProperty(ItemProperty itemProperty)
    {
        remove(2);
        add(2, itemProperty);
    }

    public void setIsUsed(boolean isUsed)
    {
        remove(3);
        add(3, isUsed);
    }

    /**
     * Column headers for slots 0 to 2, plus "Is Used" for slot 3 when listing outputs.
     */
    public static Vector getStaticColoumNames(boolean isOutput)
    {
        Vector ret = new Vector();
        ret.add("Name");
        ret.add("Type");
        ret.add("Value");
        if (isOutput)
        {
            ret.add("Is Used");
        }
        return ret;
    }

    public static Vector getStaticHeaderColoumNames()
    {
        Vector ret = new Vector();
        ret.add("Name");
        ret.add("Value");
        return ret;
    }

    public static Vector getStaticInputParamsColoumNames()
    {
        Vector ret = new Vector();
        ret.add("Name");
        ret.add("Type");
        return ret;
    }

    /**
     * Keeps the source id, so copy and source share it. Slot 2 is first filled from the value
     * string, then replaced by a new ItemProperty built from the source's.
     */
    public WebServiceMethodParam(WebServiceMethodParam wsmParam)
    {
        setProperties(wsmParam.getId(), wsmParam.getName(), wsmParam.getType(), wsmParam.getValue(), wsmParam.getIsUsed());
        if (wsmParam.getItemProperty() != null)
        {
            ItemProperty itemProperty = new ItemProperty(wsmParam.getItemProperty());
            setItemProperty(itemProperty);
        }
    }

    /**
     * -1 means draw a new id from the GENERATOR_WSMP sequence; any other value, including 0, is
     * kept. All slots are cleared and re-added in layout order, with the value wrapped in an
     * ItemProperty.
     */
    public void setProperties(int id, String name, String type, String value, boolean isUsed)
    {
        if (id == -1)
        {
            id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_WSMP);
        }
        this.id = id;
        this.name = name;
        this.type = type;
        this.value = value;
        this.isUsed = isUsed;
        removeAllElements();
        add(name);
        add(type);
        add(new ItemProperty(value));
        add(isUsed);

    }

    /**
     * Id must be present and numeric or this throws; Name, Value and Type default to "". A CDATA
     * first child, as createXML writes for query params, overrides the Value attribute. isUsed is
     * not in the XML and comes back true.
     */
    public void readXML(Node node)
    {
        id = Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());

        String name = "";
        if (node.getAttributes().getNamedItem("Name") != null)
        {
            name = node.getAttributes().getNamedItem("Name").getNodeValue();
        }

        String value = "";
        if (node.getAttributes().getNamedItem("Value") != null)
        {
            value = node.getAttributes().getNamedItem("Value").getNodeValue();
        }

        String type = "";
        if (node.getAttributes().getNamedItem("Type") != null)
        {
            type = node.getAttributes().getNamedItem("Type").getNodeValue();
        }
        CDATASection cd;
        // Failures while reading the first child are ignored, leaving the attribute value in
        // place.
        try
        {
            Node item = node.getChildNodes().item(0);
            if (item instanceof CDATASection)
            {
                cd = (CDATASection) item;
                value = cd.getData();
            }
        } catch (Exception ex)
        {

        }
        setProperties(id, name, type, value, true);
    }

    /**
     * isValueAvailable adds a Value attribute and isQueryParam adds the value as a CDATA child. A
     * value starting with "[*!" is also registered with XMLManager as an attachment, keyed by the
     * full value with the remainder as second argument, e.g. "[*!a.png" gives
     * addAttachment("[*!a.png", "a.png"). Errors there are printed, and the element is still
     * appended.
     */
    public Element createXML(Document doc, Element rootElement, boolean isQueryParam, boolean isValueAvailable)
    {
        Element node = doc.createElement("PARAM");
        node.setAttribute("Id", getId() + "");
        node.setAttribute("Name", getName());
        node.setAttribute("Type", getType());
        if (isValueAvailable)
        {
            node.setAttribute("Value", getValue());
        }
        if (isQueryParam)
        {
            try
            {
                String value = getItemProperty().getPropertyValue();
                if (value != null && value.startsWith("[*!"))
                {
                    String tmp = value.substring("[*!".length());
                    XMLManager.instance.addAttachment("[*!" + tmp, tmp);
                }
                CDATASection cdata = doc.createCDATASection(value + "");
                node.appendChild(cdata);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        rootElement.appendChild(node);
        return node;
    }
}
