/*
 * Represents a video item on a page: it keeps a URL property, saves and loads it as a PROPERTY
 * element in XML and through the generic property get/set path, and paints a white box labelled
 * VIDEO. The playback methods do nothing, while startRecord records from capture devices into a
 * short AVI file with the Java Media Framework. Property reads and writes ask the base class first
 * and handle only names it answers with null or false. The capture format and device fields are
 * static, so every instance shares them and each capture overwrites them.
 */
package j2me.items;

import j2me.Action;
import j2me.Event;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.DataSink;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.ProcessorModel;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class VideoObject extends ItemBase{
	// Properties
	@Property(Category=Property.CategoryType.Custom,Description="Url",Type=Property.PropertyType.property)
 	public String url = "";
	public String dataSourceUrl;
	/**
	 * Shared by all instances and rewritten on every capture; the format loop keeps the last
	 * matching format it sees, not the first.
	 */
	static VideoFormat videoFormat;
	static AudioFormat audioFormat;
	static CaptureDeviceInfo videoDevice;
	static CaptureDeviceInfo audioDevice;
        
	public VideoObject(int objectId, Page parentPage,int x,int y,int width,int height) {
		super(objectId, parentPage);
                hiddenPropertyList = new String[]{"Opacity","Margin Top","Margin Left","Margin Right","Margin Bottom","TextColor","Type","Bg Resource","CSS","Enable"};
		super.setPosition(x, y, width, height);
		objectType= VIDEO;
	}
	@Override
	public String getTypeDescription()
	{
		return StringManager.ITEM_VIDEO_DESC;
	}
        
	 public void setUrl(String videoUrl)
	 {
		this.url=videoUrl;
	 }
         public void start()
	{
	}
	 public void stop()
	{
	}
	 public void pause()
	{
	}
         public void resume()
	{
	}
         /**
          * The whole capture runs on the caller's thread, so this call blocks for about eight
          * seconds because of the two sleeps in playVideo.
          */
         public void startRecord(Action actionOwner) {
			playVideo();
	}
         public void stopRecord(Action actionOwner) {
		}
                
    private void playVideo(){
        try{
        // Takes the first device from the list JMF returns for a null format; on an empty list
        // firstElement throws, and the outer catch turns that into a silent return.
        Vector vdevices = CaptureDeviceManager.getDeviceList(null);
		CaptureDeviceInfo di = (CaptureDeviceInfo) vdevices.firstElement();
		// setup video source
		// get the format
		Format f[] = di.getFormats();
		// Walks every format the device offers; only a device that offers a VideoFormat is
		// recorded as videoDevice.
		for (int x = 0; x < f.length; x++) {
			if (f[x] != null && f[x] instanceof VideoFormat) {
				videoFormat = (VideoFormat) f[x];
				videoDevice = di;
			}
			if (f[x] != null && f[x] instanceof AudioFormat) {
				audioFormat = (AudioFormat) f[x];
			}
		}
		// create a datasource
		DataSource videoDataSource = Manager.createDataSource(di.getLocator());
		// Audio comes from the first device that matches any AudioFormat, which can be the same
		// device as the video source.
		vdevices = CaptureDeviceManager.getDeviceList(new AudioFormat(null));
		di = (CaptureDeviceInfo) vdevices.firstElement();
		DataSource audioDataSource = Manager.createDataSource(di.getLocator());
		DataSource[] dataSources = new DataSource[2];
		dataSources[0] = videoDataSource;
		dataSources[1] = audioDataSource;
		// Merging lets one processor see both streams, and the output formats below follow the
		// same order: YUV video first, then linear audio, both in an AVI container.
		DataSource mixedDataSource = Manager.createMergingDataSource(dataSources);
		// setup output
		Format formatout[] = new Format[2];
		formatout[0] = new VideoFormat(VideoFormat.YUV);
		formatout[1] = new AudioFormat(AudioFormat.LINEAR);
		FileTypeDescriptor outputType = new FileTypeDescriptor(FileTypeDescriptor.MSVIDEO);
		
		ProcessorModel model = new ProcessorModel(mixedDataSource, formatout, outputType);
		// create and realize the processor
		Processor mixedProcessor = Manager.createRealizedProcessor(model);
		DataSource outputDataSource = mixedProcessor.getDataOutput();
		// The locator is relative, so the file is written in the process working directory and
		// replaced on each run.
		MediaLocator destination = new MediaLocator("file:." + "\\testcam.avi");
		DataSink dsink = Manager.createDataSink(outputDataSource, destination);
		// open the datasink
		dsink.open();
		
		// The sink is opened, then four seconds pass before it starts, and recording lasts about
		// four more seconds; the finally block closes the sink and stops the processor even if a
		// sleep is interrupted.
		try {
		Thread.sleep(4000L);
		dsink.start();
		mixedProcessor.start();
		Thread.sleep(4000L);
		} finally {
		dsink.close();
		mixedProcessor.stop();
		mixedProcessor.close();
		}
        } catch(Exception ex){
            return;
        }
    }        
	@Override
	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList= rootElement.getChildNodes();
		for (int i=0;i< objectNodeList.getLength(); i++)
		{
			Node objectNode = objectNodeList.item(i);
			if(objectNode.getNodeName().compareTo("PROPERTY") == 0)
			{
				String	name= objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String	value= objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				// Each PROPERTY node goes to the base class on its own, so the base sees one
				// property per call; the URL is applied here whether or not the base also
				// recognised it.
				super.readPropertiesXML(objectNode);
				if(name.compareTo(PROPERTY_URL) == 0)
				{
					setUrl(value);
				} 
			}
		}
		
	}
	@Override
	public Element createPropertiesXML(Document doc,Element rootElement)
	{
		Element propertiesNode= super.createPropertiesXML(doc, rootElement);
		Element propertyNode=doc.createElement("PROPERTY");
		propertyNode.setAttribute	("Name",PROPERTY_URL);
		propertyNode.setAttribute	("Value",url);
		propertiesNode.appendChild(propertyNode);
		return propertiesNode;
	}
	@Override
	public boolean setPropertyValue(String propertyName,String value)
	{
		boolean ret = super.setPropertyValue(propertyName,value) ;
		// Only a name the base class rejects reaches the URL check, so a base property with the
		// same name takes priority.
		if(!ret && propertyName.compareTo(PROPERTY_URL) == 0)
		{
			setUrl(value);
			return true;
		}
		return ret;
	}
	@Override
	public String getPropertyValue(String propertyName)
	{
		String  retValue=null;
		retValue=super.getPropertyValue(propertyName);
		// Position and duration return fixed strings, and data returns getVideoData, which is
		// empty.
		if(retValue==null && propertyName !=null)
		{
			if(propertyName.compareTo(VideoObject.PROPERTY_URL) == 0){
				return url;
			} else if(propertyName.compareTo(VideoObject.PROPERTY_CURREENTPOSITION) == 0 ){
				return "110";
			}else if(propertyName.compareTo(VideoObject.PROPERTY_DURATION) == 0){
				return "232";
			} else if(propertyName.compareTo(VideoObject.PROPERTY_DATA) == 0) {
				return getVideoData();
			}
		}
		return retValue;
	}
	public String getVideoData(){
		return "";
	}

	@Override
	public void paint( Graphics g, int originX, int originY)
	{
		super.paint(g, originX, originY);
		Color bgColor = new Color(0xFFFFFF);
                g.setColor(bgColor);
                g.fillRect(originX+getPaintPositionX(),originY+getPaintPositionY(), width, height);
                g.setColor(bgColor.darker());
                // Centres the label: the x offset is (width minus text width)/2 and the baseline
                // is (height plus font height)/2, so a 100 by 60 box with a 40 px wide, 12 px high
                // label gives 30 and 36.
                g.drawString("VIDEO", originX+getPaintPositionX()+(width-g.getFontMetrics().stringWidth("VIDEO"))/2, originY+getPaintPositionY()+(height+g.getFontMetrics().getHeight())/2);
		paintRelativeLayoutLines(g, originX, originY);
	}
	
	
	
	@Override
	public void initPropertyList()
	{
                // A new Vector replaces any list the base class built, so only these four names
                // are offered.
                propertyList = new Vector();
                propertyList.add(VideoObject.PROPERTY_CURREENTPOSITION);
		propertyList.add(VideoObject.PROPERTY_DURATION);
		propertyList.add(VideoObject.PROPERTY_URL);
		propertyList.add(VideoObject.PROPERTY_DATA);
	}
	
	@Override
	public void initEvents()
	{
		// This does not call super.initEvents, so the item exposes only these five playback
		// events.
		Event tmpEvent;
		tmpEvent=new Event(Event.ON_START);
		events.add(tmpEvent);
		tmpEvent=new Event(Event.ON_STOP);
		events.add(tmpEvent);
		tmpEvent=new Event(Event.ON_PAUSE);
		events.add(tmpEvent);
		tmpEvent=new Event(Event.ON_RESUME);
		events.add(tmpEvent);
		tmpEvent=new Event(Event.ON_ERROR);
		events.add(tmpEvent);
	}
}
