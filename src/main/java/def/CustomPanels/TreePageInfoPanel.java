/*
 * Three numeric edit boxes, each under its own header, expose a Tree item's cellCount, maxItemSize
 * and pagingSize. setItem writes the three values into the boxes as decimal strings. onChange
 * reads back only the box that fired, using getValueByInt, stores that value in the matching field
 * and repaints. For items that are not Trees neither direction does anything.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.items.ItemBase;
import j2me.items.Tree;
import j2me.managers.StringManager;

public class TreePageInfoPanel extends BasePanel{
	
	private CustomLabel headerCellCount, headerMaxItemSize, headerPagingSize;
	private NewCustomEditBox textCellCount, textMaxItemSize, textPagingSize;
	
	public TreePageInfoPanel(){
		super("/data/properties/panel_bg_66.png");
		
		PANEL_HEIGHT = 66;

		initHeader(headerCellCount = new CustomLabel(StringManager.HEADER_CELL_COUNT), 0);
		initHeader(headerMaxItemSize = new CustomLabel(StringManager.HEADER_MAX_ITEM_SIZE), 0);
		initHeader(headerPagingSize = new CustomLabel(StringManager.HEADER_PAGING_SIZE), 0);

		initTextBox(textCellCount = new NewCustomEditBox(), 0);
		initTextBox(textMaxItemSize = new NewCustomEditBox(), 0);
		initTextBox(textPagingSize = new NewCustomEditBox(), 0);
	}
	
	/**
	 * Three equal 114-wide header columns at x=0, 114 and 228. Each 72-wide box is centred under
	 * its header: 0+(114-72)/2=21, then 135 and 249.
	 */
	public void setBounds(int x, int y, int w, int h){
		super.setBounds(x, y, w, h);
				
		if (headerCellCount != null)
			headerCellCount.setBounds(0, 4, 114, 25);
		
		if (headerMaxItemSize != null)
			headerMaxItemSize.setBounds(114, 4, 114, 25);
		
		if (headerPagingSize != null)
			headerPagingSize.setBounds(228, 4, 114, 25);
		
		if (textCellCount != null)
			textCellCount.setBounds(21, 28, 72, 30);
		
		if (textMaxItemSize != null)
			textMaxItemSize.setBounds(135, 28, 72, 30);
		
		if (textPagingSize != null)
			textPagingSize.setBounds(249, 28, 72, 30);
		
	}
	
	public void setItem(ItemBase item){
		super.setItem(item);
		
		ItemBase currentItem = getCurrentItem();
		
		// For a non-Tree item the boxes keep the previous item's values.
		if (currentItem != null && currentItem instanceof Tree){
			Tree tmpTree = (Tree) currentItem;
			
			// Concatenating with "" turns each int into its decimal text, e.g. 10 becomes "10".
			textCellCount.setText(tmpTree.cellCount + "");
			textMaxItemSize.setText(tmpTree.maxItemSize + "");
			textPagingSize.setText(tmpTree.pagingSize + "");			
		}		
	}
	
	public void onChange(Object obj){
		ItemBase currentItem = getCurrentItem();
		
		if (obj != null && currentItem != null && currentItem instanceof Tree){
			Tree tmpTree = (Tree) currentItem;
			
			// Only the box that fired is read, so the other two fields keep their values.
			if (obj.equals(textCellCount))
				tmpTree.cellCount = textCellCount.getValueByInt();
			else if (obj.equals(textMaxItemSize))
				tmpTree.maxItemSize = textMaxItemSize.getValueByInt();
			else if (obj.equals(textPagingSize))
				tmpTree.pagingSize = textPagingSize.getValueByInt();

			currentItem.repaint();
		}
	}
}
