/*
 * Builds the fixed file menu as a vertical gallery of seven entries and runs the command the user
 * picks. The constructor fills items with FileMenu records, each holding a label, a one-character
 * type code and the paths of a normal and a highlighted icon. initItems turns each record into a
 * FileMenuViewPanel that reports back to this panel. When a row reports a pick, onChange matches
 * its type code, calls the matching static operation on MAIN or Flexapp, and then asks MAIN to
 * close the file menu panel.
 */
package def.ManagerPanels;

import def.CustomPanels.GalleryBasePanel;
import def.Intro.IntroPopUp;

import j2me.Flexapp;
import j2me.MAIN;
import j2me.managers.StringManager;
import j2me.modules.FileMenu;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class FileMenuListPanel extends GalleryBasePanel
{
	// Statics
	private static FileMenuListPanel	instance;
	/**
	 * Type codes are stored in each FileMenu and matched in onChange; because onChange is an
	 * if/else chain, a repeated code would always run the first matching branch.
	 */
	private static String SAVE_PROJECT = "1";
	private static String APPROVE_PROJECT = "2";
	private static String COMMIT_PROJECT = "3";
	private static String PUBLISH_PROJECT = "4";
	private static String GENERATE_APPFILES = "5";
	private static String EXIT = "6";
	private static String MAKE_THEME = "7";
	
	/**
	 * FileMenuManagerPanel reads this fixed size when it places the list inside itself.
	 */
	public int PANEL_HEIGHT = 450;
	public int PANEL_WIDTH = 311;
	
	Vector items = new Vector();
	
	public FileMenuListPanel()
	{
		super("/data/filemenu/zemin.png", 222, 52, 0, 0);
		this.TOP_SPACE = 0;
		this.BOTTOM_SPACE = 0;
		
		// Initialize
		instance	= this;
		
		// initItems creates and adds the rows in this order, while the type code, not the
		// position, decides which action a row runs.
		items.add(new FileMenu("Save#Project", SAVE_PROJECT, "/data/filemenu/icon_save.png", "/data/filemenu/icon_save_o.png"));
		items.add(new FileMenu("Generate#Theme", MAKE_THEME, "/data/filemenu/icon_server.png", "/data/filemenu/icon_server_o.png"));
		items.add(new FileMenu("Commit#Project", COMMIT_PROJECT, "/data/filemenu/icon_commit.png", "/data/filemenu/icon_commit_o.png"));
		items.add(new FileMenu("Publish#ToServer", PUBLISH_PROJECT, "/data/filemenu/icon_publish.png", "/data/filemenu/icon_publish_o.png"));
		items.add(new FileMenu("Approve#Project", APPROVE_PROJECT, "/data/filemenu/icon_approve.png", "/data/filemenu/icon_approve_o.png"));
		items.add(new FileMenu("Generate#AppFiles", GENERATE_APPFILES, "/data/filemenu/icon_generate.png", "/data/filemenu/icon_generate_o.png"));
		items.add(new FileMenu("Exit", EXIT, "/data/filemenu/icon_exit.png", "/data/filemenu/icon_exit_o.png"));
	}
	
	// Methods
	
	public static FileMenuListPanel getInstance()
	{
		// The constructor also stores itself in instance, so a panel built directly, like the one
		// FileMenuManagerPanel creates, becomes the value returned here.
		if (instance == null)
			instance = new FileMenuListPanel();
		return instance;
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
	}
	
	@Override
	public void initItems()
	{
		objectPanels	= new Vector();
		
		if (this.items != null)
		{
			for (int i=0; i<this.items.size(); i++)
			{
				FileMenu tmpItem = (FileMenu)this.items.elementAt(i);
				
				FileMenuViewPanel tmp = new FileMenuViewPanel();
				tmp.setListener(this);
				tmp.setItem(tmpItem);
				objectPanels.add(tmp);
				pane.add(tmp);
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
	}
	
	@Override
	public void onChange(Object obj)
	{
		if ((obj != null) && (obj instanceof FileMenuViewPanel))
		{
			FileMenuViewPanel tmp = (FileMenuViewPanel)obj;
			if (tmp.currentItem instanceof FileMenu)
			{
				FileMenu fileMenu = (FileMenu)tmp.currentItem;
				// compareTo returning 0 means the strings have the same content, so the match
				// works on the code's text and not on object identity.
				if (fileMenu.type.compareTo(SAVE_PROJECT) == 0)
				{
					// While MAIN reports an error, saving is skipped, but the menu is still closed
					// below.
					boolean isThereError = MAIN.instance.isThereError();
					if (!isThereError)
					{
						// The changed flag is set before saveFile and ends false whichever way
						// saveFile returns; a false return also shows the save error dialog.
						Flexapp.isProjectChanged	= true;
						boolean ret	= MAIN.saveFile();
						if (ret)
							Flexapp.isProjectChanged = false;
						else
						{
							Flexapp.isProjectChanged = false;
							MAIN.instance.openMessageDialogBox(StringManager.STR_ERROR, StringManager.STR_SAVE_PROJECT_ERROR);
						}
					}
				}
				else if (fileMenu.type.compareTo(APPROVE_PROJECT) == 0)
				{
					// Approve, commit and publish all pass the user name and password held by the
					// IntroPopUp singleton.
					MAIN.approveProject(IntroPopUp.getInsatnce().getUserName(), IntroPopUp.getInsatnce().getPassword());
				}
				else if (fileMenu.type.compareTo(MAKE_THEME) == 0)
				{
					MAIN.saveTemplate();
				}
				else if (fileMenu.type.compareTo(COMMIT_PROJECT) == 0)
				{
					MAIN.backupProject(IntroPopUp.getInsatnce().getUserName(), IntroPopUp.getInsatnce().getPassword());
				}
				else if (fileMenu.type.compareTo(PUBLISH_PROJECT) == 0)
				{
					MAIN.publishProject(IntroPopUp.getInsatnce().getUserName(), IntroPopUp.getInsatnce().getPassword());
				}
				else if (fileMenu.type.compareTo(GENERATE_APPFILES) == 0)
				{
					MAIN.exportProject();
				}
				else if (fileMenu.type.compareTo(EXIT) == 0)
				{
					Flexapp.instance.exit();
				}
			}
			// This runs for every FileMenuViewPanel event, including a type code that matched no
			// branch, but not for any other object.
			MAIN.instance.closeFileMenuPanel();
		}
	}
}
