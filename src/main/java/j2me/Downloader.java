/*
 * Downloads one URL on its own thread and hands the bytes to a DownloaderObjectListener. setURL
 * must be called before start, because run reads the url, object type and listener that setURL
 * stores. run normalises the URL into a second URL object and sends a browser User-Agent. It reads
 * the body either by its declared length or, when no length is given, to the end of the stream.
 * Bodies over MAXIMAGESIZE go to objectIsSoBig, successful reads go to objectIsOkay with the
 * object type unchanged, and exceptions go to objectIsError and the console.
 */
package j2me;

import j2me.listeners.DownloaderObjectListener;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class Downloader extends Thread{
    String url;
    public Image image;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes. The limit applies both to the declared length and to
     * the bytes counted while streaming.
     */
    public static final int MAXIMAGESIZE = 20 * 1024 * 1024;
    public int objectType;
    
    /**
     * Type codes passed in through setURL and handed back unchanged to objectIsOkay.
     */
    public static final int IMAGETYPE = 0;
    public static final int VIDEOTYPE = 1;
    public static final int AUDIOTYPE = 2;
    public static final int FILETYPE = 3;
   private  DownloaderObjectListener listener = null;
    
    public void setURL(String url,int objectType,DownloaderObjectListener listener)
    {
            this.url = url;
            this.objectType = objectType;
            this.listener = listener;
    }
    public  void run() 
    {
        try {
            URL u = new URL(url);
            // A URL that already parses as a URI is kept as is, so existing escapes stay intact.
            // Otherwise the multi-argument URI constructor quotes illegal characters such as spaces.
            // toASCIIString also escapes non-ASCII, so the second URL is well formed.
            URI uri;
            try {
                uri = new URI(u.toString());
            } catch (URISyntaxException use) {
                uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
            }
            String request = uri.toASCIIString();	
            HttpURLConnection connection =(HttpURLConnection)(new URL(request)).openConnection();
	    connection.addRequestProperty(
		"User-Agent",
		"Mozilla/5.0 "
		+ "(Windows NT 10.0; WOW64)"
		+ " AppleWebKit/537.36"
		+ " (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36");
            InputStream is = connection.getInputStream();
            DataInputStream dis = new DataInputStream(is);

            ByteArrayOutputStream bos = null;
            try {
                int ch;
                int length = connection.getContentLength();
                // Checked before any reading, so a declared length of 30,000,000 is refused at
                // once. The finally block still closes the stream and the connection.
                if(length > MAXIMAGESIZE)
                {
                    if(listener != null)
                        listener.objectIsSoBig(url);
                    return;
                }
                // unknown content length: read until end of stream, up to MAXIMAGESIZE
                if (length == -1) {
                    bos = new ByteArrayOutputStream();

                    int total = 0;
                    while ((ch = is.read()) != -1) {
                        // The count is checked before each write, so byte 20,971,521 triggers
                        // objectIsSoBig and nothing is delivered.
                        if (++total > MAXIMAGESIZE) {
                            if (listener != null)
                                listener.objectIsSoBig(url);
                            return;
                        }
                        bos.write(ch);
                    }

                    byte imageData[] = bos.toByteArray();
                    bos.close();

                    listener.objectIsOkay(imageData, url, objectType);
                    return;
                    
                }
                // A known length, 0 included, allocates exactly that many bytes. If the stream
                // ends early, readFully throws, and the catch reports the error.
                byte imageData[] = new byte[length];
                dis.readFully(imageData);
                listener.objectIsOkay(imageData, url, objectType);
            } finally {
                // Runs on the normal, oversize and failing paths alike, so the stream and
                // connection are closed on each of them.
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (bos != null) {
                    bos.close();
                }
            }

        } catch (Exception ex) {
            // The message text is built here, but onError passes only the url on to objectIsError.
            onError("Hata : "+ex);
            MAIN.instance.addErrToConsole("Error Image Download :<br>"+ex.getMessage()+"<br> "+url);
        }
    }

    public void onError(String data) {
       listener.objectIsError(url);
    }
    protected String encodeURL(String str) {
		str = str.trim();
		for (int i = 0; i < str.length(); i++) {
			String encCodeStr = null;
			if (str.charAt(i) == ' ') {
				encCodeStr = "%20";
			} else if (str.charAt(i) == '\n') {
				encCodeStr = "%0A";
			} else if (str.charAt(i) == '\\') {
				encCodeStr = "%5C";
			} else if (str.charAt(i) == '[') {
				encCodeStr = "%5B";
			} else if (str.charAt(i) == ']') {
				encCodeStr = "%5D";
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
    
}
