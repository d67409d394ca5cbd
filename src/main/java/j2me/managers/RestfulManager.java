/*
 * Sends HTTP requests to the studio back end and to user-defined web services, and turns JSON
 * replies into flat DataTable rows. Back-end calls chain getConnection2, writeRequest2 and
 * readResponse2 over one shared Apache HttpClient, adding the bearer token that callLogin stores,
 * so other back-end calls carry a token only after a login succeeds. checkRestApi builds a
 * HttpURLConnection with getConnection, writes the body with writeRequest, writeRequestFormData or
 * writeRequestRaw, reads it with readResponse and passes the reply through convertJsonToDatatable.
 * convertJsonToDatatable, initObject and toDataTable call each other recursively, joining nested
 * object keys with a dot and array keys with an underscore.
 */
package j2me.managers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import j2me.Base64;
import j2me.DataRow;
import j2me.DataTable;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.datasource.WebServiceMethodParam;
import j2me.listeners.HttpListener;
import j2me.modules.Backup;
import j2me.modules.FlexAppStudio;
import j2me.modules.License;
import j2me.modules.Project;
import j2me.modules.ScreenType;
import j2me.modules.Template;
import j2me.modules.User;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rest Servislerini çağırmaya yarayan servis
 */
public class RestfulManager {
	
	/**
	 * Singleton reference, set both by the constructor and by getInstance, so every `new
	 * RestfulManager()` replaces it.
	 */
	private static RestfulManager instance;
	/**
	 * Holds the connection that getConnection opened most recently; it is static, so each call
	 * overwrites it for all users of the class, and the conn parameters of the read and write
	 * methods shadow it.
	 */
	private static java.net.HttpURLConnection conn;
	/**
	 * Shared Apache client for every back-end post, created lazily by CreateHttpClient or
	 * readResponse2 and then reused rather than rebuilt per call.
	 */
	private static CloseableHttpClient httpClient = null;
	/**
	 * Multipart separator used in two places: the Content-Type header built in getConnection and
	 * getConnection2, and the body built by writeRequestFormData. The two must stay identical or
	 * the server cannot split the parts.
	 */
	private static String boundary = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
	/**
	 * Read once when the class loads, from the system property flexapp.api with a built-in
	 * default. Back-end endpoints are appended to it, and the bearer token is sent only to
	 * addresses that start with it.
	 */
	private static String baseUrl = System.getProperty("flexapp.api", "http://www.studio-api.example/production/api/");
	public static String templatesUrl = "/File/DownloadTemplate/";
	public static String profilesUrl = "/File/DownloadProfile/";
	/**
	 * Bearer key stored by callLogin with its JSON quotes removed; while it is null no
	 * Authorization header is added.
	 */
	private static String token = null;
	
	/**
	 * RestfulManager'a ait constructor
	 */
	public RestfulManager(){
		// Registers this object as the singleton but does not create the HTTP client; only
		// getInstance does both.
		instance = this;
	}
	
	/**
	 * RestfulManager sınıfı için instance nesnesi döner
	 * @return Instance
	 */
	public static RestfulManager getInstance(){
		// The first call creates the instance together with the shared client, and later calls
		// return that same object; an instance made directly with new leaves httpClient null until
		// readResponse2 creates it.
		if(instance==null) {
			instance = new RestfulManager();
			instance.CreateHttpClient();
		}
		return instance;
	}
	
	/**
	 * Base url döner
	 * @return Base url
	 */
	public static String getBaseUrl(){
		return baseUrl;
	}
	
	/**
	 * Sabit olarak HTTP 200 durum kodunu döner
	 * @return Http response status code
	 */
	public static int getConnResponseCode(){
		// Returns the constant 200 without looking at any connection or response.
		return java.net.HttpURLConnection.HTTP_OK;
	}
	
	/**
	 * HttpURLConnection Bağlantı nesnesi döner
	 * @param subUrl
	 * @param requestMethod
	 * @param contentType
	 * @param requestParams
	 * @return
	 */
	public java.net.HttpURLConnection getConnection(String subUrl, String requestMethod, String contentType, boolean tokenEnable, Hashtable<String, Object> requestParams){
		try {
			// Proxy settings go into JVM-wide system properties, so they affect every later HTTP
			// connection in the process; a null or empty value leaves any existing setting in
			// place.
			if (MAIN.proxyHost!=null && MAIN.proxyHost.compareTo("")!=0) {
				System.getProperties().put("http.proxyHost", MAIN.proxyHost);
			}
			if (MAIN.proxyPort!=null && MAIN.proxyPort.compareTo("")!=0) {
				System.getProperties().put("http.proxyPort", MAIN.proxyPort);
			}
			// Parsing as a URL first rejects malformed addresses and supplies the parts used to
			// rebuild an escaped URI in the catch below.
			URL u = new URL(subUrl);
		    // An address that is already a valid URI keeps its escapes (the OAuth 1.0 signature is
		    // escaped once); only one with illegal characters, such as spaces, is escaped here.
		    URI uri;
		    try {
		    	uri = new URI(subUrl);
		    } catch (java.net.URISyntaxException ex) {
		    	// The multi-argument URI constructor quotes illegal characters in each part, so a
		    	// path "/a b" becomes "/a%20b", while characters that are already legal are left
		    	// as they are.
		    	uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
		    }
		    // toASCIIString also percent-encodes any non-ASCII characters as UTF-8, which gives
		    // the final address that is opened.
		    URL url = new URL(uri.toASCIIString());
			// The connection is kept in the static field as well as returned.
			conn = (HttpURLConnection)url.openConnection();
			// Both the connect and read limits are 10 seconds; a timeout surfaces as an exception
			// in readResponse, which returns the exception's message as its text.
			conn.setConnectTimeout(10*1000);
			conn.setReadTimeout(10*1000);
			// Output is enabled so the write methods can open the body stream; writeRequest skips
			// writing for GET requests.
			conn.setDoOutput(true);
			conn.setRequestMethod(requestMethod);
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36");
			conn.setRequestProperty("Accept", "application/json");
			conn.addRequestProperty("Content-Length", "0");
			// A content type other than JSON or FORMDATA gets no Content-Type header here.
			if (contentType.compareTo(WebService.JSON)==0) {
				conn.setRequestProperty("Content-Type", "application/json");
			}else if (contentType.compareTo(WebService.FORMDATA)==0) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
			}
			// The token goes only to addresses under baseUrl and only when the caller asks for it;
			// checkRestApi passes false, so user-defined services never receive it.
			if (tokenEnable && token!=null && subUrl.startsWith(baseUrl)) {
				conn.setRequestProperty("Authorization", "Bearer "+token);
			}
			return conn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * HttpPost Bağlantı nesnesi döner
	 * @param subUrl
	 * @param requestMethod
	 * @param contentType
	 * @param requestParams
	 * @return
	 */
	public HttpPost getConnection2(String subUrl, String requestMethod, String contentType, boolean tokenEnable, Hashtable<String, Object> requestParams){
		// Builds the request without sending it; the caller then attaches a body with
		// writeRequest2 and executes it with readResponse2, in that order.
		try {
			if (MAIN.proxyHost!=null && MAIN.proxyHost.compareTo("")!=0) {
				System.getProperties().put("http.proxyHost", MAIN.proxyHost);
			}
			if (MAIN.proxyPort!=null && MAIN.proxyPort.compareTo("")!=0) {
				System.getProperties().put("http.proxyPort", MAIN.proxyPort);
			}
			// A malformed address makes the HttpPost constructor throw; the exception is caught
			// silently and null is returned, after which the call methods fail inside their own
			// try blocks and return null or false.
			HttpPost post = new HttpPost(subUrl);
			post.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36");
			post.addHeader("Accept", "application/json");
			if (contentType.compareTo(WebService.JSON)==0) {
				post.addHeader("Content-Type", "application/json");
			}else if (contentType.compareTo(WebService.FORMDATA)==0) {
				post.addHeader("Content-Type", "multipart/form-data; boundary="+boundary);
			}
			// Same token rule as in getConnection: the token is sent only on request, only once it
			// is set, and only to baseUrl addresses.
			if (tokenEnable && token!=null && subUrl.startsWith(baseUrl)) {
				post.addHeader("Authorization", "Bearer "+token);
			}
			return post;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * HttpClient sınıfını oluşturur
	 */
	public void CreateHttpClient(){
		// Can be called any number of times; only the first call builds the client.
		if (httpClient==null) {
			// createSystem builds a client configured from the JVM system properties.
			httpClient = HttpClients.createSystem();
		}
	}
	
	/**
	 * HttpPost e bağlı servis üzerinden datayı okur
	 * @param post
	 * @return
	 * @throws Exception
	 */
	public String readResponse2(HttpPost post) throws Exception{
		// Executes the post on the shared client and returns the whole body; exceptions from
		// execute or from reading are passed to the caller.
		String result = "";
		
		if (httpClient==null) {
			httpClient = HttpClients.createSystem();
		}
		CloseableHttpResponse response = httpClient.execute(post);
		// The entity is read to its end, which lets the pooled connection be reused. It is decoded
		// with the charset the response declares, or ISO-8859-1 when none is declared.
		result = EntityUtils.toString(response.getEntity());
		
		return result;
	}
	
	/**
	 * HttpUrlConnection a bağlı servis üzerinden datayı okur
	 * @param conn HttpUrlConnection a bağlı olduğunu belirtir
	 * @return Döndürülen değer
	 */
	public String readResponse(java.net.HttpURLConnection conn){
		// Sends the request if it has not gone out yet, then reads the body as UTF-8 text. Any
		// exception, including a timeout, is returned as its message in place of a body, so
		// callers get a String either way.
		try {
			System.out.println("readResponse : "+conn.getURL());
			InputStream _is;
			// A status below 400 reads the normal stream, and any other status reads the error
			// stream, so error bodies from the server are still returned as text.
			if(conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
			   _is = conn.getInputStream();
			} else {
			   _is = conn.getErrorStream();
			}
			try (BufferedReader br = new BufferedReader(new InputStreamReader(_is, "UTF8"))) {
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				while ((line = br.readLine()) != null) {
					// Every line, the last one included, ends with "\n", so "a\r\nb" comes back as
					// "a\nb\n".
					stringBuilder.append(line + "\n");
				}
				return stringBuilder.toString();
			}
		} catch (Exception ex) {
			return ex.getMessage();
		} finally {
			// The connection is always disconnected, so this must be the last call on it;
			// checkRestApi reads the status and headers before calling this method.
			conn.disconnect();
		}
	}

	/**
	 * Servise göndermek istenilen bilgileri gönderir
	 * @param conn Hangi bağlantı üzerinde çalışacağını belirtir
	 * @param jo Gönderilecek json nesnesi
	 * @return Gönderilen değer
	 */
	public String writeRequest(HttpURLConnection conn, JsonObject jo){
		// Serializes the body and writes it, returning the text for display. A null object becomes
		// "{}". For GET nothing is written, but the text is still returned.
		try {
			Gson gson = new Gson(); 
			String input = "{}";
			if (jo!=null) {
				input = gson.toJson(jo);
			}
			if (conn.getRequestMethod().compareTo(WebService.GET)!=0) {
				System.out.println("writeRequest : "+input);
				// Opening the output stream starts the request, so every header must be set before
				// this point. The stream is flushed but not closed.
				OutputStream os = conn.getOutputStream();
				os.write(input.getBytes("UTF-8"));
				os.flush();
			}
			return input;
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}
	
	/**
	 * Servise göndermek istenilen bilgileri gönderir
	 * @param post Hangi bağlantı üzerinde çalışacağını belirtir
	 * @param jo Gönderilecek json nesnesi
	 * @return Gönderilen değer
	 */
	public String writeRequest2(HttpPost post, JsonObject jo){
		// Attaches the JSON text as a UTF-8 entity and does not send anything; a null object again
		// becomes "{}". readResponse2 performs the actual request.
		try {
			Gson gson = new Gson();
			String input = "{}";
			if (jo!=null) {
				input = gson.toJson(jo);
			}
			StringEntity strEntity = new StringEntity(input, "UTF-8");
			post.setEntity(strEntity);
			return input;
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}
	
	/**
	 * Create form data value - post method for definition
	 * @param conn connection to write to
	 * @param requestParams parameter names and values
	 * @return
	 */
	public String writeRequestFormData(HttpURLConnection conn, Hashtable<String, Object> requestParams){
		// Builds a multipart body in which each entry becomes one part. For {"a":"1"} and boundary
		// B the text is "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n--B--\r\n".
		// An empty table gives "--B--\r\n". Part order follows the Hashtable's iteration, not
		// insertion order.
		try {
			String input = "--"+boundary;
			for (String key : requestParams.keySet()) {
				String value = String.valueOf(requestParams.get(key));
				input = input+"\r\n";
				input = input+"Content-Disposition: form-data; name=\""+key+"\"\r\n\r\n";
				input = input+value+"\r\n";
				input = input+"--"+boundary;
			}
			input = input+"--\r\n";
			
			// Only the exact method "POST" gets the body written; for any other method the text is
			// only returned.
			if (conn.getRequestMethod().compareTo("POST")==0) {
				OutputStream os = conn.getOutputStream();
				os.write(input.getBytes("UTF-8"));
				os.flush();
			}
			return input;
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}
	
	/**
	 * Create format raw data value - post method for definition
	 * @param conn connection to write to
	 * @param requestParams parameter names and values
	 * @return
	 */
	public String writeRequestRaw(HttpURLConnection conn, Hashtable<String, Object> requestParams){
		// Builds an application/x-www-form-urlencoded body in which URLEncoder turns a space into
		// "+", so {"n":"a b"} gives "n=a+b". An empty table gives "", and only POST requests have
		// the body written.
		try {
			String input = "";
			for (String key : requestParams.keySet()) {
				String value = String.valueOf(requestParams.get(key));
				if (input.compareTo("")!=0) {
					input = input+"&";
				}
				input = input+URLEncoder.encode(key, "UTF-8")+"="+URLEncoder.encode(value, "UTF-8");
			}
			
			if (conn.getRequestMethod().compareTo("POST")==0) {
				OutputStream os = conn.getOutputStream();
				os.write(input.getBytes("UTF-8"));
				os.flush();
			}
			return input;
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}
	
	/**
	 * Sunucuya login olmayı sağlar
	 * @param userName Kullanıcı adı
	 * @param password Şifre
	 */
	public boolean callLogin(String userName, String password){
		// Posts the credentials together with client and platform details, and stores the returned
		// key as the bearer token. The result is false for an empty reply, a reply that is not
		// JSON, a missing field, or any network error.
		try {
			HttpPost conn = getConnection2(baseUrl+"global/MobilToken", "POST", WebService.JSON, true, null);
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("Username", userName);
			jsonObject.addProperty("Password", password);
			jsonObject.addProperty("Version", Flexapp.instance.getVersion());
			jsonObject.addProperty("Resolution", Flexapp.FRAME_WIDTH+" x "+Flexapp.FRAME_HEIGHT);
			jsonObject.addProperty("OSType", OSValidator.getOS());
			jsonObject.addProperty("OSVersion", OSValidator.getOSVersion());
			jsonObject.addProperty("JDKVersion", OSValidator.getJDKVersion());
			jsonObject.addProperty("JDKBit", OSValidator.getJDKBit());
			writeRequest2(conn, jsonObject);
			String result = readResponse2(conn);
			JsonObject jobj = new Gson().fromJson(result, JsonObject.class);
			if (jobj==null) {
				return false;
			}
			// get("Key").toString() yields JSON text including its quotes, for example "\"abc\"",
			// and the replace on the next line leaves abc. A reply without Key throws here, is
			// caught, and false is returned.
			token = jobj.get("Key").toString();
			token = token.replaceAll("\"", "");
			// The value is not kept, but a reply without Expires throws here. In that case the
			// method returns false after the token has already been replaced.
			jobj.get("Expires").toString();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Kendi bilgilerini çeker
	 * @return Kullanıcı bilgileri
	 */
	public User callMyInfo(){
		// Posts an empty JSON object and maps the reply onto User. A reply that does not match
		// throws, and the method then returns null instead of failing, as every call method in
		// this class does.
		try {
			HttpPost conn = getConnection2(baseUrl+"users/myinfo", "POST", WebService.JSON, true, null);
			writeRequest2(conn, null);
			String result = readResponse2(conn);
			return new Gson().fromJson(result, User.class);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Proje kontrolünü yapar
	 * @return Proje bilgileri
	 */
	public JsonObject checkProject(String projectId){
		// Returns the raw parsed object; a reply that is a JSON array or not JSON at all throws
		// and gives null.
		try {
			HttpPost conn = getConnection2(baseUrl+"UserAdmin/CheckProject", "POST", WebService.JSON, true, null);
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("ProjectID", projectId);
			writeRequest2(conn, jsonObject);
			String result = readResponse2(conn);
			JsonObject jobj = new Gson().fromJson(result, JsonObject.class);
			return jobj;
		} catch (Exception e) {
		}
		return null;
	}
	
	
	/**
	 * Kullanıcının sahip olduğu lisans bilgilerini döner
	 * @return Kullanıcı lisans bilgileri
	 */
	public License[] callUserLicenses(){
		// Expects a JSON array; an object reply throws and gives null, and an empty body also
		// gives null.
		try {
			HttpPost conn = getConnection2(baseUrl+"License/UserLicense", "POST", WebService.JSON, true, null);
			writeRequest2(conn, null);
			String result = readResponse2(conn);
			License[] jobj = new Gson().fromJson(result, License[].class);
			return jobj;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Kullanıcıya ait projeleri çeker
	 * @return Projelerin listesi
	 */
	public Project[] callUserProjects(){
		// Same pattern: an empty JSON body is posted and the reply is mapped onto a Project array,
		// with null on any failure.
		try {
			HttpPost conn = getConnection2(baseUrl+"projects/userProjects", "POST", WebService.JSON, true, null);
			writeRequest2(conn, null);
			String result = readResponse2(conn);
			return new Gson().fromJson(result, Project[].class);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Şablonları çeker
	 * @return Şablonların listesi
	 */
	public Template[] callTemplates(){
		// Posts an empty body and maps the reply onto a Template array, with null on any failure.
		try {
			HttpPost conn = getConnection2(baseUrl+"Templates/Templates", "POST", WebService.JSON, true, null);
			writeRequest2(conn, null);
			String result = readResponse2(conn);
			return new Gson().fromJson(result, Template[].class);
		} catch (Exception e) {
		}
		return null;
	}
	
	
	/**
	 * Yedekler listesini çeker
	 * @return
	 */
	public Backup[] callBackups(){
		// Posts an empty body and maps the reply onto a Backup array, with null on any failure.
		try {
			HttpPost conn = getConnection2(baseUrl+"useradmin/UserBackupList", "POST", WebService.JSON, true, null);
			writeRequest2(conn, null);
			String result = readResponse2(conn);
			return new Gson().fromJson(result, Backup[].class);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Cihaz listesini çeker
	 * @return
	 */
	public ScreenType[] callScreenTypes(){
		// Posts an empty body and maps the reply onto a ScreenType array, with null on any
		// failure.
		try {
			HttpPost conn = getConnection2(baseUrl+"Global/AllDevices", "POST", WebService.JSON, true, null);
			writeRequest2(conn, null);
			String result = readResponse2(conn);
			return new Gson().fromJson(result, ScreenType[].class);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Flexapp studio ile ilgili gerekli bilgileri çeker
	 * @return
	 */
	public FlexAppStudio[] callFlexAppStudioInformation(){
		// Posts an empty body and maps the reply onto a FlexAppStudio array, with null on any
		// failure.
		try {
			HttpPost conn = getConnection2(baseUrl+"Global/FlexAppStudioInformation", "POST", WebService.JSON, true, null);
			writeRequest2(conn, null);
			String result = readResponse2(conn);
			return new Gson().fromJson(result, FlexAppStudio[].class);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Web servisin erişilebilir olduğunu kontrol eder
	 * @param webService Kontrolü yapılacak olan web servis
	 * @param httpListener Sonuç geldiğinde haberdar edici nesne
	 * @return Kontrol sonucu
	 */
	public String checkRestApi(WebService webService, HttpListener httpListener){
		// Collects a readable record of each request and response, which is returned; the listener
		// separately receives either a success marker or the reply text for each method.
		String ret = "";
		// The service's selected method is written out as XML and parsed again here. The root
		// element supplies Id, Name and Url, and each child element is one method with its
		// parameters.
		String postData = XMLManager.instance.createWSMethodXML(webService.getWSMethod(), webService);
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			Document dom = builder.parse(new ByteArrayInputStream(postData.getBytes("UTF-8")));
			NodeList rootTag = dom.getChildNodes();
			
			Node subTag = rootTag.item(0);
			int wsId = 0;
			// A non-numeric Id throws into the outer catch, which reports an error to the listener
			// and replaces the whole result text.
			if (subTag.getAttributes().getNamedItem("Id")!=null)
				wsId = Integer.parseInt(subTag.getAttributes().getNamedItem("Id").getNodeValue());
			String wsName = "";
			if (subTag.getAttributes().getNamedItem("Name")!=null)
				wsName = subTag.getAttributes().getNamedItem("Name").getNodeValue();
			String WSURL = "";
			if (subTag.getAttributes().getNamedItem("Url")!=null) {
				WSURL = subTag.getAttributes().getNamedItem("Url").getNodeValue();
				if (WSURL.toLowerCase().startsWith("http")==false) {
					WSURL = "http://"+WSURL;//http method bulunmadığı zaman bu kod ile http:// eklenmesi sağlanıyor
				}
			}
			NodeList items = subTag.getChildNodes();
			for (int i = 0; i < items.getLength(); i++) {
				Node wsNode = items.item(i);
				int wsMethodId = 0;if (wsNode.getAttributes().getNamedItem("Id")!=null) wsMethodId = Integer.parseInt(wsNode.getAttributes().getNamedItem("Id").getNodeValue());
				String ContentId = "";if (wsNode.getAttributes().getNamedItem("ContentId")!=null) ContentId = wsNode.getAttributes().getNamedItem("ContentId").getNodeValue();
				String Type = "";if (wsNode.getAttributes().getNamedItem("Type")!=null) Type = wsNode.getAttributes().getNamedItem("Type").getNodeValue();
				
				Vector inputParams = new Vector();
				NodeList items2 = wsNode.getChildNodes();
				// The first child of a method node holds its input parameters, and each of them is
				// read into a WebServiceMethodParam.
				Node tmpNode2 = items2.item(0);//input
				NodeList items3 = tmpNode2.getChildNodes();
				for (int j = 0; j < items3.getLength(); j++) {
					Node tmpNode3 = items3.item(j);
					String inputParam = tmpNode3.getNodeName();
					WebServiceMethodParam webServiceMethodParam = new WebServiceMethodParam();
					webServiceMethodParam.readXML(tmpNode3);
					inputParams.addElement(webServiceMethodParam);
				}
				
				// q collects the percent-encoded query used for GET, while requestParams holds
				// typed values for the body. Both are filled from the same parameters.
				String q = "";
				java.util.Hashtable<String, Object> requestParams = new java.util.Hashtable<String, Object>();
				// Defaults are a GET request, a JSON content type and no authorization; a
				// parameter of the matching control type overrides each default.
				String type = WebService.GET;
				String contentType = WebService.JSON;
				String AuthorizationType = WebService.NOAUTH;
				String consumerKey ="";
				String consumerSecret ="";
				for (int k=0;k<inputParams.size();k++) {
					WebServiceMethodParam wsmParam = (WebServiceMethodParam)inputParams.elementAt(k);
					String tmpName = wsmParam.getName();
					String tmpValue = wsmParam.getValue();
					String tmpType = wsmParam.getType();
					// Control parameters configure the request instead of becoming data, and an
					// empty value keeps the default. HEADER parameters match none of the branches
					// below and are applied later as request headers.
					if (tmpType.compareTo(WebServiceMethod.HEADER) ==0 || tmpType.compareTo(WebServiceMethod.TYPE) ==0 || tmpType.compareTo(WebServiceMethod.CONTENTTYPE) ==0 || tmpType.compareTo(WebServiceMethod.AUTHORIZATIONTYPE) ==0 || tmpType.compareTo(WebServiceMethod.CONSUMERKEY) ==0 || tmpType.compareTo(WebServiceMethod.CONSUMERSECRET) ==0) {
						if (tmpType.compareTo(WebServiceMethod.TYPE)==0) {
							if (tmpValue!=null && tmpValue.compareTo("")!=0) {
								type = tmpValue;
							}
						}else if (tmpType.compareTo(WebServiceMethod.CONTENTTYPE)==0) {
							if (tmpValue!=null && tmpValue.compareTo("")!=0) {
								contentType = tmpValue;
							}
						}else if (tmpType.compareTo(WebServiceMethod.AUTHORIZATIONTYPE)==0) {
							if (tmpValue!=null && tmpValue.compareTo("")!=0) {
								AuthorizationType = tmpValue;
							}
						}else if (tmpType.compareTo(WebServiceMethod.CONSUMERKEY)==0) {
							if (tmpValue!=null && tmpValue.compareTo("")!=0) {
								consumerKey = tmpValue;
							}
						}else if (tmpType.compareTo(WebServiceMethod.CONSUMERSECRET)==0) {
							if (tmpValue!=null && tmpValue.compareTo("")!=0) {
								consumerSecret = tmpValue;
							}
						}
						
					}else {
						// A name written in brackets inside the URL is a path placeholder, so a
						// URL ending in "/users/[id]" with id=5 becomes "/users/5". The value goes
						// in unencoded, and the parameter is then left out of the query and the
						// body.
						if (WSURL.contains("["+tmpName+"]")) {
							WSURL = WSURL.replace("["+tmpName+"]", tmpValue);
						}else {
							if (q.compareTo("")==0) {
								q = q;
							}else {
								q = q+"&";
							}
							// Encoded as RFC 3986, so the value "a b" becomes "a%20b" in the
							// query.
							q = q+percentEncode(tmpName)+"="+percentEncode(tmpValue);
							
							// Values are converted by their declared type: Int32 to Integer, Int64
							// to Long, Boolean through parseBoolean. A non-numeric value throws
							// into the outer catch and ends the whole test with an error.
							if (tmpType.compareTo("System.String")==0) {
								requestParams.put(tmpName, tmpValue);
							}else if (tmpType.compareTo("System.Int32")==0 || tmpType.compareTo("System.Int64")==0) {
								requestParams.put(tmpName, tmpType.compareTo("System.Int64")==0 ? (Object) Long.parseLong(tmpValue) : Integer.valueOf(tmpValue));
							}else if (tmpType.compareTo("System.Boolean")==0) {
								requestParams.put(tmpName, Boolean.parseBoolean(tmpValue));
							}else {
								if (tmpType.compareTo("JsonObject")==0) {
									JsonParser jsonParser = new JsonParser();
									// A value of declared type JsonObject that is not an object
									// makes the cast throw, which ends in the outer catch.
									JsonObject jo = (JsonObject)jsonParser.parse(tmpValue);
									requestParams.put(tmpName, jo);
								}else if (tmpType.compareTo("JsonArray")==0) {
									JsonParser jsonParser = new JsonParser();
									JsonElement je = jsonParser.parse(tmpValue);
									// An array is kept as it is, and a single object is wrapped,
									// so {"a":1} becomes [{"a":1}]. A primitive value is not
									// added.
									if (je instanceof JsonArray) {
										requestParams.put(tmpName, je);
									}else if (je instanceof JsonObject) {
										JsonArray list = new JsonArray();
										list.add(je);
										requestParams.put(tmpName, list);
									}
								}else {
									requestParams.put(tmpName, tmpValue);
								}
							}
						}
					}
				}
				JsonObject jsonObject = null;
				// Requests other than GET carry the typed values as a JSON object. For GET only
				// the query is appended to the URL, using "&" when the URL already has a "?".
				if (type.compareTo(WebService.GET)!=0) {
					jsonObject = new JsonObject();
					for (String key : requestParams.keySet()) {
						if (requestParams.get(key) instanceof String) {
							jsonObject.addProperty(key, (String)requestParams.get(key));
						}else if (requestParams.get(key) instanceof Number) {
							jsonObject.addProperty(key, (Number)requestParams.get(key));
						}else if (requestParams.get(key) instanceof Boolean) {
							jsonObject.addProperty(key, (Boolean)requestParams.get(key));
						}else if (requestParams.get(key) instanceof JsonObject) {
							jsonObject.add(key, (JsonObject)requestParams.get(key));
						}else if (requestParams.get(key) instanceof JsonArray) {
							jsonObject.add(key, (JsonArray)requestParams.get(key));
						}else {
							jsonObject.addProperty(key, (String) requestParams.get(key));
						}
					}
				}else {
					if (q!=null && q.compareTo("")!=0) {
						if (WSURL.contains("?")) {
							WSURL = WSURL+"&"+q;
						}else {
							WSURL = WSURL+"?"+q;
						}
					}
				}
				// The OAuth parameters are appended after the data query because
				// generateOauthHeader signs the query already in the URL, so this step has to come
				// after that.
				if (AuthorizationType.compareTo(WebService.OAUTH10)==0) {
					String auth = generateOauthHeader(WSURL, type, consumerKey, consumerSecret);
					if (auth!=null && auth.compareTo("")!=0) {
						if (WSURL.contains("?")) {
							WSURL = WSURL+"&"+auth;
						}else {
							WSURL = WSURL+"?"+auth;
						}
					}
				}
				String result = null;
				try {
					// The token is switched off so the back-end key is never sent to a user
					// service; a null connection is reported to the listener below.
					HttpURLConnection conn = getInstance().getConnection(WSURL, type, contentType, false, requestParams);
					//Request
					StringBuilder values = new StringBuilder();
					for (int j=0;j<inputParams.size();j++) {
						WebServiceMethodParam wsmParam = (WebServiceMethodParam)inputParams.elementAt(j);
						// Headers are added before anything is written, because opening the output
						// stream or reading the status sends the request.
						if (conn!=null && wsmParam.getType().compareTo(WebServiceMethod.HEADER)==0) {
							conn.addRequestProperty(wsmParam.getName(), wsmParam.getValue());
							values.append(wsmParam.getName()+" : ").append(wsmParam.getValue()).append("\n");
						}
					}
					if (conn!=null && AuthorizationType.compareTo(WebService.BASICAUTH)==0) {
						// Key and secret are joined by a colon and Base64-encoded for a Basic
						// Authorization header.
						String auth=consumerKey+":"+consumerSecret;
						byte[] encodedAuth = Base64.encode(auth.getBytes(StandardCharsets.ISO_8859_1));
						String authHeader = "Basic " + new String(encodedAuth);
						conn.addRequestProperty("Authorization", authHeader);
						values.append("Authorization : ").append(authHeader).append("\n");
					}
					if (conn==null) {
						httpListener.onReturn(StringManager.STR_TEST_WSMETHOD_ERROR.getBytes());
					}else {
						String requestData = "";
						ret += "Request : \n\n"+"URL : "+conn.getURL();
						ret += "\nMethod : "+conn.getRequestMethod();
						// The request properties must be read before the body is written, because
						// HttpURLConnection throws IllegalStateException for this call once it is
						// connected.
						Map<String, List<String>> props = conn.getRequestProperties();
						Set<String> keys = props.keySet();
						for (String key : keys) {
							List<String> vals = props.get(key);
							for (String val : vals) {
								values.append(key+" : ").append(val).append("\n");
							}
						}
						ret += "\n" + values;
						// The body writer follows the content type, and any type other than JSON
						// or FORMDATA is sent URL-encoded.
						if (contentType.compareTo(WebService.JSON)==0) {
							requestData = getInstance().writeRequest(conn, jsonObject);
						} else if (contentType.compareTo(WebService.FORMDATA)==0) {
							requestData = getInstance().writeRequestFormData(conn, requestParams);
						}else {
							requestData = getInstance().writeRequestRaw(conn, requestParams);
						}
						ret += "\n"+requestData;
						
						//Response
						ret += "\n\n\nResponse : \n\n";
						// The status and headers are read first, which sends the request;
						// readResponse comes after because it disconnects.
						ret += createResponseText(conn);
						
						result = getInstance().readResponse(conn);
						ret += "\n" + result;
						
						// A reply that is not JSON makes this throw. The catch below then still
						// passes the raw reply to the listener, because result is already set.
						DataTable dataTable = getInstance().convertJsonToDatatable(result);
						
						// WebServiceManager receives the table, or null, before the listener is
						// told.
						WebServiceManager.instance.readWSFromDataTable(webService, wsMethodId, dataTable);
						if (dataTable!=null) {
							// Any table, even an empty one, counts as success. A JSON null or an
							// empty body leaves the table null, and the raw text, or "null", is
							// sent instead.
							httpListener.onReturn("Tested=\"1\"".getBytes());
						}else {
							if (result==null) {
								result = "null";
							}
							httpListener.onReturn(result.getBytes());
						}
					}
				} catch (Exception e) {
					// Failures while calling one method are reported per method, and the loop
					// continues with the next method node.
					e.printStackTrace();
					WebServiceManager.instance.readWSFromDataTable(webService, wsMethodId, null);
					if (result!=null) {
						httpListener.onReturn(result.getBytes());
					}else {
						httpListener.onReturn(null);
					}
				}
			}
		} catch (Exception ex) {
			// Failures in XML parsing or parameter conversion stop every method; the record built
			// so far is replaced by the error text.
			httpListener.onReturn(StringManager.STR_TEST_WSMETHOD_ERROR.getBytes());
			ex.printStackTrace();
			ret = "ERROR\n\n"+ex.getMessage();
		}
		return ret;
	}
	
	/**
	 * Http respons değerini bir StringBuilder nesnesi içerisinden döner
	 * @param conn
	 * @return
	 * @throws IOException
	 */
	private StringBuilder createResponseText(HttpURLConnection conn) throws IOException {
	    // The header map keeps the status line under a null key, which is skipped below
	    
	    StringBuilder builder2 = new StringBuilder();
	    // The first line is the status, such as "200 OK". Reading the status sends the request if
	    // it has not gone out yet.
	    builder2.append(conn.getResponseCode()).append(" ").append(conn.getResponseMessage()).append("\n");
	    
	    Map<String, List<String>> map = conn.getHeaderFields();
	    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
	        // Each header is written as "Name: v1, v2", with several values joined by a comma.
	        if (entry.getKey() == null)
	            continue;
	        builder2.append(entry.getKey()).append(": ");
	            
	        List<String> headerValues = entry.getValue();
	        Iterator<String> it = headerValues.iterator();
	        if (it.hasNext()) {
	            builder2.append(it.next());
	                
	            while (it.hasNext()) {
	                builder2.append(", ").append(it.next());
	            }
	        }
	        builder2.append("\n");
	    }
	    return builder2;
	}
	
	/**
	 * OAuth10 için signature oluşturacak şekilde parametreleri oluşturur
	 * @param url
	 * @param method
	 * @param consumerKey
	 * @param consumerSecret
	 * @return
	 */
	 public String generateOauthHeader(String url,String method,String consumerKey,String consumerSecret){
		 // The nonce is the timestamp in seconds followed by a random number from 0 to 999999, so
		 // timestamp 1000 and random 42 give "100042".
		 int nexItem = 1000000;
		 Random randomGenerator = new Random();
		 int randomInt = randomGenerator.nextInt(nexItem);
		 long timestamp = new java.util.Date().getTime()/1000;
		 String nonce = timestamp+""+randomInt;
		 ArrayList<String> parameters = new ArrayList<String>();
		 if(url!=null && url.compareTo("")!=0) {
			// Any query already in the URL is split off so its "name=value" pairs are signed too,
			// left in the encoded form checkRestApi gave them. Because the index must be above 0,
			// a URL that starts with "?" is not split.
			int index = url.indexOf("?");
			String q = "";
			if(index>0) {
				q= url.substring(index+1);
				url = url.substring(0, index);
			}
			String [] params = q.split("&"); 
			if(params!=null) {
				for(int i=0; i<params.length;i++) {
					if(params[i].compareTo("")!=0) {
						parameters.add(params[i]);
					}
				}
			}
		 }
		 // Consumer key and nonce are added without encoding; the parameter list as a whole is
		 // encoded when the base string is built.
		 parameters.add("oauth_consumer_key="+consumerKey);
		 parameters.add("oauth_nonce="+nonce);
		 parameters.add("oauth_signature_method=HMAC-SHA1");
		 parameters.add("oauth_timestamp="+timestamp);
		 parameters.add("oauth_version=1.0");
		 // The signature base string takes the parameters sorted (RFC 5849 3.4.1.3.2).
		 java.util.Collections.sort(parameters);
		 StringBuffer parametersList = new StringBuffer();
		 for (int i = 0; i < parameters.size(); i++){
			 parametersList.append(((i>0)? "&" : "") + parameters.get(i));
		 }
		 // Base string is the method, the encoded URL without its query, and the encoded sorted
		 // parameters, joined by "&"; for example
		 // "GET&http%3A%2F%2Fh%2Fp&a%3D1%26oauth_consumer_key%3D...".
		 String signatureString = method+"&"+percentEncode(url)+"&"+percentEncode(parametersList.toString());
		 
		 String signature = null;
		 try{
	         // The signing key is the consumer secret plus "&" with nothing after it, because no
	         // token secret is used. Both key and text are converted with the platform default
	         // charset.
	         SecretKeySpec signingKey =
	                 new SecretKeySpec((consumerSecret+"&").getBytes(),"HmacSHA1");
	         Mac mac = Mac.getInstance("HmacSHA1");
	         mac.init(signingKey);
	         byte[] rawHMAC = mac.doFinal(signatureString.getBytes());
	         signature = new String(Base64.encode(rawHMAC));
	     }
	      catch (Exception e){
	      }
		  // Returned as a query fragment that checkRestApi appends to the URL. The signature is
		  // URL-encoded because Base64 text can contain "+", "/" and "=".
		  String authorizationLine =
			          "oauth_consumer_key="+consumerKey+"&"+
			          "oauth_nonce="+nonce+"&"+
			          "oauth_timestamp="+timestamp+"&"+
			          "oauth_signature_method="+"HMAC-SHA1"+"&"+
			          "oauth_signature="+URLEncoder.encode(signature)+"&"+
			          "oauth_version="+"1.0";
		 return authorizationLine;
	 }
	 
	 /**
	  * Gelen json text değerini DataTable nesnesine çevirir
	  * @param text
	  * @return
	  */
	 public DataTable convertJsonToDatatable(String text){
		 // Text that is empty or all blank makes Gson return null, and a literal JSON null is
		 // rejected by the check below; in both cases null is returned.
		 DataTable result = null;
		 JsonElement jelm = new Gson().fromJson(text, JsonElement.class);
		 if (jelm!=null && jelm.isJsonNull()==false) {
			 result = new DataTable();
			// For an object root, scalar members fill one shared row, nested objects add dotted
			// columns to it, and array members become sub-tables. For
			// {"id":1,"items":[{"n":"a"},{"n":"b"}]} the result has columns id and items_n and the
			// rows (1,a) and (1,b).
			if (jelm.isJsonArray()==false) {
				JsonObject jobj = new Gson().fromJson(text, JsonObject.class);
				Hashtable<String, DataTable> hashtable = new Hashtable<String, DataTable>();
				DataRow datarow = result.NewRow();
				Iterator<Map.Entry<String, JsonElement>> entries = jobj.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry<String, JsonElement> entry = entries.next();
					String name = entry.getKey();
					JsonElement value = entry.getValue();
					if (value!=null) {
						if(value.isJsonArray()) {
							DataTable dtb = toDataTable(value, name);
							hashtable.put(name, dtb);
						}else {
							DataTable dtb = initObject(name, entry.getValue(), result, datarow);
							if(dtb!=null) {
								hashtable.put(name, dtb);
							}
						}
					}
				}
				// When any array member exists, only the sub-table rows are added and the root row
				// is not. Thus {"id":1,"items":[]} gives a table with an id column and no rows.
				if(hashtable!=null && hashtable.size()>0) {
					for (Map.Entry<String, DataTable> entry : hashtable.entrySet()) {
						DataTable dtb = entry.getValue();
						for (String col : dtb.Columns) {
							if(result.GetColumn(col)==null) {
								result.AddColumn(col);
							}
						}
						for(DataRow row:dtb.Rows) {
							DataRow datarowSub = result.NewRow();
							// In each merged row, columns from the sub-table take its values, and
							// the other columns take the root row's values. Several array members
							// give their rows one after another, not combined.
							for (String col : result.Columns) {
								if(dtb.GetColumn(col)!=null) {
									datarowSub.SetValue(col, row.GetValue(col));
								}else if(datarow.GetValue(col)!=null) {
									datarowSub.SetValue(col, datarow.GetValue(col));
								}
							}
							result.AddRow(datarowSub);
						}
					}
				}else if(datarow!=null) {
					result.AddRow(datarow);
				}
			}else {
				// An array root keeps the member names unprefixed, because the name passed is
				// null.
				result = toDataTable(jelm, null);
			}
		 }
		 return result;
	 }
	 
	 /**
	  * Flattens one member into the row datarow of table ret. An object recurses with
	  * "parent.child" names into the same row, arrays become sub-tables merged into ret, and
	  * scalars become columns. A JSON null still adds its column but leaves the value unset.
	  */
	 public DataTable initObject(String name, JsonElement entry, DataTable ret, DataRow datarow){
			boolean isArrayObject = false;
			DataTable result = null;
			if(entry.isJsonObject()) {
				JsonObject value = (JsonObject)entry;
				Hashtable<String, DataTable> hashtable = new Hashtable<String, DataTable>();
				Iterator<Map.Entry<String, JsonElement>> entriesObj = value.entrySet().iterator();
			    while (entriesObj.hasNext()) {
			        Map.Entry<String, JsonElement> entryObj = entriesObj.next();
			        String nameObj = entryObj.getKey();
			        JsonElement valueObj = entryObj.getValue();
			        String tmpName = name+"."+nameObj;
			        if(isArrayObject) {
			        	tmpName = name;
			        }
			        if(valueObj.isJsonObject()) {
			        	if(isArrayObject) {
			        		DataRow dr = result.NewRow();
			        		initObject(tmpName, entryObj.getValue(), result, dr);
			        		result.AddRow(dr);
			        	}else {
			        		initObject(tmpName, entryObj.getValue(), ret, datarow);
			        	}
			        }else if(valueObj.isJsonArray()) {
						// Sub-tables without columns, such as those from empty arrays, are dropped
						// here.
						DataTable dtb = toDataTable(valueObj, tmpName);
						if(dtb!=null && dtb.Columns.size()>0) {
							hashtable.put(tmpName, dtb);
						}
			        }else{
			    		if(ret!=null && ret.GetColumn(tmpName)==null) {
			    			ret.AddColumn(tmpName);
			    		}
			    		if(datarow!=null && ret!=null && ret.GetColumn(tmpName)!=null) {
			    			datarow.SetValue(tmpName, getJsonElementValue(valueObj));
			    		}
			    	}
			    }
				if(hashtable!=null && hashtable.size()>0) {
					for(Map.Entry<String, DataTable> tbl:hashtable.entrySet()) {
						DataTable dtb = tbl.getValue();
						for (String col : dtb.Columns) {
							if(ret.GetColumn(col)==null) {
								ret.AddColumn(col);
							}
						}
						// These rows go straight into ret, ahead of the caller's own row, which
						// the caller still adds afterwards.
						for(DataRow row:dtb.Rows) {
							DataRow datarowSub = ret.NewRow();
							for (String col : ret.Columns) {
								if(dtb.GetColumn(col)!=null) {
									datarowSub.SetValue(col, row.GetValue(col));
								}else if(datarow.GetValue(col)!=null) {
									datarowSub.SetValue(col, datarow.GetValue(col));
								}
							}
							ret.AddRow(datarowSub);
						}
					}
				}
			}else{
	    		if(ret!=null && ret.GetColumn(name)==null) {
	    			ret.AddColumn(name);
	    		}
	    		if(entry.isJsonNull()==false) {
		    		if(datarow!=null && ret!=null && ret.GetColumn(name)!=null) {
		    			datarow.SetValue(name, getJsonElementValue(entry));
		    		}
	    		}
			}
			return result;
		}
	 
	 /**
	  * A primitive gives its plain text, so a JSON string loses its quotes and 1.5 gives "1.5"; an
	  * array gives its JSON text, and null or JSON null gives "".
	  */
	 private String getJsonElementValue(JsonElement valueObj){
 		String ret = "";
 		if(valueObj!=null && valueObj.isJsonNull()==false) {
 			if(valueObj.isJsonObject() || valueObj.isJsonPrimitive()) {
 				ret = valueObj.getAsString();
 			}else {
 				ret = valueObj.toString();
 			}
 		}
 		return ret;
 	}
	 
	 /**
	  * Turns each array item into rows. Object keys are prefixed with the array name and "_" when
	  * a name is given, and primitive items fill a column named after the array, so
	  * {"tags":["a","b"]} yields rows tags=a and tags=b.
	  */
	 private DataTable toDataTable(JsonElement json, String name) {
			String sperator = "_";
			DataTable result = new DataTable();
			// Callers pass only arrays here; any other element would make the cast throw.
			JsonArray jArray = (JsonArray) json;
			// An empty array gives a table with no columns and no rows.
			if (jArray.size() == 0) {
				return result;
			}
			for (JsonElement arrItem : jArray) {
				Hashtable<String, DataTable> hashtable = new Hashtable<String, DataTable>();
				DataRow datarow = null;
				if(arrItem.isJsonObject()==false && arrItem.isJsonArray()==false) {
					datarow = result.NewRow();
					initObject(name, arrItem, result, datarow);
				}else {
					datarow = result.NewRow();
					if (arrItem.isJsonObject()) {
						for (Map.Entry<String, JsonElement> entry : ((JsonObject) arrItem).entrySet()) {
							String columnName = entry.getKey();
							if (name != null) {
								columnName = name + sperator + columnName;
							}
							JsonElement value = entry.getValue();
							if (value != null) {
								if (value.isJsonArray()) {
									DataTable dtb = toDataTable(value, columnName);
									if (dtb!=null && dtb.getRowCount()>0) {
										hashtable.put(columnName, dtb);
									}
								} else {
									initObject(columnName, entry.getValue(), result, datarow);
								}
							}
						}
					}else if (arrItem.isJsonArray()) {
						String columnName = "";
						if (name != null) {
							columnName = name;
						}
						DataTable dtb = toDataTable(arrItem, columnName);
						if (dtb!=null && dtb.getRowCount()>0) {
							hashtable.put(columnName, dtb);
						}
					}
				}
				// As in convertJsonToDatatable, an item with nested arrays contributes its
				// sub-rows, each filled with the item's own values, instead of its own row.
				if(hashtable!=null && hashtable.size()>0) {
					for (Map.Entry<String, DataTable> entry : hashtable.entrySet()) {
						DataTable dtb = entry.getValue();
						for (String col : dtb.Columns) {
							if(result.GetColumn(col)==null) {
								result.AddColumn(col);
							}
						}
						for(DataRow row:dtb.Rows) {
							DataRow datarowSub = result.NewRow();
							for (String col : result.Columns) {
								if(dtb.GetColumn(col)!=null) {
									datarowSub.SetValue(col, row.GetValue(col));
								}else if(datarow.GetValue(col)!=null) {
									datarowSub.SetValue(col, datarow.GetValue(col));
								}
							}
							result.AddRow(datarowSub);
						}
					}
				}else if (datarow!=null) {
					result.AddRow(datarow);
				}
			}
			return result;
		}
 
	 /**
	  * Oauth imzayı döner
	  * @param url
	  * @param oauth_consumer_key
	  * @param oauth_consumer_secret
	  * @return
	  */
	public String getOauthSignature(String url, String oauth_consumer_key, String oauth_consumer_secret) {
		// Returns the URL with a signed OAuth 1.0 query for a GET request, or the unchanged URL on
		// any error. The URL is expected to have no query of its own, since "?" is appended
		// directly.
		try {
			String oauth_signature_method = "HMAC-SHA1";
			 
		String uuid_string = UUID.randomUUID().toString();
		uuid_string = uuid_string.replaceAll("-", "");
		// The nonce is a random UUID with its dashes removed, giving 32 hexadecimal characters.
		String oauth_nonce = uuid_string; //any relatively random alphanumeric string will work here
		//timestamp
		String oauth_timestamp = Long.toString((System.currentTimeMillis() / 1000)).toString();
		
		//the parameter string must be in alphabetical order
		String parameter_string = "oauth_consumer_key="+oauth_consumer_key+"&oauth_nonce="+oauth_nonce+"&oauth_signature_method="+oauth_signature_method+"&oauth_timestamp="+oauth_timestamp+"&oauth_version=1.0";
		// URLEncoder turns a space into "+" here, unlike percentEncode, which checkRestApi's
		// signing path uses.
		String signature_base_string = "GET&"+URLEncoder.encode(url, "UTF-8")+"&"+URLEncoder.encode(parameter_string,  "UTF-8");
		String oauth_signature = computeSignature(signature_base_string, oauth_consumer_secret+"&");
		
		String authorization_header_string = "?oauth_consumer_key="+oauth_consumer_key+"&oauth_signature_method=HMAC-SHA1&oauth_timestamp="+oauth_timestamp+"&oauth_nonce="+oauth_nonce+"&oauth_version=1.0&oauth_signature="+URLEncoder.encode(oauth_signature,  "UTF-8");
		return url+authorization_header_string;
		}catch(Exception ex) {
		}
		return url;
	}
	
	/**
	 * Computes HMAC-SHA1 of the base string with the given key and returns it Base64-encoded and
	 * trimmed; both strings are converted with the platform default charset.
	 */
	private static String computeSignature(String baseString, String keyString) throws GeneralSecurityException, UnsupportedEncodingException {
		SecretKey secretKey = null;
		byte[] keyBytes = keyString.getBytes();
		secretKey = new SecretKeySpec(keyBytes, "HmacSHA1");
		
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(secretKey);
		byte[] text = baseString.getBytes();
		return new String(Base64.encode(mac.doFinal(text))).trim();
	}
	
	/**
	 * Percent-encodes as RFC 3986 (and OAuth 1.0) asks: a space is %20, and "~" stays as it is.
	 */
	public static String percentEncode(String s) {
		// URLEncoder gives a "+" for a space, leaves "*" as it is and encodes "~"; the
		// replacements fix all three, so "a b*~" becomes "a%20b%2A~". A literal "+" in the input
		// is already "%2B" at that point, so the first replace does not affect it.
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this branch is not reached in
			// practice.
			throw new IllegalStateException(e);
		}
	}

}
