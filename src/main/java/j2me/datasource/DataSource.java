/*
 * Describes one query over a table held by TableManager. The stored table only acts as a reference
 * and is looked up again by id on each use, then passed through the where filter, join filter,
 * virtual columns, distinct and ordering to give a result table. That result feeds the XML, JSON,
 * sum, row count and row lookup methods. The settings round-trip through createXML and readXML,
 * copySelf and copyNode duplicate them, and a registered ValueChangeListener hears of name and
 * table changes.
 */
package j2me.datasource;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import j2me.ScreenManager;
import j2me.listeners.ValueChangeListener;
import j2me.managers.IdGenerator;
import j2me.managers.TableManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSource {

	public int id;
	private String name;
	private Table whereTable;

	private JoinFilter joinFilter;
	private DataSourceFilter whereFilter;
	private VirtualColumn virtualColumn;

	/**
	 * Column names for distinct and ordering; an empty value skips that step.
	 */
	private String distinctValue = "";
	private String orderValue = "";
	public static String ORDER_DESC = "Desc";
	public static String ORDER_ASC = "Asc";
	private String orderType = ORDER_ASC;
	/**
	 * Compared in isExpireTimeFinished with the gap between UtilityManager's date and the table's
	 * last load time, in whatever units those two use.
	 */
	private long expireTime = 1000;

	private ValueChangeListener listener;

	public DataSource(int id, String name) {
		// -1 asks the generator for a fresh datasource id; any other id goes through
		// getNewIdIfExist, whose result becomes the id.
		if (id == -1) {
			this.id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_DATASOURCE);
		} else {
			this.id = ScreenManager.instance.idGenerator.instance.getNewIdIfExist(IdGenerator.GENERATOR_DATASOURCE, id);
		}
		this.name = name;
	}

	public DataSource(Table table) {
		this.id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_DATASOURCE);
		initWithTable(table);
	}

	/**
	 * A null table leaves name and table unset. Otherwise the name is prefixed with Local or WS
	 * according to isLocalTable, so a local table Contacts gives Local Contacts, and setWhereTable
	 * fires the listener.
	 */
	public void initWithTable(Table table) {
		if (table != null) {
			if (table.isLocalTable) {
				this.name = "Local " + table.getName();
			} else {
				this.name = "WS " + table.getName();
			}
			setWhereTable(table);
		}

	}

	public DataSource copySelf() {
		// The copy gets a fresh id. It shares the same Table object, while the where and join
		// filters and the virtual columns are duplicated with copySelf. The lazy getters mean none
		// of them is ever null here.
		DataSource ret = new DataSource(-1, "");
		ret.setName(getName() + " copy");
		ret.setDistinct(getDistinct());
		ret.setOrderValue(getOrderValue());
		ret.setOrderType(getOrderType());
		ret.setWhereTable(getWhereTable());
		ret.setWhereFilter(getWhereFilter().copySelf());
		ret.setJoinFilter(getJoinFilter().copySelf());
		ret.setVirtualColumn(getVirtualColumn().copySelf());
		ret.setExpireTime(getExpireTime() + "");

		return ret;
	}

	/**
	 * Serializes this data source under a DATASOURCE element of a throwaway document and returns
	 * that element, the root's only child. It stays owned by that document, and null comes back if
	 * building fails.
	 */
	public Node copyNode() {
		String rootName = "root";

		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// root elements
			Document doc = docBuilder.newDocument();

			Element rootElement = doc.createElement(rootName);

			doc.appendChild(rootElement);

			Element node1 = doc.createElement("DATASOURCE");
			rootElement.appendChild(node1);
			createXML(doc, node1);

			Node objectNode = rootElement.getFirstChild();

			return objectNode;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	public void setWhereTable(Table table) {
		whereTable = table;

		// Listeners are told after the field is stored, so they read the new table.
		pokeListener();
	}

	/**
	 * The stored object only supplies an id. The result is whatever TableManager currently holds
	 * for that id, and any exception during the lookup gives null.
	 */
	public Table getWhereTable() {
		try {
			if (whereTable != null) {
				return TableManager.instance.getTable(whereTable.getId());
			}

		} catch (Exception ex) {
		}
		return null;
	}

	public boolean isWhereTableActive() {
		whereTable = getWhereTable();
		if (whereTable == null) {
			return false;
		} else if (TableManager.instance.getTable(whereTable.getId()) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Order of steps: the where filter first. When join items exist, the join runs next and the
	 * where filter runs again on the joined rows. Virtual columns, distinct and ordering follow.
	 * Each later step returns its input unchanged when it has nothing to do, and a missing table
	 * makes the result null.
	 */
	public Table getFilteredTable() {
		Table retTable = null;
		whereTable = getWhereTable();
		if (whereTable != null) {
			if (joinFilter != null && joinFilter.getItemCount() > 0) {
				retTable = whereTable.getFilteredTable(whereFilter)
						.getJoinTable(joinFilter).getFilteredTable(whereFilter);
			} else {
				retTable = whereTable.getFilteredTable(whereFilter);
			}
		}
		retTable = getVirtualColumnsTable(retTable, virtualColumn);
		retTable = getDistinctTable(retTable, distinctValue);
		retTable = getOrderTable(retTable, orderValue, orderType);
		return retTable;
	}

	/**
	 * A null table, or a null or empty column name, returns the same table object; the order and
	 * virtual column helpers below follow the same rule.
	 */
	public Table getDistinctTable(Table table, String distinctValue) {
		if (table == null || distinctValue == null
				|| distinctValue.compareTo("") == 0) {
			return table;
		} else {
			return table.getDistinctTable(distinctValue);
		}
	}

	public Table getOrderTable(Table table, String orderValue, String orderType) {
		if (table == null || orderValue == null
				|| orderValue.compareTo("") == 0) {
			return table;
		} else {
			return table.getOrderTable(orderValue, orderType);
		}
	}

	public Table getVirtualColumnsTable(Table table, VirtualColumn virtualColumn) {
		if (table == null || virtualColumn == null
				|| virtualColumn.getItemCount() == 0) {
			return table;
		} else {
			return table.getVirtualColumnsTable(virtualColumn);
		}

	}

	/**
	 * Gives the column names the filtered table would have without running any filter. With join
	 * items it builds an empty scratch Table holding the fields of the where table and each join
	 * table, plus one field per virtual column. Otherwise it appends virtual column names to the
	 * where table's names. Exceptions are swallowed, so a failure returns the names gathered so
	 * far.
	 */
	public Vector getTableColumnNames() {
		//table bilgilerini almak icin datasource table create olusturup simule edilmeli.
		if (joinFilter != null && joinFilter.getItemCount() > 0) {
			Table retTable = new Table(0, "", true);
			try {
				whereTable = getWhereTable();
				whereTable.addFieldsToTable(retTable);

				if (joinFilter != null) {
					for (int i = 0; i < joinFilter.getItemCount(); i++) {
						JoinFilterItem joinFilterItem = joinFilter
								.getJoinFilterItem(i);
						Table joinTable = joinFilterItem.getJoinTable();
						joinTable.addFieldsToTable(retTable);
					}
				}

				if (virtualColumn != null) {
					for (int i = 0; i < virtualColumn.getItemCount(); i++) {
						VirtualColumnItem virtualColumnItem = virtualColumn
								.getVirtualColumnItem(i);
						retTable.addField(virtualColumnItem.getColumnName(), "",
								"", false);
					}
				}

			} catch (Exception e) {
			}
			return retTable.getColumnNames();
		} else {
			Vector ret = new Vector();
			try {
				whereTable = getWhereTable();
				ret = whereTable.getColumnNames();

				if (virtualColumn != null) {
					for (int i = 0; i < virtualColumn.getItemCount(); i++) {
						VirtualColumnItem virtualColumnItem = virtualColumn
								.getVirtualColumnItem(i);
						ret.addElement(virtualColumnItem.getColumnName());

					}
					return ret;
				}
			} catch (Exception e) {
			}

			return ret;
		}

	}

	/**
	 * Field elements are written before row elements, then the document is serialized to a string.
	 * Any failure, including a null filtered table, returns text starting with Exception : instead
	 * of XML.
	 */
	public String getTableXML() {
		Table table = getFilteredTable();

		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// root elements
			Document doc = docBuilder.newDocument();

			Element rootElement = doc.createElement("TABLE");
			table.createFieldsXML(doc, rootElement);
			table.createRowsXML(doc, rootElement, true);
			doc.appendChild(rootElement);
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();

			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			return writer.toString();
		} catch (Exception tfe) {
			tfe.printStackTrace();
			return "Exception : " + tfe.getMessage();
		}

	}

	/**
	 * Collects each non-null row's getDataJson object into a JSON array, so an empty table gives
	 * []. A null filtered table or any other exception gives null.
	 */
	public String getTableJSON() {
		Table table = getFilteredTable();

		try {

			JsonArray list = new JsonArray();
			Vector rows = table.getRows();
			TableRow tmpRow;
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					tmpRow = (TableRow) rows.elementAt(i);
					if (tmpRow != null) {
						JsonObject tmp = tmpRow.getDataJson();
						if (tmp != null) {
							list.add(tmp);
						}
					}
				}
			}
			Gson gson = new Gson();

			String input = "{}";
			if (list != null) {
				input = gson.toJson(list);
			}

			return input;

		} catch (Exception tfe) {
		}

		return null;

	}

	/**
	 * Adds up one column of the filtered table and accepts both decimal styles. 1.234,56 loses its
	 * dots and becomes 1234.56, 12,5 becomes 12.5, and 1.5 is kept. A single cell that fails to
	 * parse, or a null table, resets the whole sum to 0.
	 */
	public String getRowSum(String cloumnName) {
		Table table = getFilteredTable();
		double ret = 0;
		try {
			Vector rows = table.getRows();
			int index = table.getFieldIndex(cloumnName);
			TableRow tmpRow;
			if (rows != null) {

				for (int i = 0; i < rows.size(); i++) {
					tmpRow = (TableRow) rows.elementAt(i);
					if (tmpRow != null) {
						String tmp = tmpRow.getCellWithIndex(index);
						// "1.234,56" style: drop the thousands separators, then use '.' as decimal point
						if (tmp.contains(".") && tmp.contains(",")) {
							tmp = tmp.replace(".", "");
						}
						tmp = tmp.replaceAll(",", ".");

						ret = ret + Double.parseDouble(tmp);
					}

				}
			}
		} catch (Exception tfe) {
			ret = 0;
		}

		// Whole sums print without decimals, so 3.0 gives 3. Others use two decimals, such as
		// 1235.56, with the default locale's separator.
		if (ret == ((int) ret)) {
			return ((int) ret) + "";
		}
		return String.format("%.2f", ret);

	}

	public void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Only setName and setWhereTable call this; the other setters change state without notifying.
	 */
	public void pokeListener() {
		if (listener != null) {
			listener.onChange(this);
		}
	}

	public int getrowCount() {

		Table table = getFilteredTable();
		return table != null ? table.getRowCount() : 0;

	}

	/**
	 * Clears the TableManager table found by the where table's name rather than its id, so the
	 * held data is emptied, not a filtered copy.
	 */
	public void clearTable() {
		whereTable = getWhereTable();
		if (whereTable != null) {
			Table table = TableManager.instance.getTable(whereTable.getName());
			table.clear();
		}
	}

	/**
	 * Empties the where, join and virtual column lists but keeps the objects; distinct and order
	 * settings stay.
	 */
	public void removeAllFilters() {

		if (joinFilter != null) {
			joinFilter.removeAllFileds();
		}
		if (whereFilter != null) {
			whereFilter.removeAllFileds();
		}
		if (virtualColumn != null) {
			virtualColumn.removeAllFileds();
		}

	}

	/**
	 * Expects Column=Value, such as LastName=DOE, and returns the first row of the filtered table
	 * that passes checkFilter's = test. Input that does not split into exactly two parts, such as
	 * a=b=c or a=, gives null, and so does no match.
	 */
	public TableRow getTableRow(String filter) {
		String[] arr = filter.split("=");
		TableRow tmpRow;
		if (arr != null && arr.length == 2) {
			Table tmpTable = getFilteredTable();
			Vector rows = tmpTable != null ? tmpTable.getRows() : null;
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					tmpRow = (TableRow) rows.elementAt(i);
					if (tmpRow != null && tmpRow.checkFilter(
							tmpRow.getCellWithColumName(arr[0]), "=", arr[1])) {
						return tmpRow;
					}
				}

			}
		}

		return null;
	}

	public TableRow getSeekTableRow(int seek) {
		Table table = getFilteredTable();
		return table != null ? table.getTableRow(seek) : null;
	}

	public void setWhereFilter(DataSourceFilter dataSourceFilter) {
		whereFilter = dataSourceFilter;
	}

	public void setJoinFilter(JoinFilter joinFilter) {
		this.joinFilter = joinFilter;
	}

	public void setVirtualColumn(VirtualColumn virtualColumn) {
		this.virtualColumn = virtualColumn;
	}

	/**
	 * Each of these three getters creates and stores an empty object on first use, so copySelf
	 * never meets null and later calls see the same instance.
	 */
	public DataSourceFilter getWhereFilter() {
		if (whereFilter == null) {
			whereFilter = new DataSourceFilter(0);
		}
		return whereFilter;
	}

	public JoinFilter getJoinFilter() {
		if (joinFilter == null) {
			joinFilter = new JoinFilter(0);
		}
		return joinFilter;
	}

	public VirtualColumn getVirtualColumn() {
		if (virtualColumn == null) {
			virtualColumn = new VirtualColumn();
		}
		return virtualColumn;
	}

	/**
	 * Only where, join or virtual column lists that hold items count; distinct and ordering do
	 * not.
	 */
	public boolean isThereAnyFilter() {
		if (whereFilter != null && whereFilter.getItemCount() > 0) {
			return true;
		}

		if (joinFilter != null && joinFilter.getItemCount() > 0) {
			return true;
		}

		if (virtualColumn != null && virtualColumn.getItemCount() > 0) {
			return true;
		}

		return false;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		if (name != null) {
			return name;
		} else {
			return "";
		}
	}

	public void setName(String name) {
		this.name = name;
		pokeListener();
	}

	public String getDistinct() {
		if (distinctValue != null) {
			return distinctValue;
		} else {
			return "";
		}
	}

	public void setDistinct(String distinctValue) {
		this.distinctValue = distinctValue;
	}

	public String getOrderValue() {
		if (orderValue != null) {
			return orderValue;
		} else {
			return "";
		}
	}

	public void setOrderValue(String orderValue) {
		this.orderValue = orderValue;
	}

	public String getOrderType() {
		if (orderType != null) {
			return orderType;
		} else {
			return "";
		}
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public long getExpireTime() {
		return expireTime;
	}

	/**
	 * Text that does not parse as a long leaves the previous expire time in place.
	 */
	public void setExpireTime(String expireValue) {
		try {
			expireTime = Long.parseLong(expireValue);
		} catch (Exception e) {
		}
	}

	public String getWhereTableName() {
		whereTable = getWhereTable();
		if (whereTable != null) {
			return whereTable.getName();
		}
		return "";
	}

	/**
	 * A null name shows as DataSource - followed by the id, while getName maps it to an empty
	 * string.
	 */
	public String toString() {
		if (name == null) {
			return "DataSource - " + id;
		} else {
			return name;
		}

	}

	/**
	 * Expired means strictly more than expireTime has passed since the table last loaded. With
	 * expireTime 1000 and a load at 5000, 6000 is not expired and 6001 is. No table counts as
	 * expired.
	 */
	public boolean isExpireTimeFinished() {

		whereTable = getWhereTable();
		if (whereTable != null) {
			long diff = UtilityManager.getInstance().getDate()
					- whereTable.getLastLoadTime();

			if (diff > expireTime) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Adds query parameters only when the table has a web service method, and passes the table id
	 * along.
	 */
	public void createQueryParam(Document doc, Element rootElement) {
		whereTable = getWhereTable();
		if (whereTable != null && whereTable.wsMethod != null) {
			whereTable.wsMethod.createQueryParam(doc, rootElement,
					whereTable.getId());
		}
	}

	/**
	 * Writes what readXML reads back. Distinct, OrderValue and OrderType are written only when
	 * non-empty. A TABLE child always carries the table id, or -1 when none resolves, plus
	 * ExpireTime. FILTERS, JOINFILTERS and XML_VIRTUALCOLUMNS children appear only when their
	 * lists hold items.
	 */
	public void createXML(Document doc, Element rootElement) {
		rootElement.setAttribute("Id", getId() + "");
		rootElement.setAttribute("Name", getName());
		rootElement.setAttribute("Type", "TABLE");

		if (distinctValue != null && distinctValue.compareTo("") != 0) {
			rootElement.setAttribute("Distinct", distinctValue);
		}
		if (orderValue != null && orderValue.compareTo("") != 0) {
			rootElement.setAttribute("OrderValue", orderValue);
		}
		if (orderType != null && orderType.compareTo("") != 0) {
			rootElement.setAttribute("OrderType", orderType);
		}

		Element nodeTable = doc.createElement("TABLE");

		whereTable = getWhereTable();
		if (whereTable != null) {
			nodeTable.setAttribute("Id", whereTable.getId() + "");
		} else {
			nodeTable.setAttribute("Id", "-1");
		}

		nodeTable.setAttribute("ExpireTime", expireTime + "");
		rootElement.appendChild(nodeTable);

		if (whereFilter != null && whereFilter.getItemCount() > 0) {
			Element node1 = doc.createElement("FILTERS");
			rootElement.appendChild(node1);
			whereFilter.createXML(doc, node1);
		}

		if (joinFilter != null && joinFilter.getItemCount() > 0) {
			Element node1 = doc.createElement("JOINFILTERS");
			rootElement.appendChild(node1);
			joinFilter.createXML(doc, node1);
		}

		if (virtualColumn != null && virtualColumn.getItemCount() > 0) {
			Element node1 = doc.createElement("XML_VIRTUALCOLUMNS");
			rootElement.appendChild(node1);
			virtualColumn.createXML(doc, node1);
		}

	}

	/**
	 * Absent attributes and children leave current values untouched, and this node's Id is not
	 * read, so the constructor's id stays. TABLE, FILTERS and JOINFILTERS children must carry a
	 * numeric Id, or parsing throws.
	 */
	public void readXML(Node node) {
		if (node.getAttributes().getNamedItem("Distinct") != null) {
			distinctValue = node.getAttributes().getNamedItem("Distinct")
					.getNodeValue();
		}
		if (node.getAttributes().getNamedItem("OrderValue") != null) {
			orderValue = node.getAttributes().getNamedItem("OrderValue")
					.getNodeValue();
		}
		if (node.getAttributes().getNamedItem("OrderType") != null) {
			orderType = node.getAttributes().getNamedItem("OrderType")
					.getNodeValue();
		}
		if (node.getAttributes().getNamedItem("Name") != null) {
			name = node.getAttributes().getNamedItem("Name").getNodeValue();
		}

		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);

			if (objectNode.getNodeName().compareTo("TABLE") == 0) {
				int tableId = Integer.parseInt(objectNode.getAttributes()
						.getNamedItem("Id").getNodeValue());

				if (objectNode.getAttributes().getNamedItem("ExpireTime") != null) {
					expireTime = Long.parseLong(objectNode.getAttributes()
							.getNamedItem("ExpireTime").getNodeValue());
				}

				// The table is looked up in TableManager by id at read time, and setWhereTable
				// then fires the listener.
				Table table = TableManager.instance.getTable(tableId);

				setWhereTable(table);
			} else if (objectNode.getNodeName().compareTo("FILTERS") == 0) {
				int filterId = Integer.parseInt(objectNode.getAttributes()
						.getNamedItem("Id").getNodeValue());
				DataSourceFilter dataSourceFilter = new DataSourceFilter(
						filterId);

				dataSourceFilter.readXML(objectNode);
				setWhereFilter(dataSourceFilter);

			} else if (objectNode.getNodeName().compareTo("JOINFILTERS") == 0) {
				int filterId = Integer.parseInt(objectNode.getAttributes()
						.getNamedItem("Id").getNodeValue());
				JoinFilter joinFilter = new JoinFilter(filterId);

				joinFilter.readXML(objectNode);
				setJoinFilter(joinFilter);

			} else if (objectNode.getNodeName().compareTo("XML_VIRTUALCOLUMNS") == 0) {
				VirtualColumn virtualColumn = new VirtualColumn();
				virtualColumn.readXML(objectNode);
				setVirtualColumn(virtualColumn);

			}
		}

	}

	/**
	 * A where filter object, even an empty one, sets the color from the filtered table. Without
	 * one, RED marks a missing table and WHITE covers every other case; isThereError treats RED as
	 * an error.
	 */
	public Color getTreeBgColor() {
		if (whereFilter != null) {
			return whereFilter.getTreeBgColor(getFilteredTable());
		}
		if (getWhereTable() == null) {
			return Color.RED;
		}
		return Color.WHITE;
	}

	public boolean isThereError() {
		return (getTreeBgColor().equals(Color.RED));
	}

}
