/*
 * Component action that lets the user pick a file for a Source item of type AUDIO and stores the
 * file's absolute path on that item. perform checks the item type and calls openFile. openFile
 * creates a temporary Frame to own a load FileDialog and disposes of it afterwards. loadFile runs
 * the dialog, raises ON_ERROR on cancel or failure and ON_SUCCESS otherwise, the two events
 * registered in initEvents. getPropertyPanelItems builds the Source panel that saveProperties
 * reads back, so it must run before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.AudioObject;
import j2me.items.ItemBase;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

public class StartAudioFactoryAction extends Action
{
	private static String SOURCE 			= "Source";
	
	private SpecialEditboxPanel editboxPanel;
    
	public StartAudioFactoryAction( int _id )
	{
		super(_id, AUDIO_CAPTURE );

		category     = CATEGORY_COMPONENT;
		
		hasEvent = true;
	}

	@Override
	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			
			if (itemProperty != null )
			{
				ItemBase itemBase = itemProperty.getItem();
				
				if(itemBase != null )
				{
					// A non-audio Source, a missing property or any exception ends perform with
					// null, no dialog and no event, since the catch is empty.
					if(itemBase.objectType.compareTo(ItemBase.AUDIO) == 0)
					{
						
						openFile();
					}
				}
			}
		}catch(Exception e)
		{
		
		}

        return null;
    }

	@Override
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		
		return ret;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp != null)
		{
			if(itemPropertyName.compareTo(SOURCE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.AUDIO);
			}
			
		}
	}
	
	@Override
	public void saveProperties()
	{
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	@Override
	public String toString()
	{
		// A fixed description string is used instead of type; super.toString is reached only when
		// that string is empty.
		String ret = StringManager.ACTION_AUDIO_CAPTURE_DESC;
		
		if( ret.compareTo("") != 0 )
		{
			return ret;
		}
		
		return super.toString();
	}
	
	@Override
	public void initEvents()
	{
		//Success
		Event tmpEvent  = new Event(Event.ON_SUCCESS);
		events.add(tmpEvent);
		
		//Error
		tmpEvent  = new Event(Event.ON_ERROR);
		events.add(tmpEvent);

	}
	
	//OPEN FILE
	public void openFile()  {
        // The finally disposes of the owner frame even when loadFile throws, so the temporary
        // frame does not outlive the dialog.
        Frame owner = new Frame();
        try {
            loadFile( owner, "Capture...", "./", "*.mp3" );
        } finally {
            owner.dispose();
        }
    }
     
     public void loadFile(Frame f, String title, String defDir, String fileType) {
         try {
             FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);
             fd.setDirectory( defDir );
             fd.setLocationRelativeTo(null);
         	fd.setLocationByPlatform(true);
         	
         	UtilityManager.centerComponentOnScreen(fd);
         	
             // show blocks until the user closes the dialog, and getFile is null when the dialog
             // was cancelled.
             fd.show();
             if (fd.getFile() == null) {
            	 performEvent(Event.ON_ERROR);
                 return;
             }

             // Example: directory /music/ and file a.mp3 join to /music//a.mp3, and on Unix
             // java.io.File collapses the doubled separator into /music/a.mp3.
             File f1 = new File(fd.getDirectory() + "/" + fd.getFile());
             String path = f1.getAbsolutePath();

             long size = f1.length();
             
     		try
     		{
     			// The Source item is looked up again here rather than handed over from perform.
     			// Any failure in this block is swallowed, and ON_SUCCESS still fires below.
     			ItemProperty itemProperty = getActionProperty(SOURCE);
     			
     			if (itemProperty != null )
     			{
     				ItemBase itemBase = itemProperty.getItem();
     				
     				if(itemBase != null )
     				{
     					if(itemBase.objectType.compareTo(ItemBase.AUDIO) == 0)
     					{
     						((AudioObject)itemBase).setAudioData(f1.getAbsolutePath());
     					}
     				}
     			}
     		}catch(Exception e)
     		{
     		
     		}
             
            performEvent(Event.ON_SUCCESS);
            
         } catch (Exception e) {
             // Exceptions from the dialog or the path handling are printed and reported as
             // ON_ERROR.
             e.printStackTrace();
             performEvent(Event.ON_ERROR);
         }
         
     }

}
