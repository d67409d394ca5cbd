/*
 * Holds an ordered list of VirtualColumnItem name/value pairs and copies or serializes them as a
 * group. createXML appends one XML_VIRTUALCOLUMNITEM element per non-null item under the caller's
 * root. readXML rebuilds items from such children and appends them to whatever the list already
 * holds. The items vector is created at construction, and every method still re-checks it for
 * null.
 */
package j2me.datasource;

import j2me.ItemProperty;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VirtualColumn {
	private Vector items = new Vector();

	public VirtualColumn() {
	}

	/**
	 * Builds fresh VirtualColumnItem objects with the same names and a copySelf of each property.
	 * Null entries are skipped, so the copy can hold fewer items than this column.
	 */
	public VirtualColumn copySelf() {
		VirtualColumn ret = new VirtualColumn();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				VirtualColumnItem tmp = (VirtualColumnItem) items.elementAt(i);
				if (tmp != null) {
					ret.addItem(new VirtualColumnItem(tmp.getColumnName(), tmp
							.getItemProperty().copySelf()));
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the new item so the caller can keep a handle to what was appended.
	 */
	public VirtualColumnItem addItem(String columnName, ItemProperty value) {
		VirtualColumnItem tmp = new VirtualColumnItem(columnName, value);
		addItem(tmp);
		return tmp;
	}

	public void addItem(VirtualColumnItem virtualColumnItem) {
		if (items == null) {
			items = new Vector();
		}
		items.add(virtualColumnItem);
	}

	/**
	 * The index must be in 0..size-1, or Vector.remove throws ArrayIndexOutOfBoundsException.
	 */
	public void removeField(int index) {
		if (items != null) {
			items.remove(index);
		}
	}

	public void removeAllFileds() {
		if (items != null) {
			items.removeAllElements();
		}
	}

	/**
	 * Returns the live vector, so a caller's changes to it alter this column directly.
	 */
	public Vector getItems() {
		return items;
	}

	public int getItemCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	/**
	 * Uses the same index range as removeField, and returns null only when the list itself is
	 * null.
	 */
	public VirtualColumnItem getVirtualColumnItem(int index) {
		if (items != null) {
			return (VirtualColumnItem) items.elementAt(index);
		}
		return null;
	}

	public void createXML(Document doc, Element rootElement) {
		if (items != null) {
			VirtualColumnItem tmp = null;
			for (int i = 0; i < items.size(); i++) {
				tmp = (VirtualColumnItem) items.elementAt(i);
				if (tmp != null) {
					tmp.createXML(doc, rootElement);
				}
			}
		}
	}

	/**
	 * Existing items are kept, so reading twice yields duplicates. Children with other names, such
	 * as whitespace text nodes, are ignored.
	 */
	public void readXML(Node node) {
		Node objectNode = null;
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("XML_VIRTUALCOLUMNITEM") == 0) {
				VirtualColumnItem tmp = new VirtualColumnItem();
				tmp.readXML(objectNode);
				addItem(tmp);
			}
		}
	}
}
