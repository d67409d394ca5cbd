/*
 * Gallery of CssItem rows from CssManager whose ownerObjectType equals "ALL", keeping only rows
 * for which StyleViewPanel.search returns true. refreshList and focusItem behave as in
 * StyleDefaultsPanel: rows are matched by id against an Integer from StyleManagerPanel's property
 * field.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.CssItem;
import j2me.managers.CssManager;

import java.util.Vector;

public class StyleListPanel extends GalleryBasePanel
{
	public static  StyleListPanel instance;

	public StyleListPanel()
	{
		super(187,135,40,26);
		
		TOP_SPACE=0;
		BOTTOM_SPACE=0;
		
		instance=this;
	}
	
	public static  StyleListPanel getInstance()
	{
		if(instance==null) instance=new  StyleListPanel();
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
				
				// The value must be an Integer, or this cast throws ClassCastException.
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

				if(tmpItem.ownerObjectType.compareTo("ALL")==0) 
				{
					StyleViewPanel tmp=new StyleViewPanel();		
					tmp.setItem(tmpItem);
					// Rows that search rejects are not listed and not displayed.
					// StyleHeaderPanel's checkboxes trigger the refresh that re-runs this filter.
					if(tmp.search())
					{
						objectPanels.add(tmp);
						pane.add(tmp);
					}
				}
			}
		}
		
		// The preview is closed after every rebuild.
		StyleManagerPanel.getInstance().closePreviewPanel();
	}
}
