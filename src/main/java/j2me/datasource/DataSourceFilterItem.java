/*
 * Represents one filter condition as a three-element Vector: column name at index 0, operator at 1
 * and value at 2, so a table model can show it as a row under the headers from
 * getStaticColoumNames. The getters read those positions, setProperties rewrites all three, and
 * the XML methods map them to a FILTERITEM element with Name and Type attributes and a DATA child.
 */
package j2me.datasource;

import j2me.ItemProperty;

import java.awt.Color;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSourceFilterItem extends Vector {
	private int id;

	public DataSourceFilterItem(int id) {		
		this.id = id;
	}

	public DataSourceFilterItem(int id, String columnName, String operator, ItemProperty value) {		
		this.id = id;
		setProperties(columnName, operator, value);
	}

	public void setProperties(String columnName, String operator, ItemProperty value) {
		// Clearing first keeps exactly three elements, so the index-based getters stay aligned
		// after repeated calls.
		super.removeAllElements();
		super.add(columnName);
		super.add(operator);
		super.add(value);
	}

	public static Vector getStaticColoumNames() {
		Vector ret = new Vector();
		ret.add("Columns");
		ret.add("Operator");
		ret.add("Value");
		return ret;
	}

	public int getId() {
		return id;
	}

	public String getColumnName() {
		return (String) get(0);
	}

	public String getOperator() {
		String opt = (String) get(1);
		// A missing or empty operator is read as equality.
		if (opt == null || opt.compareTo("") == 0) {
			opt = "=";
		}
		return opt;
	}

	public ItemProperty getItemProperty() {
		Object obj = get(2);
		// The value slot may hold a plain String, which is wrapped in a new ItemProperty on each
		// call, so changes to the returned object are not stored back.
		if (obj instanceof String) {
			return new ItemProperty((String) obj);
		} else {
			return (ItemProperty) obj;
		}
	}

	public void setItemProperty(ItemProperty itemProperty) {
		// With fewer than three elements, remove throws and the item is left unchanged.
		try {
			remove(2);
			add(2, itemProperty);
		} catch (Exception e) {
		}
	}

	public String toString() {
		return getColumnName();
	}

	public String toStringDetail() {
		return getColumnName() + " " + getOperator() + " " + getItemProperty().toString();
	}

	public void createXML(Document doc, Element rootElement) {
		Element node = doc.createElement("FILTERITEM");
		node.setAttribute("Name", getColumnName());
		node.setAttribute("Type", getOperator());
		ItemProperty value = getItemProperty();
		if (value != null) {
			Element dataNode = doc.createElement("DATA");
			node.appendChild(dataNode);
			value.createXML(doc, dataNode);
		}
		rootElement.appendChild(node);
	}

	public void readXML(Node node) {
		// Name and Type must be present; column and operator are stored only when a DATA child
		// exists, and with several DATA children the last one wins.
		String columnName=node.getAttributes().getNamedItem("Name").getNodeValue();
		String operator=node.getAttributes().getNamedItem("Type").getNodeValue();
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("DATA") == 0) {
				ItemProperty itemProperty = new ItemProperty();
				itemProperty.readXML(objectNode);
				setProperties(columnName, operator, itemProperty);
			}
		}
	}

	public Color getTreeBgColor(Table whereTable) {
		if (whereTable == null) {
			return Color.RED;
		}
		Vector vec = whereTable.getColumnNames();
		// The column counts as present if the table lists it bare or prefixed with the table name
		// and Table.JOIN_SPERATOR; the item is WHITE only if it is present and its value text is
		// not "err".
		if (vec.contains(getColumnName()) || vec.contains(whereTable.getName() + Table.JOIN_SPERATOR + getColumnName())) {
			if (getItemProperty() != null && getItemProperty().toString().compareTo("err") != 0) {
				return Color.WHITE;
			}
		}

		return Color.RED;
	}

}
