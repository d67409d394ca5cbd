/*
 * Stand-in for the web-service work of the vendor server (see VendorServer): it keeps the SOAP
 * services of each project in webservices/<project>.xml (the WEBSERVICES list it answers), reads
 * the operations of a service's WSDL, and calls an operation for a method test or a loadData,
 * answering what the service answered as TESTWSMETHOD output parameters or as table rows.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class WebServices {

	private static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final File dir;

	WebServices(File dir) {
		this.dir = dir;
	}

	/** An operation of a WSDL: where and how to call it, and its parameters (name, type). */
	static class Operation {
		String name, endpoint, action = "", namespace, wrapper;
		boolean qualified;
		List<String[]> inputs = new ArrayList<>(), outputs = new ArrayList<>();
	}

	void add(String key, String name, String url, Element out) throws Exception {
		Document store = load(key);
		Element list = store.getDocumentElement();
		Element ws = VendorServer.add(list, "WEBSERVICE", "Id", nextServiceId() + "", "Name", name, "Url", url,
				"IsSoap", "1");
		readMethods(ws);
		save(key, store, out);
	}

	void update(String key, String wsId, Element out) throws Exception {
		Document store = load(key);
		Element ws = find(store.getDocumentElement(), "WEBSERVICE", "Id", wsId);
		while (ws.getFirstChild() != null)
			ws.removeChild(ws.getFirstChild());
		readMethods(ws);
		save(key, store, out);
	}

	void delete(String key, String wsId, Element out) throws Exception {
		Document store = load(key);
		Element ws = find(store.getDocumentElement(), "WEBSERVICE", "Id", wsId);
		ws.getParentNode().removeChild(ws);
		save(key, store, out);
	}

	/** A method test: the posted inputs are sent, and the columns answered become the outputs. */
	void test(String key, Element posted, Element out) throws Exception {
		Document store = load(key);
		Element ws = find(store.getDocumentElement(), "WEBSERVICE", "Id", posted.getAttribute("Id"));
		Element postedMethod = VendorServer.child(posted, "METHOD");
		Element method = find(ws, "METHOD", "Id", postedMethod.getAttribute("Id"));
		Element input = VendorServer.child(postedMethod, "INPUT");
		Map<String, String> values = new LinkedHashMap<>();
		for (Node p = input.getFirstChild(); p != null; p = p.getNextSibling())
			values.put(((Element) p).getAttribute("Name"), ((Element) p).getAttribute("Value"));
		List<Map<String, String>> rows = call(ws.getAttribute("Url"), method.getAttribute("Name"), values);

		method.setAttribute("Tested", "1");
		method.replaceChild(store.importNode(input, true), VendorServer.child(method, "INPUT"));
		Element output = VendorServer.child(method, "OUTPUT");
		while (output.getFirstChild() != null)
			output.removeChild(output.getFirstChild());
		int id = 1;
		for (String column : columns(rows))
			VendorServer.add(output, "PARAM", "Id", id++ + "", "Name", column, "Type", "System.String");
		Files.write(file(key).toPath(), VendorServer.toBytes(store));

		Element tested = VendorServer.add(out, "TESTWSMETHOD", "wsId", ws.getAttribute("Id"), "wsName",
				ws.getAttribute("Name"), "wsUrl", ws.getAttribute("Url"));
		tested.appendChild(out.getOwnerDocument().importNode(method, true));
	}

	/** Each OBJ of the query calls its service; the answer becomes the rows of its table. */
	void loadData(String key, Element query, Element out) throws Exception {
		Element list = load(key).getDocumentElement();
		Element tables = VendorServer.add(VendorServer.add(out, "TABLES"), "WSRESULTTABLES");
		for (Node n = query.getFirstChild(); n != null; n = n.getNextSibling()) {
			Element obj = (Element) n;
			if (!obj.getAttribute("IsSoap").equals("1")) {
				VendorServer.message(out, "Error", "REST services are called from the studio itself.");
				continue;
			}
			Element method = null;
			for (Element w : kids(list))
				if (w.getAttribute("Url").equals(obj.getAttribute("WSUrl")))
					method = find(w, "METHOD", "ContentId", obj.getAttribute("ContentId"));
			if (method == null)
				throw new IllegalArgumentException("There is no service " + obj.getAttribute("WSUrl") + ".");
			Map<String, String> values = new LinkedHashMap<>();
			for (Node p = obj.getFirstChild(); p != null; p = p.getNextSibling())
				values.put(((Element) p).getAttribute("Name"), p.getTextContent());
			List<Map<String, String>> rows = call(obj.getAttribute("WSUrl"), method.getAttribute("Name"), values);

			Element table = VendorServer.add(tables, "WSTABLE", "Id", obj.getAttribute("WSTableId"));
			Element columns = VendorServer.add(table, "COLUMNS");
			Set<String> names = columns(rows);
			for (String name : names)
				VendorServer.add(columns, "COLUMN", "Name", name);
			Element rowsNode = VendorServer.add(table, "ROWS");
			for (Map<String, String> row : rows) {
				Element r = VendorServer.add(rowsNode, "ROW");
				for (String name : names)
					VendorServer.add(r, "P", "V", row.containsKey(name) ? row.get(name) : "");
			}
		}
	}

	/** The methods of a service, read off its WSDL. */
	private void readMethods(Element ws) throws Exception {
		int id = nextId(ws.getOwnerDocument().getDocumentElement(), "METHOD");
		for (Operation op : readWsdl(ws.getAttribute("Url"))) {
			Element m = VendorServer.add(ws, "METHOD", "Id", id++ + "", "Name", op.name, "Tested", "0", "ContentId",
					op.name, "Type", "");
			int pid = 1;
			Element input = VendorServer.add(m, "INPUT");
			for (String[] p : op.inputs)
				VendorServer.add(input, "PARAM", "Id", pid++ + "", "Name", p[0], "Type", p[1], "Value", "");
			Element output = VendorServer.add(m, "OUTPUT");
			for (String[] p : op.outputs)
				VendorServer.add(output, "PARAM", "Id", pid++ + "", "Name", p[0], "Type", p[1]);
		}
	}

	/** The operations of the first port type, with the SOAP binding's address and actions. */
	static List<Operation> readWsdl(String url) throws Exception {
		Element defs = parseNs(get(url, null, null)).getDocumentElement();
		String tns = defs.getAttribute("targetNamespace");
		Map<String, Element> messages = new HashMap<>(), elements = new HashMap<>(), types = new HashMap<>();
		Map<String, String> actions = new HashMap<>();
		String endpoint = url.replaceFirst("\\?.*$", "");
		boolean qualified = false;
		for (Element e : all(defs, WSDL, "message"))
			messages.put(e.getAttribute("name"), e);
		for (Element schema : all(defs, XSD, "schema")) {
			qualified |= schema.getAttribute("elementFormDefault").equals("qualified");
			for (Element e : kids(schema)) {
				if (e.getLocalName().equals("element"))
					elements.put(e.getAttribute("name"), e);
				else if (e.getLocalName().equals("complexType"))
					types.put(e.getAttribute("name"), e);
			}
		}
		for (Element binding : all(defs, WSDL, "binding"))
			for (Element op : kids(binding))
				for (Element soap : kids(op))
					if (soap.getLocalName().equals("operation") && soap.hasAttribute("soapAction"))
						actions.putIfAbsent(op.getAttribute("name"), soap.getAttribute("soapAction"));
		for (Element port : all(defs, WSDL, "port"))
			for (Element address : kids(port))
				if (address.getLocalName().equals("address") && address.getNamespaceURI().contains("soap")) {
					endpoint = address.getAttribute("location");
					break;
				}

		List<Operation> ret = new ArrayList<>();
		for (Element op : all(all(defs, WSDL, "portType").get(0), WSDL, "operation")) {
			Operation o = new Operation();
			o.name = op.getAttribute("name");
			o.endpoint = endpoint;
			o.action = actions.getOrDefault(o.name, "");
			o.namespace = tns;
			o.wrapper = o.name;
			o.qualified = qualified;
			for (Element io : kids(op)) {
				Element message = messages.get(local(io.getAttribute("message")));
				boolean in = io.getLocalName().equals("input");
				if (message == null || !(in || io.getLocalName().equals("output")))
					continue;
				for (Element part : kids(message)) {
					List<String[]> params = in ? o.inputs : o.outputs;
					Element element = elements.get(local(part.getAttribute("element")));
					if (element == null) {
						params.add(new String[] { part.getAttribute("name"), typeName(part.getAttribute("type")) });
						continue;
					}
					if (in) {
						o.wrapper = element.getAttribute("name");
						o.namespace = ((Element) element.getParentNode()).getAttribute("targetNamespace");
					}
					Element type = types.get(local(element.getAttribute("type")));
					for (Element field : all(type != null ? type : element, XSD, "element"))
						params.add(new String[] { field.getAttribute("name"), typeName(field.getAttribute("type")) });
				}
			}
			ret.add(o);
		}
		return ret;
	}

	/** Calls the operation of the service at url and gives its answer as rows of named values. */
	static List<Map<String, String>> call(String url, String operation, Map<String, String> values) throws Exception {
		Operation op = null;
		for (Operation o : readWsdl(url))
			if (o.name.equals(operation))
				op = o;
		if (op == null)
			throw new IllegalArgumentException("The service has no operation " + operation + ".");
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ SOAP_ENV + "\"><soap:Body><m:" + op.wrapper + " xmlns:m=\"" + escape(op.namespace) + "\">");
		String prefix = op.qualified ? "m:" : "";
		for (Map.Entry<String, String> v : values.entrySet())
			body.append("<" + prefix + v.getKey() + ">" + escape(v.getValue()) + "</" + prefix + v.getKey() + ">");
		body.append("</m:" + op.wrapper + "></soap:Body></soap:Envelope>");

		Element envelope = parseNs(get(op.endpoint, body.toString(), "\"" + op.action + "\"")).getDocumentElement();
		Element answer = kids(all(envelope, SOAP_ENV, "Body").get(0)).get(0);
		if (answer.getLocalName().equals("Fault"))
			throw new IllegalStateException("The service answered a fault: " + answer.getTextContent().trim());
		return rows(answer);
	}

	/**
	 * Single wrappers are stepped into; then a list of records gives a row each, and leaf values
	 * give one row.
	 */
	static List<Map<String, String>> rows(Element answer) {
		Element node = answer;
		while (kids(node).size() == 1 && !kids(kids(node).get(0)).isEmpty())
			node = kids(node).get(0);
		List<Element> records = new ArrayList<>();
		boolean list = !kids(node).isEmpty();
		for (Element k : kids(node))
			list &= !kids(k).isEmpty();
		if (list)
			records.addAll(kids(node));
		else
			records.add(node);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Element record : records) {
			Map<String, String> row = new LinkedHashMap<>();
			for (Element field : kids(record))
				row.put(field.getLocalName(), field.getTextContent());
			rows.add(row);
		}
		return rows;
	}

	private static Set<String> columns(List<Map<String, String>> rows) {
		Set<String> names = new LinkedHashSet<>();
		for (Map<String, String> row : rows)
			names.addAll(row.keySet());
		return names;
	}

	/** GET, or a SOAP POST when body is given; an error answer is read too (a SOAP fault is one). */
	private static byte[] get(String url, String body, String action) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url.matches("(?i)https?://.*") ? url : "http://" + url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(30000);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", action);
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			if (in == null)
				throw new IllegalStateException(url + " answered " + c.getResponseCode());
			return in.readAllBytes();
		}
	}

	private Document load(String key) throws Exception {
		File f = file(key);
		if (f.isFile())
			return VendorServer.parse(Files.readAllBytes(f.toPath()));
		Document d = VendorServer.newDocument();
		d.appendChild(d.createElement("WEBSERVICES"));
		return d;
	}

	/** Keeps the project's list and answers it whole (the program replaces all SOAP services). */
	private void save(String key, Document store, Element out) throws Exception {
		Files.write(file(key).toPath(), VendorServer.toBytes(store));
		out.appendChild(out.getOwnerDocument().importNode(store.getDocumentElement(), true));
	}

	private File file(String key) {
		return new File(dir, key + ".xml");
	}

	/**
	 * Services are numbered from one sequence kept for the whole data folder, as a server numbers
	 * them from its own database, well above the ids a project hands out itself. A project's own
	 * ids go on from the highest service id it holds (WebService), so each step is as large.
	 */
	private synchronized int nextServiceId() throws Exception {
		File f = new File(dir, "sequence");
		int id = (f.isFile() ? Integer.parseInt(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim()) : 0) + 100000;
		Files.write(f.toPath(), (id + "").getBytes(StandardCharsets.UTF_8));
		return id;
	}

	private static int nextId(Element root, String tag) {
		int next = 1;
		for (Element e : all(root, null, tag))
			next = Math.max(next, Integer.parseInt(e.getAttribute("Id")) + 1);
		return next;
	}

	private static Element find(Element parent, String tag, String attribute, String value) {
		for (Element e : kids(parent))
			if (e.getNodeName().equals(tag) && e.getAttribute(attribute).equals(value))
				return e;
		throw new IllegalArgumentException("There is no " + tag + " with " + attribute + " " + value + ".");
	}

	private static List<Element> kids(Element e) {
		List<Element> ret = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				ret.add((Element) n);
		return ret;
	}

	private static List<Element> all(Element e, String ns, String name) {
		List<Element> ret = new ArrayList<>();
		org.w3c.dom.NodeList list = ns == null ? e.getElementsByTagName(name) : e.getElementsByTagNameNS(ns, name);
		for (int i = 0; i < list.getLength(); i++)
			ret.add((Element) list.item(i));
		return ret;
	}

	private static String local(String qname) {
		return qname.substring(qname.indexOf(':') + 1);
	}

	/** XML Schema types as the studio names them. */
	private static String typeName(String type) {
		switch (local(type)) {
		case "int":
		case "short":
			return "System.Int32";
		case "long":
			return "System.Int64";
		case "boolean":
			return "System.Boolean";
		case "dateTime":
			return "System.DateTime";
		default:
			return "System.String";
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Document parseNs(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}
}
