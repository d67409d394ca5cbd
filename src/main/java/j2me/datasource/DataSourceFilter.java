/*
 * Holds an ordered list of DataSourceFilterItem conditions (column, operator, value) under a
 * numeric id, and moves that list to and from XML. Items are appended through addItem, rebuilt
 * from FILTERITEM children in readXML, and written back as child elements by createXML.
 * getTreeBgColor and toStringDetail summarise the list by asking each item in turn, so one invalid
 * item marks the whole filter invalid.
 */
package j2me.datasource;

import j2me.ItemProperty;

import java.awt.Color;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSourceFilter {
	private int id;
	private Vector filterItems;
	/**
	 * Operator names for filter items; TableRow.checkFilter matches "like", "beginWith" and
	 * "endWith" itself and passes the rest to a general condition check.
	 */
	public static String INPUTTYPES[] = new String[] { "=", "<>", "<", "<=", ">", ">=", "like", "beginWith", "endWith" };

	public DataSourceFilter(int id) {
		this.id = id;
		filterItems = new Vector();
	}

	public int getId() {
		return id;
	}

	/**
	 * The copy gets id -1, and each item is rebuilt with its list position as id and a copy of its
	 * ItemProperty, so editing the copy leaves this filter's values untouched.
	 */
	public DataSourceFilter copySelf() {
		DataSourceFilter ret = new DataSourceFilter(-1);
		if (filterItems != null) {
			for (int i = 0; i < filterItems.size(); i++) {
				DataSourceFilterItem tmp = (DataSourceFilterItem) filterItems.elementAt(i);
				if (tmp != null) {
					ret.addItem(new DataSourceFilterItem(i, tmp.getColumnName(), tmp.getOperator(), tmp.getItemProperty().copySelf()));
				}
			}
		}
		return ret;
	}

	public DataSourceFilterItem addItem(String columnName, String operator, ItemProperty value) {
		DataSourceFilterItem dataSourceFilterItem = new DataSourceFilterItem(0, columnName, operator, value);
		addItem(dataSourceFilterItem);
		return dataSourceFilterItem;
	}

	public void addItem(DataSourceFilterItem dataSourceFilterItem) {
		if (filterItems == null) {
			filterItems = new Vector();
		}
		filterItems.add(dataSourceFilterItem);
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
	 * RED when no table is given or when any item reports RED against it; WHITE otherwise,
	 * including when there are no items.
	 */
	public Color getTreeBgColor(Table whereTable) {
		if (whereTable == null) {
			return Color.RED;
		}
		if (filterItems != null && filterItems.size() > 0) {
			for (int i = 0; i < filterItems.size(); i++) {
				DataSourceFilterItem tmp = ((DataSourceFilterItem) filterItems.elementAt(i));
				if (tmp.getTreeBgColor(whereTable).equals(Color.RED)) {
					return Color.RED;
				}
			}
		}
		return Color.WHITE;
	}

	public void createXML(Document doc, Element rootElement) {
		rootElement.setAttribute("Id", "" + getId());
		if (filterItems != null) {
			for (int i = 0; i < filterItems.size(); i++) {
				DataSourceFilterItem dataSourceFilterItem = (DataSourceFilterItem) filterItems.elementAt(i);
				if (dataSourceFilterItem != null) {
					dataSourceFilterItem.createXML(doc, rootElement);
				}
			}
		}
	}

	public void readXML(Node node) {
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			// Only FILTERITEM children become items, and each takes as id its position in the raw
			// child list, which also counts text and other nodes.
			if (objectNode.getNodeName().compareTo("FILTERITEM") == 0) {
				DataSourceFilterItem dataSourceFilterItem = new DataSourceFilterItem(i);
				dataSourceFilterItem.readXML(objectNode);
				addItem(dataSourceFilterItem);
			}
		}
	}

	/**
	 * Adds the separator only once something has been written, e.g. items "a = 1" and "b > 2" with
	 * " AND " give "a = 1 AND b > 2"; an empty filter gives "".
	 */
	public String toStringDetail(String ayrac) {
		String ret = "";
		if (filterItems != null && filterItems.size() > 0) {
			for (int i = 0; i < filterItems.size(); i++) {
				DataSourceFilterItem tmp = ((DataSourceFilterItem) filterItems.elementAt(i));
				if (tmp != null) {
					if (ret.compareTo("") != 0) {
						ret += ayrac;
					}
					ret += tmp.toStringDetail();
				}
			}
		}
		return ret;
	}

}
