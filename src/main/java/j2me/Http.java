/*
 * Runs HTTP requests on a dedicated worker thread and reports results through per-URL listeners
 * and the MAIN instance. The thread is started once; after that, each go overload stores the URL
 * and an optional POST body, then notifies the waiting run loop, which calls connect. connect
 * sends either a GET, or a POST whose body holds an eight-digit total length, the message, and any
 * attachments from XMLManager framed by a marker. It expects a response body that begins with its
 * own eight-character length. The received bytes pass through XMLManager.decryptData, then go to
 * the listener registered for that URL and finally to MAIN.
 */
package j2me;

import j2me.listeners.HttpListener;
import j2me.managers.XMLManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

public class Http extends Thread {

    /**
     * Written before and after each attachment name and once after the last attachment.
     * getTotalSize counts it by the same rules, so the two methods must change together.
     */
    private static String baundary = "****";

    protected HttpURLConnection connection;
    private boolean cancel;
    protected String url = "";
    /**
     * Body of the pending request; null makes connect send a GET, non-null a POST.
     */
    byte[] postmsg = null;
    protected String queryString = "";
    /**
     * Maps each URL to a single listener and is created on first registration. Callbacks find the
     * listener by the URL of the finished request.
     */
    private Hashtable httpListeners;

    /**
     * connect runs while this thread holds the monitor, and every go method is synchronized on it.
     * A go call therefore blocks until this thread is back in wait, and each notify starts exactly
     * one request.
     */
    @Override
    public synchronized void run() {
        for (;;) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
            connect();
        }
    }

    /**
     * The listener is registered before signalling so the request's callbacks can find it.
     * Resetting cancel stops an earlier cancel() from suppressing this request.
     */
    public synchronized void go(String url, HttpListener httpListener) {
        addHttpListener(url, httpListener);
        this.url = url;
        postmsg = null;
        cancel = false;
        notify();
    }

    /**
     * Keeps whatever listener is already registered for this URL, if any.
     */
    public synchronized void go(String url) {
        this.url = url;
        postmsg = null;
        cancel = false;
        notify();
    }

    public synchronized void go(String url, String data, HttpListener httpListener) {
        try {
            addHttpListener(url, httpListener);
            go(url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is sent as UTF-8 bytes through the byte-array overload.
     */
    public synchronized void go(String url, String data) {
        try {
            go(url, data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void go(String url, byte[] data) {
        this.url = url;
        postmsg = data;
        cancel = false;
        notify();
    }

    public synchronized void go(String url, byte[] data, HttpListener httpListener) {
        try {
            addHttpListener(url, httpListener);
            go(url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connect() {

        // These are JVM-wide system properties, so they also apply to every later connection in
        // the process. An empty or null setting leaves any earlier value in place.
        if (MAIN.proxyHost != null && MAIN.proxyHost.compareTo("") != 0) {
            System.getProperties().put("http.proxyHost", MAIN.proxyHost);
        }
        if (MAIN.proxyPort != null && MAIN.proxyPort.compareTo("") != 0) {
            System.getProperties().put("http.proxyPort", MAIN.proxyPort);
        }

        InputStream is = null;
        OutputStream os = null;

        try {

            MAIN.instance.doTrustToCertificates();

            queryString = encodeURL(queryString);

            URL u = new URL(url);
            // The multi-argument URI constructor quotes characters that are illegal in each
            // component, and toASCIIString escapes non-ASCII ones. For example, a space in the
            // path becomes %20, so such URLs still open.
            URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
            String request = uri.toASCIIString();
            connection = (HttpURLConnection) new URL(request).openConnection();
            connection.setRequestProperty("Accept-Encoding", "gzip");

            HttpListener listener = getListener(url);
            if (listener != null) {
                listener.onHttpConnect(url);
            }

            connection.setDoOutput(postmsg != null);
            if (postmsg == null) {
                connection.setRequestMethod("GET");
            } else {
                connection.setRequestMethod("POST");
            }

            // The POST body opens with eight decimal digits giving the size of everything that
            // follows. A 1234-byte message with no attachments begins "00001234".
            if (postmsg != null) {
                os = connection.getOutputStream();
                os.write(getValueStr(getTotalSize()).getBytes());
                os.write(postmsg);
                os.flush();
            }
            
            Hashtable attachments = XMLManager.instance.getAttchments();
            // Each attachment maps a name to a file path and is written as marker, name, marker,
            // then the file's bytes; one marker closes the list. Attachments go out only with a
            // POST, since os stays null for a GET.
            if (os != null && attachments != null && attachments.size() > 0) {

                Enumeration names = attachments.keys();
                String str = "";
                
                while (names.hasMoreElements()) {

                    os.write(baundary.getBytes());
                    str = (String) names.nextElement();
                    os.write(str.getBytes());
                    os.write(baundary.getBytes());

                    String filePath = (String) attachments.get(str);
                    File file = new File(filePath);
                    writeFileToOS(os, file);


                }

                os.write(baundary.getBytes());

            }

            /**
             * After we make a connection and we get our inputStream we will
             * start reading the data.
             */
            String encoding = connection.getContentEncoding();
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(connection.getInputStream());
            } else {
                is = connection.getInputStream();
            }

            DataInputStream dis = new DataInputStream(is);
            ByteArrayOutputStream bos = null;

            // A non-200 status is reported as an exception whose message is the numeric code, e.g.
            // "404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                onError(new Exception(connection.getResponseCode() + ""), false, url);
                return;
            } else {
                /**
                 * Size of the buffer that we want to initialize
                 */
                int lng = connection.getContentLength();
                String lngStr = "";
                // The body starts with its length as 8 characters
                for (int i = 0; i < 8; i++) {
                    lngStr += (char) dis.readByte();
                }
                // This prefix replaces the header Content-Length read above and is trimmed before
                // parsing. A non-numeric prefix throws and reaches onError; a negative one is
                // rejected explicitly.
                lng = Integer.parseInt(lngStr.trim());
                if (lng < 0) {
                    throw new IOException("Invalid content length: " + lng);
                }
                // Initial capacity is capped at 64 KB so a large declared length is not
                // preallocated; the stream grows as data arrives.
                bos = new ByteArrayOutputStream(Math.min(lng, 65536));
                byte[] chunk = new byte[1024];
                int bufferIndex = 0;
                /**
                 * Read the content into the buffer in chunks of at most 1024
                 * bytes.
                 */
                while (bufferIndex < lng) {
                    int len = lng - bufferIndex;
                    len = len > chunk.length ? chunk.length : len;
                    int reads = is.read(chunk, 0, len);
                    // If the stream ends early, the loop stops and the shorter data is still
                    // returned without an error.
                    if (reads <= 0) {
                        break;
                    }
                    bos.write(chunk, 0, reads);
                    bufferIndex += reads;
                    if (lng > 0) {
                        // Computed in long so large bodies cannot overflow; 1024 of 4096 bytes
                        // reports 25.
                        onProgress((int) ((long) bufferIndex * 100 / lng), url);
                    }
                }
                byte[] raw = bos.toByteArray();
                if (os != null) {
                    os.close();
                }
                is.close();
                connection.disconnect();
                onReturn(raw, url);
                return;

            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
            onError(ex1, false, url);
        }
    }
   

    /**
     * Left-pads with zeros to eight characters, e.g. 42 gives "00000042".
     */
    public String getValueStr(int value) {
        String tmp = "00000000" + Integer.toString(value);
        return tmp.substring(tmp.length() - 8);
    }

    /**
     * onProgress, onReturn and onError all check this flag, so setting it silences their callbacks
     * until the next go call clears it. If no request has run yet, connection is null and the
     * resulting exception is ignored.
     */
    public void cancel() {

        cancel = true;

        try {
            connection.disconnect();
        } catch (Exception e) {
        } finally {
            cancel = true;
        }
    }

    protected void onProgress(int percent, String url) {
        if (!cancel) {
            HttpListener listener = getListener(url);
            if (listener != null) {
                listener.onProgress(percent);
            }
            MAIN.instance.onProgress(percent);
        }
    }

    /**
     * Decrypts the data, notifies this URL's listener, then removes it so a later request to the
     * same URL does not reuse it, and finally notifies MAIN.
     */
    public void onReturn(byte[] raw, String url) {
        if (!cancel) {
            raw = XMLManager.instance.decryptData(raw);
            HttpListener listener = getListener(url);
            if (listener != null) {
                listener.onReturn(raw);
            }
            removeHttpListener(url);
            MAIN.instance.onReturn(raw);
        }
    }

    /**
     * Disconnects before reporting so the connection is released even when cancelled. Unlike
     * onReturn, it keeps the URL's listener registered.
     */
    protected void onError(Exception e, boolean isSecurityExeption, String url) {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception ex) {
        }
        if (!cancel) {
            HttpListener listener = getListener(url);
            if (listener != null) {
                listener.onError(e, isSecurityExeption);
            }
            MAIN.instance.onError(e, isSecurityExeption);
        }
    }

    public HttpListener getListener(String url) {
        if (httpListeners != null) {
            try {
                return (HttpListener) httpListeners.get(url);
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * One listener per URL: registering again replaces the previous listener.
     */
    public void addHttpListener(String url, HttpListener httpListener) {
        if (httpListeners == null) {
            httpListeners = new Hashtable();
        }
        httpListeners.remove(url);
        httpListeners.put(url, httpListener);
    }

    public void removeHttpListener(String url) {
        if (httpListeners != null) {
            httpListeners.remove(url);
        }
    }

    protected String encodeURL(String str) {
        str = str.trim();
        for (int i = 0; i < str.length(); i++) {
            String encCodeStr = null;
            if (str.charAt(i) == ' ') {
                encCodeStr = "%20";
            } else if (str.charAt(i) == '\n') {
                encCodeStr = "%0A";
            } else if (str.charAt(i) == '\r') {
                encCodeStr = "%0D";
            } else if (str.charAt(i) == ':' && i > 6) {
                encCodeStr = "%3a";
            }

            if (encCodeStr != null) {
                str = str.substring(0, i) + encCodeStr + str.substring(i + 1);
            }
        }
        return str;
    }
    
    /**
     * Must equal the bytes connect writes after the length prefix. For a 100-byte message plus one
     * attachment named "a" of 50 bytes, that is 100 + 4 + 1 + 4 + 50 + 4 = 163.
     */
    public int getTotalSize(){
        
        int ret = 0;
        if (postmsg != null) {
                ret+=postmsg.length;
        }
        
        Hashtable attachments = XMLManager.instance.getAttchments();
        if (attachments != null && attachments.size() > 0) {

            Enumeration names = attachments.keys();
            String str = "";
           
            while (names.hasMoreElements()) {

                    ret+= baundary.getBytes().length;
                    str = (String) names.nextElement();
                    ret+= str.getBytes().length;
                    ret+= baundary.getBytes().length;

                    String filePath = (String) attachments.get(str);
                    File file = new File(filePath);
                    ret+= file.length();
                    
            }

            ret+= baundary.getBytes().length;
            return ret;

        }
        
        return ret;
    }
    
    
    /**
     * Copies the file in pieces sized by available(), at most 1 MB each, until a read returns zero
     * or less; an empty file writes nothing.
     */
    public void writeFileToOS(OutputStream outstream,File file) throws IOException {
        
        int bytesRead, bytesAvailable, bufferSize, maxBufferSize = 1024*1024;
        
        FileInputStream fileInputStream=new FileInputStream(file);
        try {
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
        
            byte[] buffer = new byte[bufferSize];

            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
        
            while (bytesRead > 0) {
              outstream.write(buffer, 0, bufferSize);
          
              bytesAvailable = fileInputStream.available();
              bufferSize = Math.min(bytesAvailable, maxBufferSize);
              bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
        } finally {
            fileInputStream.close();
        }
    }
    
    
}
