/*
 * Converts a project between its in-memory form and the XML/AES file formats, and handles the
 * server replies that arrive as XML. Loading runs readFile, then decryptData, then parse, then
 * createObjects, which hands each top-level child element to the manager singleton that owns that
 * section and then reopens the current page. Saving runs the other way: the create*XML builders
 * ask each manager to add its section to a DOM, serialize it to a string, encrypt it and write it
 * to disk. The static selectedFile is the current project file and is shared by every load, save,
 * export and snapshot path. The attachment table is reset by createQueryParamXML before each query
 * is built.
 */
package j2me.managers;

import com.google.gson.JsonObject;

import def.Intro.IntroPopUp;
import def.Intro.OpenProjectLeftPanel;

import j2me.Base64;
import j2me.EmptyPage;
import j2me.Flexapp;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.items.ItemBase;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLManager {
	public static final String BOUNDARYTAG = "[*!";
	/**
	 * Root element name; parse takes its first occurrence as the document root and
	 * createFlexcoderRootXML writes it.
	 */
	public static final String XML_FLEXCODER_TAG = "FLEXCODER";
	public static final String XML_BACKUP_TAG = "BACKUP";
	public static final String XML_BACKUPS_TAG = "BACKUPS";
	public static final String XML_PROJECT_TAG = "PROJECT";
	/**
	 * Top-level child element names; the ones listed in createObjects are dispatched to a handler
	 * there, and any other name is skipped.
	 */
	public static final String XML_SYSTEM_TAG = "SYSTEM"; 
	public static final String XML_SERVICES_TAG = "SERVICES"; 
	public static final String XML_WEBSERVICES_TAG = "WEBSERVICES"; 
	public static final String XML_WEBSERVICE_TAG = "WEBSERVICE"; 
	public static final String XML_RESTAPIES_TAG = "RESTAPIES"; 
	public static final String XML_RESTAPI_TAG = "RESTAPI"; 
	public static final String XML_TESTWSMETHOD_TAG = "TESTWSMETHOD"; 
	public static final String XML_NEWPROJECT_TAG = "NEWPROJECT"; 
	public static final String XML_BACKUPFILE_TAG = "BACKUPFILE"; 
	public static final String XML_BACKUPRESULT_TAG = "BACKUPRESULT"; 
	public static final String XML_CHECKBACKUP_TAG = "CHECKBACKUP"; 
	
	
	public static final String XML_DESIGNER_TAG = "DESIGNER"; 
	public static final String XML_ITEM_TAG = "ITEM";
	public static final String XML_ITEMS_TAG = "ITEMS";
	public static final String XML_PAGES_TAG = "PAGES"; 
	public static final String XML_PAGE_TAG = "PAGE"; 
	public static final String XML_LAYOUTS_TAG = "LAYOUTS"; 
	public static final String XML_LAYOUT_TAG = "LAYOUT"; 
	public static final String XML_PROPERTY_TAG = "PROPERTY"; 
	public static final String XML_PROPERTIES_TAG = "PROPERTIES"; 
	public static final String XML_SCREENS_TAG = "SCREENS";
	public static final String XML_SCREEN_TAG = "SCREEN"; 
	
	public static final String XML_SQL_TAG = "SQL"; 
	public static final String XML_WHERE_TAG = "WHERE"; 
	public static final String XML_SET_TAG = "SET"; 
	
	public static final String XML_EVENTS_TAG = "EVENTS"; 
	public static final String XML_EVENT_TAG = "EVENT"; 
	public static final String XML_ACTIONS_TAG = "ACTIONS"; 
	public static final String XML_ACTION_TAG = "ACTION"; 
	public static final String XML_PARAMS_TAG = "PARAMS"; 
	public static final String XML_PARAM_TAG = "PARAM";
	public static final String XML_SOURCE_TAG = "SOURCE";
	public static final String XML_DESTINATION_TAG = "DESTINATION";
	public static final String XML_POSITION_TAG = "POSITION";
	
	public static final String XML_VERTICAL_TAG = "VERTICAL";
	public static final String XML_HORIZONTAL_TAG = "HORIZONTAL";
	public static final String XML_POSITION_X_TAG = "POSITIONX";
	public static final String XML_POSITION_Y_TAG = "POSITIONY";
	public static final String XML_WIDTH_TAG = "WIDTH";
	public static final String XML_HEIGHT_TAG = "HEIGHT";
	
	
	public static final String XML_DATASOURCE = "DATASOURCE";
	public static final String XML_WEBSERVICEMETHOD_TAG = "METHOD";
	public static final String XML_OBJECT_TAG = "OBJ";
	
	public static final String XML_DATA_TAG = "DATA";
	public static final String XML_NODE_TAG = "NODE";
	
	public static final String XML_SUBOBJECTS = "SUBOBJECTS"; 
	public static final String XML_SUBOBJECTSLAYOUT = "SUBOBJECTSLAYOUT"; 
	public static final String XML_SUBOBJECTSDATA = "SUBOBJECTSDATA";
	
	public static final String XML_RESOURCES_TAG = "RESOURCES"; 
	public static final String XML_RESOURCE_FOLDERS_TAG = "RESOURCE_FOLDERS"; 
	public static final String XML_APPLICATION_TAG = "APPLICATION"; 
	public static final String XML_RESOURCE_TAG = "RESOURCE"; 
	public static final String XML_RESOURCE_FOLDER_TAG = "RESOURCE_FOLDER"; 
	public static final String XML_CSSLIST_TAG = "CSSLIST"; 
	public static final String XML_CSSITEM_TAG = "CSSITEM"; 
	public static final String XML_MESSAGE_TAG = "MESSAGE"; 
	
	public static final String XML_TABLELIST = "TABLES";
	public static final String XML_LOCALTABLES = "LOCALTABLES";
	public static final String XML_WSTABLES = "WSTABLES";
	public static final String XML_WSRESULTTABLES = "WSRESULTTABLES";
	public static final String XML_WHERE_FILTERS = "FILTERS";
	public static final String XML_JOIN_FILTERS = "JOINFILTERS";
	public static final String XML_FILTERITEM = "FILTERITEM";
	public static final String XML_JOINFILTERITEM = "JOINFILTERITEM";
	
	public static final String XML_VIRTUALCOLUMNS = "XML_VIRTUALCOLUMNS";
	public static final String XML_VIRTUALCOLUMNITEM = "XML_VIRTUALCOLUMNITEM";
	
	
	public static final String XML_PUBLISHRESULT = "PUBLISHRESULT";
	public static final String XML_DATASOURCES_TAG = "DATASOURCES"; 
	public static final String XML_YBS_TAG = "YBS"; 
	public static final String XML_ROLES_TAG = "ROLES";
	public static final String XML_ROLE_TAG = "ROLE";
	public static final String XML_NSRULES_TAG = "RULES";
	public static final String XML_NSRULE_TAG = "RULE";
	public static final String XML_USERS_TAG = "USERS";
	public static final String XML_USER_TAG = "USER";
	public static final String XML_ALLTABLES_TAG = "ALLTABLES";


	public static final String XML_FONTS_TAG = "FONTS";
	
	public static final String XML_CHECK_UPDATE = "CHECKUPDATE";
	public static final String XML_BUILDRESULT = "BUILDRESULT";
	public static final String XML_CONTENTAVAILABLE = "CONTENTAVAILABLE";

	public static final String XML_WSTABLE = "WSTABLE";
	public static final String XML_USEDCOLUMNS = "USEDCOLUMNS";
	public static final String XML_INPUTPARAMS = "INPUTPARAMS";
	public static final String XML_TABLE = "TABLE";
	public static final String XML_COLUMNS = "COLUMNS";
	public static final String XML_COLUMN = "COLUMN";
	public static final String XML_ROWS = "ROWS";
	public static final String XML_ROW = "ROW";
	public static final String XML_P = "P";
	public static final String XML_V = "V";
	
	
	
	/**
	 * Attribute names; createFlexcoderRootXML writes Id, CompanyId, Name, Url, DeviceType,
	 * FlexcoderVersion, Version, ProxyHost, ProxyPort and the five credential-style keys below
	 * onto the root and SYSTEM elements.
	 */
	public static final String XML_Id = "Id";
	public static final String XML_CompanyId = "CompanyId";
	public static final String XML_Name = "Name";
	public static final String XML_Version = "Version";
	public static final String XML_Url = "Url";
	public static final String XML_Value = "Value";
	public static final String XML_Type = "Type";
	public static final String XML_Opacity = "Opacity";
	public static final String XML_DatasourceId = "DataSourceId";
	public static final String XML_Object_Id = "ObjectId";
	public static final String XML_Margin = "Margin";
	public static final String XML_Object_Property = "ObjectProperty";
	public static final String XML_Percent_Value = "PercentValue";
	public static final String XML_SubObjectMode = "SubObjectMode";
	public static final String XML_ExpireTime = "ExpireTime";
	public static final String XML_LastLoadTime = "LastLoadTime";
	public static final String XML_ProxyHost = "ProxyHost";
	public static final String XML_ProxyPort = "ProxyPort";


	public static final String XML_FacebookAppId = "FacebookAppId";
	public static final String XML_FacebookSecret = "FacebookSecret";
	public static final String XML_TwitterConsumerKey = "TwitterConsumerKey";
	public static final String XML_TwitterSecret = "TwitterSecret";
	public static final String XML_TwitterGoBackUrl = "TwitterGoBackUrl";
	public static final String XML_Distinct = "Distinct";
	
	

	public static final String XML_FlexcoderVersion = "FlexcoderVersion";
	public static final String XML_DeviceType = "DeviceType";
	
	public static final String XML_Text_Color = "TextColor";
	public static final String XML_Paging_Enable = "PagingEnable";
	public static final String XML_Primary_Key = "PrimaryKey";
	public static final String XML_Order_Value = "OrderValue";
	public static final String XML_Order_Type = "OrderType";
	
	public static final String XML_ResourceId = "ResourceId";
	
	public static final String XML_Max_Width = "MaxWidth";
	public static final String XML_Max_Height = "MaxHeight";
	public static final String XML_Use_Camera = "UseCamera";
	public static final String XML_Use_Gallery = "UseGallery";
	public static final String XML_Camera_String = "CameraString";
	public static final String XML_Gallery_String = "GalleryString";
	
	
	public static final String XML_DurationLimit = "DurationLimit";
	public static final String XML_VideoQuality = "VideoQuality";
	
	public static final String XML_Status = "Status";
	public static final String XML_ErrorPublicDesc = "ErrorPublicDesc";
	
	
	public static final String XML_AllowMultiple = "AllowMultiple";
	
	/**
	 * Set by the constructor, so it holds the most recently constructed manager; export calls
	 * saveFile through it.
	 */
	public static XMLManager instance;
	
	/**
	 * Current project file shared by all load and save paths; openFile, saveNewCreateProject and
	 * the dialog-based saveFile replace it, and the project's parent folder is used as the base
	 * for history, theme, export, snapshots and audios.
	 */
	public static File selectedFile;
	
	/**
	 * Reset to false at the start of each createObjects pass and set to true when a MESSAGE
	 * element is handled in that pass.
	 */
	boolean isMessageBoxShow = false;
	boolean isFirstLoad = true;
	
	/**
	 * Checked only by encryptData(byte[], boolean); when false, data is written as plain bytes,
	 * and decryptData still loads such files because it returns its input when neither key
	 * decrypts it.
	 */
	public static boolean enableEncryption = true;
	/**
	 * Maps a key to a file path; filled by addAttachment and emptied by clearAttachments.
	 */
	private Hashtable attachments = new Hashtable();
	
	public int publishVersion;
	
    public XMLManager()
    {
		instance = this;
    }
    
    /**
     * Null input is ignored, so a failed read or decrypt leaves the current project untouched
     * instead of reaching parse.
     */
    public void setXmlData(byte[] xmlData)
    {
    	if (xmlData == null)
    	{
    		return;
    	}
    	parse(xmlData); 
    }
    

    
    /**
     * Dispatches each child of the root by exact element name; text and whitespace nodes match no
     * branch and are skipped. Any exception thrown by a handler (for example a missing required
     * attribute) ends the loop, so later siblings are not processed, but the page reopen, outline
     * refresh and repaint below still run. When parse failed, items is null, getLength throws, and
     * only those final steps happen.
     */
    public void createObjects(NodeList items)
    {
    	// Cleared here so the flag reflects only MESSAGE elements in this reply.
    	isMessageBoxShow = false;
        try
        {
	    	int length = items.getLength();
			for(int i = 0; i < length; i++) 
			{
			    Node node = items.item(i);
			    
			    String nodeName = node.getNodeName();
			    {
				    if (nodeName.compareTo(XML_SYSTEM_TAG) == 0)
				    {
				    	MAIN.instance.setAttributes(node);
				    }
				    else if (nodeName.compareTo(XML_NEWPROJECT_TAG) == 0)
				    {
				    	// NEWPROJECT and BACKUPFILE replies both carry a Base64 project in a Data
				    	// attribute and go through the same save-then-open flow.
				    	saveNewCreateProject(node);
				    }
				    else if (nodeName.compareTo(XML_BACKUPFILE_TAG) == 0)
				    {
				    	saveNewCreateProject(node);
				    }
				    else if (nodeName.compareTo(XML_PAGES_TAG) == 0)
				    {
				    	ScreenManager.instance.readXML(node);
				    }
				    else if (nodeName.compareTo(XML_SCREENS_TAG) == 0)
				    {
				    	ScreenManager.instance.readScreenTypesXML(node);
				    }
				    else if (nodeName.compareTo(XML_WEBSERVICES_TAG) == 0)
				    {
				    	WebServiceManager.instance.readXML(node);
				    }
				    else if (nodeName.compareTo(XML_TESTWSMETHOD_TAG) == 0)
				    {
				    	WebServiceManager.instance.updateWSMethod(node);
				    }
				    else if (nodeName.compareTo(XML_RESOURCES_TAG) == 0)
				    {
				    	ResourceManager.instance.readXML(node);
				    }
				    else if (nodeName.compareTo(XML_FONTS_TAG) == 0)
				    {
				    	FontManager.instance.readXML(node);
				    }
				    else if (nodeName.compareTo(XML_DATASOURCES_TAG) == 0)
				    {
				    	DataSourceManager.instance.readXML(node);
				    }
				    else if (nodeName.compareTo(XML_CSSLIST_TAG) == 0)
				    {
				    	CssManager.instance.readXML(node);
				    }
				    else if (nodeName.compareTo(XML_TABLELIST) == 0)
				    {
				    	TableManager.instance.readXML(node);
				    }
				    else if (nodeName.compareTo(XML_ALLTABLES_TAG) == 0)
				    {
				    	TableManager.instance.readAllTablesXML(node);
				    }
				    else if (nodeName.compareTo(XML_PUBLISHRESULT) == 0)
				    {
				    	parsPublish(node);
				    }
				    else if (nodeName.compareTo(XML_BUILDRESULT) == 0)
				    {
				    	parsBuiltResult(node);
				    }
				    else if (nodeName.compareTo(XML_BACKUPRESULT_TAG) == 0)
				    {
				    	parsBackupResult(node);
				    }
				    else if (nodeName.compareTo(XML_CHECKBACKUP_TAG) == 0)
				    {
				    	parsCheckBackup(node);
				    }
				    else if (nodeName.compareTo(XML_CHECK_UPDATE) == 0)
				    {
				    	parsCheckUpdate(node);
				    }
				    else if(nodeName.compareTo(XML_BACKUPS_TAG) == 0)
				    {
				    }
				    else if (nodeName.compareTo(XML_MESSAGE_TAG) == 0)
				    {
				    	isMessageBoxShow = true;
				    	showMessage(node);
				    }
			    }
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Reopens whatever page ScreenManager considers current so the view matches the sections
		// just read; if there is no current page the exception is printed and isFirstLoad stays
		// true.
		try
		{
			ScreenManager.instance.openPage(ScreenManager.instance.currentPage.getId());
			isFirstLoad = false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		MAIN.systemPanelManager.refreshOutlinePanel();
		
		ScreenManager.instance.repaint();
    }

    /**
     * Version and Status are required attributes; a missing one throws a NullPointerException that
     * ends the createObjects loop. The version is stored and the project saved before any dialog
     * opens, whatever the status.
     */
    public void parsPublish(Node node)
    {
    	String version = node.getAttributes().getNamedItem(XML_Version).getNodeValue();
    	String status = node.getAttributes().getNamedItem(XML_Status).getNodeValue();
    	 
    	MAIN.instance.setContentVersion(version);
		//Save version to file
		MAIN.instance.saveFile();

    	// Only the exact text "1" counts as success; any other status, including an empty one,
    	// shows the error dialog.
    	if (status.compareTo("1") == 0)
    	{
    		MAIN.instance.openMessageDialogBox(StringManager.STR_INFO, "The project was successfully published to the server.\n\nVersion : " + version);
    	}
    	else
    	{
    		MAIN.instance.openMessageDialogBox(StringManager.STR_ERROR, "A problem occurred while publishing project.");
    	}
    }
    
    /**
     * Statuses "1", "2" and "3" show the Description text as information and "4" shows it as an
     * error; any other value shows nothing.
     */
    public void parsBuiltResult(Node node)
    {
    	String desc = node.getAttributes().getNamedItem("Description").getNodeValue();
    	String status = node.getAttributes().getNamedItem(XML_Status).getNodeValue();
    	 
    	if (status.compareTo("1") == 0)
    	{
    		MAIN.instance.openMessageDialogBox(StringManager.STR_INFO, desc);
    	}
    	else if (status.compareTo("2") == 0)
    	{
    		MAIN.instance.openMessageDialogBox(StringManager.STR_INFO, desc);
    	}
    	else if (status.compareTo("3") == 0)
    	{
    		MAIN.instance.openMessageDialogBox(StringManager.STR_INFO, desc);
    	}
    	else if (status.compareTo("4") == 0)
    	{
    		MAIN.instance.openMessageDialogBox(StringManager.STR_ERROR, desc);
    	}
    }
    
    /**
     * Same attribute rules as parsPublish, but nothing is stored or saved here; "1" reports a
     * successful commit with the returned content version.
     */
    public void parsBackupResult(Node node)
    {
    	String version = node.getAttributes().getNamedItem(XML_Version).getNodeValue();
    	String status = node.getAttributes().getNamedItem(XML_Status).getNodeValue();
    	 
    	if (status.compareTo("1") == 0)
    	{
    		MAIN.instance.openMessageDialogBox(StringManager.STR_INFO, "The project was successfully committed to the server.\n\nContent Version : " + version);
    	}
    	else
    	{
    		MAIN.instance.openMessageDialogBox(StringManager.STR_ERROR, "A problem occurred while committing project.");
    	}
    }
    
    /**
     * Only isActive equal to "0" raises the mismatch dialog; every other value, including "1", is
     * silent.
     */
    public void parsCheckBackup(Node node)
    {
    	String status = node.getAttributes().getNamedItem("isActive").getNodeValue();
    	if (status.compareTo("0") == 0)
    	{
    		MAIN.instance.openMessageDialogBox(StringManager.STR_ERROR, StringManager.STR_BACKUP_NOT_MATCH);
    	}
    }
    
    /**
     * A type of 0 leaves MAIN.checkUpdateType unchanged; a missing or non-numeric type is
     * swallowed by the empty catch, so an update-check reply never interrupts the rest of
     * createObjects.
     */
    public void parsCheckUpdate(Node node)
    {
    	try
    	{
        	int _type = Integer.parseInt(node.getAttributes().getNamedItem("type").getNodeValue());
        	
        	if (_type != 0)
        	{
        		MAIN.checkUpdateType = _type;
        	}
    	}
    	catch (Exception ex)
    	{
    		
    	}
    }
    
	/**
	 * HEADER and TEXT are required and a missing one throws out to createObjects; BUTTON is
	 * optional and its lookup failure is swallowed.
	 */
	public void showMessage(Node node)
	{
		String header = node.getAttributes().getNamedItem("HEADER").getNodeValue();
		String text = node.getAttributes().getNamedItem("TEXT").getNodeValue();
		String button = "OK";
		try
		{
			button = node.getAttributes().getNamedItem("BUTTON").getNodeValue();
		}
		catch (Exception ex)
		{
			
		}
		
		MAIN.instance.openMessageDialogBox(header, text);
	}

	/**
	 * Builds a DOM from the raw bytes, applies the root element's attributes to MAIN, and passes
	 * the root's children to createObjects. On any failure items stays null and createObjects
	 * still runs its page reopen and repaint steps.
	 */
	public void parse(byte[] xmlData)
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		NodeList items = null;
		
		try
		{
			// Do not resolve external entities from loaded data
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
		
			String xmlStr = new String(xmlData);
			
			Document dom = builder.parse(new ByteArrayInputStream(xmlData));
			
			NodeList rootTag = dom.getElementsByTagName(XML_FLEXCODER_TAG);
			
			// With several FLEXCODER elements only the first in document order is used; a document
			// without one makes subTag null and the next call throws into the catch.
			Node subTag = rootTag.item(0);
			// The root's attributes are applied here, before its children, so a SYSTEM child
			// handled later in createObjects is applied after them.
			MAIN.instance.setAttributes(subTag);
			
			items = subTag.getChildNodes();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		createObjects(items);
	}
	
	/**
	 * Produces text that can go into a URL: UTF-8 bytes, encrypted with the abc.getCode() key,
	 * Base64-encoded, then form-encoded so Base64's '+', '/' and '=' become %2B, %2F and %3D.
	 * Returns null if any step fails.
	 */
	public String encryptDataRetStr(String data)
	{
		try
		{
			byte[] tmp = encryptData(data.getBytes("UTF-8"), true);
			String tmp2 = new String(Base64.encode(tmp));
			return URLEncoder.encode(tmp2);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Uses the abc.getCode() key; returns null on failure, which the byte[] saveFile overload
	 * turns into a false result with no file written.
	 */
	public byte[] encryptData(String data)
	{
		try
		{
			return encryptData(data.getBytes("UTF-8"), true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Encrypts with AES in ECB mode with PKCS5 padding, using the first 16 bytes of abc.getCode()
	 * when oldCode is true and of abc.getCode2() otherwise. Output length is the input length
	 * rounded up to the next multiple of 16: 20 bytes become 32, and exactly 32 become 48 because
	 * a full padding block is added. Any failure returns null rather than throwing.
	 */
	public byte[] encryptData(byte[] data, boolean oldCode)
	{
		Cipher aes = null;
		SecretKeySpec key = null;
		
		try 
		{
			if (!enableEncryption)
			{
				return data;
			}
			
			if (oldCode)
			{
				// SecretKeySpec takes 16 bytes from offset 0, giving an AES-128 key.
				key = new SecretKeySpec(abc.getCode(), 0, 16, "AES");
			}
			else
			{
				key = new SecretKeySpec(abc.getCode2(), 0, 16, "AES");
				
			}

			
			aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init (Cipher.ENCRYPT_MODE, key);
			
			byte[] ciphertext = aes.doFinal(data);
			
			return ciphertext;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Tries the abc.getCode() key first and, if decryption or padding removal fails, the
	 * abc.getCode2() key, so files written under either key load. If both fail the input is
	 * returned unchanged, which lets an unencrypted XML file load as is; a null input also comes
	 * back as null.
	 */
	public byte[] decryptData(byte[] data)
	{
		Cipher aes = null;
		SecretKeySpec key = null;

		try 
		{
			key = new SecretKeySpec(abc.getCode(), 0, 16, "AES");
			
			aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init (Cipher.DECRYPT_MODE, key);
			byte[] ciphertext = aes.doFinal(data);
			return ciphertext;
		}
		catch (Exception ex)
		{
			try 
			{
				key = new SecretKeySpec(abc.getCode2(), 0, 16, "AES");
				aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
				aes.init (Cipher.DECRYPT_MODE, key);
				byte[] ciphertext = aes.doFinal(data);
				return ciphertext;
			}
			catch (Exception ex2)
			{
			}
		}
		
		

		return data;
	}
	
	/**
	 * Uses the same two-key order as decryptData but reports only whether one key produced validly
	 * padded plaintext; the decrypted bytes are discarded.
	 */
	public boolean isDecryptData(byte[] data)
	{
		Cipher aes = null;
		SecretKeySpec key = null;
		
		try 
		{
			key = new SecretKeySpec(abc.getCode(), 0, 16, "AES");
			
			aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init (Cipher.DECRYPT_MODE, key);
			byte[] ciphertext = aes.doFinal(data);
			return true;
		}
		catch (Exception ex)
		{
			try 
			{
				key = new SecretKeySpec(abc.getCode2(), 0, 16, "AES");
				aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
				aes.init (Cipher.DECRYPT_MODE, key);
				byte[] ciphertext = aes.doFinal(data);
				return true;
			}
			catch (Exception ex2)
			{
			}	
		}
		
		return false;
	}
	
	/**
	 * Builds the full project document that saveFile writes. The sections are appended in this
	 * order: SYSTEM, screen types, web services, tables, resources, fonts, datasources, CSS and
	 * pages, so a saved file is read back by createObjects in that same order. Returns null on any
	 * failure.
	 */
	public String createXML(boolean isTemplate) 
	{

		try 
		{

			//Create Dom Object
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// Create XML document
			Document doc = docBuilder.newDocument();
			
			//Create FLEXCODER_TAG root
			Element rootElement = createFlexcoderRootXML(doc, isTemplate);
			
			//Create flexcoder attributes
			Element flexcoderElement = doc.createElement(XML_SYSTEM_TAG);
			// The SYSTEM element receives the same attributes as the root except Version, because
			// isFlexcoderTag is false.
			rootElement.appendChild(createFlexcoderRootXML(doc, flexcoderElement, false, isTemplate));
			
			//Create screen types
			ScreenManager.instance.createScreenTypesXML(doc, rootElement);
			
			//Create web service
			WebServiceManager.instance.createXML(doc, rootElement);
			
			//Create tables
			TableManager.instance.createXML(doc, rootElement, false);
			
			//Create resources
			ResourceManager.instance.createXML(doc, rootElement, true);
			
			//Create Fonts
			FontManager.instance.createXML(doc, rootElement, true);
			
			//Create DataSources
			DataSourceManager.instance.createXML(doc, rootElement);
			
			//Create CssItems
			CssManager.instance.createXML(doc, rootElement);
			
			//Create Pages
			ScreenManager.instance.createXML(doc, rootElement);
			
			
			//Generate xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// A default Transformer performs an identity copy of the DOM into the StringWriter
			// with no indentation settings.
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			transformer = tf.newTransformer();
			transformer.transform(source, result);
			return writer.toString();
		} 
		catch (Exception tfe) 
		{
			tfe.printStackTrace();
		}
		
		return null;
	 }
	
	/**
	 * Builds the document sent for publishing. Resources and fonts go directly under the root,
	 * while the remaining sections go under an APPLICATION element whose Hash attribute is
	 * computed over a separately built createApplicaitonXML string. Returns null on any failure.
	 */
	public String createPublishXML()
	{
		try
		{
			//Create Dom Object
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// Create XML document
			Document doc = docBuilder.newDocument();
			
			//Create FLEXCODER_TAG root
			Element rootElement = createFlexcoderRootXML(doc, false);
			
			//Create App node
			Element applicationsNode = doc.createElement(XML_APPLICATION_TAG);
			
			//Create resources
			ResourceManager.instance.createXML(doc, rootElement, true);
			
			//Create Fonts
			FontManager.instance.createXML(doc, rootElement, true);
			
			// The hash comes from a separate document containing web services, tables,
			// datasources, CSS and pages, the same sections added under APPLICATION below except
			// SYSTEM.
			applicationsNode.setAttribute("Hash", MAIN.getHashCode(createApplicaitonXML()));
			
			//Create Application
			rootElement.appendChild(applicationsNode);
			
			//Create flexcoder attributes
			Element flexcoderElement = doc.createElement(XML_SYSTEM_TAG);
			applicationsNode.appendChild(createFlexcoderRootXML(doc, flexcoderElement, false, false));
			
			//Create web service
			WebServiceManager.instance.createXML(doc, applicationsNode);
			
			//Create tables
			TableManager.instance.createXML(doc, applicationsNode, false);
			
			//Create DataSources
			DataSourceManager.instance.createXML(doc, applicationsNode);
			
			//Create CssItems
			CssManager.instance.createXML(doc, applicationsNode);

			//Create Pages
			ScreenManager.instance.createXML(doc, applicationsNode);
			
			
			//Generate xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			transformer = tf.newTransformer();
			transformer.transform(source, result);
			return writer.toString();
		}
		catch (Exception tfe) 
		{
			tfe.printStackTrace();
		}
		
		return null;

	}
	
	/**
	 * Same layout as createPublishXML; the only difference is that false instead of true is passed
	 * to the resource and font managers' createXML.
	 */
	public String createExportXML()
	{
		try
		{
			//Create Dom Object
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// Create XML document
			Document doc = docBuilder.newDocument();
			
			//Create FLEXCODER_TAG root
			Element rootElement = createFlexcoderRootXML(doc, false);
			
			//Create App node
			Element applicationsNode = doc.createElement(XML_APPLICATION_TAG);
			
			//Create resources
			ResourceManager.instance.createXML(doc, rootElement, false);
			
			//Create Fonts
			FontManager.instance.createXML(doc, rootElement, false);
			
			applicationsNode.setAttribute("Hash", MAIN.getHashCode(createApplicaitonXML()));
			
			//Create Application
			rootElement.appendChild(applicationsNode);
			
			//Create flexcoder attributes
			Element flexcoderElement = doc.createElement(XML_SYSTEM_TAG);
			applicationsNode.appendChild(createFlexcoderRootXML(doc, flexcoderElement, false, false));
			
			//Create web service
			WebServiceManager.instance.createXML(doc, applicationsNode);
			
			//Create tables
			TableManager.instance.createXML(doc, applicationsNode, false);
			
			//Create DataSources
			DataSourceManager.instance.createXML(doc, applicationsNode);
			
			//Create CssItems
			CssManager.instance.createXML(doc, applicationsNode);

			//Create Pages
			ScreenManager.instance.createXML(doc, applicationsNode);
			
			
			//Generate xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			transformer = tf.newTransformer();
			transformer.transform(source, result);
			return writer.toString();
		}
		catch (Exception tfe) 
		{
			tfe.printStackTrace();
		}
		
		return null;

	}

	
	/**
	 * Builds a document with a plain "resources" root and lets ScreenManager add its ID entries;
	 * export writes the result as integer.xml.
	 */
	public String createIDsXML()
	{
		try
		{
			//Create Dom Object
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// Create XML document
			Document doc = docBuilder.newDocument();
			
			//Create root
			Element rootElement = doc.createElement("resources");
			doc.appendChild(rootElement);
			
			//Create Pages
			ScreenManager.instance.createIDsXML(doc, rootElement);
			
			
			//Generate xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			transformer = tf.newTransformer();
			transformer.transform(source, result);
			return writer.toString();
		}
		catch (Exception tfe) 
		{
			tfe.printStackTrace();
		}
		
		return null;

	}
	
	/**
	 * Creates the FLEXCODER root, fills it with the full attribute set including Version, and
	 * attaches it to the document. Callers must pass a document that has no root yet, because a
	 * DOM document accepts only one document element. Returns null on failure.
	 */
	public Element createFlexcoderRootXML(Document doc, boolean isTemplate)
	{
		try
		{
			Element rootElement = doc.createElement(XML_FLEXCODER_TAG);
			createFlexcoderRootXML(doc, rootElement, true, isTemplate);
			doc.appendChild(rootElement);
			return rootElement;
		}
		catch (Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * Copies MAIN project settings onto the given element and returns it. With isTemplate, Id,
	 * Name, Url, ProxyHost and ProxyPort receive fixed placeholder texts such as "#name*", while
	 * CompanyId, DeviceType, FlexcoderVersion and the five trailing keys always carry the live
	 * values. Appending +"" turns each field into text, so a null field is written as "null".
	 */
	public Element createFlexcoderRootXML(Document doc, Element rootElement, boolean isFlexcoderTag, boolean isTemplate)
	{
		try
		{
			if (isTemplate)
			{
				rootElement.setAttribute(XML_Id,"#projectid*");
			}
			else
			{
				rootElement.setAttribute(XML_Id,MAIN.projectId+"");
			}
				
			rootElement.setAttribute(XML_CompanyId,MAIN.companyId+"");
			
			if (isTemplate)
			{
				rootElement.setAttribute(XML_Name,"#name*");
			}
			else
			{
				rootElement.setAttribute(XML_Name,MAIN.projectName+"");
			}
			
			if (isTemplate)
			{
				rootElement.setAttribute(XML_Url,"#url*");
			}
			else
			{
				rootElement.setAttribute(XML_Url,MAIN.url+"");
			}
			
			
			rootElement.setAttribute(XML_DeviceType,MAIN.deviceType+"");
			rootElement.setAttribute(XML_FlexcoderVersion,MAIN.flexcoderVersion+"");
			// Version is written only on the document root, not on the SYSTEM copy.
			if (isFlexcoderTag)
			{
				rootElement.setAttribute(XML_Version,MAIN.version+"");
			}
			
			
			if (isTemplate)
			{
				rootElement.setAttribute(XML_ProxyHost,"#proxyHost*");
			}
			else
			{
				rootElement.setAttribute(XML_ProxyHost,MAIN.proxyHost+"");
			}
			
			if (isTemplate)
			{
				rootElement.setAttribute(XML_ProxyPort,"#proxyPort*");
			}
			else
			{
				rootElement.setAttribute(XML_ProxyPort,MAIN.proxyPort+"");
			}
			
			
			
			rootElement.setAttribute(XML_FacebookAppId,MAIN.facebookAppId+"");
			rootElement.setAttribute(XML_FacebookSecret,MAIN.facebookAppSecret+"");
			rootElement.setAttribute(XML_TwitterConsumerKey,MAIN.twitterConsumerKey+"");
			rootElement.setAttribute(XML_TwitterSecret,MAIN.twitterSecret+"");
			rootElement.setAttribute(XML_TwitterGoBackUrl,MAIN.twitterGoBackUrl+"");
			
			return rootElement;
		}
		catch (Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * Builds a minimal FLEXCODER root carrying only Id and Name, then adds the table section with
	 * the flag set to true. Failures are swallowed silently and return null.
	 */
	public String createTablesXML()
	{
		try
		{
			//Create Dom Object
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// Create XML document
			Document doc = docBuilder.newDocument();
			
			//Create FLEXCODER_TAG root
			Element rootElement = doc.createElement(XML_FLEXCODER_TAG);
			rootElement.setAttribute(XML_Id,MAIN.projectId+"");
			rootElement.setAttribute(XML_Name,MAIN.projectName+"");
			doc.appendChild(rootElement);
			
			//Create tables
			TableManager.instance.createXML(doc, rootElement, true);
			
			
			//Generate xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			transformer = tf.newTransformer();
			transformer.transform(source, result);
			return writer.toString();
		}
		catch (Exception tfe) 
		{
		}
		
		return null;
		
	}
	
	/**
	 * Builds the APPLICATION content on its own so that createPublishXML and createExportXML can
	 * hash it; it leaves out resources, fonts and SYSTEM.
	 */
	public String createApplicaitonXML()
	{
		try
		{
			
			//Create Dom Object
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// Create XML document
			Document doc = docBuilder.newDocument();
			
			//Create Application root
			Element rootElement = doc.createElement(XML_APPLICATION_TAG);
			doc.appendChild(rootElement);
			
			//Create web service
			WebServiceManager.instance.createXML(doc, rootElement);
			
			//Create tables
			TableManager.instance.createXML(doc, rootElement, false);
			
			//Create DataSources
			DataSourceManager.instance.createXML(doc, rootElement);
			
			//Create CssItems
			CssManager.instance.createXML(doc, rootElement);

			//Create Pages
			ScreenManager.instance.createXML(doc, rootElement);
			
			
			//Generate xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			transformer = tf.newTransformer();
			transformer.transform(source, result);
			return writer.toString();
		}
		catch (Exception tfe) 
		{
			tfe.printStackTrace();
		}
		
		return null;

	}
	
	/**
	 * Lets the web service method write itself into an empty document with a null parent. On
	 * failure it returns a string starting with "Exception : " instead of null, so callers must
	 * check for that prefix.
	 */
	public String createWSMethodXML(WebServiceMethod wsm, WebService ws) 
	{

		try 
		{

			//Create Dom Object
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// Create XML document
			Document doc = docBuilder.newDocument();
			
			wsm.createXML(doc, null, ws);
			
			//Generate xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			return writer.toString();
		} 
		catch (Exception tfe) 
		{
			tfe.printStackTrace();
			return "Exception : " + tfe.getMessage();
		}
	}
	
	/**
	 * Builds a QUERYPARAM document with fixed EventId 11 and ActionId 111 holding the query
	 * parameters of every datasource that is due for reload. Returns the XML text, null when no
	 * datasource qualified, or the literal "Exception" on failure, so callers have three outcomes
	 * to handle.
	 */
	public String createQueryParamXML(Vector sourceActionProperties, boolean isforced) 
	{

		try 
		{

			// The attachment table is cleared before building, so afterwards it holds only entries
			// added during this call.
			clearAttachments();
			
			//Create Dom Object
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// Create XML document
			Document doc = docBuilder.newDocument();
			
			//Create QUERYPARAM_TAG root
			Element wsNode = doc.createElement("QUERYPARAM");
			wsNode.setAttribute("EventId", "11");
			wsNode.setAttribute("ActionId", "111");
			doc.appendChild(wsNode);
			
			boolean hasAvailableDatasource = false;
			
			if (sourceActionProperties != null)
			{
				for(int i = 0; i < sourceActionProperties.size(); i++) 
				{
					ItemProperty tmpItemProperty = (ItemProperty)sourceActionProperties.elementAt(i); 

					ItemBase itemBase = tmpItemProperty.getItem();
					
					// A property with no bound item is skipped and does not count toward
					// hasAvailableDatasource.
					if (itemBase == null)
					{
						continue;
					}
					
					// A datasource is included when its expire time has passed or when isforced is
					// true; with isforced every bound datasource is included regardless of expiry.
					if (itemBase.getDataSource() != null && (itemBase.getDataSource().isExpireTimeFinished() || isforced))
					{
						itemBase.getDataSource().createQueryParam(doc, wsNode);
						hasAvailableDatasource = true;
					}
				}
			}
			
			if (!hasAvailableDatasource)
			{
				return null;
			}
			
			
			//Generate xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			return writer.toString();
		} 
		catch (Exception tfe) 
		{
			tfe.printStackTrace();
		}
		
		return "Exception";
	}
	
	/**
	 * Writes a page's layout followed by the layout of each of its items. The page's mode is the
	 * given text with "Page" appended (mode "Grid" gives "GridPage"), while each item receives the
	 * text unchanged. Both fields are changed on the live objects and stay set after the call.
	 */
	public void createSubObjectsLayoutXML(Document doc, Element rootElement, String subObjectMode, EmptyPage page)
	{
        Vector itemList = page.itemList;
        
	  	// Positions are refreshed from the page before writing; a failure is ignored and the
	  	// layout is written from the positions already stored.
	  	try
      	{
      		page.relativeLayout.reloadPositionWithPagePosition();
      	}
      	catch (Exception ex)
      	{
      		
      	}

	  	page.subObjectMode = subObjectMode+"Page";
	    page.createLayoutXML(doc, rootElement);
	  	  	
        if (itemList != null)
        {
	      Enumeration e = itemList.elements();
	      while(e.hasMoreElements())
	      {
	      	ItemBase item = (ItemBase)e.nextElement();

	      	// Null entries in the item list are skipped.
	      	if (item != null)
	      	{
	      		item.subObjectMode = subObjectMode;
	      		item.createLayoutXML(doc, rootElement);
	      	}
	      }
        }
	}
	
	/**
	 * Writes the page's data before each non-null item's data; unlike the layout variant, it does
	 * not touch positions or modes.
	 */
	public void createSubObjectsDataXML(Document doc, Element rootElement, EmptyPage page)
	{
        Vector itemList = page.itemList;
        page.createDataXML(doc, rootElement);
        if (itemList != null)
        {
	      Enumeration e = itemList.elements();
	      while(e.hasMoreElements())
	      {
	      	ItemBase item = (ItemBase)e.nextElement();
	      	if (item != null)
	      	{
	      		item.createDataXML(doc, rootElement);
	      	}
	      }
        }
	}
	
	
	/**
	 * Reloads the current project from disk; does nothing when no file is selected.
	 */
	public void openFileDefault()
	{
		if (selectedFile != null)
		{
			loadFile(selectedFile);
		}
	}
	
	/**
	 * With a path, that file becomes selectedFile; without one, a load dialog filtered to "*.flx"
	 * asks for it. When the file is readable, a background thread clears every manager, loads the
	 * file and checks the project with the server before opening the studio. Unreadable or
	 * cancelled choices do nothing.
	 */
	public void openFile(String url)
	{
		boolean ret = false;
		
		if (url != null)
		{
			selectedFile = new File(url);
			ret = (selectedFile != null) && (selectedFile.canRead());
		}
		else
		{
			Frame owner = new Frame();
			selectedFile = loadFile(owner, "Open", "", "*.flx");
			owner.dispose();
		}
		
		if (selectedFile != null && selectedFile.canRead())
		{
			Runnable runner = new Runnable() 
			{ 
				public void run() 
				{ 
					IntroPopUp.getInsatnce().openLoadingPopUp("");
					//Remove older data
					MAIN.screenManager.removeAllPages();
					// A fresh IdGenerator is installed along with the cleared managers so the IDs
					// from the previous project are not carried into the one being loaded.
					MAIN.screenManager.idGenerator = new IdGenerator();
					ResourceManager.instance.removeAllResources();
					TableManager.instance.removeAllTables();
					CssManager.instance.removeAllItems();
					DataSourceManager.instance.removeAllItems();
					WebServiceManager.instance.removeAllItems();
					
					//Load new data
					loadFile(selectedFile);
					
					
					// The license check runs after loading because it needs the MAIN.projectId
					// read from the file.
					JsonObject jobj = RestfulManager.getInstance().checkProject(MAIN.projectId);
					IntroPopUp.getInsatnce().closeLoadingPopUp();
					if(jobj != null) {
					  String returnValue = jobj.get("ReturnValue").toString();
					  String description = jobj.get("Description").getAsString();
					  // toString keeps the JSON form, so this matches only when ReturnValue is the
					  // JSON number 1; a JSON string "1" would give the quoted text and take the
					  // error branch.
					  if(returnValue.compareTo("1") == 0 ) {
						  Flexapp.openStudio();
						  Flexapp.instance.writeLastProjects(MAIN.projectId, MAIN.projectName, selectedFile.getAbsolutePath());
						  
						  ScreenManager.instance.openPage(ScreenManager.mainPageId);
						  MAIN.systemPanelManager.refreshOutlinePanel();
						  
						  ScreenManager.instance.setZoomFit();
					  }
					  else{
						  OpenProjectLeftPanel.instance.showLicenseError(RestfulManager.getInstance().getConnResponseCode(), description);
					  }

					}else{
						OpenProjectLeftPanel.instance.showLicenseError(RestfulManager.getInstance().getConnResponseCode(), null);
					}
				} 
			}; 
			
			new Thread(runner).start();
		}
	}
	
	
	/**
	 * Handles a server reply that carries a project. It asks where to save it, writes the
	 * Base64-decoded Data bytes there, clears all managers, reloads the file just written and runs
	 * the same license check as openFile. Unlike openFile, this runs on the caller's thread inside
	 * createObjects, whose final page reopen runs afterwards.
	 */
	public void saveNewCreateProject(Node node)
	{
		IntroPopUp.getInsatnce().closeLoadingPopUp();
	
		Frame f = new Frame();
        String title = "Save...";
        String defDir = "./";
        String fileType = "app.flx";
        String tmpFilename;

        FileDialog fd = new FileDialog(f, title, FileDialog.SAVE);
        fd.setFile(fileType);
        fd.setDirectory(defDir);

        fd.setLocationRelativeTo(null);
        fd.setLocationByPlatform(true);
        fd.show();
        f.dispose();
        
        tmpFilename = fd.getFile();
        
        // A cancelled dialog returns before anything is written or cleared.
        if (tmpFilename == null)
        {
        	return;
        }

        // Adds the extension when it is missing: "demo" becomes "demo.flx", while "demo.flx" stays
        // as is.
        if (!tmpFilename.endsWith(".flx"))
        {
        	tmpFilename += ".flx";
        }
        
        selectedFile = new File(fd.getDirectory() + "/" + tmpFilename);
		
		// Starts as an empty array, so a reply without a Data attribute writes an empty file and
		// then loads nothing from it.
		byte[] ret = new byte[0];
		if (node.getAttributes().getNamedItem("Data") != null)
		{
			String data = node.getAttributes().getNamedItem("Data").getNodeValue();
			try
			{
				ret = Base64.decode(data.getBytes("UTF-8"));
			}
			catch (UnsupportedEncodingException ex)
			{
				
			}
		}

		if (ret != null)
		{
			// Bytes are stored exactly as decoded; no encryption is applied here, and decryptData
			// on reload handles either form.
			saveFile(selectedFile, ret);
			
			//Remove older data
			MAIN.screenManager.removeAllPages();
			MAIN.screenManager.idGenerator = new IdGenerator();
			ResourceManager.instance.removeAllResources();
			TableManager.instance.removeAllTables();
			CssManager.instance.removeAllItems();
			DataSourceManager.instance.removeAllItems();
			WebServiceManager.instance.removeAllItems();
			
			
			//Load new data
			openFileDefault();
			
			

			JsonObject jobj = RestfulManager.getInstance().checkProject(MAIN.projectId);
			IntroPopUp.getInsatnce().closeLoadingPopUp();
			if(jobj != null) {
			  String returnValue = jobj.get("ReturnValue").toString();
			  String description = jobj.get("Description").getAsString();
			  if(returnValue.compareTo("1") == 0 ) 
			  {
				  Flexapp.openStudio();
				  Flexapp.instance.writeLastProjects(MAIN.projectId, MAIN.projectName, selectedFile.getAbsolutePath());
				  
				  ScreenManager.instance.openPage(ScreenManager.mainPageId);
				  MAIN.systemPanelManager.refreshOutlinePanel();
				  
				  ScreenManager.instance.setZoomFit();
			  }
			  else
			  {
				  OpenProjectLeftPanel.instance.showLicenseError(RestfulManager.getInstance().getConnResponseCode(), description);
			  }
		
			}
			else
			{
				OpenProjectLeftPanel.instance.showLicenseError(RestfulManager.getInstance().getConnResponseCode(), null);
			}
		}
	}
	
	
	/**
	 * Returns null when the user cancels; the directory and name are joined with "/".
	 */
	public File loadFile(Frame f, String title, String defDir, String fileType)
	{
        FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);
        fd.setFile(fileType);

        fd.setLocationRelativeTo(null);
        fd.setLocationByPlatform(true);
        fd.show();
        
        if (fd.getDirectory() == null || fd.getFile() == null)
        {
        	return null;
        }
    
        return new File(fd.getDirectory() + "/" + fd.getFile());
	}
	
            
    /**
     * Runs the read, decrypt and parse chain; if the read fails, the null result passes through
     * decryptData and setXmlData and nothing is loaded.
     */
    public void loadFile(File selectedFile)
	{
		try
		{
			byte[] raw = readFile(selectedFile);
			raw = decryptData(raw);
			
			setXmlData(raw);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole file into an array sized by File.length. Returns null on any error and an
	 * empty array for an empty file.
	 */
	public byte[] readFile(File selectedFile)
	{
		InputStream is = null;
		try
		{
			is = new FileInputStream(selectedFile);

			// Get the size of the file
			int lng = (int)selectedFile.length();

			byte[] raw = new byte[lng];

			int len;
			int bufferIndex = 0;
			while(true)
			{
				len = raw.length - bufferIndex;

				// Reads in chunks of at most 100024 bytes: a 250000-byte file takes reads of
				// 100024, 100024 and 49952, after which len is 0, read returns 0 and the loop
				// ends.
				if (len > 100024)
				{
				    len = 100024;
				}

				len = is.read(raw, bufferIndex, len);

				if (len <= 0) 
				{
				    break;
				}

				bufferIndex += len;
			}
			is.close();

		   return raw;
		}
		catch (Exception e) 
		{
			return null;
		}
		finally
		{
			closeQuietly(is);
		}
	}

	/**
	 * Used in finally blocks; a close failure is ignored so it cannot replace the method's result.
	 */
	private void closeQuietly(InputStream is)
	{
		if (is != null)
		{
			try
			{
				is.close();
			}
			catch (IOException ex)
			{
			}
		}
	}

	/**
	 * Returns false without writing when no project file has been chosen yet.
	 */
	public boolean saveFileDefault()
	{
		if (selectedFile != null)
		{
			return saveFile(selectedFile);
		}
		
		return false;
	}
	
	
	/**
	 * Writes the template copy next to the current file; returns false when no file has been
	 * chosen.
	 */
	public boolean saveTemplate()
	{
		if (selectedFile != null)
		{
			return saveFileAsTemplate(selectedFile);
		}
		return false;
	}
	
	
	/**
	 * Builds the export zip with export(...) and returns its contents read fully into memory in
	 * 1024-byte chunks. Returns null when no zip was produced or reading failed.
	 */
	public byte[] export(String pass)
	{
		File tmpFile = export(new Frame(), "Export...", "./", "*.flx", pass);
		if(tmpFile != null)
		{
			InputStream is = null;
			try
			{
				is = new FileInputStream(tmpFile);
	
				// Get the size of the file
				int lng = (int)tmpFile.length();
	
				byte[] raw = new byte[lng];
	
				int len;
				int bufferIndex = 0;
				while(true)
				{
					len = raw.length - bufferIndex;
	
					if (len > 1024)
					{
					    len = 1024;
					}
	
					len = is.read(raw, bufferIndex, len);
	
					if (len <= 0) 
					{
					    break;
					}
	
					bufferIndex += len;
				}
				is.close();
	
			   return raw;
			}
			catch (Exception e) 
			{
				return null;
			}
			finally
			{
				closeQuietly(is);
			}
		}
		
		return null;
	}

    /**
     * Rebuilds the "export" folder beside the project file and zips it with the given password
     * into export.zip in the same parent folder. The folder holds the encrypted export XML, the
     * resource and font files, system.dat with MAIN.version, and integer.xml from createIDsXML.
     * With device type 2 the names are export2.flx and resources2. Returns the zip file, or null
     * when no project file is selected or the old export contents cannot be deleted.
     */
    public File export(Frame f, String title, String defDir, String fileType, String pass)
	{
		String directory = "";
		if (selectedFile != null)
		{
			directory = selectedFile.getParentFile().getPath();
			directory += "/export";

	    	File dirDirectory = new File(directory);
			// Passing false empties the folder but keeps it; a folder that does not exist counts
			// as success, since only directories are recursed into.
			boolean ret = deleteDir(dirDirectory, false);
			
			if (!ret)
			{
				return null;
			}
			new File(directory).mkdir();
		}
		
    	File tmpFile = new File(directory + "/" + "export" + MAIN.deviceType + ".flx");
		// The export file is encrypted with the abc.getCode() key through encryptData(String).
		saveFile(tmpFile, encryptData(createExportXML()));

    	File dirResources = new File(directory + "/resources" + MAIN.deviceType);
		// The resources and fonts folders are deleted and recreated so files from an earlier
		// export do not remain.
		deleteDir(dirResources, true);
		new File(directory + "/resources" + MAIN.deviceType).mkdir();
		ResourceManager.instance.saveFiles(directory + "/resources" + MAIN.deviceType);
		
    	File dirFonts = new File(directory + "/fonts");
		deleteDir(dirFonts, true);
		new File(directory + "/fonts").mkdir();
		FontManager.instance.saveFiles(directory + "/fonts");
		
    	File versionFile = new File(directory + "/resources" + MAIN.deviceType + "/" + "system" + ".dat");
    	instance.saveFile(versionFile,  MAIN.version); 
    	
    	File idsFile = new File(directory + "/" + "integer" + ".xml");
    	instance.saveFile(idsFile,  createIDsXML()); 
    	

    	if (selectedFile != null)
    	{
    		File zipFile = new File(selectedFile.getParentFile().getPath() + "/export.zip");
    		
    		if(zipFile != null)
    		{
    			// Any previous zip is removed before the new one is written to the same path.
    			zipFile.delete();
    		}
    		
    		ZipExporter zipExporter = new ZipExporter();
    		zipExporter.zipFolder(directory, selectedFile.getParentFile().getPath() + "/export.zip", pass);
    		
    		return new File(selectedFile.getParentFile().getPath() + "/export.zip");
    	}

    	return null;
	}

    
    /**
     * Writes the image as a PNG named by UtilityManager.getDate() into a snapshots folder beside
     * the project. The local selectedFile hides the static field, which stays unchanged. The File
     * is returned even when the write failed and only the stack trace is printed.
     */
    public File saveSnapshotImage(BufferedImage bufferedImage)
    {
		String directory = "";
		if (XMLManager.selectedFile != null)
		{
			directory = XMLManager.selectedFile.getParentFile().getPath();
		}
		new File(directory + "/snapshots").mkdir();
		
		File selectedFile = new File(directory + "/snapshots/" + UtilityManager.getDate() +".png");
        
        try 
        {
			ImageIO.write(bufferedImage, "png", selectedFile);
		} 
        catch (IOException e) 
		{
			e.printStackTrace();
		}
        
        return selectedFile;
    }
    
    /**
     * Writes the stream as a WAV file named by UtilityManager.getDate() into an audios folder
     * beside the project; returns null if anything fails.
     */
    public File saveAudioFile(AudioInputStream audioInputStream)
    {
    	try 
    	{
			String directory = "";
			if (XMLManager.selectedFile != null)
			{
				directory = XMLManager.selectedFile.getParentFile().getPath();
			}
			new File(directory + "/audios").mkdir();
			
			File selectedFile = new File(directory + "/audios/" + UtilityManager.getDate() +".wav");

    		AudioSystem.write(audioInputStream, AudioFileFormat.Type.WAVE, selectedFile);
    		
    		return selectedFile;
		}
    	catch (Exception e) 
    	{
			e.printStackTrace();
		}
    	
    	return null;
    }
    
    /**
     * Deletes the contents of dir depth-first and stops at the first entry that cannot be deleted,
     * returning false. Children are always removed; dir itself is removed only when
     * isDirectoryDelete is true. A plain file with the flag true is simply deleted.
     */
    public boolean deleteDir(File dir, boolean isDirectoryDelete) 
    {
        if (dir.isDirectory()) 
        {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) 
	        {
	            boolean success = deleteDir(new File(dir, children[i]), true);
	            if (!success) 
	            {
	                return false;
	            }
	        }
        }

        if (isDirectoryDelete)
        {
        	return dir.delete();
        }

        return true;
    }
	
	/**
	 * Always asks for a location, even when a file is already selected, and disposes the temporary
	 * owner frame afterwards.
	 */
	public void saveFile()
	{
		Frame owner = new Frame();
		saveFile(owner, "Save...", "./", "*.flx");
		owner.dispose();
	}
	
    /**
     * A cancelled dialog changes nothing; otherwise the chosen file becomes selectedFile before it
     * is written.
     */
    public void saveFile(Frame f, String title, String defDir, String fileType)
	{
        FileDialog fd = new FileDialog(f, title, FileDialog.SAVE);
        fd.setFile(fileType);
        fd.setDirectory(defDir);

        fd.setLocationRelativeTo(null);
        fd.setLocationByPlatform(true);
        fd.show();
            
        
        if (fd.getDirectory() == null || fd.getFile() == null)
        {
        	return;
        }

        selectedFile = new File(fd.getDirectory() + "/" + fd.getFile());
        
        saveFile(selectedFile);
	}

	/**
	 * Writes the project encrypted with the abc.getCode2() key, then stores a timestamped copy
	 * under history/year/month/day beside it. Returns the main write's result, or false if the
	 * history step throws.
	 */
	public boolean saveFile(File selectedFile)
	{
		boolean ret = false;
		String xmlData = createXML(false);

		byte[] data = null;
		try
		{
			data = encryptData(xmlData.getBytes("UTF-8"), false);
		}
		catch (UnsupportedEncodingException ex)
		{
			
		}
		if (data != null)
		{
			ret = saveFile(selectedFile, data);
		}
		
		//Save To History
		try 
		{
			String directory = "";
			if (selectedFile != null)
			{
				directory = selectedFile.getParentFile().getPath();
			}
			// Each level is created on its own because mkdir does not create missing parents; an
			// existing folder makes mkdir return false, which is ignored.
			new File(directory + "/history/").mkdir();
			new File(directory + "/history/" + UtilityManager.getYear()).mkdir();
			new File(directory + "/history/" + UtilityManager.getYear() + "/" + UtilityManager.getMonth()).mkdir();
			new File(directory + "/history/" + UtilityManager.getYear() + "/" + UtilityManager.getMonth() + "/"+UtilityManager.getDay()).mkdir();
    	
			// History older than 7 days is pruned before the new copy is added, so the copy
			// written now is never pruned in the same save.
			deleteFilesOlderThanNdays(7, new File(directory + "/history/"));
			
			
	    	File historyFile = new File(directory + "/history/" + UtilityManager.getYear() + "/" + UtilityManager.getMonth() + "/"+UtilityManager.getDay() + "/" + UtilityManager.getTimeForFile() + ".flx");
			
			if (data != null)
			{
				saveFile(historyFile, data);
			}
		}
		catch (Exception ex)
		{
			return false;
		}
		
		return ret;
	}

	/**
	 * Writes the placeholder version of the project, encrypted with the abc.getCode() key, to
	 * theme/temp.flx beside the project. The project file itself is not rewritten, and each call
	 * overwrites the previous template.
	 */
	public boolean saveFileAsTemplate(File selectedFile)
	{
		String xmlData = createXML(true);

		byte[] data = null;
		data = encryptData(xmlData);
		try
		{
			String directory = "";
			if (selectedFile != null)
			{
				directory = selectedFile.getParentFile().getPath();
			}
			new File(directory + "/theme/").mkdir();

			File historyFile = new File(directory + "/theme/" + "temp.flx");
			
			if (!saveFile(historyFile, data))
			{
				return false;
			}
		}
		catch (Exception ex)
		{
			return false;
		}
		
		return true;
	}
	
    /**
     * Writes the text as UTF-8, replacing any existing file. Returns false for null data or any
     * I/O failure.
     */
    public boolean saveFile(File selectedFile, String data)
	{
		try
		{
			if (data == null)
			{
				return false;
			}
			
			OutputStream is = new FileOutputStream(selectedFile);
			
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(is, "UTF8")); 
			try
			{
				out.write(data); 
				out.flush();
			}
			finally
			{
				out.close();
			}
            data = null;
            
            return true;
		}
		catch (Exception e) 
		{
			return false;
		}
	}
    
    
    
    /**
     * Writes the bytes unchanged, replacing any existing file. Returns false for null data, which
     * is how a failed encryptData result reaches callers.
     */
    public boolean saveFile(File selectedFile, byte[] data)
	{
		try
		{
			if (data == null)
			{
				return false;
			}

			OutputStream is = new FileOutputStream(selectedFile);
					
            try
            {
                is.write(data);
                is.flush();
            }
            finally
            {
                is.close();
            }

            return true;
		}
		catch (Exception e) 
		{
			return false;
		}
	}

    /**
     * Walks the tree depth-first and deletes entries last modified before now minus daysBack days.
     * Subfolders are processed before the folder's own age check, and File.delete succeeds on a
     * folder only when it is empty, so an old folder is removed only once everything in it has
     * gone. A missing directory is ignored.
     */
    public static void deleteFilesOlderThanNdays(int daysBack, File directory)
    {
    	if(directory.exists())
    	{
    		File[] listFiles = directory.listFiles(); 
    		// For 7 days the cutoff is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms before now.
    		long purgeTime = System.currentTimeMillis() - (daysBack * 24 * 60 * 60 * 1000);
    		
    		for(File listFile : listFiles) 
    		{
    			if(listFile.isDirectory())
    			{
    				deleteFilesOlderThanNdays(daysBack, listFile);
    				if(listFile.lastModified() < purgeTime) 
    				{
    					listFile.delete();
    				}
    			}
    			else
    			{
	    			if(listFile.lastModified() < purgeTime) 
	    			{
	    				listFile.delete();
	    			}
    			}
    		}
    	}
    }
    
    /**
     * Recreates the table if it is null, and a repeated key replaces the earlier path.
     */
    public void addAttachment(String key, String filePath)
    {
    	if (attachments == null)
    	{
    		attachments = new Hashtable();
    	}

    	attachments.put(key, filePath);
    }

    /**
     * Empties the table in place, recreating it first if it is null.
     */
    public void clearAttachments()
    {
    	if (attachments == null)
    	{
    		attachments = new Hashtable();
    	}
    	
    	attachments.clear();
    }
    
    /**
     * Returns the live table rather than a copy, so a later clearAttachments also empties what the
     * caller holds.
     */
    public Hashtable getAttchments()
    {
    	return attachments;
    }
	
}
