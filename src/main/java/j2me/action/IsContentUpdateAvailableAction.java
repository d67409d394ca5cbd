/*
 * Decides from a stored run mode whether to ask MAIN for a content update check, then handles the
 * HTTP outcome through its HttpListener callbacks. perform reads the "Run Mode" property: ALWAYS
 * triggers the check every time, while both ONCE modes trigger it only while the static
 * isFirstPerform is still true. onReturn clears that flag and parses the XML reply, firing
 * ON_TRUE, ON_FALSE or ON_ERROR from the Status attribute of CONTENTAVAILABLE elements. Events run
 * their actions only in preview mode. The property panel builds a combobox whose selection
 * saveProperties stores as the single action property.
 */
package j2me.action;

import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.listeners.HttpListener;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IsContentUpdateAvailableAction extends  Action implements HttpListener{
	/**
	 * Static, so it is shared by every instance; both ONCE branches in perform test this same
	 * flag.
	 */
	public static boolean isFirstPerform =true;
	public static String STR_ALWAYS ="ALWAYS";
	public static String STR_ONCE_ON_GO_FOREGROUND ="ONCE ON GO FOREGROUND";
	public static String STR_ONCE_ON_OPEN_APP ="ONCE ON OPEN APPLICATION";
	public static String[] runModes={STR_ALWAYS,STR_ONCE_ON_GO_FOREGROUND,STR_ONCE_ON_OPEN_APP };
	private static String RUN_MODE  = "Run Mode";
	private StandartCombobox comboboxRunMode;
	public IsContentUpdateAvailableAction(int id) {
		super(id, Action.IS_CONTENT_UPDATE_AVAILABLE);
		this.category =CATEGORY_APPLICATIN;
		this.hasEvent =true;	
	}
	public String perform(){
		try{
			boolean flag =false;
			ItemProperty itemPropertyRunMode =getActionProperty(RUN_MODE);
			String runMode =itemPropertyRunMode.getPropertyValue();
			// A run mode matching none of the three strings leaves flag false, so no check is
			// made.
			if(runMode.compareTo(STR_ALWAYS)==0){
				flag =true;
			}else 
			if(runMode.compareTo(STR_ONCE_ON_OPEN_APP)==0){
				if(isFirstPerform){
					flag =true;
				}
			}else 
			if( runMode.compareTo(STR_ONCE_ON_GO_FOREGROUND)==0){
				if(isFirstPerform){
					flag =true;
				}
			}
			if(flag){
				MAIN.instance.checkUpdate(this);
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Always null; the outcome is reported through events, not this return value.
		return null;
	}
	public Vector getPropertyPanelItems(){
		Vector ret =new Vector();
		
			comboboxRunMode =new StandartCombobox();
			comboboxRunMode.setHeaderWidth(100);
			comboboxRunMode.setHeader(RUN_MODE);
			comboboxRunMode.setList(runModes, false);
			try{
				// The default is selected first, so a null stored value or an exception during
				// lookup leaves ONCE ON OPEN APPLICATION selected.
				comboboxRunMode.setSelectedItem(STR_ONCE_ON_OPEN_APP);
				Object tmp =getActionProperty(RUN_MODE).getPropertyValue();
				if(tmp !=null){
					comboboxRunMode.setSelectedItem(tmp);
				}
			}catch(Exception e){
			}
			comboboxRunMode.setBounds(10, 125, 340, 30);
			ret.add(comboboxRunMode);
			
		return ret;
	}
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName){
		if(pageObjectPropertyPopUp!=null){
			if(itemPropertyName.compareTo(RUN_MODE)==0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				ItemProperty itemPropertyRunMode =getActionProperty(RUN_MODE);
				if(itemPropertyRunMode!=null){
					// propertyName is set on the returned property before it is passed to the
					// popup.
					itemPropertyRunMode.propertyName =ItemBase.PROPERTY_RUN_MODE;
					pageObjectPropertyPopUp.setListWithItemProperty(itemPropertyRunMode);
				}
			}
		}
	}
	public void saveProperties(){
		// Clearing first leaves exactly one Run Mode property; comboboxRunMode must already have
		// been built by getPropertyPanelItems.
		this.deleteAllProperties();
		ItemProperty operatorItemProperty =new ItemProperty((String)comboboxRunMode.getSelectedItem());
		operatorItemProperty.name =RUN_MODE;
		this.addActionProperty(operatorItemProperty);
	}
	public void initEvents(){
		Event tmpEvent =new Event(Event.ON_START);
		this.events.add(tmpEvent);
		tmpEvent =new Event(Event.ON_TRUE);
		this.events.add(tmpEvent);
		tmpEvent =new Event(Event.ON_FALSE);
		this.events.add(tmpEvent);
		tmpEvent =new Event(Event.ON_ERROR);
		this.events.add(tmpEvent);
	}
	public void onHttpConnect(String url) {
		performEvent(Event.ON_START);
	}
	public void onError(Exception e, boolean isSecurityExeption) {
		performEvent(Event.ON_ERROR);
	}
	public void onProgress(int percent) {
	}
	public void onReturn(byte[] raw) {
		if(raw !=null){
			// Cleared for any non-null reply, even one that later fails to parse; a null reply
			// leaves it true, so the next perform checks again.
			isFirstPerform =false;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			NodeList items =null;
			try {
				// the response comes from the network; reject DTDs and entity expansion
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(new ByteArrayInputStream(raw));
				NodeList rootTag = dom.getElementsByTagName("FLEXCODER");
				// With no FLEXCODER element, item(0) is null and the next call throws, which ends
				// in ON_ERROR; a missing Status attribute does the same.
				Node subTag = rootTag.item(0);
				items = subTag.getChildNodes();
				int length =items.getLength();
				// Each CONTENTAVAILABLE child fires its own event, and other children are ignored;
				// for example a Status of "1" fires ON_TRUE.
				for(int i=0; i<length;i++){
					Node node= items.item(i);
					String nodeName =node.getNodeName();
					if(nodeName.compareTo("CONTENTAVAILABLE")==0){
						String status =node.getAttributes().getNamedItem("Status").getNodeValue();
						if(status.compareTo("1")==0){
							performEvent(Event.ON_TRUE);
						}else
						if(status.compareTo("0")==0){
							performEvent(Event.ON_FALSE);
						}else{
							performEvent(Event.ON_ERROR);
						}
					}
				}
				// Skips the error event; a reply without any CONTENTAVAILABLE child fires no event
				// at all.
				return;

			} catch (Exception ex) {
				performEvent(Event.ON_ERROR);
			}
		}else{
			performEvent(Event.ON_ERROR);
		}
	}
	public String performEvent(String eventType){
		// Outside preview mode no event actions run and null is returned.
		if(ScreenManager.instance.isPreviewMode){
			Event tmpEvent = getEvent(eventType);
			if(tmpEvent !=null){
				String html =tmpEvent.performActions(this.ownerItembase,true,this.tabLevel+1);
				if(html !=null){
					MAIN.instance.addTextToConsole(this, tmpEvent, html);
				}
				return html;
			}
		}
		return null;
	}
	public String toString(){
		String ret =this.type;
		// An empty type falls back to the superclass text.
		if(ret.compareTo("")!=0){
			return ret;
		}
		return super.toString();
	}

}
