/*
 * Runs a configured data load and reports its progress through the ON_START, ON_FINISH, ON_ERROR
 * and ON_EXPIRE_TIME_ACTIVE events. perform builds a query XML from the action properties and
 * passes it to MAIN.loadData with this object as the HttpListener. When MAIN.localNetworkEnable is
 * set, it first tries loadDataLocal, which parses the XML itself, calls each REST service entry
 * through RestfulManager and hands the JSON results to TableManager by table id. The listener
 * callbacks queue their events on a single-worker executor, so event actions run off the caller's
 * thread in the order reported. getPropertyPanelItems creates the listPanel and
 * comboboxOperatorType fields that saveProperties reads, so it must run first.
 */
package j2me.action;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import def.CustomItems.SpecialListPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Base64;
import j2me.DataTable;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.datasource.WebServiceMethodParam;
import j2me.items.ItemBase;
import j2me.listeners.HttpListener;
import j2me.managers.RestfulManager;
import j2me.managers.StringManager;
import j2me.managers.TableManager;
import j2me.managers.XMLManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoadDataAction extends Action implements HttpListener {

	/**
	 * Choices shown in the IsForced combobox; the selected text is stored as the IsForced property
	 * and read back with Boolean.parseBoolean.
	 */
	public static String[] operators = { "true", "false" };

	/**
	 * Name of the property holding the forced flag; getLoadDataProperties leaves it out, so the
	 * list panel shows only the query parameters.
	 */
	private static String ISFORCED = "IsForced";

	private SpecialListPanel listPanel;
	private StandartCombobox comboboxOperatorType;

	// One worker at a time keeps event actions in the order they were reported.
	private final ExecutorService eventExecutor = new ThreadPoolExecutor(0, 1, 0L,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * hasEvent marks this action as owning events, which initEvents fills with the four states
	 * that the load path can fire.
	 */
	public LoadDataAction(int id) {
		super(id, LOAD_DATA);
		category = CATEGORY_COMPONENT;
		hasEvent = true;
	}

	public String perform() {

		try {
			// The flag stays false when the property is absent or reading it throws; it goes to
			// createQueryParamXML together with all action properties.
			boolean isForced = false;
			try {
				ItemProperty itemPropertyIsForced = getActionProperty(ISFORCED);
				if (itemPropertyIsForced != null) {
					isForced = Boolean.parseBoolean(itemPropertyIsForced
							.getPropertyValue());
				}
			} catch (Exception e) {

			}

			String sourceValue = XMLManager.instance.createQueryParamXML(
					actionProperties, isForced);

			// A null query sends no request and fires ON_EXPIRE_TIME_ACTIVE if an action is
			// attached to it, otherwise ON_FINISH; the string "Exception" makes perform do nothing
			// further.
			if (sourceValue != null) {
				if (sourceValue.compareTo("Exception") == 0) {

				}

				else {

					// MAIN.loadData runs only when loadDataLocal returns false, which happens when
					// a service entry is marked IsSoap="1".
					if (MAIN.localNetworkEnable) {
						boolean ret = loadDataLocal(sourceValue);

						if (!ret)
							MAIN.loadData(sourceValue, this);
					} else
						MAIN.loadData(sourceValue, this);

				
				}
			} else {
				if (isThereActionOnEvent(Event.ON_EXPIRE_TIME_ACTIVE)) {
					performEvent(Event.ON_EXPIRE_TIME_ACTIVE);
				} else {
					performEvent(Event.ON_FINISH);
				}
			}
		} catch (Exception e) {

		}

		return null;
	}

	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();

		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(100);
		comboboxOperatorType.setHeader(StringManager.HEADER_IS_FORCED);
		comboboxOperatorType.setList(operators, false);

		// With no IsForced property, the getPropertyValue call throws, the catch swallows it, and
		// "false" stays selected.
		try {
			comboboxOperatorType.setSelectedItem("false");

			Object tmp = getActionProperty(ISFORCED).getPropertyValue();

			if (tmp != null) {
				comboboxOperatorType.setSelectedItem(tmp);
			}
		} catch (Exception e) {

		}

		ret.add(comboboxOperatorType);

		listPanel = new SpecialListPanel();
		listPanel.setAvailableList(false, true, true, false);

		// Every property except IsForced goes to the list panel, because the combobox edits
		// IsForced.
		listPanel.setList(getLoadDataProperties());

		ret.add(listPanel);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(
			ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {

			// For IsForced the popup gets every list option, and the property's propertyName is
			// set to ItemBase.PROPERTY_ENABLE before it is passed to setListWithItemProperty.
			if (itemPropertyName.compareTo(ISFORCED) == 0) {
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				ItemProperty itemPropertyIsForced = getActionProperty(ISFORCED);

				if (itemPropertyIsForced != null) {
					itemPropertyIsForced.propertyName = ItemBase.PROPERTY_ENABLE;
					pageObjectPropertyPopUp
							.setListWithItemProperty(itemPropertyIsForced);

				}

			}

			else {
				pageObjectPropertyPopUp.setAvailableList(false, true, true,
						false);
			}
		}
	}

	public void saveProperties() {
		// actionProperties is replaced by the list panel's contents, then a new IsForced property
		// is appended from the combobox selection.
		deleteAllProperties();

		actionProperties = listPanel.getList();

		ItemProperty operatorItemProperty = new ItemProperty(
				(String) comboboxOperatorType.getSelectedItem());
		operatorItemProperty.name = ISFORCED;
		addActionProperty(operatorItemProperty);
	}

	public Vector getLoadDataProperties() {
		Vector ret = new Vector();
		// A null actionProperties yields an empty vector; null entries are skipped.
		if (actionProperties != null) {
			for (int i = 0; i < actionProperties.size(); i++) {
				ItemProperty tmp = (ItemProperty) actionProperties.elementAt(i);

				if (tmp != null) {
					if (tmp.name.compareTo(ISFORCED) != 0) {
						ret.add(tmp);
					}
				}
			}
		}

		else {
			return ret;
		}

		return ret;

	}

	public void initEvents() {
		Event tmpEvent = new Event(Event.ON_START);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_FINISH);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_ERROR);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_EXPIRE_TIME_ACTIVE);
		events.add(tmpEvent);

	}

	@Override
	public void onHttpConnect(String url) {
		// Events run on a background worker, in the order reported, so their actions do not block
		// the load path that reported the state.
		final Runnable runner = new Runnable() {
			@Override
			public void run() {
				performEvent(Event.ON_START);
			}
		};

		// The executor has no core threads and at most one, so queued events run one at a time on
		// a single worker that ends once the queue is empty.
		eventExecutor.execute(runner);
	}

	@Override
	public void onProgress(int percent) {
	}

	@Override
	public void onReturn(byte[] raw) {
		// The response bytes are not used; only ON_FINISH is queued.
		final Runnable runner = new Runnable() {
			@Override
			public void run() {
				performEvent(Event.ON_FINISH);
			}
		};

		eventExecutor.execute(runner);
	}

	@Override
	public void onError(Exception e, boolean isSecurityExeption) {
		// Both arguments are ignored; loadDataLocal calls this with null.
		final Runnable runner = new Runnable() {
			@Override
			public void run() {
				performEvent(Event.ON_ERROR);
			}
		};

		eventExecutor.execute(runner);
	}

	/**
	 * Expects a root element whose children each describe one REST call through WSTableId, WSUrl
	 * and IsSoap attributes plus child parameter nodes. It returns false before any request if an
	 * entry is marked IsSoap="1". Otherwise it queues ON_START, runs the calls in document order
	 * and gives every table collected to TableManager. It then queues ON_ERROR or ON_FINISH and
	 * returns true, even after a failure.
	 */
	public boolean loadDataLocal(String postData) {
		boolean isThereError = false;

		Hashtable<Integer, DataTable> returnTables = new Hashtable<Integer, DataTable>();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			// A document containing a DOCTYPE declaration makes parse throw, and the outer catch
			// reports that as a failed load.
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(new ByteArrayInputStream(postData
					.getBytes("UTF-8")));

			NodeList rootTag = dom.getChildNodes();
			Node subTag = rootTag.item(0);
			NodeList items = subTag.getChildNodes();

			// Any SOAP node sends the whole query through MAIN.loadData before a REST call runs.
			for (int i = 0; i < items.getLength(); i++) {
				Node soapAttr = items.item(i).getAttributes() == null ? null
						: items.item(i).getAttributes().getNamedItem("IsSoap");
				if (soapAttr != null && soapAttr.getNodeValue().compareTo("1") == 0)
					return false;
			}

			// ON_START is queued only after the SOAP check passes, so a fallback to MAIN.loadData
			// does not fire it from here.
			onHttpConnect("");

			for (int i = 0; i < items.getLength(); i++) {

				Node wsNode = items.item(i);

				/* Get properties of node WebService */
				int WSTableId = 0;
				// WSTableId defaults to 0 and keys the result table, so two entries with the same
				// id keep only the later table.
				if (wsNode.getAttributes().getNamedItem("WSTableId") != null)
					WSTableId = Integer.parseInt(wsNode.getAttributes()
							.getNamedItem("WSTableId").getNodeValue());

				String WSURL = "";
				if (wsNode.getAttributes().getNamedItem("WSUrl") != null) {
					WSURL = wsNode.getAttributes().getNamedItem("WSUrl")
							.getNodeValue();

					if (!WSURL.toLowerCase().startsWith("http"))
						WSURL = "http://" + WSURL;
				}

				boolean isSoap = true;
				if (wsNode.getAttributes().getNamedItem("IsSoap") != null)

				{
					isSoap = wsNode.getAttributes().getNamedItem("IsSoap")
							.getNodeValue().compareTo("1") == 0 ? true : false;
					if (isSoap) {
						return false;
					}
				}

				Vector inputParams = new Vector();

				NodeList items2 = wsNode.getChildNodes();
				WebServiceMethodParam webServiceMethodParam;

				for (int j = 0; j < items2.getLength(); j++) {
					Node tmpNode = items2.item(j);
					String WSMParamName = tmpNode.getNodeName();

					webServiceMethodParam = new WebServiceMethodParam();
					// Each child node becomes one WebServiceMethodParam through readXML, in
					// document order.
					webServiceMethodParam.readXML(tmpNode);
					inputParams.addElement(webServiceMethodParam);
				}

				// Each attachment key is replaced inside parameter values by the data that
				// MAIN.instance.createImageData returns for the file at its path.
				Hashtable attachments = XMLManager.instance.getAttchments();
				Hashtable<String, String> tmpFilesData = new Hashtable<String, String>();

				if (attachments != null && attachments.size() > 0) {

					Enumeration names = attachments.keys();
					while (names.hasMoreElements()) {
						String str = (String) names.nextElement();

						String filePath = (String) attachments.get(str);

						File file = new File(filePath);

						String tmp = MAIN.instance.createImageData(file);

						tmpFilesData.put(str, tmp);
					}

				}

				String tmpValue = "";
				String tmpName = "";
				String q = "";
				String tmpType = "";

				Hashtable<String, Object> requestParams = new Hashtable<String, Object>();

				String type = WebService.GET;
				String contentType = WebService.JSON;
				String AuthorizationType = WebService.NOAUTH;
				String consumerKey = "";
				String consumerSecret = "";

				for (int k = 0; k < inputParams.size(); k++) {

					WebServiceMethodParam wsmParam = (WebServiceMethodParam) inputParams
							.elementAt(k);
					tmpName = wsmParam.getName();
					tmpValue = wsmParam.getValue();
					tmpType = wsmParam.getType();

					/* Replace attachment keys in the value with the file data */
					if (tmpFilesData != null) {
						Set<String> keys = tmpFilesData.keySet();

						// A key is looked for in the value as given first; if absent, it is looked
						// for after doubled backslashes are collapsed, and that collapsed text
						// then becomes the value.
						for (String key : keys) {

							String aa = tmpValue.replace("\\\\", "\\");

							if (tmpValue.contains(key)) {
								tmpValue = tmpValue.replace(key,
										tmpFilesData.get(key));
							}

							else {
								if (aa.contains(key)) {
									tmpValue = aa.replace(key,
											tmpFilesData.get(key));
								}
							}

						}
					}

					// Ordinary parameters fill a [name] placeholder in the URL or join the query
					// string and requestParams; the control types set the method, content type,
					// authorization type and credentials, and an empty value keeps the default.
					if (tmpType.compareTo(WebServiceMethod.HEADER) != 0
							&& tmpType.compareTo(WebServiceMethod.TYPE) != 0
							&& tmpType.compareTo(WebServiceMethod.CONTENTTYPE) != 0
							&& tmpType
									.compareTo(WebServiceMethod.AUTHORIZATIONTYPE) != 0
							&& tmpType.compareTo(WebServiceMethod.CONSUMERKEY) != 0
							&& tmpType.compareTo(WebServiceMethod.CONSUMERSECRET) != 0) {
						// Example: WSURL h/users/[id] with parameter id=7 becomes h/users/7, and
						// id is then left out of the query and the body.
						if (WSURL.contains("[" + tmpName + "]")) {
							WSURL = WSURL.replace("[" + tmpName + "]", tmpValue);
						} else {
							// q joins percent-encoded pairs with "&", e.g. "a=1&b=x%26y".
							if (q.compareTo("") == 0)
								q += "";
							else
								q += "&";
							q += RestfulManager.percentEncode(tmpName) + "="
									+ RestfulManager.percentEncode(tmpValue);

							// The declared type picks the value kept for the body: System.Int32
							// "12" becomes Integer 12, while a non-numeric value throws and ends
							// the whole load as failed.
							if (tmpType.compareTo("System.String") == 0)
								requestParams.put(tmpName, tmpValue);

							else if (tmpType.compareTo("System.Int32") == 0)
								requestParams.put(tmpName, Integer.parseInt(tmpValue));

							else if (tmpType.compareTo("System.Int64") == 0)
								requestParams.put(tmpName, Long.parseLong(tmpValue));

							else if (tmpType.compareTo("System.Boolean") == 0)
								requestParams.put(tmpName,
										Boolean.parseBoolean(tmpValue));

							else if (tmpType.compareTo("JsonObject") == 0) {

								JsonParser jsonParser = new JsonParser();
								JsonObject jo = (JsonObject) jsonParser
										.parse(tmpValue);

								requestParams.put(tmpName, jo);
							}

							else if (tmpType.compareTo("JsonArray") == 0) {

								System.out.println("JsonArray  ->>  "
										+ tmpValue);
								JsonParser jsonParser = new JsonParser();

								JsonElement je = jsonParser.parse(tmpValue);

								if (je instanceof JsonArray) {

									requestParams.put(tmpName, je);
								} else if (je instanceof JsonObject) {
									JsonArray list = new JsonArray();
									list.add(je);

									requestParams.put(tmpName, list);
								}

							}

							else
								requestParams.put(tmpName, tmpValue);
						}
					} else if (tmpType.compareTo(WebServiceMethod.TYPE) == 0) {
						if (tmpValue != null
								&& tmpValue.compareTo("") != 0)
							type = tmpValue;
					} else if (tmpType
							.compareTo(WebServiceMethod.CONTENTTYPE) == 0) {

						if (tmpValue != null
								&& tmpValue.compareTo("") != 0)
							contentType = tmpValue;
					} else if (tmpType
							.compareTo(WebServiceMethod.AUTHORIZATIONTYPE) == 0) {
						if (tmpValue != null
								&& tmpValue.compareTo("") != 0)
							AuthorizationType = tmpValue;
					} else if (tmpType
							.compareTo(WebServiceMethod.CONSUMERKEY) == 0) {
						if (tmpValue != null
								&& tmpValue.compareTo("") != 0)
							consumerKey = tmpValue;
					} else if (tmpType
							.compareTo(WebServiceMethod.CONSUMERSECRET) == 0) {
						if (tmpValue != null
								&& tmpValue.compareTo("") != 0)
							consumerSecret = tmpValue;
					}

				}

				JsonObject jsonObject = null;

				// Non-GET requests turn requestParams into a JSON object, adding each value by its
				// runtime type. GET appends q with "?" or "&": h/a?x=1 plus q "b=2" gives
				// h/a?x=1&b=2.
				if (type.compareTo(WebService.GET) != 0) {
					jsonObject = new JsonObject();

					for (String key : requestParams.keySet()) {

						if (requestParams.get(key) instanceof String) {
							jsonObject
									.addProperty(key, (String) requestParams.get(key));

						} else if (requestParams.get(key) instanceof Number) {
							jsonObject.addProperty(key,
									(Number) requestParams.get(key));

						} else if (requestParams.get(key) instanceof Boolean) {
							jsonObject.addProperty(key,
									(Boolean) requestParams.get(key));

						} else if (requestParams.get(key) instanceof JsonObject) {

							jsonObject.add(key, (JsonObject) requestParams.get(key));

						} else if (requestParams.get(key) instanceof JsonArray) {

							jsonObject.add(key, (JsonArray) requestParams.get(key));

						} else {
							jsonObject.addProperty(key,
									((String) requestParams.get(key)));
						}
					}

				} else {

					if (q != null && q.compareTo("") != 0) {
						if (WSURL.contains("?"))
							WSURL = WSURL + "&" + q;
						else
							WSURL = WSURL + "?" + q;
					}
				}

				// The OAuth 1.0 text is generated for the URL after q was appended and is added as
				// further query parameters.
				if (AuthorizationType.compareTo(WebService.OAUTH10) == 0) {
					String auth = RestfulManager.getInstance()
							.generateOauthHeader(WSURL, type, consumerKey,
									consumerSecret);
					if (auth != null && auth.compareTo("") != 0) {
						if (WSURL.contains("?"))
							WSURL = WSURL + "&" + auth;
						else
							WSURL = WSURL + "?" + auth;

					}
				}

				// requestParams goes to getConnection as well as to the write methods below.
				HttpURLConnection conn = RestfulManager.getInstance()
						.getConnection(WSURL, type, contentType, false,
								requestParams);

				// Parameters of type "Header" become request headers with their raw values,
				// without attachment replacement.
				for (int j = 0; j < inputParams.size(); j++) {
					WebServiceMethodParam wsmParam = (WebServiceMethodParam) inputParams
							.elementAt(j);
					if (wsmParam.getType().compareTo("Header") == 0)

						conn.addRequestProperty(wsmParam.getName(),
								wsmParam.getValue());
				}

				// Basic authorization sends "Basic " plus the Base64 encoding of the ISO-8859-1
				// bytes of consumerKey:consumerSecret.
				if (AuthorizationType.compareTo(WebService.BASICAUTH) == 0) {
					
					
					String str = consumerKey+":"+consumerSecret;
										
				    byte[] encodedAuth = Base64.encode(str.getBytes(StandardCharsets.ISO_8859_1));

				    String authHeader = "Basic " + new String(encodedAuth);

				    conn.addRequestProperty("Authorization", authHeader);
				    
				    
				}

				if (conn == null) {
					isThereError = true;

					break;
				}

				String result = null;
				String tmp = "";
				if (jsonObject != null) {
					tmp = jsonObject.toString();
				}

				// JSON writes jsonObject, which is null for GET; form data and every other content
				// type write requestParams.
				if (contentType.compareTo(WebService.JSON) == 0)
					RestfulManager.getInstance().writeRequest(conn, jsonObject);

				else if (contentType.compareTo(WebService.FORMDATA) == 0)
					RestfulManager.getInstance().writeRequestFormData(conn,
							requestParams);

				else {
					RestfulManager.getInstance().writeRequestRaw(conn, requestParams);

				}

				// A null response, or one that does not convert to a DataTable, stops the
				// remaining entries. A converted response with status 400 or higher is still
				// stored but marks the load as failed.
				result = RestfulManager.getInstance().readResponse(conn);

				System.out.println("Result  ->>  " + result);

				if (result == null) {
					isThereError = true;

					break;
				} else {
					DataTable dataTable = RestfulManager.getInstance()
							.convertJsonToDatatable(result);

					if (dataTable != null) {
						returnTables.put(WSTableId, dataTable);

						if (conn.getResponseCode() >= 400) {
							isThereError = true;
						}
					}

					else {
						isThereError = true;

						break;
					}

				}
			}

		} catch (Exception ex) {
			// Any exception, from parsing, number conversion or I/O, marks the load as failed, and
			// tables stored before it still reach TableManager below.
			ex.printStackTrace();

			isThereError = true;
		}

		// Tables are loaded in both outcomes, so a partial load keeps the entries that succeeded;
		// the event is queued after the tables are read.
		if (isThereError) {

			if (returnTables != null) {
				for (Integer key : returnTables.keySet()) {

					TableManager.instance.readTableFromDataTable(key,
							returnTables.get(key));
				}
			}

			onError(null, false);
		}

		else {
			if (returnTables != null) {
				for (Integer key : returnTables.keySet()) {

					TableManager.instance.readTableFromDataTable(key,
							returnTables.get(key));
				}

				onReturn(null);

				return true;
			}
		}

		return true;
	}

	public String toString() {

		// The action's type string is returned when not empty, otherwise the inherited text.
		String ret = type;

		if (ret.compareTo("") != 0)
			return ret;
		return super.toString();
	}

}
