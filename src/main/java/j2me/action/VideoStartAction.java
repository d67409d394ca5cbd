/*
 * A media action that starts playback of the video item selected as its "Source" property. perform
 * looks the property up, resolves its item and calls start only if the item's type is video,
 * catching and discarding any exception. Editing follows the same two-step flow as the other video
 * actions: getPropertyPanelItems builds and remembers the editor panel, and saveProperties stores
 * that panel's property as the sole Source. The description comes from the inherited type string.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.VideoObject;

import java.util.Vector;

public class VideoStartAction  extends Action{
	
		
	
	/**
	 * Used as the lookup key, the panel header and the saved property's name.
	 */
	private static String SOURCE = "Source";

	/**
	 * Written in getPropertyPanelItems, read in saveProperties; the panel must be built before
	 * saving.
	 */
	private SpecialEditboxPanel editboxPanel;
	
	 public VideoStartAction ( int id) { 
	    	 super (id, START_VIDEO);
	    	 category = CATEGORY_MEDIA;
	     }
	 /**
	  * Returns null in all cases; problems are silently swallowed.
	  */
	 public String perform() {
		 try {
				ItemProperty itemProperty = getActionProperty(SOURCE);
				if(itemProperty != null) {
					ItemBase itemBase = itemProperty.getItem();
					if (itemBase != null) {
						if(itemBase.objectType.compareTo(ItemBase.VIDEO) == 0) {
							((VideoObject)itemBase).start();
						}	
					}
				}
			} catch(Exception e) {}
			
			return null;
	 	
     }
	 
	 
		public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
			if(pageObjectPropertyPopUp == null) {
				return;
			}
			// The video filter is applied only while the Source property is being edited.
			if(itemPropertyName.compareTo(SOURCE) == 0) {

				pageObjectPropertyPopUp.setAvailableList(false, true,true,false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.VIDEO);
			}
		}		
		
		public Vector getPropertyPanelItems() {
			Vector ret = new Vector();
			editboxPanel = new SpecialEditboxPanel("",true);
			editboxPanel.setHeader(SOURCE);
			editboxPanel.setAvailableList(false, true,true,false);

			editboxPanel.setOwnerAction(this);
			
			editboxPanel.setActionProperty(getActionProperty(SOURCE));
			
			ret.add(editboxPanel);
			
			return ret;
		}	
		public void saveProperties() {
			//remove old properties if exists
			deleteAllProperties();
			// The SOURCE name is what perform later searches for.
			editboxPanel.itemProperty.name = SOURCE;	
			addActionProperty(editboxPanel.itemProperty);		
		}		
				
				
		/**
		 * Get the description
		 * 
		 * @return The description
		 */
		public String toString() {
			// Returns the inherited type string unless it is empty, when the parent's toString is
			// used.
			String ret = type;
			if (ret.compareTo("") != 0) {
				return ret;
			}else {
				return super.toString();
			}
		}		

}
