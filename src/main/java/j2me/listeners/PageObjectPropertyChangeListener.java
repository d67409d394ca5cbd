/*
 * Receives one page item property change: the property, item id, page, item, old and new string
 * values, and an action.
 */
package j2me.listeners;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.ItemBase;
import j2me.items.Page;

public interface PageObjectPropertyChangeListener {
	public void setParams(ItemProperty prop,int itemId,Page page,ItemBase item,String oldValue,String newValue,Action action);
}
