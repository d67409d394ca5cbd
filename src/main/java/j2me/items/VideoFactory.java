/*
 * A non-drawn item that keeps video capture settings (duration limit, camera and gallery switches
 * and their strings) and a local file path. It exposes them through annotated fields, the
 * name-based property methods, XML and JSON. XML reading and writing use the same property names,
 * so a saved item reads back with the same settings. getVideoData registers the file as an
 * XMLManager attachment and returns its path with a "[*!" prefix. getDataJson strips that prefix,
 * loads the file and returns it Base64-encoded under the name "video.mp4". A pointer release
 * inside the item's bounds fires ON_TOUCH.
 */
package j2me.items;

import com.google.gson.JsonObject;

import j2me.Base64;
import j2me.Event;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.managers.XMLManager;

import java.awt.Graphics;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class VideoFactory extends ItemBase {
	/**
	 * Held as text, with a default of "10". setPropertyValue stores any string given without
	 * checking it.
	 */
	@Property (Category = CategoryType.Custom,Name="Duration Limit",Description="Duration Limit",Type=PropertyType.nothing)
	public String durationLimit="10";
	@Property (Category = CategoryType.Custom,Name="Use Camera",Description="Use Camera")
	public Boolean useCamera=true;
	@Property (Category = CategoryType.Custom,Name="Camera String",Description="Camera String",Type=PropertyType.nothing)
	public String cameraString="";
	@Property (Category = CategoryType.Custom,Name="Use Gallery",Description="Use Gallery")
	public Boolean useGallery=false;
	@Property (Category = CategoryType.Custom,Name="Gallery String",Description="Gallery String",Type=PropertyType.nothing)
	public String galleryString="";
	
	/**
	 * Null until setVideoData is called; a null or empty path means there is no video.
	 */
	private String localFilePath=null;
	
	public VideoFactory(int oId, Page parentPage, int x, int y, int w, int h) {
		super(oId, parentPage); 
		// The listed property names are marked hidden for this item. The item is flagged as not
		// visible, and its bounds are still set from the arguments.
		this.hiddenPropertyList = new String[] {"Opacity","Margin Top","Margin Left","Margin Right","Margin Bottom",
				"TextColor","Type","CSS","Bg Resource","Datasource Id","Visible","Enable","Occupy","Occupier"};
		
		this.objectType=ItemBase.VIDEO_RECORD;
		this.isVisibleObject=false;
		super.setPosition(x, y, w, h);
	}
	
	@Override
	public String getTypeDescription() {
		return StringManager.ITEM_VIDEORECORD_DESC;
	}
	
	public void setUseCamera(boolean useCam) {
		this.useCamera=useCam;
	}
	public void setUseGallery(boolean useGal) {
		this.useGallery=useGal;
	}
	
	@Override
	public void paint(Graphics g, int offsetX,int offsetY) {	}
	
	public void readPropertiesXML(Node propertiesNode) {
		Node node;
		String itPropertyName="";
		String itPropertyValue="";
		NodeList objectNodeList = propertiesNode.getChildNodes();
		for(int i=0; i<objectNodeList.getLength();i++){
			node=objectNodeList.item(i);
			// Each PROPERTY goes to the base reader first, then any recognised custom name is
			// applied. Booleans use Boolean.parseBoolean, so only "true" in any letter case gives
			// true; for example, "yes" gives false.
			if(node.getNodeName().compareTo("PROPERTY")==0){
				itPropertyName=node.getAttributes().getNamedItem("Name").getNodeValue();
				itPropertyValue=node.getAttributes().getNamedItem("Value").getNodeValue();
				
				super.readPropertiesXML(node);
				
				if(itPropertyName.compareTo("DurationLimit")==0){
					this.durationLimit=itPropertyValue;
				}else if(itPropertyName.compareTo("UseCamera")==0){
					this.useCamera=Boolean.parseBoolean(itPropertyValue);
				}else if(itPropertyName.compareTo("UseGallery")==0){
					this.useGallery=Boolean.parseBoolean(itPropertyValue);
				}else if(itPropertyName.compareTo("CameraString")==0){
					this.cameraString=itPropertyValue;
				}else if(itPropertyName.compareTo("GalleryString")==0){
					this.galleryString=itPropertyValue;
				}
			}
		}
	}
	
	@Override
	public boolean pointerReleased(int absoluteX,int absoluteY) {
		// Returns false whether or not the point is inside, so the release is never reported as
		// consumed even after ON_TOUCH fires.
		if(super.isPointed(absoluteX,absoluteY)){
			performEvent(Event.ON_TOUCH);
			return false;
		}
		return false;
	}
	
	public void setVideoData(String videoPath){
		localFilePath=videoPath;
	}
	
	public String getVideoData(){
		// Each call with a non-empty path registers the attachment again under the prefixed key.
		// For example, "/tmp/a.mp4" becomes "[*!/tmp/a.mp4"; a null or empty path gives "".
		if(localFilePath!=null && localFilePath.compareTo("")!=0){
			XMLManager.instance.addAttachment("[*!"+localFilePath, localFilePath);
			return "[*!"+localFilePath;
		}
		
		return "";
	}

	@Override
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);
		
		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "DurationLimit");
		propertyNode.setAttribute("Value", this.durationLimit);		
		propertiesNode.appendChild(propertyNode);
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "UseCamera");
		propertyNode.setAttribute("Value", this.useCamera+"");		
		propertiesNode.appendChild(propertyNode);
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "UseGallery");
		propertyNode.setAttribute("Value", this.useGallery+"");		
		propertiesNode.appendChild(propertyNode);
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "CameraString");
		propertyNode.setAttribute("Value", this.cameraString);		
		propertiesNode.appendChild(propertyNode);
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "GalleryString");
		propertyNode.setAttribute("Value", this.galleryString);		
		propertiesNode.appendChild(propertyNode);
		
		return propertiesNode;
	}
	
	public void initPropertyList() {
		super.initPropertyList();
		
		// The data, url and five setting properties follow the base list in this order.
		propertyList.add(PROPERTY_DATA);
		propertyList.add(PROPERTY_URL);
		propertyList.add(PROPERTY_Duration_Limit);
		propertyList.add(PROPERTY_Use_Camera);
		propertyList.add(PROPERTY_Use_Gallery);
		propertyList.add(PROPERTY_Camera_String);
		propertyList.add(PROPERTY_Gallery_String);
	}
	
	@Override
	public boolean setPropertyValue(String aName, String aValue) {
		// Names the base setter accepts are left to it. Setting the data property stores a file
		// path, and an unknown name returns false.
		boolean ret=super.setPropertyValue(aName, aValue);
		if(!ret){
			if(aName.compareTo(PROPERTY_DATA)==0){
				setVideoData(aValue);
				return true;
			}else if(aName.compareTo(PROPERTY_Duration_Limit)==0){
				durationLimit=aValue;
				return true;
			}else if(aName.compareTo(PROPERTY_Use_Camera)==0){
				setUseCamera(Boolean.parseBoolean(aValue));
				return true;
			}else if(aName.compareTo(PROPERTY_Use_Gallery)==0){
				setUseGallery(Boolean.parseBoolean(aValue));
				return true;
			}else if(aName.compareTo(PROPERTY_Camera_String)==0){
				cameraString=aValue;
				return true;
			}else if(aName.compareTo(PROPERTY_Gallery_String)==0){
				galleryString=aValue;
				return true;
			}	
		}
		
		return ret;
	}
	
	public String getPropertyValueForDB(String aName) {
		if(aName.compareTo(PROPERTY_RESOURCE)==0){
			if(aName.compareTo(PROPERTY_DATA)==0){
				return getVideoData();	
			}
		}
		return super.getPropertyValueForDB(aName);
	}
	
	@Override
	public String getPropertyValue(String aName) {
		String retValue=super.getPropertyValue(aName);
		// The base value wins when it is non-null, and a null name returns the base result
		// straight away. Data returns the prefixed path and registers the attachment; url returns
		// the raw path, which may be null.
		if(retValue!=null || aName==null)
			return retValue;
		
		if(aName.compareTo(PROPERTY_DATA)==0){
			return getVideoData();	
		}else if(aName.compareTo(PROPERTY_URL)==0){
			return localFilePath;	
		}else if(aName.compareTo(PROPERTY_Duration_Limit)==0){
			return durationLimit;	
		}else if(aName.compareTo(PROPERTY_Use_Camera)==0){
			return useCamera+"";	
		}else if(aName.compareTo(PROPERTY_Use_Gallery)==0){
			return useGallery+"";	
		}else if(aName.compareTo(PROPERTY_Camera_String)==0){
			return cameraString;	
		}else if(aName.compareTo(PROPERTY_Gallery_String)==0){
			return galleryString;	
		}
		
		return retValue;
	}
	
	public JsonObject getDataJson() {
		String value=getVideoData();
		String encodedString="";
		if(value!=null){
			String fileName=value;
			// Only the "[*!" prefix is stripped, giving the plain file path.
			if(value.startsWith("[*!")){
				fileName=value.substring("[*!".length());
			}
			// Any exception while loading or encoding is swallowed, which leaves the content as an
			// empty string.
			try {	
				File file= new File(fileName);
				
				byte [] bytes = UtilityManager.getInstance().loadFile(file);
				bytes=Base64.encode(bytes);
				encodedString = new String(bytes);
			}catch(Exception e){
			}
		}
		// The name is always "video.mp4", whatever the file's real name.
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("name","video.mp4");
		jsonObject.addProperty("content",encodedString);
		return jsonObject;
	}
}
