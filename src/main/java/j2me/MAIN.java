package j2me;

import def.CustomPanels.BasePanel;
import def.CustomPanels.ValueEditPanel;
import def.Intro.IntroPopUp;
import def.ManagerPanels.WebServiceCenterPanel;
import def.Popups.SimulatorPopUp;
import def.Popups.WaitingPopUp;

import j2me.items.Barcode;
import j2me.items.ItemBase;
import j2me.items.SystemPanelManager;
import j2me.listeners.HttpListener;
import j2me.managers.CssManager;
import j2me.managers.DataSourceManager;
import j2me.managers.FontManager;
import j2me.managers.LogManager;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;
import j2me.managers.TableManager;
import j2me.managers.UndoRedoManager;
import j2me.managers.UtilityManager;
import j2me.managers.WebServiceManager;
import j2me.managers.XMLManager;
import j2me.modules.Backup;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.net.URI;
import java.security.MessageDigest;
import java.time.YearMonth;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Central object of the studio. new MAIN(owner) builds the managers, both canvases and the popups
 * in the order they need each other; the static fields hold the open project's settings.
 */
public class MAIN {

	public static MAIN instance;

	public static SimulatorPopUp simulatorPopUp;
	public static WaitingPopUp waitingPopUp;
	public static SystemPanelManager systemPanelManager;
	public static ItemPanelManager itemPanelManager;
	/** Design canvas. */
	public static ScreenManager screenManager;
	/** Simulator canvas; it stays in preview mode. */
	public static ScreenManager simulatorScreenManager;
	public static XMLManager xmlManager;

	public static String projectId = "";
	public static String companyId = "";
	public static String projectName = "";
	public static String url = "";
	/** Content version, the number the server gave the last publish. */
	public static String version = "";
	public static String flexcoderVersion = "3";
	/** "Phone" or "Tablet". */
	public static String deviceType = "Phone";
	/** "IOS" or "Android". */
	public static String deviceModel = "IOS";
	public static String deviceId = "";
	public static String deviceToken = "";
	public static String mode = "";
	public static String proxyHost = "";
	public static String proxyPort = "";
	/** REST APIs are called from the studio itself; SOAP services still go through the server. */
	public static boolean localNetworkEnable = true;
	public static int checkUpdateType = 0;
	public static String facebookAppId = "";
	public static String facebookAppSecret = "";
	public static String twitterConsumerKey = "";
	public static String twitterSecret = "";
	public static String twitterGoBackUrl = "";

	private static Http http;
	private ValueEditPanel valueEditPanel;

	public MAIN(Flexapp owner) {
		// Items built by the ScreenManager constructors below already read MAIN.instance.
		instance = this;

		new UndoRedoManager();
		new CssManager();
		new ResourceManager();
		new FontManager();
		new DataSourceManager();
		new TableManager();
		new WebServiceManager();
		new LogManager();
		xmlManager = new XMLManager();

		systemPanelManager = new SystemPanelManager();
		itemPanelManager = new ItemPanelManager();

		// Each ScreenManager publishes itself as ScreenManager.instance, so the design screen is
		// built last and stays the current one. Both start in preview mode; only the design screen
		// leaves it.
		simulatorScreenManager = new ScreenManager(owner, false);
		screenManager = new ScreenManager(owner, true);
		screenManager.setPreviewMode(false);

		// The simulator adds simulatorScreenManager to itself, so it comes after the screens.
		simulatorPopUp = new SimulatorPopUp();
		simulatorPopUp.setVisible(false);

		waitingPopUp = new WaitingPopUp();
		waitingPopUp.setVisible(false);

		// The worker must be waiting before the first go(), since a notify with no waiter is lost.
		http = new Http();
		http.setDaemon(true);
		http.start();
	}

//==================================== Managers and edit panels ===================================

	public void openResourceManager(Object referencePanel) {
		if (Flexapp.resourceManagerPanel != null) {
			Flexapp.resourceManagerPanel.setReferencePanel(referencePanel);
			Flexapp.resourceManagerPanel.setVisible(true);
		}
	}

	public void closeResourceManager() {
		if (Flexapp.resourceManagerPanel != null)
			Flexapp.resourceManagerPanel.setVisible(false);
	}

	public void openStyleManager(BasePanel basePanel) {
		if (Flexapp.styleManagerPanel != null) {
			Flexapp.styleManagerPanel.setBasePanel(basePanel);
			Flexapp.styleManagerPanel.setVisible(true);
		}
	}

	public void closeStyleManager() {
		if (Flexapp.styleManagerPanel != null)
			Flexapp.styleManagerPanel.setVisible(false);
	}

	public void openDatasourceManager(BasePanel basePanel) {
		if (Flexapp.datasourceManagerPanel != null) {
			Flexapp.datasourceManagerPanel.setBasePanel(basePanel);
			Flexapp.datasourceManagerPanel.setVisible(true);
		}
	}

	public void closeDatasourceManager() {
		if (Flexapp.datasourceManagerPanel != null)
			Flexapp.datasourceManagerPanel.setVisible(false);
	}

	public void openWebServicesManager() {
		if (Flexapp.webServiceManagerPanel != null)
			Flexapp.webServiceManagerPanel.setVisible(true);
	}

	public void closeWebServicesManager() {
		if (Flexapp.webServiceManagerPanel != null)
			Flexapp.webServiceManagerPanel.setVisible(false);
	}

	public void openTableManager() {
		if (Flexapp.tableManagerPanel != null)
			Flexapp.tableManagerPanel.setVisible(true);
	}

	public void closeTableManager() {
		if (Flexapp.tableManagerPanel != null)
			Flexapp.tableManagerPanel.setVisible(false);
	}

	/**
	 * The caller has already handed the action to ActionManagerPanel.open.
	 */
	public void openActionManager() {
		if (Flexapp.actionManagerPanel != null)
			Flexapp.actionManagerPanel.setVisible(true);
	}

	public void closeActionManager() {
		if (Flexapp.actionManagerPanel != null)
			Flexapp.actionManagerPanel.setVisible(false);
	}

	public void openFileMenuPanel() {
		if (Flexapp.fileMenuManagerPanel != null)
			Flexapp.fileMenuManagerPanel.setVisible(true);
	}

	/**
	 * Runs on every click on the studio, so it does nothing while the menu is already hidden.
	 */
	public void closeFileMenuPanel() {
		if (Flexapp.fileMenuManagerPanel != null && Flexapp.fileMenuManagerPanel.isVisible())
			Flexapp.fileMenuManagerPanel.setVisible(false);
	}

	/**
	 * setBasePanel places the editor beside basePanel.
	 */
	public void openPropertyEditPanel(BasePanel basePanel) {
		if (Flexapp.propertyEditPanel != null) {
			Flexapp.propertyEditPanel.setBasePanel(basePanel);
			Flexapp.propertyEditPanel.setVisible(true);
		}
	}

	public void closePropertyEditPanel() {
		if (Flexapp.propertyEditPanel != null)
			Flexapp.propertyEditPanel.setVisible(false);
	}

	/**
	 * setBasePanel shows the modal colour chooser itself; its OK and Cancel come back to
	 * closeColorEditPanel.
	 */
	public void openColorEditPanel(BasePanel basePanel) {
		if (Flexapp.colorEditPanel != null)
			Flexapp.colorEditPanel.setBasePanel(basePanel);
	}

	public void closeColorEditPanel() {
		if (Flexapp.colorEditPanel != null)
			Flexapp.colorEditPanel.setVisible(false);
	}

	/**
	 * Each caller builds a new editor. It goes in at index 0 so it paints above every other panel,
	 * and the previous one is removed so hidden editors do not pile up.
	 */
	public void openValueEditPanel(ValueEditPanel panel, Component basePanel) {
		if (valueEditPanel != null)
			Flexapp.instance.remove(valueEditPanel);
		valueEditPanel = panel;

		panel.setBasePanel(basePanel);
		Flexapp.instance.add(panel, 0);
		panel.setVisible(true);
		Flexapp.instance.revalidate();
		Flexapp.instance.repaint();
	}

//==================================== Dialogs, console and simulator =============================

	/**
	 * Often called from the Http worker thread, so the dialog is always shown on the event thread.
	 */
	public void openMessageDialogBox(final String title, final String text) {
		final int type = (title != null && (title.compareTo(StringManager.STR_ERROR) == 0 || title.compareTo("Hata") == 0))
				? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		Runnable runner = new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(Flexapp.frame, text, title, type);
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			runner.run();
		else
			SwingUtilities.invokeLater(runner);
	}

	public void addTextToConsole(ItemBase owner, Event event, String html) {
		LogManager.addItem(owner == null ? null : owner.toString(), event, html);
		refreshConsole();
	}

	public void addErrToConsole(String html) {
		LogManager.addItem(StringManager.STR_ERROR, null, html);
		refreshConsole();
	}

	public void addWarningoConsole(String html) {
		LogManager.addItem("Warning", null, html);
		refreshConsole();
	}

	private void refreshConsole() {
		if (SimulatorPopUp.logListPanel != null)
			SimulatorPopUp.logListPanel.refreshList();
	}

	public void openWaitingPopUp(String title) {
		// A pending auto-close from the previous message must not close the new one.
		waitingPopUp.stopTimer();
		waitingPopUp.setTitle(title);
		waitingPopUp.setVisible(true);
	}

	public void closeWaitingPopUp() {
		waitingPopUp.closePopup();
	}

	/**
	 * Runs the design project in simulatorScreenManager. The pages and resources are written out while the
	 * design screen is still current, because SimulatorPopUp.open clears the resources, then read
	 * back into the simulator screen.
	 */
	public void openSimulatorPopup() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element rootElement = xmlManager.createFlexcoderRootXML(doc, false);
			ResourceManager.instance.createXML(doc, rootElement, true);
			screenManager.createXML(doc, rootElement);

			screenManager.setVisible(false);

			// The largest zoom at which the canvas fits the phone's default 396x686 screen.
			int zoom = 100;
			if (ScreenManager.canvasWidth > 0 && ScreenManager.canvasHeight > 0)
				zoom = Math.min(UtilityManager.getInstance().getFlexWith(396) * 100 / ScreenManager.canvasWidth,
						UtilityManager.getInstance().getFlexWith(686) * 100 / ScreenManager.canvasHeight);
			simulatorScreenManager.zoomLevel = zoom;

			simulatorPopUp.setVisible(true);
			simulatorPopUp.open(ScreenManager.canvasWidth * zoom / 100, ScreenManager.canvasHeight * zoom / 100);

			xmlManager.createObjects(rootElement.getChildNodes());
			ScreenManager.instance.openPage(ScreenManager.mainPageId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called on every outline selection too, so it acts only while the simulator is open.
	 */
	public void closeSimulatorPopup() {
		if (simulatorPopUp != null && simulatorPopUp.isVisible()) {
			simulatorPopUp.closePopup();
			simulatorPopUp.setVisible(false);
			screenManager.repaint();
		}
	}

	public void receiveBarcode(String text) {
		if (Barcode.instance != null)
			Barcode.instance.setTextWithAction(text);
	}

//==================================== Project state and local files ==============================

	/**
	 * Writes the open project back to its file; false when no file is open or the write fails.
	 */
	public static boolean saveFile() {
		return xmlManager.saveFileDefault();
	}

	public static void saveTemplate() {
		if (xmlManager.saveTemplate())
			instance.openMessageDialogBox(StringManager.STR_INFO, StringManager.STR_SAVE_THEME_COMPLETED);
		else
			instance.openMessageDialogBox(StringManager.STR_ERROR, StringManager.STR_SAVE_PROJECT_ERROR);
	}

	/**
	 * Writes the app files and export.zip beside the project file. The project id is the zip
	 * password (see initZipPass).
	 */
	public static void exportProject() {
		instance.openWaitingPopUp(StringManager.STR_EXPORTING);
		byte[] ret = xmlManager.export(projectId);
		if (ret == null) {
			instance.closeWaitingPopUp();
			instance.openMessageDialogBox(StringManager.STR_ERROR, StringManager.STR_GENERATE_EXPORT_ERROR);
		} else {
			waitingPopUp.setMessage(StringManager.STR_INFO, XMLManager.selectedFile.getParent() + File.separator + "export.zip");
		}
	}

	public static String initZipPass(String pass) {
		return pass;
	}

	/**
	 * Reads the attributes XMLManager.createFlexcoderRootXML writes, from the FLEXCODER root of a
	 * file or server reply and from the SYSTEM node. A missing attribute or an unfilled template
	 * placeholder such as "#projectid*" keeps the current value; the proxy settings belong to the
	 * user's preferences and change only for a non-empty value. FlexcoderVersion stays the
	 * program's own.
	 */
	public void setAttributes(Node node) {
		if (node == null || node.getAttributes() == null)
			return;

		projectId = getAttribute(node, XMLManager.XML_Id, projectId);
		companyId = getAttribute(node, XMLManager.XML_CompanyId, companyId);
		projectName = getAttribute(node, XMLManager.XML_Name, projectName);
		url = getAttribute(node, XMLManager.XML_Url, url);
		deviceType = getAttribute(node, XMLManager.XML_DeviceType, deviceType);
		version = getAttribute(node, XMLManager.XML_Version, version);
		facebookAppId = getAttribute(node, XMLManager.XML_FacebookAppId, facebookAppId);
		facebookAppSecret = getAttribute(node, XMLManager.XML_FacebookSecret, facebookAppSecret);
		twitterConsumerKey = getAttribute(node, XMLManager.XML_TwitterConsumerKey, twitterConsumerKey);
		twitterSecret = getAttribute(node, XMLManager.XML_TwitterSecret, twitterSecret);
		twitterGoBackUrl = getAttribute(node, XMLManager.XML_TwitterGoBackUrl, twitterGoBackUrl);

		String tmp = getAttribute(node, XMLManager.XML_ProxyHost, "");
		if (tmp.compareTo("") != 0)
			proxyHost = tmp;
		tmp = getAttribute(node, XMLManager.XML_ProxyPort, "");
		if (tmp.compareTo("") != 0)
			proxyPort = tmp;
	}

	private static String getAttribute(Node node, String name, String value) {
		Node attribute = node.getAttributes().getNamedItem(name);
		if (attribute == null)
			return value;
		String tmp = attribute.getNodeValue();
		if (tmp.startsWith("#") && tmp.endsWith("*"))
			return value;
		return tmp;
	}

	/**
	 * Saved to the file by the saveFile that follows a publish.
	 */
	public void setContentVersion(String version) {
		MAIN.version = version;
	}

	public void setDeviceModel(String deviceModel) {
		MAIN.deviceModel = deviceModel;
	}

	public void setDeviceType(String deviceType) {
		MAIN.deviceType = deviceType;
	}

	/**
	 * Pages, styles, data sources and tables marked red in the outline are listed in an error
	 * dialog, and true is returned so the caller does not save.
	 */
	public boolean isThereError() {
		Vector errors = new Vector();
		errors.addAll(screenManager.getErrorPages());
		errors.addAll(CssManager.instance.getErrorStyles());
		errors.addAll(DataSourceManager.instance.getErrorDatasources());
		errors.addAll(TableManager.instance.getErrorTables());

		if (errors.isEmpty())
			return false;

		String text = "Please correct the items marked in red:";
		for (int i = 0; i < errors.size(); i++)
			text += "\n" + errors.elementAt(i);
		openMessageDialogBox(StringManager.STR_ERROR, text);
		return true;
	}

	public void resetWSList() {
		if (Flexapp.webServiceManagerPanel != null)
			WebServiceCenterPanel.getInstance().refreshList();
	}

//==================================== Server operations ==========================================
	/*
	 * Every operation posts one XML document through the j2me.Http worker to
	 *     <server>/<TYPE>          e.g. http://127.0.0.1:8080/flexcoder/PUBLISH
	 * where <server> is the system property "flexapp.server" (default DEFAULT_SERVER, loopback).
	 *
	 * Request body, as Http frames it: 8 ASCII digits (length of the rest), then the UTF-8 XML
	 *     <FLEXCODER Id CompanyId Name Url DeviceType FlexcoderVersion Version ...>   project attributes
	 *       <REQUEST Type="TYPE" [User=".." Pass=".."] [operation attributes]/>
	 *       payload
	 *     </FLEXCODER>
	 * then, only for LOADDATA with image parameters, XMLManager's attachments:
	 * ("****" + key + "****" + file bytes) for each, and a final "****".
	 *
	 *  TYPE          caller                 REQUEST attributes                 payload
	 *  PUBLISH       publishProject         User Pass                          children of createPublishXML()
	 *  BACKUP        backupProject          User Pass                          children of createXML(false)
	 *  APPROVE       approveProject         User Pass                          children of createTablesXML()
	 *  NEWPROJECT    createNewProject       User Pass ProjectName Url Template LicenseId
	 *                                       ThemeData (Base64 of the theme .flx, "" for none)
	 *  BACKUPFILE    getBackupFile          User Pass BackupID ProjectID ContentVersion
	 *  ADDWS         addWS                  Name Url
	 *  UPDATEWS      updateWS               WSId
	 *  DELETEWS      deleteWS               WSId
	 *  TESTWSMETHOD  checkWSMethod                                             <WEBSERVICE Id><METHOD ..><INPUT>..
	 *  TESTRESTAPI   checkRestApi                                              <WEBSERVICE Id Name Url><METHOD ..>..
	 *  LOADDATA      loadData                                                  <QUERYPARAM ..><OBJ ..>..
	 *  CHECKUPDATE   checkUpdate            (project Id and Version are on the root)
	 *  CLIENTSTART   clientStart            (project Id and Version are on the root)
	 *
	 * Reply: HTTP 200, body = 8 ASCII digits (payload length) + payload. The payload is
	 * <FLEXCODER>children</FLEXCODER>, plain or AES as in a .flx file, with no whitespace between
	 * elements. XMLManager.setXmlData dispatches the children:
	 *  PUBLISH       <PUBLISHRESULT Version="n" Status="1"/>
	 *  BACKUP        <BACKUPRESULT Version="n" Status="1"/> and/or <CHECKBACKUP isActive="1|0"/>
	 *  APPROVE       <BUILDRESULT Description=".." Status="1..4"/> or <MESSAGE HEADER TEXT/>
	 *  NEWPROJECT    <NEWPROJECT Data="Base64 of the new .flx"/>
	 *  BACKUPFILE    <BACKUPFILE Data="Base64 of the .flx"/>
	 *  ADDWS, UPDATEWS, DELETEWS   <WEBSERVICES> with the project's full SOAP list
	 *  TESTWSMETHOD, TESTRESTAPI   <TESTWSMETHOD wsId wsName wsUrl><METHOD Id Name Tested="1">..
	 *  LOADDATA      <TABLES><WSRESULTTABLES><TABLE Id ..>..  (as TableManager.readXML reads it)
	 *  CHECKUPDATE   <CONTENTAVAILABLE Status="1|0" ErrorPublicDesc=".."/>
	 *  CLIENTSTART   the published content (PAGES, RESOURCES, CSSLIST, ...), or nothing
	 * Any operation may instead answer <MESSAGE HEADER=".." TEXT=".."/>.
	 */

	private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/flexcoder/";

	/** The intro screen's operations close its loading popup when the server answers or fails. */
	private static final HttpListener introListener = new HttpListener() {
		public void onHttpConnect(String message) {
		}

		public void onProgress(int percent) {
		}

		public void onReturn(byte[] response) {
			IntroPopUp.getInsatnce().closeLoadingPopUp();
		}

		public void onError(Exception ex, boolean isTimeout) {
			IntroPopUp.getInsatnce().closeLoadingPopUp();
			instance.openMessageDialogBox(StringManager.STR_ERROR, StringManager.ERR_CONNECTION_ERROR);
		}
	};

	public static void publishProject(String user, String pass) {
		instance.openWaitingPopUp(StringManager.STR_PUBLISH_PROJECT);
		xmlManager.clearAttachments();
		sendRequest("PUBLISH", user, pass, xmlManager.createPublishXML(), waitingPopUp);
	}

	public static void backupProject(String user, String pass) {
		instance.openWaitingPopUp(StringManager.STR_BACKUP_PROJECT);
		xmlManager.clearAttachments();
		sendRequest("BACKUP", user, pass, xmlManager.createXML(false), waitingPopUp);
	}

	/**
	 * Sends the tables with their used columns for the server to approve.
	 */
	public static void approveProject(String user, String pass) {
		instance.openWaitingPopUp(StringManager.STR_APPROVE_PROJECT);
		xmlManager.clearAttachments();
		sendRequest("APPROVE", user, pass, xmlManager.createTablesXML(), waitingPopUp);
	}

	/**
	 * The reply goes to XMLManager.saveNewCreateProject, which closes the loading popup.
	 */
	public void createNewProject(String user, String pass, String projectName, String url, String templateName,
			int licenseId, File themeFile) {
		IntroPopUp.getInsatnce().openLoadingPopUp(StringManager.STR_CREATE_PROJECT);
		xmlManager.clearAttachments();
		String themeData = themeFile == null ? "" : createImageData(themeFile);
		sendRequest("NEWPROJECT", user, pass, null, introListener, "ProjectName", projectName, "Url", url,
				"Template", templateName, "LicenseId", licenseId + "", "ThemeData", themeData);
	}

	public void getBackupFile(Backup backup) {
		IntroPopUp.getInsatnce().openLoadingPopUp(StringManager.STR_OPEN_BACKUP_FILE);
		xmlManager.clearAttachments();
		sendRequest("BACKUPFILE", IntroPopUp.getInsatnce().getUserName(), IntroPopUp.getInsatnce().getPassword(), null,
				introListener, "BackupID", backup.BackupID + "", "ProjectID", backup.ProjectID + "", "ContentVersion",
				backup.ContentVersion);
	}

	/**
	 * The server reads the service description at url.
	 */
	public static void addWS(String name, String url) {
		instance.openWaitingPopUp(StringManager.INFO_CONNECTING_TO_SERVER);
		xmlManager.clearAttachments();
		sendRequest("ADDWS", null, null, null, waitingPopUp, "Name", name, "Url", url);
	}

	public static void updateWS(String wsId) {
		instance.openWaitingPopUp(StringManager.INFO_CONNECTING_TO_SERVER);
		xmlManager.clearAttachments();
		sendRequest("UPDATEWS", null, null, null, waitingPopUp, "WSId", wsId);
	}

	public static void deleteWS(String wsId) {
		instance.openWaitingPopUp(StringManager.INFO_CONNECTING_TO_SERVER);
		xmlManager.clearAttachments();
		sendRequest("DELETEWS", null, null, null, waitingPopUp, "WSId", wsId);
	}

	public static void checkWSMethod(String wsMethodXml, HttpListener listener) {
		instance.openWaitingPopUp(StringManager.STR_TEST_WSMETHOD);
		xmlManager.clearAttachments();
		sendRequest("TESTWSMETHOD", null, null, wsMethodXml, listener);
	}

	/**
	 * The caller has opened the waiting popup already.
	 */
	public static void checkRestApi(String wsMethodXml, HttpListener listener) {
		xmlManager.clearAttachments();
		sendRequest("TESTRESTAPI", null, null, wsMethodXml, listener);
	}

	/**
	 * The attachments XMLManager.createQueryParamXML collected for the query go with it.
	 */
	public static void loadData(String queryParamXml, HttpListener listener) {
		sendRequest("LOADDATA", null, null, queryParamXml, listener);
	}

	public void checkUpdate(HttpListener listener) {
		xmlManager.clearAttachments();
		sendRequest("CHECKUPDATE", null, null, null, listener);
	}

	/**
	 * Fetches the project's latest published content into the running simulator.
	 */
	public static void clientStart(HttpListener listener) {
		xmlManager.clearAttachments();
		sendRequest("CLIENTSTART", null, null, null, listener);
	}

	/**
	 * Builds the request described above and hands it to the Http worker. A request that cannot
	 * be built is reported to the listener as an error.
	 */
	private static void sendRequest(String type, String user, String pass, String payloadXml, HttpListener listener,
			String... attributes) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			Node payload = null;
			if (payloadXml != null)
				payload = builder.parse(new ByteArrayInputStream(payloadXml.getBytes("UTF-8"))).getDocumentElement();

			// A payload that is itself a FLEXCODER document takes the request as its first child;
			// any other payload goes under a new FLEXCODER root.
			Document doc;
			Element rootElement;
			if (payload != null && payload.getNodeName().compareTo(XMLManager.XML_FLEXCODER_TAG) == 0) {
				doc = payload.getOwnerDocument();
				rootElement = (Element) payload;
			} else {
				doc = builder.newDocument();
				rootElement = xmlManager.createFlexcoderRootXML(doc, false);
				if (payload != null)
					rootElement.appendChild(doc.importNode(payload, true));
			}

			Element requestElement = doc.createElement("REQUEST");
			requestElement.setAttribute(XMLManager.XML_Type, type);
			if (user != null)
				requestElement.setAttribute("User", user);
			if (pass != null)
				requestElement.setAttribute("Pass", pass);
			for (int i = 0; i + 1 < attributes.length; i += 2)
				requestElement.setAttribute(attributes[i], attributes[i + 1] == null ? "" : attributes[i + 1]);
			rootElement.insertBefore(requestElement, rootElement.getFirstChild());

			StringWriter writer = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));

			String server = System.getProperty("flexapp.server", DEFAULT_SERVER);
			if (!server.endsWith("/"))
				server += "/";
			http.go(server + type, writer.toString(), listener);
		} catch (Exception ex) {
			ex.printStackTrace();
			listener.onError(ex, false);
		}
	}

//==================================== Http hooks (every request) =================================

	/**
	 * Every reply, already decrypted, takes effect here after its own listener has seen it.
	 */
	public void onReturn(byte[] raw) {
		xmlManager.setXmlData(raw);
	}

	public void onProgress(int percent) {
	}

	/**
	 * The request's own listener reports the failure to the user; the console keeps a note of it.
	 */
	public void onError(Exception ex, boolean isSecurityExeption) {
		addErrToConsole(StringManager.ERR_CONNECTION_ERROR + " : " + ex);
	}

	/**
	 * Called before every Http connection. HTTPS keeps the JDK's own certificate checks: no
	 * trust-all manager is installed.
	 */
	public void doTrustToCertificates() {
	}

//==================================== Device-relative sizes =====================================

	/**
	 * Design units are relative to a 640x960 phone or a 2048x1536 tablet screen. "N%w" scales N by
	 * the canvas width, "N%h" by the canvas height, and a plain "N" is already in pixels. Empty or
	 * unparsable text gives 0. For example "320%w" on a 1080 wide phone canvas gives 540.
	 */
	public int getFlexValue(String value) {
		if (value == null)
			return 0;
		try {
			value = value.trim();
			boolean isPhone = deviceType.compareTo("Phone") == 0;
			if (value.endsWith("%w"))
				return (int) (Double.parseDouble(value.substring(0, value.length() - 2).trim()) * ScreenManager.canvasWidth
						/ (isPhone ? 640 : 2048));
			if (value.endsWith("%h"))
				return (int) (Double.parseDouble(value.substring(0, value.length() - 2).trim()) * ScreenManager.canvasHeight
						/ (isPhone ? 960 : 1536));
			return (int) Double.parseDouble(value);
		} catch (Exception ex) {
			return 0;
		}
	}

	public int getFlexWith(int width) {
		return getFlexValue(width + "%w");
	}

	public int getFlexDeviceWith(int width) {
		return getFlexWith(width);
	}

	public int getFlexFontSize(int size, Font font, boolean flag) {
		return getFlexWith(size);
	}

//==================================== Utilities =================================================

	/**
	 * Intersects with the current clip, so nested layouts clip inside their parents.
	 */
	public static void clipLayout(Graphics g, int x, int y, int w, int h) {
		g.clipRect(x, y, w, h);
	}

	/**
	 * Keeps every empty token: "|20000" gives {"", "20000"}, "1;42;" gives {"1", "42", ""} and ""
	 * gives {""}.
	 */
	public static String[] split(String text, char separator) {
		if (text == null)
			return new String[0];
		return text.split(Pattern.quote(String.valueOf(separator)), -1);
	}

	/**
	 * Operators ==, !=, <, <=, >, >= (actions) and =, <> (data source filters). Two numbers compare
	 * by value, anything else as text. A null argument or an unknown operator gives false.
	 */
	public boolean getConditionResult(String first, String operator, String second) {
		if (first == null || operator == null || second == null)
			return false;

		int result;
		try {
			result = Double.compare(Double.parseDouble(first.trim()), Double.parseDouble(second.trim()));
		} catch (Exception ex) {
			result = first.compareTo(second);
		}

		operator = operator.trim();
		if (operator.compareTo("==") == 0 || operator.compareTo("=") == 0)
			return result == 0;
		if (operator.compareTo("!=") == 0 || operator.compareTo("<>") == 0)
			return result != 0;
		if (operator.compareTo("<") == 0)
			return result < 0;
		if (operator.compareTo("<=") == 0)
			return result <= 0;
		if (operator.compareTo(">") == 0)
			return result > 0;
		if (operator.compareTo(">=") == 0)
			return result >= 0;
		return false;
	}

	/**
	 * Turkish identity number: 11 digits, the first not 0; the 10th is ((d1+d3+d5+d7+d9)*7 -
	 * (d2+d4+d6+d8)) mod 10 and the 11th is the sum of the first ten mod 10.
	 */
	public boolean checkTCKimlikNo(String number) {
		if (number == null || !number.trim().matches("[1-9][0-9]{10}"))
			return false;
		number = number.trim();

		int[] d = new int[11];
		for (int i = 0; i < 11; i++)
			d[i] = number.charAt(i) - '0';

		int odd = d[0] + d[2] + d[4] + d[6] + d[8];
		int even = d[1] + d[3] + d[5] + d[7];
		if (((odd * 7 - even) % 10 + 10) % 10 != d[9])
			return false;

		int sum = 0;
		for (int i = 0; i < 10; i++)
			sum += d[i];
		return sum % 10 == d[10];
	}

	/**
	 * Great-circle distance in metres between two "lat;lng" points.
	 */
	public double calculateDistanceOfCoordinates(String point1, String point2) {
		String[] p1 = split(point1, ';');
		String[] p2 = split(point2, ';');
		double lat1 = Math.toRadians(Double.parseDouble(p1[0].trim()));
		double lat2 = Math.toRadians(Double.parseDouble(p2[0].trim()));
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(Double.parseDouble(p2[1].trim()) - Double.parseDouble(p1[1].trim()));

		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/**
	 * month is 1 to 12.
	 */
	public static int getDayCount(int month, int year) {
		return YearMonth.of(year, month).lengthOfMonth();
	}

	public static long round(double value) {
		return Math.round(value);
	}

	/**
	 * The clipboard's text, or "" when it holds none.
	 */
	public static String getClipboard() {
		try {
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * An address without a scheme gets http://. Without a desktop browser, or when it fails, the
	 * address is shown in a message so the user can open it.
	 */
	public static void openWebpage(String url) {
		try {
			if (url.indexOf("://") == -1)
				url = "http://" + url;
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		instance.openMessageDialogBox(StringManager.STR_INFO, url);
	}

	/**
	 * Byte, KB or MB with one truncated decimal: 512 gives "512 Byte", 1536 gives "1.5 KB".
	 */
	public static String getSizeWithFormated(long size) {
		if (size < 1024)
			return size + " Byte";
		if (size < 1024 * 1024)
			return (size / 1024) + "." + (size % 1024) * 10 / 1024 + " KB";
		return (size / (1024 * 1024)) + "." + (size % (1024 * 1024)) * 10 / (1024 * 1024) + " MB";
	}

	/**
	 * Base64 of the file's bytes, or "" when it cannot be read.
	 */
	public String createImageData(File file) {
		try {
			return new String(Base64.encode(UtilityManager.loadFile(file)), "US-ASCII");
		} catch (Exception ex) {
			return "";
		}
	}

	public String[] convertVectorToArray(Vector vector) {
		String[] ret = new String[vector == null ? 0 : vector.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = String.valueOf(vector.elementAt(i));
		return ret;
	}

	/**
	 * A new Vector holding the same elements; null gives an empty Vector, since WebServiceMethod's
	 * setters are called with null to clear a list that is filled again right after.
	 */
	public Vector copyVector(Vector vector) {
		return vector == null ? new Vector() : new Vector(vector);
	}

	/**
	 * MD5 of the application XML as lower-case hex; "" for null.
	 */
	public static String getHashCode(String xml) {
		if (xml == null)
			return "";
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(xml.getBytes("UTF-8"));
			String ret = "";
			for (int i = 0; i < digest.length; i++)
				ret += String.format("%02x", digest[i]);
			return ret;
		} catch (Exception ex) {
			return "";
		}
	}
}
