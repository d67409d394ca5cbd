/*
 * Holds an image chosen either by local resource id or by URL, and sizes the item to fit that
 * image inside its paint box. Setting the resource, whether from XML, a property edit or
 * setResourceId, goes through loadResourceImage, which loads the image and stores a percentage
 * scale in resizeRatio; the wrap-content getters then read that scale. getImageData shrinks the
 * image to the flex maximums, saves it through XMLManager and returns the saved path behind a
 * "[*!" prefix. getBase64 and getDataJson strip that prefix and encode the file. The same property
 * names round-trip through createPropertiesXML/readPropertiesXML and get/setPropertyValue.
 */
package j2me.items;

import com.google.gson.JsonObject;

import j2me.Base64;
import j2me.Event;
import j2me.MAIN;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.listeners.DownloadListener;
import j2me.managers.MediaManager;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.managers.XMLManager;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class ImageFactory extends ItemBase implements DownloadListener {
	public static String TEMPIMAGENAME = "img.jpeg";
	/**
	 * Current loaded image; stays null until loadResourceImage finds one, and null makes the wrap
	 * size fall back to 20.
	 */
	private Image image = null;
	public Resource resource;

	@Property(Category = Property.CategoryType.Custom, Description = "Max. Width", Name = "Max Width", Type = Property.PropertyType.percentpixel)
	public String maxWidth = "240%w";
	@Property(Category = Property.CategoryType.Custom, Description = "Max. Height", Name = "Max Height", Type = Property.PropertyType.percentpixel)
	public String maxHeight = "320%w";
	@Property(Category = Property.CategoryType.Custom, Description = "Use Camera", Name = "Use Camera")
	public Boolean useCamera = Boolean.TRUE;
	@Property(Category = Property.CategoryType.Custom, Description = "Camera String", Name = "Camera String", Type = Property.PropertyType.nothing)
	public String cameraString = "";
	@Property(Category = Property.CategoryType.Custom, Description = "Use Gallery", Name = "Use Gallery")
	public Boolean useGallery = Boolean.FALSE;
	@Property(Category = Property.CategoryType.Custom, Description = "Gallery String", Name = "Gallery String", Type = Property.PropertyType.nothing)
	public String galleryString = "";
	@Property(Category = Property.CategoryType.Custom, Description = "Allow Multiple", Name = "Allow Multiple")
	public Boolean allowMultiple = Boolean.FALSE;
	/**
	 * Percentage applied to the image's natural size for wrap content; 0 means use the natural
	 * size unchanged.
	 */
	public int resizeRatio = 100;
	
	public ImageFactory(int id, Page page, int x, int y, int w, int h) {
		super(id, page);
		hiddenPropertyList = new String[] { 
				"Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom", 
				"TextColor", "Type", "CSS", "Visible", "Enable", "Occupy", "Occupier", "Datasource Id", "Bg Resource"
		};
		objectType = IMAGEFACTORY;
		// A resource is created up front with id -1, so setPropertyValue and getPropertyValue can
		// call resource without a null check.
		resource = new Resource(-1);
		super.setPosition(x, y, w, h);
	}

	public String getTypeDescription() {
		return StringManager.ITEM_SNAPSHOT_DESC;
	}
	
	public void setUseCamera(boolean useCamera) {
		this.useCamera = useCamera;
	}

	public void setUseGallery(boolean useGallery) {		
		this.useGallery = useGallery;
	}

	public void setAllowMultiple(boolean allowMultiple) {
		this.allowMultiple = allowMultiple;
	}

	/**
	 * -1 is treated as "no resource" and leaves both the resource and the image untouched.
	 */
	public void setResourceId(int id) {
		if (id == -1)
			return;

		if (resource == null)
			resource = new Resource(-1);

		resource.setLocalResourceId(id);
		loadResourceImage();
	}

	/**
	 * Resets resizeRatio to 0 first so a missing image leaves no scale from an earlier load
	 * behind.
	 */
	public void loadResourceImage() {
		resizeRatio = 0;
		if (resource != null) {
			if (resource.getResourceType() == Resource.LOCAL_RESOURCE)
				image = MediaManager.instance.getImage(resource.localResourceId);
			else {
				image = ScreenManager.mediaManager.getImage(
						resource.getUrl(), this);
			}
		}
		
		if (image != null){
			try {
				int imgW = image.getWidth(null);
				int imgH = image.getHeight(null);
				
				// The smaller of the two ratios keeps the whole image inside the box; for a 120x80
				// box and a 240x100 image, wRatio is 50 and hRatio is 80, so resizeRatio becomes
				// 50 and the wrap size is 120x50.
				int wRatio = getPaintWidth() * 100 / imgW;
				int hRatio = getPaintHeight() * 100 / imgH;
				
				resizeRatio = wRatio < hRatio ? wRatio : hRatio;
			} catch (Exception ex) {
				resizeRatio = 100;
			}
		}
	}

	@Override
	public int getWrapContentWidth() {
		if (image != null){
			if (resizeRatio == 0)
				return image.getWidth(null);
			else
				return image.getWidth(null) * resizeRatio / 100;
		} else
			return 20;
	}
	
	@Override
	public int getWrapContentHeight() {
		if (image != null){
			if (resizeRatio == 0)
				return image.getHeight(null);
			else
				return image.getHeight(null) * resizeRatio / 100;
		} else
			return 20;
	}

	/**
	 * Only a local resource has an id; a URL resource or a null resource yields -1.
	 */
	public int getResourceId() {
		if (resource != null) {
			if (resource.resourceType == Resource.LOCAL_RESOURCE)
				return resource.localResourceId;
			else
				return -1;
		} else
			return -1;
	}

	@Override
	public boolean isThereResource(int resourceId) {
		if (super.isThereResource(resourceId))
			return true;

		if (this.getResourceId() == resourceId)
			return true;

		return false;
	}

	@Override
	public boolean isTherePropertyError() {
		boolean hasError = super.isTherePropertyError();
		// Only positive local ids are checked against ResourceManager; a missing resource is
		// reported as an error even when the base class found none.
		if (!hasError && getResourceId() > 0) {
			if (ResourceManager.getResource(getResourceId()) == null)
				return true;
		}
		return hasError;
	}

	public void paint(Graphics g, int originX, int originY) {
	}

	/**
	 * Each PROPERTY child is also handed to the base class, so shared properties are read there
	 * and only this item's names are matched below.
	 */
	public void readPropertiesXML(Node rootElement) {
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0) {
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();

				super.readPropertiesXML(objectNode);

				if (name.compareTo("ResourceId") == 0) {
					// setResourceId runs before resource.readXML, so the local id is set, and the
					// resource is non-null, before the nested resource data is read.
					setResourceId(Integer.parseInt(value));
					resource.readXML(objectNode);
				} else if (name.compareTo("MaxWidth") == 0) {
					maxWidth = value;
				} else if (name.compareTo("MaxHeight") == 0) {
					maxHeight = value;
				} else if (name.compareTo("UseCamera") == 0) {
					useCamera = Boolean.parseBoolean(value);
				} else if (name.compareTo("UseGallery") == 0) {
					useGallery = Boolean.parseBoolean(value);
				} else if (name.compareTo("CameraString") == 0) {
					cameraString = value;
				} else if (name.compareTo("GalleryString") == 0) {
					galleryString = value;
				} else if (name.compareTo("AllowMultiple") == 0) {
					allowMultiple = Boolean.parseBoolean(value);
				}
			}
		}
	}
	
	/**
	 * Fires ON_TOUCH when the release lands on the item but returns false in both cases.
	 */
	public boolean pointerReleased(int x, int y) {
		if (super.isPointed(x, y)) {
			performEvent(Event.ON_TOUCH);
			return false;
		}
		return false;
	}
	
	public void setImageData(String val) {
		if (val == null || val.compareTo("") == 0 || val.compareTo("null") == 0) {
			image = null;
		}
	}
	
	public int getMaxWidth(){
		return MAIN.instance.getFlexValue(maxWidth);
	}
	public int getMaxHeight(){
		return MAIN.instance.getFlexValue(maxHeight);
	}

	/**
	 * Each call writes a new snapshot file and registers it as an attachment, so reading DATA,
	 * BASE64 or the JSON data repeats that work.
	 */
	public String getImageData() {
		if (image == null)
			return "";

		int imgW = image.getWidth(null);
		int imgH = image.getHeight(null);
		int wRatio = 0, hRatio = 0;
		
		// A maximum that resolves to 0 leaves its ratio at 0, so that axis places no limit.
		if (MAIN.instance.getFlexValue(maxWidth) != 0)
			wRatio = imgW * 100 / MAIN.instance.getFlexValue(maxWidth);
		if (MAIN.instance.getFlexValue(maxHeight) != 0)
			hRatio = imgH * 100 / MAIN.instance.getFlexValue(maxHeight);
		// The larger ratio says how far the image overflows its limits; with limits 240x320 and a
		// 480x320 image, ratios are 200 and 100, so the image is scaled to 240x160.
		int tmpRatio = wRatio > hRatio ? wRatio : hRatio;
		
		// The image is only ever shrunk; when both ratios are 100 or less it keeps its natural
		// size.
		if (tmpRatio > 100){
			imgW = imgW * 100 / tmpRatio;
			imgH = imgH * 100 / tmpRatio;
		}
		
		BufferedImage bufferedImage = new BufferedImage(imgW, imgH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImage.createGraphics();
        g2.drawImage(image, 0, 0, imgW, imgH, null);
        g2.dispose();
		
        File output = XMLManager.instance.saveSnapshotImage(bufferedImage);
        
        try {
			// The "[*!" prefix marks the value as a file reference; getBase64 and getDataJson test
			// for it before reading the file.
			XMLManager.instance.addAttachment("[*!" + output.getAbsolutePath(), output.getAbsolutePath());
			return "[*!" + output.getAbsolutePath();            
        } catch (Exception e) {
			return "";
		}
	}
	
	public String getBase64(){
		String filePath = this.getImageData();
		// An empty result from getImageData, with no image or a failed attachment, yields an empty
		// string instead of a file read.
		if (!filePath.startsWith("[*!"))
			return "";
		java.io.File file = new java.io.File(filePath.substring("[*!".length()));
		return MAIN.instance.createImageData(file);
	}

	/**
	 * Writes one PROPERTY element per setting with the same Name values readPropertiesXML matches;
	 * the resource's own XML is nested inside the ResourceId element so resource.readXML can read
	 * it back.
	 */
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);
		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "ResourceId");
		propertyNode.setAttribute("Value", this.getResourceId() + "");
		if (resource != null)
			resource.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "MaxWidth");
		propertyNode.setAttribute("Value", maxWidth);
		propertiesNode.appendChild(propertyNode);			

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "MaxHeight");
		propertyNode.setAttribute("Value", maxHeight);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "UseCamera");
		propertyNode.setAttribute("Value", useCamera + "");
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "UseGallery");
		propertyNode.setAttribute("Value", useGallery + "");
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "CameraString");
		propertyNode.setAttribute("Value", cameraString);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "GalleryString");
		propertyNode.setAttribute("Value", galleryString);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "AllowMultiple");
		propertyNode.setAttribute("Value", allowMultiple + "");
		propertiesNode.appendChild(propertyNode);			

		return propertiesNode;
	}
	
	public void initPropertyList() {
		super.initPropertyList();

		propertyList.add(PROPERTY_RESOURCE);
		propertyList.add(PROPERTY_DATA);
		propertyList.add(PROPERTY_BASE64);
		propertyList.add(PROPERTY_Max_Width);
		propertyList.add(PROPERTY_Max_Height);
		propertyList.add(PROPERTY_Use_Camera);
		propertyList.add(PROPERTY_Use_Gallery);
		propertyList.add(PROPERTY_Camera_String);
		propertyList.add(PROPERTY_Gallery_String);
		propertyList.add(PROPERTY_Allow_Multiple);
	}

	/**
	 * This item's properties are tried only when the base class did not accept the name.
	 */
	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret = super.setPropertyValue(propertyName, value);
		if (!ret) {
			if (propertyName.compareTo(PROPERTY_RESOURCE) == 0) {
				resource.setParams(value);
				loadResourceImage();
				// The new image changes the wrap-content size, so the position is recomputed after
				// loading.
				reloadPosition();
				return true;
			} else if (propertyName.compareTo(PROPERTY_DATA) == 0) {
				setImageData(value);
				return true;
			} 
			else if (propertyName.compareTo(PROPERTY_Max_Width) == 0) {
				maxWidth = value;
				return true;
			} 
			else if (propertyName.compareTo(PROPERTY_Max_Height) == 0) {
				maxHeight = value;
				return true;
			} 
			else if (propertyName.compareTo(PROPERTY_Use_Camera) == 0) {
				setUseCamera(Boolean.parseBoolean(value));
				return true;
			} 
			else if (propertyName.compareTo(PROPERTY_Use_Gallery) == 0) {
				setUseGallery(Boolean.parseBoolean(value));
				return true;
			} 
			else if (propertyName.compareTo(PROPERTY_Camera_String) == 0) {
				cameraString = value;
				return true;
			} 
			else if (propertyName.compareTo(PROPERTY_Gallery_String) == 0) {
				galleryString = value;
				return true;
			} 
			else if (propertyName.compareTo(PROPERTY_Allow_Multiple) == 0) {
				setAllowMultiple(Boolean.parseBoolean(value));
				return true;
			}
		}
		return ret;
	}

	/**
	 * Only PROPERTY_RESOURCE is handled here, as the resource's DB form; other names go to the
	 * base class.
	 */
	public String getPropertyValueForDB(String propertyName) {
		if (propertyName.compareTo(PROPERTY_RESOURCE) == 0) {
			if (resource != null)
				return resource.getParamsForDB();
			else if (propertyName.compareTo(PROPERTY_DATA) == 0) {
				return "resim datasi";
			}
		}
		return super.getPropertyValueForDB(propertyName);
	}

	/**
	 * This item's properties are consulted only when the base class returns null for the name.
	 */
	public String getPropertyValue(String propertyName) {
		String retValue = super.getPropertyValue(propertyName);
		if (retValue == null && propertyName != null) {
			if (propertyName.compareTo(PROPERTY_RESOURCE) == 0) {
				return resource.getParams();
			}
			else if (propertyName.compareTo(PROPERTY_DATA) == 0) {
				// Reading DATA or BASE64 writes a snapshot file through getImageData.
				return getImageData();
			}
			else if (propertyName.compareTo(PROPERTY_BASE64) == 0)
				return getBase64();
			else if (propertyName.compareTo(PROPERTY_Max_Width) == 0) {
				return maxWidth;
			}
			else if (propertyName.compareTo(PROPERTY_Max_Height) == 0) {
				return maxHeight;
			}
			else if (propertyName.compareTo(PROPERTY_Use_Camera) == 0) {
				return useCamera + "";
			}
			else if (propertyName.compareTo(PROPERTY_Use_Gallery) == 0) {
				return useGallery + "";
			}
			else if (propertyName.compareTo(PROPERTY_Camera_String) == 0) {
				return cameraString;
			}
			else if (propertyName.compareTo(PROPERTY_Gallery_String) == 0) {
				return galleryString;
			}
			else if (propertyName.compareTo(PROPERTY_Allow_Multiple) == 0) {
				return allowMultiple + "";
			}
		}
		return retValue;
	}
	
	public void downloadFinished(){
	}
	
	public void downloadCanceled(String cause){
	}

	/**
	 * Produces a fixed-name entry whose content is the Base64 of the saved snapshot; content is
	 * empty when there is no image, the value lacks the "[*!" prefix, or reading or encoding
	 * throws.
	 */
	public JsonObject getDataJson() {
		String value = this.getImageData();
		String encodedString = "";
		String fileName;
		
		if (value != null && value.startsWith("[*!")){
			fileName = value.substring("[*!".length());
			try {
				File file = new File(fileName);
				byte[] bytes = UtilityManager.getInstance().loadFile(file);
				byte[] encoded = Base64.encode(bytes);
				encodedString  = new String(encoded);
			} catch (Exception e) {
				encodedString = "";
			}
		}
		
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("name", "image.png");
		jsonObject.addProperty("content", encodedString);
		return jsonObject;
	}
}
