/*
 * Holds one data row of a Table as a Vector of TableCell objects, one per field of the owner table
 * and in field order. Cells are filled on construction, changed by position or column name through
 * addCell, tested with checkFilter against DataSourceFilterItem conditions, and written out as a
 * ROW element or as JSON keyed by field names.
 */
package j2me.datasource;

import com.google.gson.JsonObject;

import j2me.MAIN;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableRow extends Vector {
	private int id;
	public Table owner;
	public boolean isFiltered = true;

	public TableRow(Table owner) {
		this.owner = owner;

		Vector fields = owner.getFields();
		if (fields != null) {
			String primaryKey = owner.getPrimaryKey();
			for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
				TableField tableField = (TableField) iterator.next();
				// The primary key column gets owner.getMaxPrimaryKeyValue() and every other column
				// its default; getPrimaryKey must not return null when fields exist, since
				// compareTo is called on it.
				if (primaryKey.compareTo(tableField.getName()) == 0) {
					super.add(new TableCell(owner.getMaxPrimaryKeyValue()));
				} else {
					super.add(new TableCell(tableField.getDefaultValue()));
				}

			}
		}
	}

	public TableRow(Table owner, Hashtable<String, String> values) {
		this.owner = owner;

		Vector fields = owner.getFields();
		if (fields != null) {
			for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
				TableField tableField = (TableField) iterator.next();
				String tmp = values.get(tableField.getName());
				// Fields missing from the map get an empty cell, so the row still has one cell per
				// field.
				if (tmp != null) {
					super.add(new TableCell(tmp));
				} else {
					super.add(new TableCell(""));
				}
			}
		}
	}

	public TableRow copySelf(Table owner) {
		// The new row already has cells from its constructor; addCell then overwrites each with
		// this row's value at the same position.
		TableRow tableRow = new TableRow(owner);
		Vector fields = owner.getFields();
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {
				TableField tableField = (TableField) fields.elementAt(i);
				tableRow.addCell(i, getCellWithIndex(i));
			}
		}
		return tableRow;
	}

	public TableCell addCell(int index, String value) {
		TableCell ret;
		// An existing cell is updated in place; otherwise a new cell is inserted at index, which
		// must lie in 0..size(), e.g. index 3 on a three-cell row appends.
		if (index >= 0 && index < size()) {
			ret = (TableCell)get(index);
			if (ret != null) {
				ret.setProperties(value);
				return ret;
			}
		}
		

		super.add(index, ret = new TableCell(value));
		return ret;
	}

	public TableCell addCell(String columnName, String value) {
		// columnName must be a field of the owner table for the index to be usable.
		int index = owner.getFieldIndex(columnName);
		return addCell(index, value);
	}

	public String getCellWithIndex(int index) {
		// Any index outside the row, including -1 from a failed lookup, yields null rather than an
		// exception.
		try {
			TableCell tableCell = (TableCell) get(index);
			if (tableCell == null) {
				return null;
			}
			return tableCell.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public String getCellWithColumName(String columName) {
		if (owner != null) {
			int index = owner.getFieldIndex(columName);
			// Tries the bare column name, then the table-qualified name joined with
			// Table.JOIN_SPERATOR, then a like-style match.
			if (index == -1) {
				index = owner.getFieldIndex(owner.getName() + Table.JOIN_SPERATOR + columName);
			}
			if (index == -1) {
				index = owner.getFieldIndexWithLike(columName);
			}
			return getCellWithIndex(index);
		}
		return null;
	}

	public void removeCell(int index) {
		super.remove(index);
	}

	public void setElementAt(Object obj, int index) {
		// Only String, Integer and Float values are stored, as text through addCell; any other
		// type is ignored.
		if (obj instanceof String) {
			addCell(index, (String) obj);
		} else if (obj instanceof Integer) {
			addCell(index, "" + ((Integer) obj));
		} else if (obj instanceof Float) {
			addCell(index, "" + ((Float) obj));
		}
	}

	public String toString() {
		return id + "";
	}

	public boolean checkFilter(String cell, String operator, String value) {
		if (cell == null || operator == null || value == null) {
			return false;
		}

		// A value containing "1=1" matches every row.
		if (value != null && value.contains("1=1")) {
			return true;
		}

		// These three operators compare after Turkish-locale lower-casing, e.g. "beginWith" with
		// cell "Ankara" and value "an" is true; other operators go to
		// MAIN.instance.getConditionResult.
		if (operator.compareTo("like") == 0) {
			if (cell.toLowerCase(new Locale("tr")).indexOf(value.toLowerCase(new Locale("tr"))) != -1) {
				return true;
			} else {
				return false;
			}
		} else if (operator.compareTo("beginWith") == 0) {
			return cell.toLowerCase(new Locale("tr")).startsWith(value.toLowerCase(new Locale("tr")));
		} else if (operator.compareTo("endWith") == 0) {
			return cell.toLowerCase(new Locale("tr")).endsWith(value.toLowerCase(new Locale("tr")));
		} else {
			return MAIN.instance.getConditionResult(cell, operator, value);
		}

	}

	public boolean checkFilter(DataSourceFilterItem filterItem) {
		String cell = getCellWithColumName(filterItem.getColumnName());
		String operator = filterItem.getOperator();
		String value = filterItem.getItemProperty().getPropertyValue();
		return checkFilter(cell, operator, value);
	}

	public void readXML(Node node) {
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("P") == 0) {
				// A cell's position comes from the child's index in the node list, which counts
				// non-P nodes too.
				TableCell tableCell = addCell(i, "");
				tableCell.readXML(objectNode);
			}
		}

	}

	public void createXML(Document doc, Element rootElement, boolean isLoadData) {
		Element tableNode = doc.createElement("ROW");
		rootElement.appendChild(tableNode);
		for (int i = 0; i < size(); i++) {
			TableCell tableCell = (TableCell) get(i);
			tableCell.createXML(doc, tableNode, isLoadData);
		}
	}

	public JsonObject getDataJson() {
		JsonObject jsonObject = new JsonObject();
		for (int i = 0; i < size(); i++) {
			TableCell tableCell = (TableCell) get(i);
			// Registers any attachment as a side effect before the cell's text is read.
			tableCell.initAttachment();
			jsonObject.addProperty(owner.getFieldName(i), tableCell.toString());
		}
		return jsonObject;
	}
}
