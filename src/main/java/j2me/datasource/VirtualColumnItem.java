/*
 * Represents one named value as a two-slot Vector: slot 0 holds the column name and slot 1 the
 * value. It can therefore act directly as a table row, with headers from getStaticColoumNames in
 * matching order. setProperties rewrites both slots, and the getters read them by position. In XML
 * the item is an XML_VIRTUALCOLUMNITEM element with a Name attribute and an optional DATA child
 * holding the property's own XML.
 */
package j2me.datasource;

import j2me.ItemProperty;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VirtualColumnItem extends Vector {

	public VirtualColumnItem() {
		super();
		setProperties("", new ItemProperty(""));
	}

	public VirtualColumnItem(String columnName, ItemProperty value) {
		super();
		setProperties(columnName, value);
	}

	/**
	 * Clearing first keeps exactly two entries in name-then-value order, which the positional
	 * getters rely on.
	 */
	public void setProperties(String columnName, ItemProperty value) {
		super.removeAllElements();
		super.add(columnName);
		super.add(value);
	}

	/**
	 * The labels match slot order: "Name" for index 0 and "Value" for index 1.
	 */
	public static Vector getStaticColoumNames() {
		Vector ret = new Vector();
		ret.add("Name");
		ret.add("Value");
		return ret;
	}

	public String getColumnName() {
		return (String) this.get(0);
	}

	/**
	 * If slot 1 holds a String instead of an ItemProperty, each call wraps it in a new
	 * ItemProperty, so edits to that returned object are not stored here.
	 */
	public ItemProperty getItemProperty() {
		Object obj = this.get(1);
		if (obj instanceof String) {
			return new ItemProperty((String) obj);
		}
		return (ItemProperty) obj;
	}

	public String toString() {
		return getColumnName();
	}

	/**
	 * The DATA child is written only when the value is non-null; the Name attribute is always set.
	 */
	public void createXML(Document doc, Element rootElement) {
		Element node = doc.createElement("XML_VIRTUALCOLUMNITEM");
		Element dataNode = null;
		node.setAttribute("Name", getColumnName());
		ItemProperty value = getItemProperty();
		if (value != null) {
			dataNode = doc.createElement("DATA");
			node.appendChild(dataNode);
			value.createXML(doc, dataNode);
		}
		rootElement.appendChild(node);
	}

	/**
	 * The Name attribute must be present. If several DATA children exist the last one wins; if
	 * there are none, neither the name nor the value is changed.
	 */
	public void readXML(Node node) {
		Node objectNode = null;
		Node valueNode = null;
		NodeList objectNodeList = null;
		String columnName = node.getAttributes().getNamedItem(
				"Name").getNodeValue();
		objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("DATA") == 0) {
				valueNode = objectNode;
				ItemProperty itemProperty = new ItemProperty();
				itemProperty.readXML(valueNode);
				setProperties(columnName, itemProperty);
			}
		}
	}
}
