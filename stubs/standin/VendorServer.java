/*
 * Stand-in for the vendor server that j2me.Http posts to through MAIN's server operations (the
 * request and reply format is the comment at the top of MAIN's server section). The reply payload
 * is encoded by the program's own XMLManager.encryptData. It keeps its work in the data folder:
 * projects/ (made from templates/), backups/ (commits), published/ (publish), webservices/ (the
 * SOAP services of each project, see WebServices). The build server behind approve is not part of
 * it: approve only answers a build status.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;

class VendorServer {

	private final StandInServer owner;
	private final WebServices webServices;

	VendorServer(StandInServer owner) {
		this.owner = owner;
		this.webServices = new WebServices(owner.dir("webservices"));
	}

	void handle(HttpExchange ex) throws IOException {
		Document reply = newDocument();
		Element out = reply.createElement("FLEXCODER");
		reply.appendChild(out);
		try {
			Element root = parse(xmlPart(StandInServer.readBody(ex))).getDocumentElement();
			Element request = child(root, "REQUEST");
			root.removeChild(request);
			answer(request, root, out);
		} catch (Exception e) {
			message(out, "Error", "The stand-in server could not answer: " + e);
		}
		byte[] payload = StandInServer.xml().encryptData(toBytes(reply), true);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(String.format("%08d", payload.length).getBytes(StandardCharsets.US_ASCII));
		body.write(payload);
		StandInServer.send(ex, 200, "application/octet-stream", body.toByteArray());
	}

	private void answer(Element request, Element root, Element out) throws Exception {
		String type = request.getAttribute("Type");
		String key = StandInServer.safeName(root.getAttribute("Id"));
		if (key.isEmpty())
			key = "0";
		if (type.matches("PUBLISH|BACKUP|APPROVE|NEWPROJECT|BACKUPFILE")
				&& (request.getAttribute("User").isEmpty() || request.getAttribute("Pass").isEmpty())) {
			message(out, "Error", "Sign in first: the user name and the password are required.");
			return;
		}
		switch (type) {
		case "NEWPROJECT":
			newProject(request, out);
			break;
		case "BACKUP":
			backup(request, root, key, out);
			break;
		case "BACKUPFILE":
			backupFile(request, out);
			break;
		case "PUBLISH":
			int version = latestPublished(key) + 1;
			Files.write(new File(owner.dir("published/" + key), version + ".xml").toPath(), toBytes(root));
			add(out, "PUBLISHRESULT", "Version", version + "", "Status", "1");
			break;
		case "CHECKUPDATE":
			int latest = latestPublished(key);
			boolean newer = latest > 0 && !root.getAttribute("Version").equals(latest + "");
			add(out, "CONTENTAVAILABLE", "Status", newer ? "1" : "0", "ErrorPublicDesc", "");
			break;
		case "CLIENTSTART":
			clientStart(key, out);
			break;
		case "APPROVE":
			int tables = root.getElementsByTagName("TABLE").getLength() + root.getElementsByTagName("WSTABLE").getLength();
			add(out, "BUILDRESULT", "Status", "1", "Description", "The approve request with " + tables
					+ " tables was received. The build server is not part of this stand-in: nothing is built.");
			break;
		case "ADDWS":
			webServices.add(key, request.getAttribute("Name"), request.getAttribute("Url"), out);
			break;
		case "UPDATEWS":
			webServices.update(key, request.getAttribute("WSId"), out);
			break;
		case "DELETEWS":
			webServices.delete(key, request.getAttribute("WSId"), out);
			break;
		case "TESTWSMETHOD":
			webServices.test(key, child(root, "WEBSERVICE"), out);
			break;
		case "LOADDATA":
			webServices.loadData(key, child(root, "QUERYPARAM"), out);
			break;
		default:
			message(out, "Error", "The stand-in server does not answer " + type + " requests.");
		}
	}

	/** A new project from the chosen template (or the posted theme) with the given name. */
	private void newProject(Element request, Element out) throws Exception {
		String theme = request.getAttribute("ThemeData");
		File template = new File(owner.dir("templates"), StandInServer.safeName(request.getAttribute("Template")));
		if (theme.isEmpty() && !template.isFile()) {
			message(out, "Error", "There is no template " + request.getAttribute("Template") + ".");
			return;
		}
		byte[] source = theme.isEmpty() ? Files.readAllBytes(template.toPath()) : Base64.getMimeDecoder().decode(theme);
		Document project = parse(StandInServer.xml().decryptData(source));
		File dir = owner.dir("projects");
		int id = nextNumber(dir, ".flx");
		Element root = project.getDocumentElement();
		fill(root, id, request);
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeName().equals("SYSTEM"))
				fill((Element) n, id, request);
		byte[] flx = StandInServer.xml().encryptData(toBytes(project), false);
		Files.write(new File(dir, id + ".flx").toPath(), flx);
		Properties p = new Properties();
		p.setProperty("Name", request.getAttribute("ProjectName"));
		p.setProperty("User", request.getAttribute("User"));
		p.setProperty("LicenseId", request.getAttribute("LicenseId"));
		store(p, new File(dir, id + ".properties"));
		add(out, "NEWPROJECT", "Data", Base64.getEncoder().encodeToString(flx));
	}

	/** Template placeholders ("#name*") are emptied; the project's own values are set. */
	private static void fill(Element e, int id, Element request) {
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			if (a.getNodeValue().matches("#.*\\*"))
				a.setNodeValue("");
		}
		e.setAttribute("Id", id + "");
		e.setAttribute("Name", request.getAttribute("ProjectName"));
		e.setAttribute("Url", request.getAttribute("Url"));
	}

	/**
	 * A commit: the posted project is stored as a backup with the project's next content version.
	 * Once the project is published, only a project at the published version may be committed.
	 */
	private void backup(Element request, Element root, String key, Element out) throws Exception {
		int published = latestPublished(key);
		if (published > 0 && !root.getAttribute("Version").equals(published + "")) {
			add(out, "CHECKBACKUP", "isActive", "0");
			return;
		}
		File dir = owner.dir("backups");
		int contentVersion = 1;
		for (File f : dir.listFiles((d, n) -> n.endsWith(".properties"))) {
			Properties p = load(f);
			if (key.equals(p.getProperty("ProjectKey")))
				contentVersion = Math.max(contentVersion, Integer.parseInt(p.getProperty("ContentVersion")) + 1);
		}
		int id = nextNumber(dir, ".flx");
		Files.write(new File(dir, id + ".flx").toPath(), StandInServer.xml().encryptData(toBytes(root), false));
		Date now = new Date();
		Properties p = new Properties();
		p.setProperty("BackupID", id + "");
		p.setProperty("ProjectKey", key);
		p.setProperty("ProjectID", key.matches("\\d{1,9}") ? key : "0");
		p.setProperty("ContentVersion", contentVersion + "");
		p.setProperty("UserName", request.getAttribute("User"));
		p.setProperty("Name", root.getAttribute("Name"));
		p.setProperty("InsertDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now));
		p.setProperty("UpdateDateFormated", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(now));
		store(p, new File(dir, id + ".properties"));
		add(out, "CHECKBACKUP", "isActive", "1");
		add(out, "BACKUPRESULT", "Version", contentVersion + "", "Status", "1");
	}

	private void backupFile(Element request, Element out) throws IOException {
		String id = StandInServer.safeName(request.getAttribute("BackupID"));
		File props = new File(owner.dir("backups"), id + ".properties");
		if (!props.isFile() || !request.getAttribute("User").equals(load(props).getProperty("UserName"))) {
			message(out, "Error", "There is no backup " + id + " of this user.");
			return;
		}
		byte[] flx = Files.readAllBytes(new File(owner.dir("backups"), id + ".flx").toPath());
		add(out, "BACKUPFILE", "Data", Base64.getEncoder().encodeToString(flx));
	}

	/** The latest published content: its resources, fonts and application parts. */
	private void clientStart(String key, Element out) throws Exception {
		int latest = latestPublished(key);
		if (latest == 0)
			return;
		Element root = parse(Files.readAllBytes(new File(owner.dir("published/" + key), latest + ".xml").toPath()))
				.getDocumentElement();
		List<Node> parts = new ArrayList<>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeName().equals("APPLICATION"))
				for (Node k = n.getFirstChild(); k != null; k = k.getNextSibling())
					parts.add(k);
			else
				parts.add(n);
		}
		for (Node n : parts)
			out.appendChild(out.getOwnerDocument().importNode(n, true));
	}

	private int latestPublished(String key) {
		return nextNumber(owner.dir("published/" + key), ".xml") - 1;
	}

	/** One more than the largest number naming a file with this suffix (1 for none). */
	static int nextNumber(File dir, String suffix) {
		int next = 1;
		for (File f : dir.listFiles((d, n) -> n.matches("\\d+" + java.util.regex.Pattern.quote(suffix))))
			next = Math.max(next, Integer.parseInt(f.getName().substring(0, f.getName().length() - suffix.length())) + 1);
		return next;
	}

	/** The XML of a request: the attachments a LOADDATA may carry follow its root. */
	private static byte[] xmlPart(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int end = text.indexOf("</FLEXCODER>");
		end = end < 0 ? text.length() : end + "</FLEXCODER>".length();
		byte[] xml = new byte[end - 8];
		System.arraycopy(body, 8, xml, 0, xml.length);
		return xml;
	}

	static void message(Element out, String header, String text) {
		add(out, "MESSAGE", "HEADER", header, "TEXT", text);
	}

	static Element add(Element parent, String name, String... attributes) {
		Element e = parent.getOwnerDocument().createElement(name);
		for (int i = 0; i + 1 < attributes.length; i += 2)
			e.setAttribute(attributes[i], attributes[i + 1]);
		parent.appendChild(e);
		return e;
	}

	static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeName().equals(name))
				return (Element) n;
		throw new IllegalArgumentException("no " + name + " in the request");
	}

	static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	static byte[] toBytes(Node node) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(out));
			return out.toByteArray();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	static Properties load(File f) throws IOException {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		return p;
	}

	static void store(Properties p, File f) throws IOException {
		try (FileOutputStream out = new FileOutputStream(f)) {
			p.store(out, "stand-in record");
		}
	}
}
