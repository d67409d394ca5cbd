/*
 * Action that, when its "Source" is a video record item, opens a native file dialog and hands the
 * chosen file's absolute path to that item. perform checks the Source type, openFile owns a
 * temporary Frame for the dialog, and loadFile shows it and stores the path. Outcomes are reported
 * with ON_SUCCESS or ON_ERROR, which initEvents registers.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.VideoFactory;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

public class StartVideoFactoryAction extends Action {
	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;
	
	private byte[] byteArray = null;		
	
	public StartVideoFactoryAction(int actionId) {
		super(actionId, Action.VIDEO_CAPTURE);
		category = Action.CATEGORY_COMPONENT;
		hasEvent = true;
	}

	public String perform() {
		try {
			ItemProperty itemProperty = getActionProperty(SOURCE);
		
			if (itemProperty != null) {
				ItemBase itemBase = itemProperty.getItem();

				if (itemBase != null && itemBase.objectType.compareTo(ItemBase.VIDEO_RECORD) == 0) {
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
		    	pageObjectPropertyPopUp.setItemFilter(ItemBase.VIDEO_RECORD);
		    }
		}
	}
	
	public void saveProperties() {
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		this.addActionProperty(editboxPanel.itemProperty);
	}	
	
	public String toString() {
		// Shows the video-capture description from StringManager unless it is empty.
		String ret = StringManager.ACTION_VIDEO_CAPTURE_DESC;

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
		Frame f = new Frame();
		try {
			loadFile(f, "Capture...", "./", "*.mp4");
		} finally {
			// Disposing the owner frame also disposes the dialog it owns.
			f.dispose();
		}
	}	
	
	/**
	 * fd.show() blocks until the dialog closes; a cancelled dialog has a null file and fires
	 * ON_ERROR. No extension check is made, so any chosen file is passed on.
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
				File selectedFile = new File(fd.getDirectory() + "/" + fd.getFile());
				String filename = selectedFile.getAbsolutePath();
				long totalSize = selectedFile.length();				
				
				// Errors while setting the video data are swallowed here, so ON_SUCCESS below
				// still fires once a file was chosen.
				try {
					ItemProperty itemProperty = getActionProperty(SOURCE);
				
					if (itemProperty != null) {
						ItemBase itemBase = itemProperty.getItem();

						if (itemBase != null && itemBase.objectType.compareTo(ItemBase.VIDEO_RECORD) == 0) {
							VideoFactory videoFactoryObject = (VideoFactory) itemBase;	
							// Only the absolute path is handed over; this method does not read the
							// file's contents.
							videoFactoryObject.setVideoData(selectedFile.getAbsolutePath());
						}
					}
				} catch (Exception ex) {
				}
				
				performEvent(Event.ON_SUCCESS);
			} else {
				performEvent(Event.ON_ERROR);
			}
		} catch (Exception ex) {
			// Failures outside the inner block print a stack trace and fire ON_ERROR.
			ex.printStackTrace();
			performEvent(Event.ON_ERROR);
		}
	}
}
