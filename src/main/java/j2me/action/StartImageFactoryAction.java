/*
 * Action that, when its "Source" is an image factory item, opens a native file dialog, loads the
 * chosen picture, registers it as a new resource and points the image factory at it. perform
 * checks the Source type, openFile creates a temporary owner Frame, and loadFile does the dialog,
 * loading and storing work. The outcome is reported through ON_SUCCESS or ON_ERROR, the two events
 * added in initEvents.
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
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;

public class StartImageFactoryAction extends Action {
	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;
	
	/**
	 * Holds the image most recently loaded by loadFile; it stays set after the action finishes.
	 */
	private Image captureImage = null;		
	
	public StartImageFactoryAction(int actionId) {
		super(actionId, Action.SCREEN_CAPTURE);
		category = Action.CATEGORY_COMPONENT;
		hasEvent = true;
	}

	public String perform() {
		try {
			ItemProperty itemProperty = getActionProperty(SOURCE);
		
			if (itemProperty != null) {
				ItemBase itemBase = itemProperty.getItem();

				if (itemBase != null && itemBase.objectType.compareTo(ItemBase.IMAGEFACTORY) == 0) {
					openFile();
				}
			}
		} catch (Exception ex) {
		}
		
		return null;
	}
	
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		return ret;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
		    if (itemPropertyName.compareTo(SOURCE) == 0) {
		    	pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
		    	pageObjectPropertyPopUp.setItemFilter(ItemBase.IMAGEFACTORY);
		    }
		}
	}
	
	public void saveProperties() {
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		this.addActionProperty(editboxPanel.itemProperty);
	}	
	
	public String toString() {
		// Shows the screen-capture description from StringManager rather than the type, unless
		// that text is empty.
		String ret = StringManager.ACTION_SCREEN_CAPTURE_DESC;

		if (ret.compareTo("") != 0) {
			return ret;
		}
		
		return super.toString();
	}		
	
	public void initEvents() {
		Event tmpEvent;

		tmpEvent = new Event(Event.ON_SUCCESS);
		this.events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_ERROR);
		this.events.add(tmpEvent);
	}		
	
	public void openFile() {
		Frame frame = new Frame();
		try {
			loadFile(frame, "Capture...", "./", "*.png");
		} finally {
			frame.dispose();
		}
	}	
	
	/**
	 * fd.show() blocks until the user closes the dialog; getFile() is null when it was cancelled,
	 * which leads to ON_ERROR.
	 */
	public void loadFile(Frame f, String title, String defDir, String fileType) {
		try {
			FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);
			fd.setDirectory(defDir);
			fd.setLocationRelativeTo(null);
			fd.setLocationByPlatform(true);
			UtilityManager.centerComponentOnScreen(fd);
			fd.show();

			if (fd.getFile() != null) {
				// The path is directory plus "/" plus name; length() gives the file size in bytes,
				// later passed on with the image.
				File selectedFile = new File(fd.getDirectory() + "/" + fd.getFile());
				String filename = selectedFile.getAbsolutePath();
				long totalSize = selectedFile.length();
				
				// Accepts only .jpg, .jpeg, .gif or .png endings compared in lower case, so
				// "PHOTO.JPG" passes while "photo.bmp" fires ON_ERROR and returns.
				if (filename != null && (filename.toLowerCase().endsWith(".jpg") || filename.toLowerCase().endsWith(".jpeg") || filename.toLowerCase().endsWith(".gif") || filename.toLowerCase().endsWith(".png"))) {
					ImageIcon icon = new ImageIcon(filename);
					captureImage = icon.getImage();					
				} else {
					performEvent(Event.ON_ERROR);
					return;
				}
				
				try {
					ItemProperty itemProperty = getActionProperty(SOURCE);
				
					if (itemProperty != null) {
						ItemBase itemBase = itemProperty.getItem();

						if (itemBase != null && itemBase.objectType.compareTo(ItemBase.IMAGEFACTORY) == 0) {
							ImageFactory imageFactoryobject = (ImageFactory) itemBase;
							
							// The loaded image and file size go into a new resource group flagged
							// isDelete, and the image factory is given that group's id.
							ResourceGroup resourceGroup = ResourceManager.instance.addResource(-1, "", totalSize, "", captureImage);
							resourceGroup.isDelete = true;
							imageFactoryobject.setResourceId(resourceGroup.getId());
						}
					}
				} catch (Exception ex) {
					// A failure while storing the resource fires ON_ERROR and returns before the
					// success event.
					performEvent(Event.ON_ERROR);
					return;
				}
				
				// ON_SUCCESS fires once a file was chosen and the inner block did not fail to
				// store the resource.
				performEvent(Event.ON_SUCCESS);
			} else {
				performEvent(Event.ON_ERROR);
			}
		} catch (Exception ex) {
			performEvent(Event.ON_ERROR);
		}
	}
}
