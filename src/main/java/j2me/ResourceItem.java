/*
 * Holds one variant of an image resource: its base64 encoded bytes, a lazily decoded
 * BufferedImage, the original size, cap sizes for a nine-patch and the screen types it supports.
 * The image arrives either as base64 data, decoded on first use by getImage, or as an Image that
 * setParams copies; when both are given the data wins. getNinePatch builds a NinePatch from the
 * image and caps and caches it until refreshNinePatchBitmap drops it. readXML and createXML map
 * the item to and from an ITEM element with an optional CDATA payload and PROPERTIES and SCREENS
 * children.
 */
package j2me;

import j2me.managers.IdGenerator;
import j2me.managers.NinePatch;
import j2me.modules.ScreenType;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceItem {

	public int id;
	public int orgImageWidth;
	public int orgImageHeight;
	public int capWidth;
	public int capHeight;

	private BufferedImage image = null;
	private NinePatch ninePatch = null;
	private String imageData = null;
	private String name;
	
	/**
	 * Set by setParams; the copy constructor gives the copy the same owner.
	 */
	public ResourceGroup ownerResourceGroup;

	private long fileSize;
	public Vector supportedScreens;

	/**
	 * Passes the source's data and image through setParams, then copies sizes and caps. When the
	 * source has non-empty base64 data the copied image is dropped and decoded again on demand.
	 */
	public ResourceItem(ResourceItem tmp) {
		orgImageWidth = capWidth = orgImageHeight = capHeight = 0;
		name = "";
		fileSize = 0;
		supportedScreens = new Vector();
		setParams(tmp.getId(), tmp.getName(), tmp.fileSize, tmp.imageData, tmp.image, tmp.ownerResourceGroup);
		orgImageWidth = tmp.orgImageWidth;
		orgImageHeight = tmp.orgImageHeight;
		capWidth = tmp.capWidth;
		capHeight = tmp.capHeight;
	}
	
	public ResourceItem(int id, ResourceGroup ownerResourceGroup) {
		name = "";
		fileSize = 0;
		orgImageWidth = capWidth = orgImageHeight = capHeight = 0;
		supportedScreens = new Vector();		
		setParams(id, "", 0, "", null, ownerResourceGroup);
	}
	
	public ResourceItem(int id, String name, long fileSize, String fileData, Image image, ResourceGroup ownerResourceGroup) {
		orgImageWidth = capWidth = orgImageHeight = capHeight = 0;
		supportedScreens = new Vector();
		setParams(id, name, fileSize, fileData, image, ownerResourceGroup);
	}

	/**
	 * An id of -1 takes a new id from the resource generator; any other id is passed to its
	 * setMaxId. A given Image is drawn into a new ARGB buffer and handed to an existing nine
	 * patch. If fileData is non-empty that buffer is then discarded so getImage decodes the data
	 * instead; with fileData "" the drawn image is kept.
	 */
	public void setParams(int id, String fileName, long fileSize, String fileData, Image img, ResourceGroup ownerResourceGroup) {
		if (id == -1) {
			id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_RESOURCE);
		} else
			ScreenManager.instance.idGenerator.instance.setMaxId(IdGenerator.GENERATOR_RESOURCE, id);
		this.id = id;
		this.ownerResourceGroup = ownerResourceGroup;
		this.name = fileName;
		this.fileSize = fileSize;
		this.imageData = fileData;
		
		if (img != null) {
			image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			image.getGraphics().drawImage(img, 0, 0, null);
			clearNinePatchBitmap();
		}		
		if (ninePatch != null) {
			ninePatch.clearCacheImages();
		}
		if (this.imageData != null && this.imageData.compareTo("") != 0 && image != null) {
			image = null;
		}
	}

	public void setOriginalSize(int w, int h) {
		orgImageWidth = w;
		orgImageHeight = h;
	}
	
	public void supportAllScreenTypes() {
		Object[] arr = ScreenManager.instance.getScreenTypeList();
		if (arr == null)
			return;
		for (int i = 0; i < arr.length; i++) {
			addSupportedScreen((String) arr[i]);
		}
	}

	/**
	 * Removing first keeps each screen once and moves a re-added one to the end.
	 */
	public void addSupportedScreen(String screen) {
		if (supportedScreens == null) {
			supportedScreens = new Vector();
		}
		supportedScreens.remove(screen);
		supportedScreens.add(screen);
	}

	/**
	 * Smallest ratio among supported screens that ScreenManager resolves, starting from 2; unknown
	 * names are skipped, so an item with none returns 2. ResourceGroup.getResourceItem compares
	 * these values.
	 */
	public double getScreenRatio() {
		double ret = 2;
		if (supportedScreens == null)
			return ret;
		for (int i = 0; i < supportedScreens.size(); i++) {
			String screenValue = (String) supportedScreens.elementAt(i);
			ScreenType screenType = ScreenManager.instance.getScreenType(screenValue);
			if (screenType == null)
				continue;
			double screenTypeRatio = screenType.getScreenRatio();
			if (ret > screenTypeRatio) ret = screenTypeRatio;
		}
		return ret;
	}

	public String getResolution() {
		return orgImageWidth + " X " + orgImageHeight;
	}

	public String getFileSize() {
		return calculateData((int) fileSize);
	}
	
	public Object[] getSupportedScreenList() {
		Object[] ret = new Object[supportedScreens.size()];
		supportedScreens.copyInto(ret);
		return ret;
	}

	public boolean isSupportScreenType(String screenType) {
		if (supportedScreens == null)
			return false;
		for (int i = 0; i < supportedScreens.size(); i++) {
			String screenValue = (String) supportedScreens.elementAt(i);
			if (screenValue.compareTo(screenType) == 0)
				return true;
		}
		return false;
	}

	public void deleteAllSupportedScreens() {
		supportedScreens = new Vector();
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Decodes the base64 data on the first call and caches it. ImageIO.read returns null when no
	 * reader accepts the bytes, leaving image null so the next call decodes again; an IOException
	 * is printed and the current value returned.
	 */
	public Image getImage() {
		if (image == null) {
			InputStream in = new ByteArrayInputStream(Base64.decode(imageData.getBytes()));
			try {
				image = ImageIO.read(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return image;
	}

	/**
	 * Images from ImageIO.read or setParams are BufferedImages; if the cast throws, the field is
	 * returned as is.
	 */
	public BufferedImage getBufferedImage() {
		try {
            return (BufferedImage) getImage();
        } catch (Exception ex) {
            return image;
        }
	}

	/**
	 * Returns "" instead of null, so createXML always has text for its CDATA section.
	 */
	public String getImageDataWithBase64() {
		if (imageData != null)
			return imageData;
		else {
			return "";
		}
	}
	
	public byte[] getImageData() {
		return Base64.decode(imageData.getBytes());
	}

	/**
	 * Also sets fileSize to the decoded byte count and decodes the image at once, replacing any
	 * cached one; a decode exception is printed and leaves image unchanged.
	 */
	public void setImageDataWithBase64(String imageData) {
		this.imageData = imageData;
		byte[] tmp = Base64.decode(imageData.getBytes());
		fileSize = tmp.length;
		InputStream in = new ByteArrayInputStream(tmp);
		try {
			image = ImageIO.read(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;		
	}

	/**
	 * The cap array is width, height, width+1, height+1: caps 10 and 6 give {10, 6, 11, 7}. The
	 * NinePatch is built once from the image field as it stands, not through getImage, and cached;
	 * if construction throws, null is returned and the next call tries again.
	 */
	public NinePatch getNinePatch() {
		int[] arr = new int[4];
		arr[0] = capWidth;
		arr[1] = capHeight;
		arr[2] = capWidth + 1;
		arr[3] = capHeight + 1;
		if (ninePatch == null) {			
			try {
				ninePatch = new NinePatch(image, arr);
			} catch(Exception e) {				
			}			
		}
		return ninePatch;
	}

	/**
	 * Drops the cached nine patch so the next getNinePatch rebuilds it with the current caps;
	 * ResourceGroup calls this after changing a cap.
	 */
	public void refreshNinePatchBitmap() {
		if (ninePatch != null) {
			ninePatch.clearCacheImages();
			ninePatch = null;
		}
	}

	/**
	 * Unlike refreshNinePatchBitmap, keeps the existing NinePatch and hands it the current image
	 * and cap array; does nothing when none is cached.
	 */
	public void clearNinePatchBitmap() {
		int[] arr = new int[4];
		arr[0] = capWidth;
		arr[1] = capHeight;
		arr[2] = capWidth + 1;
		arr[3] = capHeight + 1;
		if (ninePatch != null) {
			try {
				ninePatch.setImage(image, arr);
			} catch(Exception e) {				
			}
		}
	}

	/**
	 * Whole kilobytes plus one truncated tenth: 1536 gives 1 and 512*10/1024 = 5, so "1.5 KB";
	 * 1100 gives "1.0 KB"; 1023 gives "1023 Byte".
	 */
	public String calculateData(int count) {
		if (count < 1024)
			return count + " Byte";
		return (count / 1024) + "." + (count % 1024) * 10 / 1024 + " KB";		
	}
	
	/**
	 * Id, Width, Height and Size must be present. The id is stored directly; the constructor
	 * already reported it to the generator. A CDATA child overwrites fileSize with the decoded
	 * byte count.
	 */
	public void readXML(Node node) {		
		id = Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());
		orgImageWidth = Integer.parseInt(node.getAttributes().getNamedItem("Width").getNodeValue());
		orgImageHeight = Integer.parseInt(node.getAttributes().getNamedItem("Height").getNodeValue());
		fileSize = Integer.parseInt(node.getAttributes().getNamedItem("Size").getNodeValue());
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeType() == Node.CDATA_SECTION_NODE) {
				setImageDataWithBase64(objectNode.getNodeValue());				
			} else if (objectNode.getNodeName().compareTo("PROPERTIES") == 0) {
				readPropertiesXML(objectNode);
			} else if (objectNode.getNodeName().compareTo("SCREENS") == 0) {
				readSupportedScreensXML(objectNode);
			}
		}
	}	
	
	public void createXML(Document doc, Element rootElement, boolean isPublish) {
		Element itemNode = doc.createElement("ITEM");
		itemNode.setAttribute("Id", id + "");
		itemNode.setAttribute("Width", orgImageWidth + "");
		itemNode.setAttribute("Height", orgImageHeight + "");
		itemNode.setAttribute("Size", fileSize + "");
		// Joins id, width, height, size and both caps with colons, e.g. "7:32:16:900:4:0".
		itemNode.setAttribute("Hash", 
				id + ":" + orgImageWidth + ":" + orgImageHeight + 
				":" + fileSize + ":" + capWidth + ":" + capHeight);
		rootElement.appendChild(itemNode);
		
		// Image data is embedded only when publishing; otherwise the element carries metadata
		// only.
		if (isPublish) {
			CDATASection cdata = doc.createCDATASection(getImageDataWithBase64());
			itemNode.appendChild(cdata);
		}

		createPropertiesXML(doc, itemNode);
		createSupportedScreensXML(doc, itemNode);
	}
	
	/**
	 * Caps are written only when positive, so readPropertiesXML leaves an absent cap at its
	 * current value, zero for a newly built item; Name is always written.
	 */
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = doc.createElement("PROPERTIES");
		rootElement.appendChild(propertiesNode);
		
		Element propertyNode = null;		
		
		if (capWidth > 0) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", "Cap Width");
			propertyNode.setAttribute("Value", capWidth + "");
			propertiesNode.appendChild(propertyNode);
		}
		
		if (capHeight > 0) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", "Cap Height");
			propertyNode.setAttribute("Value", capHeight + "");
			propertiesNode.appendChild(propertyNode);
		}
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "Name");
		propertyNode.setAttribute("Value", getName());
		propertiesNode.appendChild(propertyNode);
		
		return propertiesNode;
	}
	
	public void readPropertiesXML(Node rootElement) {
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0) {
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				if (name.compareTo("Cap Width") == 0) {
					capWidth = Integer.parseInt(value);
				} else if (name.compareTo("Cap Height") == 0) {
					capHeight = Integer.parseInt(value);
				} else if (name.compareTo("Name") == 0) {
					setName(value);
				}
			}
		}
	}
	
	/**
	 * Screens are stored by the numeric id ScreenManager gives each screen type name;
	 * readSupportedScreensXML maps them back to names.
	 */
	public Element createSupportedScreensXML(Document doc, Element rootElement) {
		Element screensNode = doc.createElement("SCREENS");
		rootElement.appendChild(screensNode);
		
		if (supportedScreens != null) {
			for (int i = 0; i < supportedScreens.size(); i++) {
				Element itemNode = doc.createElement("SCREEN");
				itemNode.setAttribute("ID", ScreenManager.instance.getScreenTypeId((String) supportedScreens.elementAt(i)) + "");
				screensNode.appendChild(itemNode);
			}
		}
		return screensNode;
	}

	public void readSupportedScreensXML(Node rootElement) {
		// Clearing first makes the XML replace the list rather than extend it.
		deleteAllSupportedScreens();
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("SCREEN") == 0) {
				int id = Integer.parseInt(objectNode.getAttributes().getNamedItem("ID").getNodeValue());
				addSupportedScreen(ScreenManager.instance.getScreenTypeValue(id));
			}
		}
	}

	@Override
	public String toString() {
		return name;
	}

}
