/*
 * Models one method of a web service: its ids, name, a tested flag, and two vectors of
 * WebServiceMethodParam rows for inputs and outputs, and writes them to and reads them from DOM
 * XML. Request settings (request type, content type, authorization type, consumer key and secret)
 * live in the input vector as params marked by their type slot. The setting getters find them by
 * that tag or append a default, and getHeaders, getBodies and getDynamicInputParams split the same
 * vector by it. setTested notifies the optional listener, and copies and reloads rebuild the
 * vectors from per-param copies.
 */
package j2me.datasource;

import j2me.DataTable;
import j2me.MAIN;
import j2me.listeners.ValueChangeListener;
import j2me.managers.WebServiceManager;

import java.awt.Color;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceMethod
{
    /**
     * Tag strings stored in a param's type slot; inputs carrying these tags hold request settings
     * rather than body values, which is how getBodies and the setting accessors tell them apart.
     */
    public static String TYPE = "Type";
    public static String CONTENTTYPE = "ContentType";
    public static String HEADER = "Header";
    public static String AUTHORIZATIONTYPE = "AuthorizationType";
    public static String CONSUMERKEY = "ConsumerKey";
    public static String CONSUMERSECRET = "ConsumerSecret";

    /**
     * Receives onChange(this) from pokeListener; may stay null, in which case notification is
     * skipped.
     */
    public ValueChangeListener listener;
    private int wsId;
    private int id;
    private String name;
    /**
     * Persisted as the Tested attribute, "1" or "0", by createParamsXML.
     */
    private boolean isTested = false;
    public String contentId = "";
    private String type = "";
    /**
     * Holds both ordinary input params and the setting params tagged with the constants above, in
     * insertion order; outputParams holds result columns whose isUsed flag decides whether
     * getEnableColumnNames lists them.
     */
    public Vector inputParams = new Vector();
    public Vector outputParams = new Vector();

    /**
     * Stores the given values as they are; both param vectors start empty and no listener is set.
     */
    public WebServiceMethod(int wsId, int id, String name
        , boolean isTested, String ContentId, String type)
    {
        this.wsId = wsId;
        this.id = id;
        this.name = name;
        this.isTested = isTested;
        this.contentId = ContentId;
        this.type = type;
    }

    public void setListener(ValueChangeListener l)
    {
        listener = l;
    }

    public void pokeListener()
    {
        if (listener != null)
        {
            listener.onChange(this);
        }
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getWSId()
    {
        return wsId;
    }

    public void setWSId(int id)
    {
        this.wsId = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isTested()
    {
        return isTested;
    }

    /**
     * Only the exact string "1" sets the flag and any other string clears it; the listener is
     * notified on every call, even when the value does not change.
     */
    public void setTested(String isTested)
    {
        this.isTested = (isTested.compareTo("1") == 0);
        pokeListener();
    }

    /**
     * Searches the output params, not the inputs, and returns the first whose name equals the
     * given name exactly, or null when none matches or the vector is empty.
     */
    public WebServiceMethodParam getWebServiceMethodParam(String name)
    {
        if (outputParams == null || outputParams.size() <= 0)
        {
            return null;
        }
        WebServiceMethodParam tmp;
        for (int i = 0; i < outputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) outputParams.elementAt(i);
            if (tmp.getName().compareTo(name) == 0)
            {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Builds a new method with the same scalar fields, then gives it fresh vectors of per-param
     * copies made by the WebServiceMethodParam copy constructor, so adding or removing params in
     * the copy's vectors leaves this one's alone; the listener is not carried over.
     */
    public WebServiceMethod getCopy()
    {
        WebServiceMethod ret = new WebServiceMethod(wsId, id, name, isTested, contentId, type);
        ret.setCopyInputParams(getInputParams());
        ret.setCopyOutputParams(getOutputParams());
        return ret;
    }

    /**
     * Replaces the outputs with copies of those held by the method registered under the same wsId
     * and id in WebServiceManager. If the lookup throws, the exception is swallowed and
     * outputParams stays untouched, because the argument is evaluated before setCopyOutputParams
     * clears the vector.
     */
    public void reloadOutputParams()
    {
        try
        {
            setCopyOutputParams(WebServiceManager.instance.getWS(wsId).getWSMethod(getId()).getOutputParams());
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * A non-null table marks the method tested and appends one output param per column, with id 0,
     * type System.String, an empty value and isUsed true. Existing outputs are kept, so a second
     * call adds the columns again. The listener fires before the columns are appended. A null
     * table only clears the tested flag.
     */
    public void readFromDataTable(DataTable dataTable)
    {
        if (dataTable != null)
        {
            setTested("1");
            Vector<String> columns = dataTable.Columns;
            WebServiceMethodParam webServiceMethodParam = null;
            for (int i = 0; i < columns.size(); i++)
            {
                webServiceMethodParam = new WebServiceMethodParam();
                webServiceMethodParam.setProperties(0, columns.elementAt(i), "System.String", "", true);
                addWSMParam(webServiceMethodParam, false);
            }
        } else
        {
            setTested("0");
        }
    }

    /**
     * Expects a node whose children are sections; every grandchild becomes a param, added to the
     * inputs when its section is named INPUT and to the outputs for any other section name. Params
     * are appended, so existing ones stay. This is the INPUT/OUTPUT layout that createParamsXML
     * writes.
     */
    public void readParamsXML(Node node)
    {
        NodeList items = node.getChildNodes();
        WebServiceMethodParam webServiceMethodParam = null;

        Node tmpNode;
        for (int i = 0; i < items.getLength(); i++)
        {
            tmpNode = items.item(i);
            String nodeName = tmpNode.getNodeName();
            NodeList params = tmpNode.getChildNodes();
            for (int j = 0; j < params.getLength(); j++)
            {
                webServiceMethodParam = new WebServiceMethodParam();
                webServiceMethodParam.readXML(params.item(j));
                addWSMParam(webServiceMethodParam, nodeName.compareTo("INPUT") == 0);
            }
        }
    }

    /**
     * Appends a METHOD element carrying Id, Name, Tested, ContentId and Type, with an INPUT child
     * whose params keep their Value attribute and an OUTPUT child whose params omit it; both
     * section elements are written even when empty.
     */
    public void createParamsXML(Document doc, Element rootElement)
    {
        Element methodNode = doc.createElement("METHOD");
        methodNode.setAttribute("Id", getId() + "");
        methodNode.setAttribute("Name", getName());
        methodNode.setAttribute("Tested", isTested ? "1" : "0");
        methodNode.setAttribute("ContentId", contentId);
        methodNode.setAttribute("Type", type);
        rootElement.appendChild(methodNode);
        Element inputNode = doc.createElement("INPUT");
        methodNode.appendChild(inputNode);
        WebServiceMethodParam tmp;
        if (inputParams != null && inputParams.size() > 0)
        {
            for (int i = 0; i < inputParams.size(); i++)
            {
                tmp = (WebServiceMethodParam) inputParams.elementAt(i);
                tmp.createXML(doc, inputNode, false, true);
            }
        }
        Element outputNode = doc.createElement("OUTPUT");
        methodNode.appendChild(outputNode);
        if (outputParams == null || outputParams.size() <= 0)
        {
            return;
        }
        for (int i = 0; i < outputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) outputParams.elementAt(i);
            tmp.createXML(doc, outputNode, false, false);
        }
    }

    /**
     * Writes a WEBSERVICE element around a METHOD element that holds only this method's inputs.
     * Unlike createParamsXML, it writes no outputs and no Name or Tested on METHOD.
     */
    public void createXML(Document doc, Element rootElement, WebService ws)
    {
        Element wsNode = doc.createElement("WEBSERVICE");
        wsNode.setAttribute("Id", getWSId() + "");
        // Name and Url are written only when a WebService is passed; the Id comes from wsId either
        // way.
        if (ws != null)
        {
            wsNode.setAttribute("Name", ws.getName());
            wsNode.setAttribute("Url", ws.getURL());
        }
        // With no root element the WEBSERVICE element becomes the document element, which DOM
        // permits only when doc has none yet.
        if (rootElement == null)
        {
            doc.appendChild(wsNode);
        } else
        {
            rootElement.appendChild(wsNode);
        }
        Element methodNode = doc.createElement("METHOD");
        methodNode.setAttribute("Id", getId() + "");
        methodNode.setAttribute("ContentId", contentId);
        methodNode.setAttribute(WebServiceMethod.TYPE, type);
        wsNode.appendChild(methodNode);
        Element inputNode = doc.createElement("INPUT");
        methodNode.appendChild(inputNode);
        if (inputParams == null || inputParams.size() <= 0)
        {
            return;
        }
        WebServiceMethodParam tmp;
        for (int i = 0; i < inputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) inputParams.elementAt(i);
            tmp.createXML(doc, inputNode, false, true);
        }
    }

    /**
     * Looks up the WebService by wsId in WebServiceManager for its URL and SOAP flag, and writes
     * an OBJ element stamped with the given table id. Inputs go directly under OBJ as query
     * params, each carrying its value as CDATA instead of a Value attribute, which also registers
     * "[*!" attachments.
     */
    public void createQueryParam(Document doc, Element rootElement, int wsTableId)
    {
        WebService ws = WebServiceManager.instance.getWS(wsId);

        Element wsNode = doc.createElement("OBJ");
        wsNode.setAttribute("WSTableId", wsTableId + "");
        wsNode.setAttribute("ContentId", contentId);
        wsNode.setAttribute("WSUrl", ws.getURL());
        wsNode.setAttribute("IsSoap", ws.isSoap() ? "1" : "0");
        wsNode.setAttribute(WebServiceMethod.TYPE, type);
        if (rootElement == null)
        {
            doc.appendChild(wsNode);
        } else
        {
            rootElement.appendChild(wsNode);
        }
        WebServiceMethodParam tmp;
        if (inputParams == null || inputParams.size() <= 0)
        {
            return;
        }
        for (int i = 0; i < inputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) inputParams.elementAt(i);
            tmp.createXML(doc, wsNode, true, false);
        }
    }

    /**
     * Red when any input param's ItemProperty prints as "err" through toString, otherwise white,
     * including when there are no inputs.
     */
    public Color getTreeBgColor()
    {
        WebServiceMethodParam tmp;

        if (inputParams == null || inputParams.size() <= 0)
        {
            return Color.WHITE;
        }

        for (int i = 0; i < inputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) inputParams.elementAt(i);
            if (tmp.getItemProperty().toString().compareTo("err") == 0)
            {
                return Color.RED;
            }
        }
        return Color.WHITE;
    }

    public Vector getInputParams()
    {
        return inputParams;
    }

    /**
     * Stores what MAIN.instance.copyVector returns rather than the passed vector;
     * setCopyInputParams instead copies each param with the copy constructor.
     */
    public void setInputParams(Vector inputParams)
    {
        this.inputParams = MAIN.instance.copyVector(inputParams);
    }

    /**
     * Collects inputs tagged Header in their stored order; returns a new empty vector rather than
     * null when there are none.
     */
    public Vector getHeaders()
    {
        Vector ret = new Vector();
        if (inputParams == null || inputParams.size() <= 0)
        {
            return ret;
        }
        WebServiceMethodParam tmp;

        for (int i = 0; i < inputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) inputParams.elementAt(i);
            if (tmp.getType().compareTo(HEADER) == 0)
            {
                ret.add(tmp);
            }
        }
        return ret;
    }

    /**
     * Keeps inputs whose type is none of the six tags, so headers and every request setting are
     * left out. For example, a param typed "System.String" is kept while the RequestType param
     * (type Type) is dropped.
     */
    public Vector getBodies()
    {
        Vector ret = new Vector();
        if (inputParams == null || inputParams.size() <= 0)
        {
            return ret;
        }

        WebServiceMethodParam tmp;
        for (int i = 0; i < inputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) inputParams.elementAt(i);
            if (tmp.getType().compareTo(HEADER) != 0
                    && tmp.getType().compareTo(TYPE) != 0
                    && tmp.getType().compareTo(CONTENTTYPE) != 0
                    && tmp.getType().compareTo(CONSUMERKEY) != 0
                    && tmp.getType().compareTo(CONSUMERSECRET) != 0
                    && tmp.getType().compareTo(AUTHORIZATIONTYPE) != 0)
            {
                ret.add(tmp);
            }
        }
        return ret;
    }

    /**
     * Narrower filter than getBodies: only Type, ContentType and AuthorizationType params are
     * excluded, so headers and the consumer key and secret stay in the result.
     */
    public Vector getDynamicInputParams()
    {
        Vector ret = new Vector();
        if (inputParams == null || inputParams.size() <= 0)
        {
            return ret;
        }

        WebServiceMethodParam tmp;

        for (int i = 0; i < inputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) inputParams.elementAt(i);
            if (tmp.getType().compareTo(TYPE) != 0
                    && tmp.getType().compareTo(CONTENTTYPE) != 0
                    && tmp.getType().compareTo(AUTHORIZATIONTYPE) != 0)
            {
                ret.add(tmp);
            }
        }
        return ret;
    }

    /**
     * Returns the first input tagged Type and renames it RequestType along the way. If there is
     * none, it appends a new RequestType param with value GET, so the getter never returns null
     * and calling it adds to inputParams when the param is missing.
     */
    public WebServiceMethodParam getRequestType()
    {
        WebServiceMethodParam tmp;

        if (inputParams != null && inputParams.size() > 0)
        {
            for (int i = 0; i < inputParams.size(); i++)
            {
                tmp = (WebServiceMethodParam) inputParams.elementAt(i);
                if (tmp.getType().compareTo(TYPE) == 0)
                {
                    tmp.setName("RequestType");
                    return tmp;
                }
            }
        }
        tmp = new WebServiceMethodParam("RequestType", TYPE, "GET");
        addWSMParam(tmp, true);
        return tmp;
    }

    /**
     * Because getRequestType creates the param when it is absent, this always ends with a Type
     * param holding the given value.
     */
    public void setRequestType(String type)
    {
        WebServiceMethodParam tmp = getRequestType();
        if (tmp != null)
        {
            tmp.setValue(type);
        }
    }

    /**
     * Same find-or-create pattern as getRequestType, keyed on the ContentType tag and defaulting
     * to JSON.
     */
    public WebServiceMethodParam getContentType()
    {
        WebServiceMethodParam tmp;

        if (inputParams != null && inputParams.size() > 0)
        {
            for (int i = 0; i < inputParams.size(); i++)
            {
                tmp = (WebServiceMethodParam) inputParams.elementAt(i);
                if (tmp.getType().compareTo(CONTENTTYPE) == 0)
                {
                    tmp.setName(CONTENTTYPE);
                    return tmp;
                }
            }
        }
        tmp = new WebServiceMethodParam(CONTENTTYPE, CONTENTTYPE, "JSON");
        addWSMParam(tmp, true);
        return tmp;
    }

    public void setContentType(String type)
    {
        WebServiceMethodParam tmp = getContentType();
        if (tmp != null)
        {
            tmp.setValue(type);
        }
    }

    /**
     * Same find-or-create pattern, keyed on AuthorizationType and defaulting to WebService.NOAUTH.
     */
    public WebServiceMethodParam getAuthorizationType()
    {
        WebServiceMethodParam tmp;

        if (inputParams != null && inputParams.size() > 0)
        {
            for (int i = 0; i < inputParams.size(); i++)
            {
                tmp = (WebServiceMethodParam) inputParams.elementAt(i);
                if (tmp.getType().compareTo(AUTHORIZATIONTYPE) == 0)
                {
                    tmp.setName(AUTHORIZATIONTYPE);
                    return tmp;
                }
            }
        }
        tmp = new WebServiceMethodParam(AUTHORIZATIONTYPE, AUTHORIZATIONTYPE, WebService.NOAUTH);
        addWSMParam(tmp, true);
        return tmp;
    }

    public void setAuthorizationType(String type)
    {
        WebServiceMethodParam tmp = getAuthorizationType();
        if (tmp != null)
        {
            tmp.setValue(type);
        }
    }

    /**
     * Same find-or-create pattern; the found or created param gets the display name "Username /
     * Key" and an empty default value.
     */
    public WebServiceMethodParam getConsumerKey()
    {
        WebServiceMethodParam tmp;

        if (inputParams != null && inputParams.size() > 0)
        {
            for (int i = 0; i < inputParams.size(); i++)
            {
                tmp = (WebServiceMethodParam) inputParams.elementAt(i);
                if (tmp.getType().compareTo(CONSUMERKEY) == 0)
                {
                    tmp.setName("Username / Key");
                    return tmp;
                }
            }
        }
        tmp = new WebServiceMethodParam("Username / Key", CONSUMERKEY, "");
        addWSMParam(tmp, true);
        return tmp;
    }

    public void setConsumerKey(String type)
    {
        WebServiceMethodParam tmp = getConsumerKey();
        if (tmp != null)
        {
            tmp.setValue(type);
        }
    }

    /**
     * Same find-or-create pattern with the display name "Password / Secret" and an empty default
     * value.
     */
    public WebServiceMethodParam getConsumerSecret()
    {
        WebServiceMethodParam tmp;

        if (inputParams != null && inputParams.size() > 0)
        {
            for (int i = 0; i < inputParams.size(); i++)
            {
                tmp = (WebServiceMethodParam) inputParams.elementAt(i);
                if (tmp.getType().compareTo(CONSUMERSECRET) == 0)
                {
                    tmp.setName("Password / Secret");
                    return tmp;
                }
            }
        }
        tmp = new WebServiceMethodParam("Password / Secret", CONSUMERSECRET, "");
        addWSMParam(tmp, true);
        return tmp;
    }

    public void setConsumerSecret(String type)
    {
        WebServiceMethodParam tmp = getConsumerSecret();
        if (tmp != null)
        {
            tmp.setValue(type);
        }
    }

    /**
     * Each getter creates its param if absent, so both exist just before removal; one param per
     * tag is removed on each call.
     */
    public void deleteConsumer()
    {
        WebServiceMethodParam tmp = getConsumerKey();
        if (tmp != null)
        {
            removeItem(tmp);
        }

        tmp = getConsumerSecret();
        if (tmp != null)
        {
            removeItem(tmp);
        }
    }

    /**
     * Vector.remove(Object) matches with equals, and since params are Vectors this compares their
     * slots. The first input with equal slots is removed, which may be a different instance than
     * the one passed. Does nothing when either side is null.
     */
    public void removeItem(WebServiceMethodParam wsmParam)
    {
        if (inputParams != null && wsmParam != null)
        {
            inputParams.remove(wsmParam);
        }
    }

    /**
     * Replaces inputParams with a new vector of copies made by the copy constructor; a null
     * argument leaves an empty vector, not null.
     */
    public void setCopyInputParams(Vector ip)
    {
        inputParams = new Vector();
        if (ip != null)
        {
            WebServiceMethodParam tmp;
            for (int i = 0; i < ip.size(); i++)
            {
                tmp = (WebServiceMethodParam) ip.elementAt(i);
                inputParams.add(new WebServiceMethodParam(tmp));
            }
        }
    }

    /**
     * For each incoming param whose name matches an existing input, the incoming object takes the
     * existing id and type. For Type, ContentType and AuthorizationType it also takes the existing
     * value, and it then replaces the existing param at the same index. Incoming params with no
     * name match are ignored, and existing inputs not named in ip stay. The incoming objects are
     * changed and stored themselves, not copied.
     */
    public void mergeInputParams(Vector ip)
    {
        if (ip != null)
        {
            WebServiceMethodParam wsmParam;
            WebServiceMethodParam tmp;
            int index;
            for (int i = 0; i < ip.size(); i++)
            {
                wsmParam = (WebServiceMethodParam) ip.elementAt(i);
                tmp = getInputParam(wsmParam.getName());
                if (tmp != null)
                {
                    wsmParam.setId(tmp.getId());
                    wsmParam.setType(tmp.getType());
                    if (tmp.getType().compareTo(TYPE) == 0
                            || tmp.getType().compareTo(CONTENTTYPE) == 0
                            || tmp.getType().compareTo(AUTHORIZATIONTYPE) == 0)
                    {
                        wsmParam.setValue(tmp.getValue());
                    }

                    // The index is read before removal so the replacement lands in the old slot.
                    // Example: existing RequestType holding POST and incoming RequestType holding
                    // GET leaves the incoming object there, now holding POST.
                    index = inputParams.indexOf(tmp);
                    inputParams.removeElement(tmp);
                    inputParams.add(index, wsmParam);
                }
            }
        }
    }

    /**
     * True when every param in ip has an input here with the same name, except those typed Type or
     * ContentType (compared case-insensitively); extra inputs here don't matter. An empty ip gives
     * true and a null ip gives false. Example: ip holding RequestType (type Type) and q (type
     * System.String) matches any method whose inputs include a q.
     */
    public boolean isSame(Vector ip)
    {
        if (ip != null)
        {
            WebServiceMethodParam wsmParam;
            WebServiceMethodParam tmp;
            String objType;
            for (int i = 0; i < ip.size(); i++)
            {
                wsmParam = (WebServiceMethodParam) ip.elementAt(i);
                objType = wsmParam.getType().toUpperCase();
                if (objType.compareTo("TYPE") != 0 && objType.compareTo("CONTENTTYPE") != 0)
                {
                    tmp = getInputParam(wsmParam.getName());
                    if (tmp == null)
                    {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the first input whose name matches exactly and case-sensitively, or null.
     */
    public WebServiceMethodParam getInputParam(String name)
    {
        if (inputParams == null || inputParams.size() <= 0)
        {
            return null;
        }
        WebServiceMethodParam tmp;
        for (int i = 0; i < inputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) inputParams.elementAt(i);
            if (tmp.getName().compareTo(name) == 0)
            {
                return tmp;
            }
        }
        return null;
    }

    public Vector getOutputParams()
    {
        return outputParams;
    }

    /**
     * When no output is marked used, marks every output used; when at least one is, nothing
     * changes. Example: three unused outputs all become used, while one used out of three leaves
     * the other two unused.
     */
    public void useAllIfNoExitUsed()
    {
        int count = getEnableColumnNames().size();

        WebServiceMethodParam tmp;

        if (count == 0)
        {
            if (outputParams != null && outputParams.size() > 0)
            {
                for (int i = 0; i < outputParams.size(); i++)
                {
                    tmp = (WebServiceMethodParam) outputParams.elementAt(i);
                    tmp.setIsUsed(true);
                }
            }
        }
    }

    /**
     * Names of outputs whose isUsed flag is set, in vector order; an empty vector when none are.
     */
    public Vector getEnableColumnNames()
    {
        Vector ret = new Vector();
        if (outputParams == null || outputParams.size() <= 0)
        {
            return ret;
        }
        WebServiceMethodParam tmp;
        for (int i = 0; i < outputParams.size(); i++)
        {
            tmp = (WebServiceMethodParam) outputParams.elementAt(i);
            if (tmp.getIsUsed())
            {
                ret.add(tmp.getName());
            }
        }
        return ret;
    }

    /**
     * Like setInputParams, stores copyVector's result rather than the argument.
     */
    public void setOutputParams(Vector outputParams)
    {
        this.outputParams = MAIN.instance.copyVector(outputParams);
    }

    /**
     * Output counterpart of setCopyInputParams, used by getCopy and reloadOutputParams.
     */
    public void setCopyOutputParams(Vector ip)
    {
        outputParams = new Vector();
        if (ip != null)
        {
            WebServiceMethodParam tmp;
            for (int i = 0; i < ip.size(); i++)
            {
                tmp = (WebServiceMethodParam) ip.elementAt(i);
                outputParams.add(new WebServiceMethodParam(tmp));
            }
        }
    }

    /**
     * Appends without checking for an existing param of the same name or tag; name and tag lookups
     * then return the first one.
     */
    public void addWSMParam(WebServiceMethodParam wsmp, boolean isInputParam)
    {
        if (isInputParam)
        {
            inputParams.add(wsmp);
        } else
        {
            outputParams.add(wsmp);
        }
    }

    /**
     * Falls back to "WSM - " plus the id when no name is set, e.g. "WSM - 7".
     */
    @Override
    public String toString()
    {
        String ret = "";
        if (name == null)
        {
            return "WSM - " + id;
        }
        return (name);
    }
}
