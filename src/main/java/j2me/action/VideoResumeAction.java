/*
 * A media action that resumes a video item named by its "Source" property. perform resolves the
 * property to an item and calls resume only when the item's type is video, ignoring any other item
 * and swallowing exceptions. It has no events of its own and passes nothing to the video.
 * getPropertyPanelItems creates the Source editor panel and stores it in a field that
 * saveProperties reads afterwards, so the panel has to exist before a save.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.VideoObject;
import j2me.managers.StringManager;

import java.util.Vector;

public class VideoResumeAction extends Action {
		
	/**
	 * Property name shared by lookup, panel header and saved property.
	 */
	private static String SOURCE = "Source";

	/**
	 * Set by getPropertyPanelItems; saveProperties reads its itemProperty and depends on this call
	 * order.
	 */
	private SpecialEditboxPanel editboxPanel;	
	
	 public VideoResumeAction ( int id) { 
	    	 super (id, RESUME_VIDEO);
	    	 category = CATEGORY_MEDIA;
	     }
	 /**
	  * Returns null on every path; a missing property, a non-video item or a thrown exception all
	  * end with nothing done.
	  */
	 public String perform() {
		 try {
				ItemProperty itemProperty = getActionProperty(SOURCE);
				if(itemProperty != null) {
					ItemBase itemBase = itemProperty.getItem();
					if (itemBase != null) {
						if(itemBase.objectType.compareTo(ItemBase.VIDEO) == 0) {
							((VideoObject)itemBase).resume();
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
			// Other property names leave the popup untouched; Source is limited to video items.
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
			
			// Binds the editor to the currently saved Source property, possibly null.
			editboxPanel.setActionProperty(getActionProperty(SOURCE));
			
			ret.add(editboxPanel);
			
			return ret;
		}	
		public void saveProperties() {
			//remove old properties if exists
			deleteAllProperties();
			// Naming it SOURCE lets perform find it again.
			editboxPanel.itemProperty.name = SOURCE;	
			addActionProperty(editboxPanel.itemProperty);		
		}		
				
				
		/**
		 * Get the description
		 * 
		 * @return The description
		 */
		public String toString() {
			String ret = StringManager.ACTION_VIDEO_RESUME_DESC;
			// Falls back to the parent's text when the localized description is empty.
			if (ret.compareTo("") != 0) {
				return ret;
			}else {
				return super.toString();
			}
		}		

}
