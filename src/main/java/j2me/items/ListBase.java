/*
 * Tracks a list's items and which one has focus. The visible row count is derived from the height
 * and the row height, and is capped by the number of items. The focused index is the index of the
 * first visible row plus the offset of the focused row on the panel. The selection getters read
 * the ListItem at that index, or return null or an empty string when the index is past the end.
 */
package j2me.items;

import j2me.datasource.TableRow;
import j2me.modules.ListItem;

import java.util.Vector;

public abstract class ListBase extends ItemBase {

	public Vector items;

	protected int maxDisplayItem = 0;
	protected int displayItemCount = 0;
	protected int firstItemIndex = 0;
	public int expItemIndex = 0; // focused item index on panel

	public ListBase(int id, Page page, int x, int y, int w, int h) {
		super(id, page);
		super.setPosition(x, y, w, h);
		setDisplayItemCount();
	}

	public void addItem() {
		if (items == null)
			items = new Vector();

		if (displayItemCount < maxDisplayItem)
			displayItemCount++;
	}

	public void removeAllItems() {
		items = new Vector();
		displayItemCount = 0;
	}

	protected void setDisplayItemCount() {
		// Integer division gives whole rows only: a height of 100 with an itemHeight of 30 gives
		// 3, and with only 2 items the count drops to 2.
		displayItemCount = height / itemHeight;
		if (items != null && displayItemCount > items.size())
			displayItemCount = items.size();
	}

	public void setPosition(int X, int Y) {
		super.setPosition(X, Y);
	}

	public void setPosition(int X, int Y, int W, int H) {
		super.setPosition(X, Y, W, H);
		setDisplayItemCount();
	}

	public int getFocusedIndex() {
		return firstItemIndex + expItemIndex;
	}

	public TableRow getSelectedTableRow() {
		if (items != null && items.size() > getFocusedIndex()) {
			ListItem tmpItem = (ListItem) items.elementAt(getFocusedIndex());
			return tmpItem.tableRow;
		}
		return null;
	}

	public String getSelectedText() {
		if (items != null && items.size() > getFocusedIndex()) {
			ListItem tmpItem = (ListItem) items.elementAt(getFocusedIndex());
			return tmpItem.Text;
		}
		return "";
	}

	public String getSelectedValue() {
		if (items != null && items.size() > getFocusedIndex()) {
			ListItem tmpItem = (ListItem) items.elementAt(getFocusedIndex());
			return tmpItem.Value;
		}
		return "";
	}
}
