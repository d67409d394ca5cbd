/*
 * Describes one configured service, either SOAP with many methods or REST with a single method
 * kept at index 0 of wsMethods. The REST-facing getters and setters all go through getWSMethod(),
 * which creates a default method when the list is empty. Parameter changes are followed by
 * TableManager.refreshWsTablesParams, while name, URL and method updates call pokeListener to
 * notify the ValueChangeListener. createXML writes the service attributes and each method's
 * params, and readXML rebuilds the methods from child nodes.
 */
package j2me.datasource;

import j2me.DataTable;
import j2me.ScreenManager;
import j2me.SortCaseInSensitive;
import j2me.listeners.ValueChangeListener;
import j2me.managers.IdGenerator;
import j2me.managers.TableManager;

import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebService {

	public ValueChangeListener listener;

	public static String JSON = "JSON";

	public static String FORMDATA = "FORM-DATA";

	public static String RAW = "RAW";

	public static String GET = "GET";

	public static String POST = "POST";

	public static String PUT = "PUT";

	public static String PATCH = "PATCH";

	public static String DELETE = "DELETE";

	public static String COPY = "COPY";

	public static String HEAD = "HEAD";

	public static String OPTIONS = "OPTIONS";

	public static String LINK = "LINK";

	public static String UNLINK = "UNLINK";

	public static String NOAUTH = "No Auth";

	public static String BASICAUTH = "Basic Auth";

	public static String OAUTH10 = "OAuth 1.0";

	/**
	 * Only four request types are offered here; the other request-method constants are not part of
	 * this array.
	 */
	public static String[] TYPES = { GET, POST, PUT, DELETE };

	public static String[] CONTENTTYPES = { JSON, FORMDATA, RAW };

	public static String[] AUTHORIZATIONYPES = { NOAUTH, BASICAUTH, OAUTH10 };

	private int id;

	private String name;

	private String url = "";

	/**
	 * SOAP services keep one entry per method, while the single-method accessors use only element
	 * 0.
	 */
	private Vector wsMethods = new Vector();

	private boolean isSoap = true;

	/**
	 * An id of -1 takes a new id from the REST API generator. Any other id is kept and passed to
	 * setMaxId for that same generator.
	 */
	public WebService(int id, String name, String url, boolean isSoap) {
		if (id == -1) {
			this.id = ScreenManager.instance.idGenerator.instance
					.getNewId(IdGenerator.GENERATOR_RESTAPI);
		} else {
			this.id = id;
			ScreenManager.instance.idGenerator.instance.setMaxId(
					IdGenerator.GENERATOR_RESTAPI, id);
		}
		this.isSoap = isSoap;
		this.url = url;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	/**
	 * For REST services the single method's WS id follows the service id; getWSMethod() may first
	 * create that method if the list is empty.
	 */
	public void setId(int id) {
		this.id = id;

		if (!isSoap) {
			WebServiceMethod wsm = getWSMethod();
			if (wsm != null) {
				wsm.setWSId(id);
			}
		}

	}

	public boolean isSoap() {
		return isSoap;
	}

	/**
	 * Every child node is read as a method and must carry Id, Name and Tested attributes, while
	 * ContentId and Type default to "". Tested counts as true only when it is exactly "1". REST
	 * methods take the service name, and methods are appended rather than replaced.
	 */
	public void readXML(Node node) {
		Node wsMethodNode = null;
		NodeList items = null;
		String name = null;
		int wsId = -1;
		WebServiceMethod webServiceMethod = null;
		String isTested = null;
		String contentId = null;
		String type = null;
		items = node.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			wsMethodNode = items.item(i);

			// A non-numeric Id makes Integer.parseInt throw NumberFormatException.
			wsId = Integer.parseInt(wsMethodNode.getAttributes()
					.getNamedItem("Id").getNodeValue());
			name = wsMethodNode.getAttributes().getNamedItem(
					"Name").getNodeValue();
			if (!isSoap()) {
				name = getName();
			}
			isTested = wsMethodNode.getAttributes().getNamedItem(
					"Tested").getNodeValue();
			contentId = "";
			if (wsMethodNode.getAttributes().getNamedItem(
					"ContentId") != null) {
				contentId = wsMethodNode.getAttributes().getNamedItem(
						"ContentId").getNodeValue();
			}
			type = "";
			if (wsMethodNode.getAttributes().getNamedItem(
					"Type") != null) {
				type = wsMethodNode.getAttributes().getNamedItem(
						"Type").getNodeValue();
			}

			webServiceMethod = new WebServiceMethod(getId(), wsId, name,
					isTested.compareTo("1") == 0, contentId, type);
			webServiceMethod.readParamsXML(wsMethodNode);
			addWSMethod(webServiceMethod);
		}
	}

	/**
	 * Attributes are set on rootElement itself, and each method then adds its params under that
	 * same element.
	 */
	public void createXML(Document doc, Element rootElement) {
		rootElement.setAttribute("Id", id + "");
		rootElement.setAttribute("Name", name);
		rootElement.setAttribute("Url", url);
		rootElement
				.setAttribute("IsSoap", isSoap ? "1" : "0");
		if (wsMethods != null) {
			WebServiceMethod webServiceMethod = null;
			for (int j = 0; j < wsMethods.size(); j++) {
				webServiceMethod = (WebServiceMethod) wsMethods.elementAt(j);
				webServiceMethod.createParamsXML(doc, rootElement);
			}
		}
	}

	public void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Passes this service as the changed object, and does nothing when no listener is set.
	 */
	public void pokeListener() {
		if (listener != null) {
			listener.onChange(this);
		}
	}

	/**
	 * SOAP looks up the method by the node's Id, while REST reuses method 0 and gives it that Id.
	 * Input and output params are set to null before readParamsXML reads them again; the tables
	 * are then refreshed and the listener notified.
	 */
	public void updateMethods(Node node) {
		int wsMethodId = -1;
		String isTested = null;
		WebServiceMethod webServiceMethod = null;
		wsMethodId = Integer.parseInt(node.getAttributes().getNamedItem(
				"Id").getNodeValue());
		node.getAttributes().getNamedItem("Name").getNodeValue();
		isTested = node.getAttributes().getNamedItem(
				"Tested").getNodeValue();

		webServiceMethod = null;
		if (isSoap()) {
			webServiceMethod = getWSMethod(wsMethodId);
		} else {
			webServiceMethod = getWSMethod();
			webServiceMethod.setId(wsMethodId);
		}
		webServiceMethod.setInputParams(null);
		webServiceMethod.setOutputParams(null);
		webServiceMethod.setTested(isTested);
		webServiceMethod.readParamsXML(node);

		TableManager.instance.refreshWsTablesParams(webServiceMethod);

		pokeListener();
	}

	/**
	 * Method selection matches updateMethods, but only output params are cleared, and the listener
	 * is not notified.
	 */
	public void readFromDataTable(int wsMethodId, DataTable dataTable) {
		WebServiceMethod webServiceMethod = null;
		if (isSoap()) {
			webServiceMethod = getWSMethod(wsMethodId);
		} else {
			webServiceMethod = getWSMethod();
			webServiceMethod.setId(wsMethodId);
		}
		webServiceMethod.setOutputParams(null);
		webServiceMethod.readFromDataTable(dataTable);

		TableManager.instance.refreshWsTablesParams(webServiceMethod);
	}

	public void addWSMethod(WebServiceMethod wsm) {
		if (wsMethods == null) {
			wsMethods = new Vector();
		}
		wsMethods.add(wsm);
	}

	/**
	 * Sorts wsMethods in place on every call, so indexes taken earlier may now point to other
	 * methods. Any sorting exception is swallowed, and the list is returned in its current order.
	 */
	public Vector getWSMethodList() {
		try {
			SortCaseInSensitive sensitive = new SortCaseInSensitive();
			Collections.sort(wsMethods, sensitive);
		} catch (Exception e) {
		}
		return wsMethods;
	}

	/**
	 * This is a linear search that returns null when no id matches, unlike getWSMethod(), which
	 * creates a method.
	 */
	public WebServiceMethod getWSMethod(int wsMethodId) {
		WebServiceMethod wsm = null;
		for (int i = 0; i < wsMethods.size(); i++) {
			wsm = (WebServiceMethod) wsMethods.elementAt(i);
			if (wsm.getId() == wsMethodId) {
				return wsm;
			}
		}
		return null;
	}

	/**
	 * For REST services the method name follows the service name, as readXML also arranges.
	 */
	public void setName(String name) {
		this.name = name;
		if (!isSoap) {
			WebServiceMethod wsm = getWSMethod();
			if (wsm != null) {
				wsm.setName(name);
			}
		}
		pokeListener();
	}

	public String getName() {
		return name;
	}

	public String getURL() {
		return url;
	}

	/**
	 * On an empty list, getWSMethod() first adds a default POST method, so the value is read from
	 * that new method rather than the GET fallback.
	 */
	public String getRequestType() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			return wsm.getRequestType().getValue();
		}
		return GET;
	}

	/**
	 * This and the following setters change method 0 and then refresh the web-service tables, but
	 * do not notify the listener.
	 */
	public void setRequestType(String type) {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			wsm.setRequestType(type);
			TableManager.instance.refreshWsTablesParams(wsm);
		}
	}

	public String getContentType() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			return wsm.getContentType().getValue();
		}
		return JSON;
	}

	public void setContentType(String type) {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			wsm.setContentType(type);
			TableManager.instance.refreshWsTablesParams(wsm);
		}
	}

	public String getAuthorizationType() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			return wsm.getAuthorizationType().getValue();
		}
		return NOAUTH;
	}

	public void setAuthorizationType(String type) {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			wsm.setAuthorizationType(type);
			TableManager.instance.refreshWsTablesParams(wsm);
		}
	}

	public String getConsumerKey() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			return wsm.getConsumerKey().getValue();
		}
		return "";
	}

	public void setConsumerKey(String type) {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			wsm.setConsumerKey(type);
			TableManager.instance.refreshWsTablesParams(wsm);
		}
	}

	public String getConsumerSecret() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			return wsm.getConsumerSecret().getValue();
		}
		return "";
	}

	public void setConsumerSecret(String type) {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			wsm.setConsumerSecret(type);
			TableManager.instance.refreshWsTablesParams(wsm);
		}
	}

	public void deleteConsumer() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			wsm.deleteConsumer();
			TableManager.instance.refreshWsTablesParams(wsm);
		}
	}

	/**
	 * SOAP services are described by their URL, and REST services by their name.
	 */
	public String getDescription() {
		if (isSoap) {
			return getURL();
		} else {
			return getName();
		}
	}

	public void setUrl(String url) {
		this.url = url;
		pokeListener();
	}

	/**
	 * With an empty list this creates a method whose method id equals the service id, with the
	 * current name, untested, an empty content id and type "POST". It is stored, so later calls
	 * return the same method.
	 */
	public WebServiceMethod getWSMethod() {
		if (wsMethods != null && wsMethods.size() > 0) {
			return (WebServiceMethod) wsMethods.elementAt(0);
		}
		WebServiceMethod wsm = new WebServiceMethod(id, id, name, false, "",
				"POST");
		addWSMethod(wsm);
		return wsm;
	}

	public Vector getHeaders() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			return wsm.getHeaders();
		}
		return new Vector();
	}

	public Vector getInputParams() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			return wsm.getBodies();
		}
		return null;
	}

	/**
	 * Headers are created with kind WebServiceMethod.HEADER, while input params are created with
	 * "System.String"; both go to the same method through addWSMParam.
	 */
	public void addHeader() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			wsm
					.addWSMParam(new WebServiceMethodParam(
							WebServiceMethod.HEADER), true);
		}
	}

	public int getHeaderCount() {
		return getHeaders().size();
	}

	/**
	 * The index counts into the getHeaders() vector, not the method's full param list, and the
	 * param found there is passed to removeItem.
	 */
	public void removeHeader(int index) {
		Vector arr = getHeaders();
		if (arr != null) {
			WebServiceMethod wsm = getWSMethod();
			if (wsm != null) {
				wsm.removeItem((WebServiceMethodParam) arr.elementAt(index));
			}
		}
	}

	public void addInputParam() {
		WebServiceMethod wsm = getWSMethod();
		if (wsm != null) {
			wsm.addWSMParam(
					new WebServiceMethodParam("System.String"),
					true);
		}
	}

	public int getInputParamCount() {
		return getInputParams().size();
	}

	/**
	 * The index counts into getBodies() and is removed the same way as in removeHeader.
	 */
	public void removeInputParam(int index) {
		Vector arr = getInputParams();
		if (arr != null) {
			WebServiceMethod wsm = getWSMethod();
			if (wsm != null) {
				wsm.removeItem((WebServiceMethodParam) arr.elementAt(index));
			}
		}
	}

	/**
	 * For example, name "Orders" with url "/api" gives "Orders | /api"; a null or empty url gives
	 * just "Orders".
	 */
	public String toString() {
		String ret = "";
		if (url != null && url.length() != 0) {
			return name + " | " + url;
		} else {
			return name;
		}
	}
}
