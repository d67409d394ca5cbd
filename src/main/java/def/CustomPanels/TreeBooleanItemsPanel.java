/*
 * Four checkboxes mirror boolean flags of a Tree item: chbFlying maps to indicatorEnable, and the
 * others map to keepSelection, paging and scrollBarVisible. setItem loads all four from the item.
 * onChange writes only the flag whose checkbox fired, then repaints.
 */
package def.CustomPanels;

import def.CustomItems.CustomCheckBox;

import j2me.items.ItemBase;
import j2me.items.Tree;
import j2me.managers.StringManager;

public class TreeBooleanItemsPanel extends BasePanel {

	private CustomCheckBox chbFlying, chbKeepSelection, chbPaging, chbScrollBarVisible;
	
	public TreeBooleanItemsPanel() {
		PANEL_HEIGHT = 90;
		
		initCheckBox(chbFlying = new CustomCheckBox(StringManager.HEADER_FLYING));
		
		initCheckBox(chbKeepSelection = new CustomCheckBox(StringManager.HEADER_KEEP_SELECTION));
		
		initCheckBox(chbPaging = new CustomCheckBox(StringManager.HEADER_PAGING));
		
		initCheckBox(chbScrollBarVisible = new CustomCheckBox(StringManager.HEADER_SCROLLBAR_VISIBLE));
	}

	/**
	 * A fixed 2x2 grid that ignores w: rows at y=6 and y=51, columns at x=16 and x=155.
	 */
	public void setBounds(int x, int y, int w, int h){		
		super.setBounds(x, y, w, h);
	
		if (chbFlying != null)
			chbFlying.setBounds(16, 6, 120, 32);
		
		if (chbKeepSelection != null)
			chbKeepSelection.setBounds(155, 6, 171, 32);
		
		if (chbPaging != null)
			chbPaging.setBounds(16, 51, 120, 32);
		
		if (chbScrollBarVisible != null)
			chbScrollBarVisible.setBounds(155, 51, 171, 32);
	}
	
	public void setItem(ItemBase item){
		super.setItem(item);
	
		ItemBase currentItem = getCurrentItem();
		
		if (currentItem != null && currentItem instanceof Tree){
			Tree tmpTree = (Tree) currentItem;
			
			chbFlying.setSelected(tmpTree.indicatorEnable);
			chbKeepSelection.setSelected(tmpTree.keepSelection);
			chbPaging.setSelected(tmpTree.paging);
			chbScrollBarVisible.setSelected(tmpTree.scrollBarVisible);
						
		} else {
			chbFlying.setSelected(false);
		}
	}

	public void onChange(Object obj){
		ItemBase currentItem = getCurrentItem();
		
		// Changes are dropped unless the current item is a Tree.
		if (obj != null && currentItem != null && currentItem instanceof Tree){
			Tree tmpTree = (Tree) currentItem;
		
			if (obj.equals(chbFlying)){
				tmpTree.indicatorEnable = chbFlying.isSelected();
			} else if (obj.equals(chbKeepSelection)){
				tmpTree.keepSelection = chbKeepSelection.isSelected();
			} else if (obj.equals(chbPaging)){
				tmpTree.paging = chbPaging.isSelected();
			} else if (obj.equals(chbScrollBarVisible)){
				tmpTree.scrollBarVisible = chbScrollBarVisible.isSelected();
			}
			
			currentItem.repaint();
		}
	}
}
