/*
 * Lists the installed fonts as a gallery of FontViewPanel tiles and keeps only those whose name
 * matches the resource search box. Each rebuild also closes the resource manager's preview panel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomPanels.GalleryBasePanel;

import j2me.FontItem;
import j2me.managers.FontManager;

import java.util.Vector;

public class FontListPanel extends GalleryBasePanel
{
	// Statics
	public static FontListPanel	instance;
	
	// LEAFS
	private CustomImage			imgTop;
	
	/**
	 * The constructor publishes itself in the public instance field, which FontViewPanel uses to
	 * refresh the list after a delete; a later construction replaces it.
	 */
	public FontListPanel()
	{
		super(222, 152, 18, 14);
		
		// Initialize
		instance	= this;
		
		this.initSperator(imgTop = new CustomImage(), "/data/resources/ara_golge.png");
	}
	
	public static FontListPanel getInstance()
	{
		if (instance == null)
		{
			instance = new FontListPanel();
		}
		return instance;
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		
		// This centers the 987-pixel strip. At w 1200 it starts at x 106, and when w is under 987
		// the offset goes negative, so the strip overflows both edges by the same amount.
		if (imgTop != null)
			imgTop.setBounds((w-987)/2,0,987,48);
	}
	
	@Override
	public void initItems()
	{
		objectPanels	= new Vector();
		
		Vector items = FontManager.getFontList();
		// Add each font displayer
		if (items != null)
		{	
			for (int i=0; i<items.size(); i++)
			{
				FontItem tmpItem = (FontItem)items.elementAt(i);
				
				FontViewPanel tmp = new FontViewPanel();
				tmp.setListener(this);
				tmp.setItem(tmpItem);
				
				// Apply Search
				if (tmp.search())
				{
					objectPanels.add(tmp);
					pane.add(tmp);
				}
			}
		}
		
		// Close the preview panel
		ResourceManagerPanel.getInstance().closePreviewPanel();
	}
	
	// LISTENERS
	
	@Override
	public void onChange(Object obj)
	{
		
	}
}
