/*
 * Draws a route between two points on a map item: perform takes the item behind the Source
 * property and, if its objectType is MAP, calls drawRoute with the Point Start and Point Stop
 * values. getPropertyPanelItems creates the three edit boxes, and saveProperties depends on it
 * having run, because it reads the boxes' properties back and stores them under the same keys
 * perform reads. The pop-up setup repeats each box's flags and filters Source to map items. The
 * constructor sets hasEvent, and initEvents registers start, finish and error events.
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

public class MapDrawRouteAction extends Action {

	private static String SOURCE = "Source";
	private static String POINT_START = "Point Start";
	private static String POINT_STOP = "Point Stop";
	private SpecialEditboxPanel editboxSource;
	private SpecialEditboxPanel editboxPointStart;
	private SpecialEditboxPanel editboxPointStop;
	
	public MapDrawRouteAction(int id) {
		super(id, Action.DRAW_ROUTE);
		category = Action.CATEGORY_MAP;
		hasEvent = true; 
	}

	@Override
	public String perform() {
		 try
	     {
			ItemProperty itemProperty = getActionProperty(SOURCE);
			ItemProperty itemPropertyPointStart = getActionProperty(POINT_START);
			ItemProperty itemPropertyPointStop = getActionProperty(POINT_STOP);
		 	
			String pointStartValue= "";
			String pointStopValue= "";
			// Each point defaults to the empty string when its property is absent; for example,
			// with only Point Start set, drawRoute gets that value and "" as the stop.
			if(itemPropertyPointStart!=null) pointStartValue += itemPropertyPointStart.getPropertyValue();
			if(itemPropertyPointStop!=null) pointStopValue += itemPropertyPointStop.getPropertyValue();
			
		 	if(itemProperty != null) {
		 		ItemBase itemBase = itemProperty.getItem();
		 		if(itemBase!=null){
		 			// The type check keeps the MapObject cast from failing; an item that is not a
		 			// map is skipped without error.
		 			if(itemBase.objectType.compareTo(ItemBase.MAP) == 0){
		 				((MapObject)itemBase).drawRoute(pointStartValue, pointStopValue);
		 			}
		 		}
		 	}
					
	     }catch(Exception ex){
	    	 
	     }
		
		// Every path, including a caught exception, ends here with null, so callers get no result
		// text from this action.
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
		
		editboxPointStart = new SpecialEditboxPanel("", true);
		editboxPointStart.setHeader(POINT_START);
		editboxPointStart.setAvailableList(true, true, true, true);
		editboxPointStart.setActionProperty(getActionProperty(POINT_START));
		
		ret.add(editboxPointStart);
		
		editboxPointStop = new SpecialEditboxPanel("", true);
		editboxPointStop.setHeader(POINT_STOP);
		editboxPointStop.setAvailableList(true, true, true, true);
		editboxPointStop.setActionProperty(getActionProperty(POINT_STOP));
		
		ret.add(editboxPointStop);
		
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
			
			else if(itemPropertyName.compareTo(POINT_START)==0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			
			else if(itemPropertyName.compareTo(POINT_STOP)==0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			
		}
		
	}

	@Override
	public void saveProperties() {
		deleteAllProperties();
		editboxSource.itemProperty.name = SOURCE;
		editboxPointStart.itemProperty.name = POINT_START;
		editboxPointStop.itemProperty.name = POINT_STOP;
		
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(editboxPointStart.itemProperty);
		addActionProperty(editboxPointStop.itemProperty);
		
	}
	
	@Override
	public String toString() {
		String ret = type;
		// Prefers the type text when it is not empty, and otherwise falls back to the inherited
		// description.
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
