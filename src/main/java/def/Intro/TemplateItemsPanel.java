/*
 * Presents the child templates of one Template as a horizontal gallery. setItem records the owning
 * template and triggers refreshList; initItems then rebuilds a TemplateViewPanel in sub-template
 * mode for each entry in its Items array. Selection changes from these tiles are ignored.
 */
package def.Intro;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.modules.Template;

import java.util.Vector;

public class TemplateItemsPanel extends GalleryBasePanel
{
	private static TemplateItemsPanel instance;
	private Template ownerTemplate;
	
	public TemplateItemsPanel()
	{
		super(225, 357, 15, 0);
		LEFT_SPACE = 0;
		RIGHT_SPACE = 0;
		isVertical = false;
		// Each construction replaces the shared instance.
		instance = this;
	}
	
	public TemplateItemsPanel getInstance()
	{
		if (instance == null)
		{
			instance = new TemplateItemsPanel();
		}
		return instance;
	}

	
	public void setItem(Object item)
	{
		// A non-Template argument keeps the previous owner, but the list is still refreshed.
		if (item instanceof Template)
		{
			ownerTemplate = (Template)item;
		}
		
		refreshList();		
	}
	
	@Override
	public void initItems()
	{
		// The list is rebuilt on every call; with no owner it stays empty.
		objectPanels = new Vector<BaseViewPanel>();
		if (ownerTemplate != null)
		{
			Template[] items = ownerTemplate.Items;
			for (int i = 0; i < items.length; i++)
			{
				Template tmpItem = items[i];
				TemplateViewPanel tmp = new TemplateViewPanel();
				// Must be set before setItem, so the tile skips the name label and uses the
				// full-size icon layout.
				tmp.isSubTemplate = true;
				tmp.setListener(this);		

				tmp.setItem(tmpItem);
				
				objectPanels.add(tmp);
				
				pane.add(tmp);
			}
			
			
		}
		
	}

	@Override
	public void onChange(Object obj)
	{
		
	}

	
}
