/*
 * Gallery of style rows for every CssItem from CssManager whose ownerObjectType is not "ALL".
 * After the inherited refresh, it focuses the style whose id StyleManagerPanel's property field
 * holds. focusItem expects that value to be an Integer, and it loads and scrolls to each row with
 * that id.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.CssItem;
import j2me.managers.CssManager;

import java.util.Vector;

public class StyleDefaultsPanel extends GalleryBasePanel
{
	public static  StyleDefaultsPanel instance;

	public StyleDefaultsPanel()
	{
		super("/data/styles/default_zemin.png",187,135,22,26);
		TOP_SPACE=0;
		BOTTOM_SPACE=0;
		
		instance=this;
	}
	
	public static  StyleDefaultsPanel getInstance()
	{
		if(instance==null) instance=new  StyleDefaultsPanel();
		return instance;
	}

	public void focusItem(Object currentItem)
	{
		if(objectPanels==null || currentItem==null) return;
		for(int i=0;i<objectPanels.size();i++)
		{
			BaseViewPanel tmpPanel=objectPanels.elementAt(i);
			if(tmpPanel!=null)
			{
				CssItem cssItem=(CssItem)tmpPanel.currentItem;
				
				// A value that is not an Integer makes this cast throw ClassCastException. The
				// conversion runs once per row.
				int tmpId=((Integer)currentItem).intValue();
				
				if(cssItem.getId()==tmpId)
				{
					tmpPanel.load();
					gotoXY(tmpPanel.getLocation());
				}
			}
		}
	}
	
	public void refreshList()
	{
		super.refreshList();
		
		if( StyleManagerPanel.getInstance().basePanel!=null) 
			focusItem(StyleManagerPanel.getInstance().basePanel.propertyField.getValue());
	}
	
	@SuppressWarnings(value = { "unchecked" })
	public void initItems()
	{
		objectPanels=new Vector();
		Vector items=CssManager.getData();
		if(items!=null)
		{
			for(int i=0;i<items.size();i++)
			{
				CssItem tmpItem=(CssItem)items.elementAt(i);
				
				// A non-zero compareTo excludes items owned by "ALL", which StyleListPanel shows
				// instead.
				if(tmpItem.ownerObjectType.compareTo("ALL")!=0)
				{
					StyleViewPanel tmp=new StyleViewPanel();		
					
					tmp.setItem(tmpItem);
					
					objectPanels.add(tmp);
					pane.add(tmp);
				}
			}
		}
		
		// The preview is closed after each rebuild, so no stale style stays open.
		StyleManagerPanel.getInstance().closePreviewPanel();
	}
}
