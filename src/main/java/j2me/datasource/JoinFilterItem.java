/*
 * Stores one join link as a four-element Vector of names: main table, main column, join table and
 * join column, matching the four headers of getStaticColoumNames. getMainTable and getJoinTable
 * turn the stored names into Table objects through TableManager.instance, and the XML methods map
 * the four slots to attributes of a JOINFILTERITEM element.
 */
package j2me.datasource;

import j2me.managers.TableManager;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JoinFilterItem extends Vector {

	public JoinFilterItem() {
		// Filled with empty strings so the index getters work before readXML sets real values.
		setProperties("", "", "", "");
	}

	public JoinFilterItem(String mainTableName, String mainColumnName, String joinTableName, String joincolumnName) {
		setProperties(mainTableName, mainColumnName, joinTableName, joincolumnName);
	}

	public void setProperties(String mainTableName, String mainColumnName, String joinTableName, String joincolumnName) {
		super.removeAllElements();
		super.add(mainTableName);
		super.add(mainColumnName);
		super.add(joinTableName);
		super.add(joincolumnName);
	}

	public static Vector getStaticColoumNames() {
		Vector ret = new Vector();
		ret.add("Table Name");
		ret.add("Column Name");
		ret.add("Join Table Name");
		ret.add("Join Column Name");
		return ret;
	}

	public String getTableName() {
		return (String) get(0);
	}

	public String getColumnName() {
		return (String) get(1);
	}

	public String getJoinTableName() {
		return (String) get(2);
	}

	public String getJoinColumnName() {
		return (String) get(3);
	}

	public String toString() {
		return getColumnName();
	}

	public Table getMainTable() {
		String tableName = getTableName();
		return TableManager.instance.getTable( tableName);		
	}

	public Table getJoinTable() {
		String tableName = getJoinTableName();
		return TableManager.instance.getTable(tableName);		
	}

	public void createXML(Document doc, Element rootElement) {
		Element node = doc.createElement("JOINFILTERITEM");
		node.setAttribute("TableName", getTableName());
		node.setAttribute("ColumnName", getColumnName());
		node.setAttribute("JoinTableName", getJoinTableName());
		node.setAttribute("JoinColumnName", getJoinColumnName());
		rootElement.appendChild(node);
	}

	public void readXML(Node node) {
		// All four attributes are read before setProperties runs, so if any is missing the
		// exception is swallowed and the item keeps its previous values.
		try {
			String tableName = node.getAttributes().getNamedItem("TableName").getNodeValue();
			String columnName = node.getAttributes().getNamedItem("ColumnName").getNodeValue();
			String joinTableName = node.getAttributes().getNamedItem("JoinTableName").getNodeValue();
			String joinColumnName = node.getAttributes().getNamedItem("JoinColumnName").getNodeValue();
			setProperties(tableName, columnName, joinTableName, joinColumnName);
		} catch (Exception e) {
		}
	}
}
