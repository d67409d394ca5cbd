/*
 * Draws GeoJSON on a map item chosen in the editor: perform looks up the item behind the Source
 * property and, only when its objectType is MAP, passes the Url property's value to drawGeoJson.
 * getPropertyPanelItems builds the two edit boxes and must run before saveProperties, which reads
 * them back and stores them under the Source and Url keys that perform later looks up. The pop-up
 * set up in setPageObjectPropertyAvailableList repeats the edit boxes' flags and limits Source to
 * map items. Any exception in perform is swallowed, and perform returns null on every path.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.MapObject;

import java.util.Vector;

public class MapDrawGeoJsonAction extends Action {

	private static String SOURCE = "Source";
	private static String URL = "Url";
	private SpecialEditboxPanel editboxSource;
	private SpecialEditboxPanel editboxUrl;
	
	public MapDrawGeoJsonAction(int id) {
		super(id, Action.DRAW_GEOJSON);
		category = Action.CATEGORY_MAP;
		hasEvent = true; 
	}

	@Override
	public String perform() {
		 try
	     {
			ItemProperty itemProperty = getActionProperty(SOURCE);
			ItemProperty itemPropertyUrl = getActionProperty(URL);
		 	
			String urlValue= "";
			// Appending to an empty string keeps urlValue non-null when the property is absent; a
			// null property value would become the text "null".
			if(itemPropertyUrl!=null) urlValue += itemPropertyUrl.getPropertyValue();
			
		 	if(itemProperty != null) {
		 		ItemBase itemBase = itemProperty.getItem();
		 		if(itemBase!=null){
		 			// Guards the cast below: an item that is not a map is skipped silently instead
		 			// of throwing ClassCastException.
		 			if(itemBase.objectType.compareTo(ItemBase.MAP) == 0){
		 				((MapObject)itemBase).drawGeoJson(urlValue);
		 			}
		 		}
		 	}
					
	     }catch(Exception ex){
	    	 
	     }
		
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		editboxSource.setAvailableList(false, true, true, false);
		editboxSource.setOwnerAction(this);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		
		ret.add(editboxSource);
		
		editboxUrl = new SpecialEditboxPanel("", true);
		editboxUrl.setHeader(URL);
		editboxUrl.setAvailableList(true, true, true, true);
		editboxUrl.setActionProperty(getActionProperty(URL));
		
		ret.add(editboxUrl);
		
		return ret;
	}

	@Override
	public void setPageObjectPropertyAvailableList(
			ValueEditPanel pageObjectPropertyPopUp,
			String itemPropertyName) {
		if(pageObjectPropertyPopUp != null){
			if(itemPropertyName.compareTo(SOURCE)==0){
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.MAP);
			}
			
			else if(itemPropertyName.compareTo(URL)==0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			
		}
		
	}

	@Override
	public void saveProperties() {
		deleteAllProperties();
		// The names must match the keys perform passes to getActionProperty, or the saved values
		// would not be found on the next run.
		editboxSource.itemProperty.name = SOURCE;
		editboxUrl.itemProperty.name = URL;
		
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(editboxUrl.itemProperty);
		
	}
	
	@Override
	public String toString() {
		String ret = type;
		if(ret.compareTo("") != 0 ) return ret;
	
		return super.toString();
	}

	@Override
	public void initEvents() {
		Event tmpEvent = new Event(Event.ON_START);
		events.add(tmpEvent);
		
		tmpEvent = new Event(Event.ON_FINISH);
		events.add(tmpEvent);
		
		tmpEvent = new Event(Event.ON_ERROR);
		events.add(tmpEvent);
		
	}


}
