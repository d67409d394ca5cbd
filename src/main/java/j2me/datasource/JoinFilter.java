/*
 * Keeps an ordered list of JoinFilterItem links, each pairing a table and column with a join table
 * and column, under a numeric id. Items are appended through addItem, read from JOINFILTERITEM
 * children and written back by createXML, while getMainTables resolves linked tables through the
 * shared TableManager.instance.
 */
package j2me.datasource;

import j2me.managers.TableManager;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JoinFilter {
	private int id;
	private Vector filterItems;

	public JoinFilter(int id) {
		this.id = id;
		filterItems = new Vector();
	}

	public int getId() {
		return id;
	}

	/**
	 * The copy has id -1 and rebuilds each item from its four names, so it shares no item objects
	 * with this filter.
	 */
	public JoinFilter copySelf() {
		JoinFilter ret = new JoinFilter(-1);
		if (filterItems != null) {
			for (int i = 0; i < filterItems.size(); i++) {
				JoinFilterItem tmp = (JoinFilterItem) filterItems.elementAt(i);
				if (tmp != null) {
					ret.addItem(tmp.getTableName(), tmp.getColumnName(), tmp.getJoinTableName(), tmp.getJoinColumnName());
				}
			}
		}
		return ret;
	}

	public JoinFilterItem addItem(String mainTableId, String mainColumnName, String joinTableId, String joincolumnName) {
		JoinFilterItem joinFilterItem = new JoinFilterItem(mainTableId, mainColumnName, joinTableId, joincolumnName);
		addItem(joinFilterItem);
		return joinFilterItem;
	}

	public void addItem(JoinFilterItem joinFilterItem) {
		if (filterItems == null) {
			filterItems = new Vector();
		}
		filterItems.add(joinFilterItem);
	}

	public void removeField(int index) {
		if (filterItems != null) {
			filterItems.remove(index);
		}

	}

	public void removeAllFileds() {
		if (filterItems != null) {
			filterItems.removeAllElements();
		}
	}

	/**
	 * index must lie within 0..getItemCount()-1, since elementAt throws otherwise.
	 */
	public JoinFilterItem getJoinFilterItem(int index) {
		if (filterItems != null) {
			return (JoinFilterItem) filterItems.elementAt(index);
		}
		return null;
	}

	public Vector getItems() {
		return filterItems;
	}

	public int getItemCount() {
		if (filterItems != null) {
			return filterItems.size();
		} else {
			return 0;
		}
	}

	/**
	 * Resolves each item's join table name and adds each resulting Table once, in first-seen
	 * order; duplicates are found with Vector.contains, that is, by equals.
	 */
	public Vector getMainTables() {
		Vector ret = new Vector();
		if (filterItems != null) {
			for (int i = 0; i < filterItems.size(); i++) {
				JoinFilterItem joinFilterItem = (JoinFilterItem) filterItems.elementAt(i);
				if (joinFilterItem != null) {
					Table table = TableManager.instance.getTable( joinFilterItem.getJoinTableName());
					if (!ret.contains(table)) {
						ret.add(table);
					}
				}
			}
		}
		return ret;
	}

	public void createXML(Document doc, Element rootElement) {
		rootElement.setAttribute("Id", "" + getId());
		if (filterItems != null) {
			for (int i = 0; i < filterItems.size(); i++) {
				JoinFilterItem joinFilterItem = (JoinFilterItem) filterItems.elementAt(i);
				if (joinFilterItem != null) {
					joinFilterItem.createXML(doc, rootElement);
				}
			}
		}
	}

	public void readXML(Node node) {
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			// Other child nodes, such as whitespace text, are skipped.
			if (objectNode.getNodeName().compareTo("JOINFILTERITEM") == 0) {				
				JoinFilterItem joinFilterItem = new JoinFilterItem();				
				joinFilterItem.readXML(objectNode);
				addItem(joinFilterItem);
			}
		}
	}

}
