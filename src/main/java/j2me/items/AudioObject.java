/*
 * Non-visual item that plays a sound from its url through one static javax.sound Clip shared by
 * every AudioObject, and records microphone input into memory on a background thread. playSound
 * opens a fresh Clip and attaches a listener that turns START, STOP and CLOSE line events into
 * ON_START or ON_RESUME, ON_FINISH or ON_PAUSE, and ON_STOP; lastClipFrame tells a pause apart
 * from a natural end. startRecord and stopRecord are meant to be called in that order and report
 * to the Action passed in rather than to the item's own events. The url, recorded file path,
 * position and duration are exposed as properties, and the url is saved as XML.
 */
package j2me.items;

import com.google.gson.JsonObject;

import j2me.Action;
import j2me.Base64;
import j2me.Event;
import j2me.MAIN;
import j2me.datasource.TableRow;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.managers.XMLManager;

import java.awt.Graphics;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.TargetDataLine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class AudioObject extends ItemBase {
	/**
	 * Static, so starting playback on any instance closes whatever another instance was playing.
	 */
	private static Clip clip;

	@Property(Category=Property.CategoryType.Custom,
			Description="Url",
			Type=Property.PropertyType.property) 
	public String url = "";
	/**
	 * The url as loaded or edited, possibly containing table-row placeholders; url holds the
	 * substituted result used for playback.
	 */
	public String urlOrg = "";
	private String localFilePath=null;
	/**
	 * When not null, playSound replays this stream instead of reading url; setUrl clears it.
	 */
	AudioInputStream audioInputStream ;
	/**
	 * 0 means not paused; pause stores the frame it stopped at, and the listener reads it to
	 * choose between finish and pause, or between start and resume.
	 */
	private int lastClipFrame;
	private Action ownerAction;
	/** The capture line while recording, the thread that reads it, and what it has captured. */
	private TargetDataLine recordLine;
	private Thread recordThread;
	private ByteArrayOutputStream recorded;
	public AudioObject(int id,Page page,int x, int y, int w, int h) {
		super(id,page);
		hiddenPropertyList = new String[]{
				"Opacity","Margin Top",
				"Margin Left","Margin Right",
				"Margin Bottom","TextColor",
				"Type","CSS",
				"Bg Resource","Visible",
				"Enable","Occupy",
				"Occupier"
		};
		super.setPosition(x, y,w ,h);
		this.objectType = AUDIO;
		isVisibleObject=false;
	}

	public String getTypeDescription() {return StringManager.ITEM_AUDIO_DESC;};

	

	public void loadWithTableRow(TableRow tableRow) {
		if(tableRow ==null)
			return ;
		super.loadWithTableRow(tableRow);
		// The url is rebuilt from urlOrg only when a template exists, so an item with no template
		// keeps its current url.
		if(urlOrg != null && urlOrg.compareTo("") != 0)
			url = this.getReplaceStringWithTableRow(tableRow,urlOrg);
	}

	/**
	 * Positioning is ignored and paint draws nothing, in line with isVisibleObject being false.
	 */
	public void setPosition(int X, int Y, int W, int H) {	}
	
	public void paint(Graphics g, int originX, int originY) {
	}

	public void deleteSelf() {
		stop();
	}

	public void setUrl(String url) {	 
		this.url = url;
		audioInputStream=null;
	}

	public String getUrl() {
		return url;
	}

	public void start()
	{ 
		playSound();
	}


	public void playSound()
	{
		try
		{
			if(clip!=null)
			{	 
				// Closing the previous clip fires its CLOSE event, so the instance that started it
				// gets ON_STOP before the new sound opens.
				clip.close();
			}

			Line.Info linfo = new Line.Info(Clip.class);
			Line line = AudioSystem.getLine(linfo);
			clip = (Clip) line;


			if(audioInputStream != null)
			{
				try{
					// reset rewinds the stream where it supports marking; a failed reset is
					// ignored and open is tried anyway.
					audioInputStream.reset();
				}catch (Exception E){} 
				clip.open(audioInputStream);
			}
			else
			{	
				URL tmp=new URL (url);
				AudioInputStream inputStream =
						AudioSystem.getAudioInputStream(tmp);
				try {
					clip.open(inputStream);
				} finally {
					// Clip.open loads the whole sound into memory, so the URL stream can be closed
					// right after.
					inputStream.close();
				}
			}
		    
			
			clip.addLineListener(new LineListener() {
				public void update(LineEvent evt) {
					if (evt.getType() == LineEvent.Type.START) {
						if(lastClipFrame ==0)
							performEvent(Event.ON_START);
						else
							performEvent(Event.ON_RESUME);
						 // Cleared on START so a later STOP without a pause is reported as
						 // ON_FINISH.
						 lastClipFrame = 0;
					} else if (evt.getType() == LineEvent.Type.STOP) {
						if(lastClipFrame ==0)
							performEvent(Event.ON_FINISH);
						else
							performEvent(Event.ON_PAUSE);
					} else if (evt.getType() == LineEvent.Type.CLOSE) {
						performEvent(Event.ON_STOP);
					}
				}
			});
			
			// Reset before start so the first START event is reported as ON_START even if an
			// earlier play was paused.
			lastClipFrame = 0;
			clip.start(); 
			
		}
		catch (Exception e) { 
			e.printStackTrace();
			// Any failure, from a missing audio line to an unreadable or unsupported url, ends
			// here and reports ON_ERROR.
			performEvent(Event.ON_ERROR);
		}
	} 
	public void stop()
	{
		if(clip!=null )
		{
			// Zeroing lastClipFrame first keeps the close from counting as a pause; the CLOSE
			// event then fires ON_STOP, and with no clip at all ON_STOP is fired directly.
			lastClipFrame = 0;
			clip.close();
		}
		else
			performEvent(Event.ON_STOP);
	}
	public void pause()
	{
		if(clip!=null && clip.isRunning() )
		{
			// The frame is saved before stop so the STOP event sees a non-zero value and fires
			// ON_PAUSE; a pause at frame 0 leaves it 0, and resume then does nothing.
			lastClipFrame = clip.getFramePosition();
			clip.stop();
		}
	}
	public void resume()
	{
		// Resumes only from a saved frame strictly inside the clip; the START event then fires
		// ON_RESUME and clears the saved frame.
		if(clip!=null  && lastClipFrame>0 && lastClipFrame< clip.getFrameLength())
		{
			clip.setFramePosition(lastClipFrame);
			clip.start();
		}
	} 
	
	/**
	 * Records from the default capture device until stopRecord. With no capture device, as on a
	 * machine without a microphone, the start action reports ON_ERROR instead of ON_START.
	 */
	public void startRecord(Action ownerAction)
	{
		this.ownerAction=ownerAction;
		try
		{
			// A recording already running is stopped and closed before a new line opens.
			if(recordLine != null)
			{
				recordLine.stop();
				recordLine.close();
				recordLine = null;
			}
			// 44.1 kHz, 16-bit, mono, signed, little-endian: a frame is 2 bytes, so one second of
			// sound is 88,200 bytes.
			AudioFormat format = new AudioFormat(44100, 16, 1, true, false);
			final TargetDataLine line = AudioSystem.getTargetDataLine(format);
			line.open(format);
			line.start();
			final ByteArrayOutputStream captured = new ByteArrayOutputStream();
			recordThread = new Thread(new Runnable() {
				public void run() {
					// read returns what it has once the line is stopped, and 0 once it is closed.
					byte[] buffer = new byte[4096];
					int count;
					// Only this thread writes to captured until stopRecord joins it.
					while ((count = line.read(buffer, 0, buffer.length)) > 0)
						captured.write(buffer, 0, count);
				}
			});
			recordThread.start();
			recordLine = line;
			recorded = captured;
			// The event goes to ownerAction, not to this item's event list.
			ownerAction.performEvent(Event.ON_START);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ownerAction.performEvent(Event.ON_ERROR);
		}
	}
	/**
	 * Saves what was captured as a WAVE file in the project's audios folder. Nothing recording, or
	 * a file that could not be written, reports ON_ERROR instead of ON_STOP.
	 */
	public void stopRecord(Action ownerAction)
	{
		this.ownerAction=ownerAction;
		File file = null;
		if(recordLine != null)
		{
			try
			{
				recordLine.stop();
				recordLine.close();
				// Joining waits for the reader to finish so toByteArray sees every captured byte.
				recordThread.join();
				byte[] data = recorded.toByteArray();
				AudioFormat format = recordLine.getFormat();
				// The frame count is bytes divided by frame size, e.g. 88,200 bytes / 2 = 44,100
				// frames, one second at this format.
				file = MAIN.xmlManager.saveAudioFile(new AudioInputStream(new ByteArrayInputStream(data), format, data.length / format.getFrameSize()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Cleared even after a failure so a later startRecord starts fresh.
			recordLine = null;
		}
		ownerAction.performEvent(file != null ? Event.ON_STOP : Event.ON_ERROR);
	} 

	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList = rootElement.getChildNodes();
		for(int i=0;i<objectNodeList.getLength();i++)
		{
			Node objectNode = objectNodeList.item(i);

			if(objectNode.getNodeName().compareTo("PROPERTY")==0)
			{

				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();

				super.readPropertiesXML(objectNode);

				// A URL from XML sets both the playback url and the urlOrg template, and setUrl
				// drops any cached stream.
				if(name.compareTo(PROPERTY_URL)==0)
				{
					setUrl(value);
					urlOrg=value;
				}
			}
		}
	}


	public Element createPropertiesXML(Document doc, Element rootElement) 
	{
		Element propertiesNode = super.createPropertiesXML(doc,rootElement);

		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",PROPERTY_URL);
		// Writes the current url, which after loadWithTableRow may already have its placeholders
		// replaced.
		propertyNode.setAttribute("Value",url);
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	public boolean setPropertyValue(String propertyName,String value)
	{
		boolean ret = super.setPropertyValue(propertyName,value);
		if(!ret)
		{
			if(propertyName.compareTo(PROPERTY_URL)==0)
			{
				// Only url changes here; urlOrg is updated separately in firePropertyChange.
				setUrl(value);
				return true;
			}
			else if(propertyName.compareTo(PROPERTY_DATA)==0)
			{
				setAudioData(value);
				return true;
			}
		}
		return ret;
	}

	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);

		if(retValue == null && propertyName != null)
		{

			if(propertyName.compareTo(PROPERTY_URL)==0)
			{ 
				return url;
			}
			else if(propertyName.compareTo(PROPERTY_CURREENTPOSITION)==0)
			{ 
				if(clip!=null)
				{
					long tmp = clip.getMicrosecondPosition();
					// tmp/1000000 is long division, so fractions are dropped before rounding:
					// 2,750,000 microseconds gives 2. Without a clip the value is an empty string.
					return MAIN.round((tmp/1000000))+"";//seconds
				}
				else
					return "";
			}
			else if(propertyName.compareTo(PROPERTY_DURATION)==0)
			{ 
				if(clip!=null)
				{
					long tmp = clip.getMicrosecondLength();
					return MAIN.round((tmp/1000000))+"";//seconds
				}
				else
					return "";
			}
			else if(propertyName.compareTo(PROPERTY_DATA)==0)
			{
				return getAudioData();
			}
		}
		return retValue;
	}

	public void setAudioData(String str) {
		this.localFilePath=str;
	}

	public String getAudioData() {

		// An unset or empty path yields "" and registers no attachment.
		if(localFilePath == null||localFilePath.compareTo("")==0)
			return "";
		// The prefixed path is registered as an attachment under the same string that is returned,
		// so the returned value doubles as the attachment key.
		XMLManager.instance.addAttachment("[*!"+localFilePath,localFilePath);
		return "[*!"+localFilePath;
	}
	
	public void firePropertyChange(String paramName, Object oldValue,Object newValue)
	{
		super.firePropertyChange(paramName, oldValue, newValue);
		if(paramName.compareTo("Url")==0)
				urlOrg = url;
	}

	public void initPropertyList()
	{
		// A new Vector replaces the base list rather than extending it, so only these five names
		// are listed for audio items.
		propertyList = new Vector();
		propertyList.add(PROPERTY_CURREENTPOSITION);
		propertyList.add(PROPERTY_DURATION);
		propertyList.add(PROPERTY_URL);
		propertyList.add(PROPERTY_DATA);
		propertyList.add(PROPERTY_JSON);
	}

	public void initEvents() {

		// The base events are not added; only these six are offered.
		Event tmpEvent = new Event(Event.ON_START);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_STOP);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_FINISH);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_PAUSE);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_RESUME);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_ERROR);
		events.add(tmpEvent);
	};

	public JsonObject getDataJson()
	{   
		String value = getAudioData();  
		String encodedString="";
		// getAudioData returns "" rather than null; content stays "" unless loading and encoding
		// the file succeed.
		if(value != null)
		{
			String fileName=value;
			if(value.startsWith("[*!"))  
				fileName=value.substring("[*!".length());
			try
			{ 
				File file = new File(fileName);
				byte[] bytes = UtilityManager.getInstance().loadFile(file);
				byte[] encoded = Base64.encode(bytes);
				encodedString = new String(encoded);
			}catch(Exception E){
				
			} 
		}  
		JsonObject jsonObject = new JsonObject(); 
		// The name is always audio.m4a, whatever format the file has.
		jsonObject.addProperty("name", "audio.m4a");  
		jsonObject.addProperty("content", encodedString);
		return jsonObject;
	}
}
