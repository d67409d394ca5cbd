/*
 * Shows a caller-supplied vector of ItemProperty entries as rows of ItemPropertyViewPanel, and
 * rebuilds the rows whenever the vector is replaced or an entry is removed.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.ItemProperty;

import java.util.Vector;

public class ItemPropertyListPanel extends GalleryBasePanel
{
	// Statics
	public static ItemPropertyListPanel	instance;
	
	// LEAFS
	public Vector items;
	
	public ItemPropertyListPanel()
	{
		super(251, 55, 0, 0);
		
		// Initialize
		instance	= this;
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
	}
	
	// Methods	
	
	public void setItemProperties(Vector items)
	{
		// The caller's vector itself is kept, so removals made here are visible to the caller, and
		// the caller's own changes appear on the next refresh.
		this.items = items;
		
		// Refresh the List
		this.refreshList();
	}
	
	public void removeSelectedItem(Object obj)
	{
		// Vector.remove drops the first element equal to obj and leaves the vector unchanged if
		// there is none; the list is refreshed either way.
		if (this.items != null)
			this.items.remove(obj);
		
		// Refresh the List
		this.refreshList();
	}
	
	@Override
	public void initItems()
	{
		objectPanels = new Vector();
		
		if (this.items != null)
		{
			for (int i=0; i<this.items.size(); i++)
			{
				ItemProperty tmpItem = (ItemProperty)this.items.elementAt(i);
				
				ItemPropertyViewPanel tmp = new ItemPropertyViewPanel();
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
		if (obj != null && obj instanceof BaseViewPanel)
		{
			Object currentItem = ((BaseViewPanel) obj).currentItem;
		}
	}
}
