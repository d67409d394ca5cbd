/*
 * Stacks two sub-panels for the selected item, one showing its position and size and one its
 * relations, and forwards the item to both whenever it changes. A page container is reset to its
 * original position and gets the relation panel disabled.
 */
package def.Panels;

import def.CustomItems.CustomImagePanel;

import j2me.items.ItemBase;
import j2me.items.PageContainer;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;

public class ItemLayoutPanel extends CustomImagePanel{
	public int PANEL_WIDTH = 380;
	private ItemBase currentItem;
	public ItemPositionLayoutPanel itemPositionLayoutPanel;
	public ItemRelationLayoutPanel itemRelationLayoutPanel;
	
	public ItemLayoutPanel() {
		super("/data/newItems/backgorund.png");
		this.setLayout(null);
		this.setBackground(new Color(StringManager.DesignAreaBgColor));
		
		itemPositionLayoutPanel = new ItemPositionLayoutPanel();
		add(itemPositionLayoutPanel);

		itemRelationLayoutPanel = new ItemRelationLayoutPanel();
		add(itemRelationLayoutPanel);
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, UtilityManager.getInstance().getFlexWith(w), h);
		// Both children keep fixed sizes and are centred horizontally: with w = 380 the position
		// panel starts at x = 21 and the relation panel at x = 19, 95 px down.
		itemPositionLayoutPanel.setBounds((w - 338) / 2, 0, 338, 76);
		if (itemRelationLayoutPanel != null)
			itemRelationLayoutPanel.setBounds((w - 342) / 2, 95, 342, h);
	}
	
	public void setItem(ItemBase item){
		this.currentItem = item;
		if (currentItem != null && currentItem instanceof PageContainer) {
			((PageContainer)currentItem).setOriginalPosition();
			itemRelationLayoutPanel.setEnabled(false);
		} else {
			itemRelationLayoutPanel.setEnabled(true);
		}
		itemPositionLayoutPanel.setItem(item);
		itemRelationLayoutPanel.setItem(item);
	}
	
	/**
	 * Pushes the stored item to both panels again; refreshPositionLayout below updates only the
	 * position numbers.
	 */
	public void refresh(){
		itemPositionLayoutPanel.setItem(currentItem);
		itemRelationLayoutPanel.setItem(currentItem);
	}
	
	public void refreshPositionLayout(){
		itemPositionLayoutPanel.setItem(currentItem);
	}

}
