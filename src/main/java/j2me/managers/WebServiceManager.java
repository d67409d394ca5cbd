/*
 * Keeps the program's list of web service definitions and moves it to and from XML. readXML
 * rebuilds the SOAP entries from a node's element children while keeping non-SOAP ones, createXML
 * writes every entry back out, and updateWSMethod refreshes one service's methods. The constructor
 * publishes itself through the static instance field, which readXML uses for lookups, so a manager
 * must be constructed before readXML runs. After loading or deleting, MAIN.instance.resetWSList is
 * called so the main view rebuilds its list.
 */
package j2me.managers;

import j2me.DataTable;
import j2me.MAIN;
import j2me.SortCaseInSensitive;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;

import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceManager {

	public static WebServiceManager instance = null;
	private Vector webservices = new Vector();

	public WebServiceManager() {
		WebServiceManager.instance = this;
	}

	/**
	 * Id and Name attributes are required, since a missing one causes a NullPointerException; Url
	 * defaults to an empty string and IsSoap to true, with only the value "1" meaning SOAP when
	 * present. An existing entry with the same id is removed first, so reloading a service
	 * replaces it instead of duplicating it.
	 */
	public void readXML(Node node) {
		NodeList items = node.getChildNodes();
		WebService webService = null;

		this.clearSoapWebServices();

		for (int i = 0; i < items.getLength(); i++) {
			Node wsNode = items.item(i);
			if (wsNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			int wsId = Integer.parseInt(wsNode.getAttributes().getNamedItem("Id").getNodeValue());
			String url = "";
			if (wsNode.getAttributes().getNamedItem("Url") != null) {
				url = wsNode.getAttributes().getNamedItem("Url").getNodeValue();
			}
			String name = wsNode.getAttributes().getNamedItem("Name").getNodeValue();
			boolean isSoap = true;
			if (wsNode.getAttributes().getNamedItem("IsSoap") != null) {
				isSoap = wsNode.getAttributes().getNamedItem("IsSoap").getNodeValue().compareTo("1") == 0;
			}

			WebService tmp = instance.getWS(wsId);
			if (tmp != null) {
				this.webservices.remove(tmp);
			}

			webService = new WebService(wsId, name, url, isSoap);
			webService.readXML(wsNode);
			this.addWS(webService);
		}

		MAIN.instance.resetWSList();
	}

	public void createXML(Document doc, Element rootElement) {
		Element wsNode = doc.createElement("WEBSERVICES");

		if (rootElement == null) {
			doc.appendChild(wsNode);
		}
		else {
			rootElement.appendChild(wsNode);
		}

		WebService webService = null;

		if (this.webservices != null) {
			for (int j = 0; j < this.webservices.size(); j++) {
				Element itemNode = doc.createElement("WEBSERVICE");
				wsNode.appendChild(itemNode);

				webService = (WebService) this.webservices.elementAt(j);
				webService.createXML(doc, itemNode);
			}
		}
	}

	/**
	 * Keeps only non-SOAP services; readXML calls this first so SOAP definitions come solely from
	 * the XML being read.
	 */
	public void clearSoapWebServices() {
		Vector ret = new Vector();

		if (this.webservices != null) {
			for (int j = 0; j < this.webservices.size(); j++) {
				WebService tmp = (WebService) this.webservices.elementAt(j);
				if (!tmp.isSoap()) {
					ret.addElement(tmp);
				}
			}
			this.webservices = ret;
		}
	}

	/**
	 * Finds the service by id, or else by exact name and URL, in which case it adopts the new id;
	 * if neither matches, the update is dropped. Only the first child node is passed on to the
	 * method update.
	 */
	public void updateWSMethod(Node node) {
		int wsId = Integer.parseInt(node.getAttributes().getNamedItem("wsId").getNodeValue());
		String name = node.getAttributes().getNamedItem("wsName").getNodeValue();
		String url = node.getAttributes().getNamedItem("wsUrl").getNodeValue();

		WebService webService = getWS(wsId);
		if (webService == null) {
			webService = getWSByName(name, url);
			if (webService == null) {
				return;
			}
			webService.setId(wsId);
		}

		NodeList items = node.getChildNodes();

		Node tmpNode = items.item(0);

		webService.updateMethods(tmpNode);
	}

	public void readWSFromDataTable(WebService webService, int wsMethodId, DataTable dataTable) {
		if (webService != null) {
			webService.readFromDataTable(wsMethodId, dataTable);
		}
	}

	public void addWS(WebService ws) {
		if (this.webservices == null) {
			this.webservices = new Vector();
		}

		this.webservices.add(ws);
	}

	public void deleteWS(WebService ws) {
		if (this.webservices != null && ws != null) {
			this.webservices.remove(ws);

			MAIN.instance.resetWSList();
		}
	}

	public void removeAllItems() {
		this.webservices = new Vector();
	}

	/**
	 * Sorts the shared list in place and returns it rather than a copy, so callers see and change
	 * the manager's own list; a sorting failure is ignored and the list comes back unsorted.
	 */
	public Vector getWSList() {
		try {
			Collections.sort(this.webservices, new SortCaseInSensitive());
		} catch (Exception e) {

		}

		return this.webservices;
	}

	public Vector getWSList(boolean isSoap) {
		Vector items = null;

		Vector wsList = this.getWSList();

		if (wsList != null) {
			items = new Vector();
			for (int i = 0; i < wsList.size(); i++) {
				WebService ws = (WebService) wsList.elementAt(i);
				if (ws != null && ws.isSoap() == isSoap) {
					items.add(ws);
				}
			}
		}

		return items;
	}

	/**
	 * Starts with the STR_NONE entry as a first choice, then lists every method of non-SOAP
	 * services but only the tested methods of SOAP services.
	 */
	public Vector getWSMTestedList() {
		Vector items = null;

		Vector wsList = this.getWSList();

		if (wsList != null) {
			items = new Vector();
			items.add(StringManager.STR_NONE);

			WebServiceMethod tmp = null;
			for (int i = 0; i < wsList.size(); i++) {
				WebService ws = (WebService) wsList.elementAt(i);
				if (ws != null && ws.getWSMethodList() != null) {
					Vector list = ws.getWSMethodList();
					for (int j = 0; j < list.size(); j++) {
						WebServiceMethod wsm = (WebServiceMethod) list.elementAt(j);
						if (wsm.isTested() || !ws.isSoap()) {
							items.add(wsm);
						}
					}
				}
			}
		}

		return items;
	}

	public WebService getWS(int wsId) {
		for (int i = 0; i < this.webservices.size(); i++) {
			WebService ws = (WebService) this.webservices.elementAt(i);
			if (ws.getId() == wsId) {
				return ws;
			}
		}
		return null;
	}

	/**
	 * Both comparisons are exact and case-sensitive.
	 */
	public WebService getWSByName(String name, String url) {
		for (int i = 0; i < this.webservices.size(); i++) {
			WebService ws = (WebService) this.webservices.elementAt(i);
			if (ws.getName().compareTo(name) == 0
					&& ws.getURL().compareTo(url) == 0) {
				return ws;
			}
		}
		return null;
	}

	/**
	 * Returns the first service, in current list order, that owns the method id.
	 */
	public WebService getWSWithMethodId(int wsMethodId) {
		for (int i = 0; i < this.webservices.size(); i++) {
			WebService ws = (WebService) this.webservices.elementAt(i);
			if (ws.getWSMethod(wsMethodId) != null) {
				return ws;
			}
		}
		return null;
	}
}
