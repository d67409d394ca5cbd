/*
 * Takes the cropped image from a picture item and gives it to an image-factory item. perform
 * checks that the Image property exists and calls invoke. invoke registers the crop as a new
 * resource, points the factory at that resource's id and fires ON_SUCCESS, or fires ON_ERROR when
 * there is no crop. The two events come from initEvents, and both properties come from the editor
 * panels via saveProperties.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.ResourceGroup;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.PictureObject;
import j2me.managers.ResourceManager;

import java.awt.Image;
import java.util.Vector;

public class CropImageAction extends Action{
	private static String IMAGE = "Image";
	private static String IMAGEFACTORY = "Image Factory";
	
	private SpecialEditboxPanel editboxPanelImage;
	private SpecialEditboxPanel editboxPanelImageFactory;
	
	public CropImageAction(int id){
		super(id, CROP_IMAGE);
		this.category = CATEGORY_UTILITIES;
		this.hasEvent = true;
	}

	public String perform() {
		try{
			ItemProperty itemProperty = getActionProperty(IMAGE);
			// Only Image is checked here. A missing or wrong-typed Image Factory makes invoke
			// throw before any event, and the catch below swallows it, so neither event fires.
			if (itemProperty != null){
				invoke();
			}
		}
		catch(Exception e){
		}
		
		return null;
	}

	private void invoke(){
		ItemProperty itemPropertyImage = getActionProperty(IMAGE);
		// The casts expect Image to name a PictureObject and Image Factory an ImageFactory,
		// matching the item filters set in setPageObjectPropertyAvailableList.
		PictureObject itemBaseImage = (PictureObject) itemPropertyImage.getItem();
		
		ItemProperty itemPropertyImageFactory = getActionProperty(IMAGEFACTORY);
		ImageFactory itemBaseImageFactory = (ImageFactory) itemPropertyImageFactory.getItem();
		
		Image captureImage = itemBaseImage.getCropImage();
		if (captureImage != null){
			ResourceGroup resourceGroup = ResourceManager.instance.addResource(-1, "", 0, "", captureImage);
			resourceGroup.isDelete = true;
			// The factory is updated before ON_SUCCESS fires, so handlers of that event already
			// see the new image resource.
			itemBaseImageFactory.setResourceId(resourceGroup.getId());
			this.performEvent(Event.ON_SUCCESS);
		}
		else{
			// A null crop leaves the factory's resource unchanged.
			this.performEvent(Event.ON_ERROR);
		}
	}
	
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxPanelImage = new SpecialEditboxPanel("", true);
		editboxPanelImage.setHeader(IMAGE);
		editboxPanelImage.setAvailableList(false, true, true, false);
		editboxPanelImage.setOwnerAction(this);
		editboxPanelImage.setActionProperty(getActionProperty(IMAGE));
		ret.add(editboxPanelImage);
		
		editboxPanelImageFactory = new SpecialEditboxPanel("", true);
		editboxPanelImageFactory.setHeader(IMAGEFACTORY);
		editboxPanelImageFactory.setAvailableList(false, true, true, false);
		editboxPanelImageFactory.setOwnerAction(this);
		editboxPanelImageFactory.setActionProperty(getActionProperty(IMAGEFACTORY));
		ret.add(editboxPanelImageFactory);
		
		return ret;
	}

	/**
	 * Each property popup is restricted to its item type; other property names leave the popup as
	 * it is.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null){
			if (itemPropertyName.compareTo(IMAGE) == 0){
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.PICTURE);
			}
			else if (itemPropertyName.compareTo(IMAGEFACTORY) == 0){
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.IMAGEFACTORY);
			}
		}
	}

	public void saveProperties() {
		deleteAllProperties();
		editboxPanelImage.itemProperty.name = IMAGE;
		addActionProperty(editboxPanelImage.itemProperty);
		editboxPanelImageFactory.itemProperty.name = IMAGEFACTORY;
		addActionProperty(editboxPanelImageFactory.itemProperty);

	}
	
	@Override
	public String toString() {
		String ret = this.type;
		if (ret.compareTo("") != 0){
			return ret;
		}
		
		return super.toString();
	}
	
	@Override
	public void initEvents() {
		Event tmpEvent = new Event(Event.ON_SUCCESS);
		this.events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_ERROR);
		this.events.add(tmpEvent);
	}
}
