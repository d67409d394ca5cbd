/*
 * Adds new components, described as JSON, into a relative-layout container on the page and
 * repaints the screen. perform reads the Container and Data properties, checks that the container
 * is a relative layout, and passes both to createComponent. createComponent asks the container's
 * page to build and add each described object. The Container popup and panel are limited so that
 * only relative layouts can be chosen there.
 */
package j2me.action;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.EmptyPage;
import j2me.ItemProperty;
import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.items.RelativeLayout;

import java.util.Vector;

public class CreateComponentAction extends Action {
	private static String CONTAINER = "Container";
	private static String DATA = "Data";

	private SpecialEditboxPanel editboxContainer;
	private SpecialEditboxPanel editboxData;
	
	public CreateComponentAction(int id){
		super(id, CREATE_COMPONENT);
		category = CATEGORY_COMPONENT;
	}

	public String perform() {
		try{
			ItemProperty itemPropertyContainer = getActionProperty(CONTAINER);
			ItemProperty itemPropertyData = getActionProperty(DATA);
			// Both properties are required; if either is missing, nothing is created and no
			// repaint happens.
			if (itemPropertyContainer != null && itemPropertyData != null){
				String jsonData = itemPropertyData.getPropertyValue();
				ItemBase itemBase = itemPropertyContainer.getItem();
				// Any other item type is ignored, since createComponent needs a RelativeLayout.
				if (itemBase != null && itemBase.objectType.compareTo(ItemBase.RELATIVELAYOUT) == 0){
					createComponent(jsonData, (RelativeLayout) itemBase);
					ScreenManager.instance.repaint();
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Accepts either one JSON object or an array of objects. For example, an array holding an
	 * object, the number 5 and another object builds two items. The number is skipped because only
	 * objects are passed to initAndAddObject, and objects for which it returns null are not kept.
	 */
	public void createComponent(String jsonData, RelativeLayout container) {
		JsonElement je = new Gson().fromJson(jsonData, JsonElement.class);
		if (je != null){
			Vector<ItemBase> newItems = new Vector<ItemBase>();
			if (je instanceof JsonObject){
				// The container's page is cast to EmptyPage, so the container must sit on such a
				// page.
				ItemBase item = ((EmptyPage) container.page).initAndAddObject((JsonObject) je, container);
				if (item != null){
					newItems.addElement(item);
				}
			}
			else if (je instanceof JsonArray){
				JsonArray jarr = (JsonArray) je;
				for (Object o : jarr) {
					if (o instanceof JsonObject){
						ItemBase item = ((EmptyPage) container.page).initAndAddObject((JsonObject) o, container);
						if (item != null){
							newItems.addElement(item);
						}
					}
				}
			}
			
			// Positions and sizes are refreshed only after the whole batch has been added, so each
			// reload runs with every new item already in the container.
			for(ItemBase itemBase : newItems){
				itemBase.reloadPosition();
				itemBase.sizeChanged();
			}
		}
	}

	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxContainer = new SpecialEditboxPanel("", true);
		editboxContainer.setHeader(CONTAINER);
		editboxContainer.setAvailableList(false, true, true, false);
		editboxContainer.setOwnerAction(this);
		editboxContainer.setActionProperty(getActionProperty(CONTAINER));
		ret.add(editboxContainer);

		editboxData = new SpecialEditboxPanel("", true);
		editboxData.setHeader(DATA);
		editboxData.setAvailableList(true, true, true, true);
		editboxData.setOwnerAction(this);
		editboxData.setActionProperty(getActionProperty(DATA));
		ret.add(editboxData);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null){
			if (itemPropertyName.compareTo(CONTAINER) == 0){
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.RELATIVELAYOUT);
			}
			else{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}

	public void saveProperties() {
		deleteAllProperties();
		editboxContainer.itemProperty.name = CONTAINER;
		editboxData.itemProperty.name = DATA;

		addActionProperty(editboxContainer.itemProperty);
		addActionProperty(editboxData.itemProperty);
	}
	
	@Override
	public String toString() {
		String ret = this.type;
		if (ret.compareTo("") != 0){
			return ret;
		}
		
		return super.toString();
	}

}
