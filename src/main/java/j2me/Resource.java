/*
 * Describes an image or colour in one of three forms chosen by resourceType: a local resource id
 * registered with ResourceManager, a URL, or a colour string kept in url. setParams(String)
 * accepts several encodings: the semicolon form from getParams, a bare web address, a [*! file
 * path, or long Base64 image data. File and Base64 images become local resources keyed by the hash
 * of the input string. Images are fetched through MediaManager. XML keeps only the type and, for
 * URL and COLOR, the url.
 */
package j2me;

import j2me.managers.MediaManager;
import j2me.managers.NinePatch;
import j2me.managers.ResourceManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Resource {

    /**
     * Numeric resourceType values. They appear in getParams strings and in the InputType XML
     * attribute, so they must stay stable.
     */
    public static int LOCAL_RESOURCE = 1;
    public static int URL = 2;
    public static int COLOR = 3;
    public int resourceType = LOCAL_RESOURCE;
    public int localResourceId;
    /**
     * orgUrl holds the url as loaded through setOrgUrl. setUrl changes only url, so orgUrl keeps
     * the loaded value.
     */
    public String orgUrl;
    public String url = "";

    public Resource(int localResourceId) {
        setParams(LOCAL_RESOURCE, localResourceId, "");
    }

    /**
     * Copies type, id and url but not orgUrl. A null source gives a local resource with id -1.
     */
    public Resource(Resource resource) {
        if (resource != null) {
            setParams(resource.resourceType, resource.localResourceId, resource.url);
        } else {
            setParams(LOCAL_RESOURCE, -1, "");
        }


    }

    public Resource(int type, int localResourceId, String url) {
        setParams(type, localResourceId, url);
    }

    public Resource(String params) {
        setParams(params);
    }

    public void setParams(String params) {
        try {
            String[] arr = MAIN.split(params, ';');

            // Three or more fields are read as type;id;url, and extra fields are ignored. For
            // example, 3;-1;#FF0000 gives a COLOR resource whose url is #FF0000.
            if (arr.length >= 3) {
                int type = Integer.parseInt(arr[0]);
                int localResourceId = Integer.parseInt(arr[1]);
                String url = arr[2];
                setParams(type, localResourceId, url);
            } else if (arr.length == 1 && (arr[0].startsWith("http") || arr[0].startsWith("www"))) {
                int type = URL;
                int localResourceId = -1;
                String url = arr[0];
                setParams(type, localResourceId, url);
            } else if (params.startsWith("[*!")) {


                int hash = params.hashCode();
                ResourceGroup resourceGroup = ResourceManager.getResource(hash);
                if (resourceGroup != null) {
                    resourceType = LOCAL_RESOURCE;
                    setLocalResourceId(resourceGroup.getId());
                    return;
                }


                File selectedFile = new File(params.substring("[*!".length()));
                String fileName = selectedFile.getAbsolutePath();
                long fileSize = selectedFile.length();

                ImageIcon icon = new ImageIcon(fileName);
                Image image = icon.getImage();

                resourceGroup = ResourceManager.addResource(hash, "", fileSize, "", image);
                resourceGroup.isDelete = true;

                resourceType = LOCAL_RESOURCE;
                setLocalResourceId(resourceGroup.getId());
            }


            // Longer strings are decoded as Base64 image data and registered once per distinct
            // string, keyed by its hashCode. An image that ImageIO cannot read is still
            // registered, with a null image.
            if (params.length() <= 500) {
                return;
            }

            int hash = params.hashCode();
            ResourceGroup resourceGroup = ResourceManager.getResource(hash);
            if (resourceGroup == null) {
                byte[] tmp = Base64.decode(params.getBytes());
                int fileSize = tmp.length;
                InputStream in = new ByteArrayInputStream(tmp);
                Image image = null;
                try {
                    image = ImageIO.read(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                resourceGroup = ResourceManager.addResource(hash, "", fileSize, "", image);
                resourceGroup.isDelete = true;

                resourceType = LOCAL_RESOURCE;
                setLocalResourceId(resourceGroup.getId());
            } else {
                resourceType = LOCAL_RESOURCE;
                setLocalResourceId(resourceGroup.getId());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * For local resources the DB form is the image itself as Base64; setParams(String) reads it
     * back through the over-500-character branch. URL and COLOR are stored as getParams text.
     */
    public String getParamsForDB() {
        if (resourceType == URL || resourceType == COLOR) {
            return getParams();
        }
        return getImageDataWithBase64();
    }

    /**
     * For example, a URL resource gives 2;-1; followed by the url, which setParams(String) parses
     * back.
     */
    public String getParams() {
        return String.valueOf(resourceType) + ";" + String.valueOf(localResourceId) + ";" + url;
    }

    public void setParams(int type, int localResourceId, String url) {
        resourceType = type;
        this.url = url;
        setLocalResourceId(localResourceId);
    }

    public void setLocalResourceId(int localResourceId) {
        this.localResourceId = localResourceId;
    }

    /**
     * URL resources load by address through the screen's media manager. Every other type,
     * including COLOR, looks up localResourceId.
     */
    public Image getImage() {
        if (resourceType == URL) {
            return ScreenManager.mediaManager.getImage(getUrl(), null);
        }
        return MediaManager.instance.getImage(localResourceId);
    }

    public BufferedImage getBufferedImage() {
        return MediaManager.instance.getBufferedImage(localResourceId);
    }

    public NinePatch getNinePatch() {
        return MediaManager.instance.getNinePatch(localResourceId);
    }

    public String getImageDataWithBase64() {
        return MediaManager.instance.getImageDataWithBase64(localResourceId);
    }

    public void reload() {
        setLocalResourceId(localResourceId);
    }

    public void setOrgUrl(String url) {
        this.url = url;
        orgUrl = url;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * For COLOR resources, url holds the colour text. Color.decode accepts forms such as #FF0000
     * or 0xFF0000; anything unparsable, including null, gives black.
     */
    public Color getColor() {
        Color clr = Color.BLACK;
        try {
            clr = Color.decode(url);
        } catch (Exception e) {
        }
        return clr;
    }

    public void setResourceType(int type) {
        resourceType = type;
    }

    public int getResourceType() {
        return resourceType;
    }

    @Override
    public String toString() {
        // Local resources show their original size and name, for example (120 X 80) logo, and an
        // unknown local id shows as empty.
        if (resourceType == LOCAL_RESOURCE) {
            ResourceGroup resourceGroup = ResourceManager.getResource(localResourceId);
            if (resourceGroup != null) {
                return "(" + resourceGroup.getResourceItem().orgImageWidth + " X " + resourceGroup.getResourceItem().orgImageHeight + ") " + resourceGroup.getName();
            }
        } else if (resourceType == URL) {
            return url;
        } else if (resourceType == COLOR) {
            return url;
        }
        return "";
    }

    /**
     * Only InputType and Url are read, since a local resource's id is not part of the XML. Url
     * goes through setOrgUrl, so orgUrl records it.
     */
    public void readXML(Node node) {

        Node tmpNode = null;

        if ((tmpNode = node.getAttributes().getNamedItem("InputType")) != null) {
            resourceType = Integer.parseInt(tmpNode.getNodeValue());
        }

        if ((tmpNode = node.getAttributes().getNamedItem("Url")) != null) {
            setOrgUrl(tmpNode.getNodeValue());
        }

    }

    public Element createXML(Document doc, Element rootElement) {

        // Local resources write only InputType, matching what readXML reads back.
        rootElement.setAttribute("InputType", String.valueOf(resourceType));
        if (resourceType == URL) {
            rootElement.setAttribute("Url", url);
        } else if (resourceType == COLOR) {
            rootElement.setAttribute("Url", url);
        }



        return rootElement;
    }
}
