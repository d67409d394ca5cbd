/*
 * Holds one in-memory table as a list of TableField columns and TableRow rows, either local with
 * its own data or bound to a web service method through wsMethod and wsMethodId. Query helpers
 * derive tables by filtering, joining with column names prefixed "table-column", removing
 * duplicates, sorting and adding virtual columns, and several of them change this table in place
 * and return it. Insert, Delete and Update edit rows and then ask the current page to reload the
 * items that use this table. Tables are written to and read from TABLE or WSTABLE XML elements,
 * and edits to rows or columns set hasChanged.
 */
package j2me.datasource;

import j2me.DataRow;
import j2me.DataTable;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.SortTableRows;
import j2me.items.DateTime;
import j2me.listeners.ValueChangeListener;
import j2me.managers.IdGenerator;
import j2me.managers.UtilityManager;
import j2me.managers.WebServiceManager;

import java.awt.Color;
import java.awt.Image;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Table {
	/**
	 * Type names in the order getfieldTypes tests them, so index 0 maps to Boolean, 1 to DateTime,
	 * and on to 5 for String.
	 */
	public static String INUTTYPES[] = { "Boolean", "Date Time", "Float",
			"Integer", "Resource", "String" };
	/**
	 * Joins a table name and a column name, so column Id of table Orders becomes "Orders-Id" in
	 * join tables and in field lookups.
	 */
	public static String JOIN_SPERATOR = "-";
	public static String FLEXCODER_STATUS = "FlexcoderDBStatus";
	private int id;
	/**
	 * The name also serves as the prefix of this table's columns in join tables and is the key
	 * addRowsToTable compares join items against.
	 */
	public String name;
	public String primaryKey;
	private Vector fields;
	/**
	 * Null until the first addRow, clear or read, which is why getRowCount and getTableRow treat a
	 * null list as empty.
	 */
	private Vector rows;
	public boolean isLocalTable = true;
	public boolean pagingEnable = false;
	public WebServiceMethod wsMethod;
	/**
	 * Kept in step with wsMethod by setWsMethod and read from XML; when wsMethod is null,
	 * getTreeBgColor and toString use it to find the method again through WebServiceManager.
	 */
	int wsMethodId = 0;

	/**
	 * Set when rows are read from XML and reset to 0 by clear.
	 */
	private long lastLoadTime;
	private boolean hasChanged = false;

	private ValueChangeListener listener;

	public Table(int id, String name) {
		this(id, name, true);
	}

	public Table(int id, String name, boolean isLocalTable) {

		// An id of 0 asks the table generator for a new id; any other id is kept and passed to
		// setMaxId of the same generator.
		if (id == 0) {
			this.id = ScreenManager.instance.idGenerator.instance
					.getNewId(IdGenerator.GENERATOR_TABLE);
		} else {
			this.id = id;
			ScreenManager.instance.idGenerator.instance.setMaxId(
					IdGenerator.GENERATOR_TABLE, id);
		}

		this.name = name;
		this.isLocalTable = isLocalTable;

	}

	/**
	 * The copy gets a new id and the name plus " copy". Fields are added through copySelf, and
	 * rows are built with copySelf(retTable) so each copied row is tied to the new table.
	 */
	public Table copySelf() {
		Table retTable = new Table(0, this.name + " copy", this.isLocalTable);
		if (this.wsMethod != null) {
			retTable.wsMethod = this.wsMethod.getCopy();
		}
		retTable.wsMethodId = this.wsMethodId;
		retTable.pagingEnable = pagingEnable;
		retTable.primaryKey = primaryKey;
		TableField tableField;
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {
				tableField = (TableField) fields.elementAt(i);
				retTable.addField(tableField.copySelf());
			}
		}
		TableRow tableRow;
		if (rows != null) {
			for (int i = 0; i < rows.size(); i++) {
				tableRow = (TableRow) rows.elementAt(i);
				retTable.addRow(tableRow.copySelf(retTable));
			}
			return retTable;
		} else {
			return retTable;
		}

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {

		// Unlike most setters here, renaming notifies the listener.
		this.name = name;
		pokeListener();
	}

	public void setListener(ValueChangeListener listener) {
		this.listener = listener;

	}

	public void pokeListener() {
		if (listener != null)
			listener.onChange(this);
	}

	public Vector getRows() {
		return rows;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	/**
	 * Moves one row to a new position and shifts the rows between. For [A,B,C,D] with old 3 and
	 * new 1, D is saved, C and B move up one place, and D lands at 1, giving [A,D,B,C]. Any
	 * exception is swallowed and leaves hasChanged as it was.
	 */
	public void replaceRows(int oldItemIndex, int newItemIndex) {
		try {
			Object oldItem = rows.elementAt(oldItemIndex);
			if (oldItemIndex > newItemIndex) {
				for (int i = oldItemIndex - 1; i >= newItemIndex; i--) {
					rows.setElementAt(rows.elementAt(i), i + 1);
				}
			} else {
				for (int i = oldItemIndex; i < newItemIndex; i++) {
					rows.setElementAt(rows.elementAt(i + 1), i);
				}

			}
			rows.setElementAt(oldItem, newItemIndex);
			this.setHasChanged(true);
		} catch (Exception e) {

		}
	}

	/**
	 * "PrimaryKey" is the column name used when none was set.
	 */
	public String getPrimaryKey() {
		if (primaryKey != null)
			return primaryKey;
		return "PrimaryKey";
	}

	public long getLastLoadTime() {
		return lastLoadTime;
	}

	/**
	 * Returns true as soon as any cell of any row starts with LOCAL_RESOURCE, ";", the group id
	 * and ";". Cells that throw, such as null ones, are skipped.
	 */
	public boolean isThereResource(int resourceGroupId) {
		int rowCount = getRowCount();
		TableRow tableRow = null;
		int colCount = getfieldCount();
		String resourceValue = Resource.LOCAL_RESOURCE + ";" + resourceGroupId + ";";
		for (int i = 0; i < rowCount; i++) {
			tableRow = getTableRow(i);
			if (tableRow != null)
				for (int j = 0; j < colCount; j++) {
					try {
						if (!tableRow.getCellWithIndex(j).startsWith(
								resourceValue)) {
							continue;
						}
						return true;
					} catch (Exception e2) {

					}
				}
		}
		return false;
	}

	/**
	 * Gives the next numeric key, the largest integer in the primary key column plus one. Keys 3,
	 * 7 and "x" give "8", since non-numeric cells are skipped, and an empty table gives "0"
	 * because the search starts at -1.
	 */
	public String getMaxPrimaryKeyValue() {
		int ret = -1;
		int rowCount = getRowCount();
		TableRow tableRow = null;
		String primaryKey = getPrimaryKey();
		for (int j = 0; j < rowCount; j++) {
			tableRow = getTableRow(j);
			if (tableRow != null) {
				try {
					int value = Integer
							.parseInt(tableRow.getCellWithColumName(primaryKey));
					if (value > ret) {
						ret = value;
					}
				} catch (Exception e) {

				}
			}
		}
		return String.valueOf(ret + 1);
	}

	/**
	 * Adds this table's columns to retTable, each prefixed with this table's name and "-". Local
	 * tables take the names from fields, and remote tables take them from getColumnNames only when
	 * wsMethod is set.
	 */
	public void addFieldsToTable(Table retTable) {
		if (isLocalTable) {
			if (fields != null) {
				TableField tablefield;
				for (int i = 0; i < fields.size(); i++) {
					tablefield = (TableField) fields.elementAt(i);
					if (tablefield != null) {
						retTable.addField(new TableField(this.getName() + Table.JOIN_SPERATOR
								+ tablefield.getName()));
					}
				}
				return;
			}
		} else {
			if (this.wsMethod != null) {
				String tablefield;
				Vector columnNames = getColumnNames();
				for (int i = 0; i < columnNames.size(); i++) {
					tablefield = (String) columnNames.elementAt(i);
					if (tablefield != null) {
						retTable.addField(new TableField(getName() + Table.JOIN_SPERATOR
								+ tablefield));
					}
				}
				return;
			}
		}
	}

	/**
	 * Builds a new local table from this table's prefixed columns followed by those of each join
	 * table. Each of its rows starts with this row's own cells, and each join then fills the next
	 * block of columns. With 2 own columns and a 3-column join table, the join cells go to indexes
	 * 2 to 4 and the next join starts at 5. On an exception the trace is printed and the partly
	 * built table is returned.
	 */
	public Table getJoinTable(JoinFilter joinFilter) {
		Table retTable = new Table(0, name, true);
		retTable.wsMethod = wsMethod;
		retTable.primaryKey = primaryKey;
		try {
			addFieldsToTable(retTable);
			if (joinFilter != null) {
				JoinFilterItem joinFilterItem;
				Table joinTable;
				for (int i = 0; i < joinFilter.getItemCount(); i++) {
					joinFilterItem = joinFilter.getJoinFilterItem(i);
					joinTable = joinFilterItem.getJoinTable();
					if (joinTable != null) {
						joinTable.addFieldsToTable(retTable);
					}
				}
			}
			int rowCount = getRowCount();
			TableRow tableRow = null;
			for (int j = 0; j < rowCount; j++) {
				tableRow = getTableRow(j);
				if (tableRow != null) {
					// Own cell count comes from getColumnNames, so for remote tables it follows
					// the enabled web service columns.
					int size = getColumnNames().size();
					TableRow newTableRow = new TableRow(retTable);
					for (int i = 0; i < size; i++) {
						String value = tableRow.getCellWithIndex(i);
						if (value == null) {
							value = "";
						}
						newTableRow.addCell(i, value);
					}
					retTable.addRow(newTableRow);
					if (joinFilter != null) {
						JoinFilterItem joinFilterItem;
						Table joinTable;
						for (int i = 0; i < joinFilter.getItemCount(); i++) {
							joinFilterItem = joinFilter.getJoinFilterItem(i);
							joinTable = joinFilterItem.getJoinTable();
							if (joinTable != null) {
								addRowsToTable(newTableRow, joinTable,
										joinFilterItem, tableRow, size);
								// Moves the offset past this join table's columns whether or not a
								// matching row was found, so later joins keep their positions.
								size += joinTable.getColumnNames().size();
							}
						}
					}
				}
			}
			return retTable;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retTable;
	}

	/**
	 * Fills newTableRow from index onward with the cells of the first joinTable row whose join
	 * column equals the key cell. If the join item names this table, the key is read from the
	 * original row by plain column name. Otherwise it is read from newTableRow by its prefixed
	 * name, which lets a join key come from a table joined earlier. If nothing matches or the key
	 * is null, those cells stay unset.
	 */
	public void addRowsToTable(TableRow newTableRow, Table joinTable,
			JoinFilterItem joinFilterItem, TableRow ownerTableRow, int index) {
		int rowCount = joinTable.getRowCount();
		TableRow joinTableRow = null;
		String cell = null;

		if (joinFilterItem.getTableName().compareTo(getName()) == 0) {
			cell = ownerTableRow.getCellWithColumName(joinFilterItem
					.getColumnName());
		} else {
			cell = newTableRow.getCellWithColumName(joinFilterItem.getTableName()
					+ Table.JOIN_SPERATOR + joinFilterItem.getColumnName());
		}

		String joinColumnName = joinFilterItem.getJoinColumnName();
		int joincolumnIndex = joinTable.getFieldIndex(joinColumnName);
		if (cell != null) {
			for (int j = 0; j < rowCount; j++) {
				boolean isFiltered = false;
				joinTableRow = joinTable.getTableRow(j);
				String value = joinTableRow.getCellWithIndex(joincolumnIndex);

				isFiltered = value != null && cell.compareTo(value) == 0;

				if (isFiltered) {
					TableField tablefield;
					for (int i = 0; i < joinTable.fields.size(); i++) {
						tablefield = (TableField) joinTable.fields
								.elementAt(i);
						if (tablefield != null) {
							value = joinTableRow.getCellWithIndex(i);
							if (value == null) {
								value = "";
							}
							newTableRow.addCell(index + i, value);
						}
					}
					return;
				}
			}
		}
	}

	/**
	 * Marks every row as passing, then ANDs in each filter item in turn. A filter column that does
	 * not exist clears every row, so the result is empty, and a null filter keeps all rows. The
	 * result shares the fields Vector and the TableRow objects with this table, so Update can edit
	 * this table's rows through it. The isFiltered flag lives on the rows themselves and is
	 * overwritten by each call.
	 */
	public Table getFilteredTable(DataSourceFilter dataSourceFilter) {
		Table retTable = new Table(0, name, this.isLocalTable);
		retTable.primaryKey = primaryKey;
		retTable.wsMethod = wsMethod;
		retTable.fields = fields;
		DataSourceFilterItem filterItem;
		int rowCount = getRowCount();
		TableRow tableRow = null;
		for (int j = 0; j < rowCount; j++) {
			tableRow = getTableRow(j);
			if (tableRow != null) {
				tableRow.isFiltered = true;
			}
		}
		if (dataSourceFilter != null) {

			int columnIndex;
			Vector filterItems = dataSourceFilter.getItems();
			for (int i = 0; i < filterItems.size(); i++) {
				filterItem = (DataSourceFilterItem) filterItems.elementAt(i);
				String columnName = filterItem.getColumnName();
				columnIndex = getFieldIndex(columnName);
				if (columnIndex != -1) {
					String operator = filterItem.getOperator();
					String value = filterItem.getItemProperty()
							.getPropertyValue();

					for (int j = 0; j < rowCount; j++) {
						tableRow = getTableRow(j);
						if (tableRow.isFiltered && tableRow != null) {
							String tmp = tableRow.getCellWithIndex(columnIndex);
							// A row with no cell in the filtered column is dropped.
							if (tmp != null) {
								tableRow.isFiltered = tableRow.isFiltered
										&& tableRow.checkFilter(tmp, operator,
												value);
							} else
								tableRow.isFiltered = false;
						}
					}
				} else {
					for (int j = 0; j < rowCount; j++) {
						tableRow = getTableRow(j);
						tableRow.isFiltered = false;
					}
				}
			}
		}
		for (int j = 0; j < rowCount; j++) {
			tableRow = getTableRow(j);
			if (tableRow != null)
				if (tableRow.isFiltered) {
					retTable.addRow(tableRow);
				}
		}
		return retTable;
	}

	/**
	 * Removes duplicate rows from this table in place and returns it. The key joins the named
	 * columns' values, each followed by a comma, so columns "City,Age" give keys like "Paris,30,".
	 * The first row with a key is kept, and j-- rechecks the row that moves into the removed one's
	 * place. Exceptions are swallowed and leave the removals made so far.
	 */
	public Table getDistinctTable(String distinctValue) {
		try {
			TableRow tableRow = null;
			String[] columnNames = MAIN.split(distinctValue, ',');
			Vector keys = new Vector();
			for (int j = 0; j < getRowCount(); j++) {
				tableRow = getTableRow(j);
				if (tableRow != null) {
					String key = "";
					for (int i = 0; i < columnNames.length; i++) {
						key += tableRow.getCellWithColumName(columnNames[i]);
						key += ",";
					}
					if (keys.contains(key)) {
						removeRow(tableRow);
						j--;
					}
					keys.add(key);

				}
			}

		} catch (Exception e) {
		}
		return this;
	}

	/**
	 * Sorts this table's rows in place with SortTableRows, ascending only when orderType equals
	 * DataSource.ORDER_ASC. An unknown column leaves the order unchanged, and errors are
	 * swallowed.
	 */
	public Table getOrderTable(String orderValue, String orderType) {
		try {
			int fieldIndex;
			fieldIndex = getFieldIndex(orderValue);
			if (fieldIndex != -1) {
				Collections.sort(getRows(), new SortTableRows(fieldIndex,
						orderType.compareTo(DataSource.ORDER_ASC) == 0));
			}
		} catch (Exception e) {
		}
		return this;
	}

	/**
	 * Works in place. Each virtual item names a target column, created with empty type and default
	 * when missing, and its property value names the source column. Every row then gets the source
	 * cell copied into the target.
	 */
	public Table getVirtualColumnsTable(VirtualColumn virtualColumn) {
		try {
			int vItemIndexs[] = new int[virtualColumn.getItemCount()];
			VirtualColumnItem vItem;
			int tmpIndex;
			for (int i = 0; i < virtualColumn.getItemCount(); i++) {
				vItem = virtualColumn.getVirtualColumnItem(i);
				if (vItem != null) {
					tmpIndex = getFieldIndex(vItem.getColumnName());
					if (tmpIndex == -1) {
						// addField fills the new column's cell in every existing row with the
						// field's default before values are copied in.
						addField(vItem.getColumnName(), "", "", false);
						tmpIndex = getFieldIndex(vItem.getColumnName());
					}
					vItemIndexs[i] = tmpIndex;
				}
			}
			TableRow tableRow = null;
			for (int j = 0; j < getRowCount(); j++) {
				tableRow = getTableRow(j);
				if (tableRow != null) {
					for (int i = 0; i < virtualColumn.getItemCount(); i++) {
						vItem = virtualColumn.getVirtualColumnItem(i);
						if (vItem != null) {
							String newColumnName = vItem.getItemProperty()
									.getPropertyValue();
							tableRow.addCell(vItemIndexs[i],
									tableRow.getCellWithColumName(newColumnName));
						}
					}

				}
			}
		} catch (Exception e) {
		}
		return this;
	}

	/**
	 * Local tables list their field names. Remote tables list their field names in preview mode
	 * when fields exist and otherwise return the Vector from wsMethod.getEnableColumnNames. A
	 * remote table without a method gives an empty list.
	 */
	public Vector getColumnNames() {
		Vector ret = new Vector();
		if (isLocalTable) {
			TableField tablefield;
			if (fields != null) {
				for (int i = 0; i < fields.size(); i++) {
					tablefield = (TableField) fields.elementAt(i);
					if (tablefield != null) {
						ret.add(tablefield.getName());
					}
				}
				return ret;
			}
			return ret;
		} else if (wsMethod != null) {
			if (ScreenManager.instance.isPreviewMode && fields != null
					&& fields.size() > 0) {
				TableField tablefield;
				for (int i = 0; i < fields.size(); i++) {
					tablefield = (TableField) fields.elementAt(i);
					if (tablefield != null) {
						ret.add(tablefield.getName());
					}
				}
				return ret;
			} else {
				ret = wsMethod.getEnableColumnNames();
				return ret;
			}
		} else {
			return ret;
		}
	}

	/**
	 * Keeps wsMethodId in step with the method, with 0 for none, and notifies the listener.
	 */
	public void setWsMethod(WebServiceMethod wsm) {
		wsMethod = wsm;
		if (wsm == null) {
			wsMethodId = 0;
		} else {
			wsMethodId = wsm.getId();
		}
		pokeListener();
	}

	public WebServiceMethod getWsMethod() {
		return wsMethod;
	}

	/**
	 * Drops all rows and the load time but keeps the column definitions.
	 */
	public void clear() {
		rows = new Vector();
		lastLoadTime = 0;
	}

	/**
	 * Maps each field's type name to a class, so "Resource" becomes Image, and unknown names fall
	 * back to String. Each field's type must be non-null, since compareTo is called on it.
	 */
	public Class[] getfieldTypes() {
		int fieldCount = getfieldCount();
		Class ret[] = new Class[fieldCount];
		TableField tableField;
		String type;
		for (int i = 0; i < fieldCount; i++) {
			tableField = (TableField) fields.elementAt(i);
			type = tableField.getType();

			if (type.compareTo(INUTTYPES[0]) == 0) {
				ret[i] = Boolean.class;
			} else if (type.compareTo(INUTTYPES[1]) == 0) {
				ret[i] = DateTime.class;
			} else if (type.compareTo(INUTTYPES[2]) == 0) {
				ret[i] = Float.class;
			} else if (type.compareTo(INUTTYPES[3]) == 0) {
				ret[i] = Integer.class;
			} else if (type.compareTo(INUTTYPES[4]) == 0) {
				ret[i] = Image.class;
			} else if (type.compareTo(INUTTYPES[5]) == 0) {
				ret[i] = String.class;
			} else {
				ret[i] = String.class;
			}
		}
		return ret;
	}

	/**
	 * Appends a field made with the no-argument constructor; readFieldsXML fills it from XML
	 * afterwards.
	 */
	public TableField addField(int id) {
		TableField tableField = new TableField();
		addField(tableField);
		return tableField;
	}

	public TableField addField(String name) {
		TableField tableField = new TableField(name);
		addField(tableField);
		return tableField;
	}

	public TableField addField(String name, String type, String defaultVal,
			boolean isAutoInc) {
		TableField tableField = new TableField(name, type, defaultVal,
				isAutoInc);
		addField(tableField);
		return tableField;
	}

	/**
	 * Builds one row from the filter items as column/value pairs, skipping the primary key column,
	 * and takes values from getPropertyValueForDB. A null filter or item list does nothing.
	 */
	public void Insert(DataSourceFilter dataSourceFilter) {
		if (dataSourceFilter != null) {
			Vector filterItems = dataSourceFilter.getItems();
			if (filterItems != null) {
				TableRow tableRow = new TableRow(this);
				for (int i = 0; i < filterItems.size(); i++) {
					DataSourceFilterItem dataSourceFilterItem = (DataSourceFilterItem) filterItems
							.elementAt(i);
					String columnName = dataSourceFilterItem.getColumnName();
					if (columnName.compareTo(getPrimaryKey()) != 0) {
						String value = dataSourceFilterItem.getItemProperty()
								.getPropertyValueForDB();
						tableRow.addCell(columnName, value);
					}
				}
				addRow(tableRow);
				// The current page reloads the items bound to this table so the new row shows.
				ScreenManager.instance.currentPage
						.loadWSTableUsedItems(this);
			}
		}
	}

	/**
	 * Each filter item is applied on its own, so a row matching any one item is removed. j--
	 * rechecks the row that shifts into the removed position.
	 */
	public void Delete(DataSourceFilter dataSourceFilter) {
		if (dataSourceFilter != null) {
			Vector filterItems = dataSourceFilter.getItems();
			DataSourceFilterItem filterItem;
			TableRow tableRow = null;
			for (int i = 0; i < filterItems.size(); i++) {
				filterItem = (DataSourceFilterItem) filterItems.elementAt(i);
				for (int j = 0; j < getRowCount(); j++) {
					tableRow = getTableRow(j);
					if (tableRow != null && tableRow.checkFilter(filterItem)) {
						removeRow(tableRow);
						j--;
					}
				}
			}
			ScreenManager.instance.currentPage
					.loadWSTableUsedItems(this);
		}
	}

	/**
	 * Rows that pass the where filter are the same objects as this table's rows, so setting cells
	 * on them changes this table directly. A null where filter changes nothing and skips the page
	 * reload.
	 */
	public void Update(DataSourceFilter dataSourceFilterSet,
			DataSourceFilter dataSourceFilterWhere) {
		if (dataSourceFilterWhere != null) {
			Table filteredTable = getFilteredTable(dataSourceFilterWhere);

			if (filteredTable != null) {
				int filteredRowCount = filteredTable.getRowCount();
				TableRow tableRow = null;
				for (int i = 0; i < filteredRowCount; i++) {
					tableRow = filteredTable.getTableRow(i);
					if (tableRow != null) {
						if (dataSourceFilterSet != null) {
							Vector filterItems = dataSourceFilterSet.getItems();
							if (filterItems != null) {
								for (int j = 0; j < filterItems.size(); j++) {
									DataSourceFilterItem dataSourceFilterItem = (DataSourceFilterItem) filterItems
											.elementAt(j);
									String columnName = dataSourceFilterItem
											.getColumnName();
									String value = dataSourceFilterItem
											.getItemProperty()
											.getPropertyValueForDB();
									tableRow.addCell(columnName, value);
								}

							}
						}
					}
				}
				ScreenManager.instance.currentPage
						.loadWSTableUsedItems(this);
			}
		}
	}

	/**
	 * Appends the column and gives every existing row that has no cell at the new index the
	 * field's default value, so rows stay as wide as the field list.
	 */
	public void addField(TableField tableField) {
		if (fields == null) {
			fields = new Vector();
		}
		fields.add(tableField);
		if (this.rows != null) {
			TableRow tableRow = null;
			String tmp;
			for (int i = 0; i < this.rows.size(); i++) {
				tableRow = (TableRow) this.rows.elementAt(i);
				tmp = tableRow.getCellWithIndex(fields.size() - 1);
				if (tableRow != null && tmp == null) {
					tableRow.addCell(fields.size() - 1,
							tableField.getDefaultValue());
				}
			}
		}
		this.setHasChanged(true);
	}

	/**
	 * Removes the column and the cell at the same index from every row. A negative index, such as
	 * -1 from an unknown name in removeField(String), does nothing.
	 */
	public void removeField(int index) {
		if (index >= 0) {
			if (fields != null) {
				fields.remove(index);
			}
			if (this.rows != null) {
				TableRow tableRow = null;
				for (int i = 0; i < this.rows.size(); i++) {
					tableRow = (TableRow) this.rows.elementAt(i);
					tableRow.remove(index);
				}
			}
			this.setHasChanged(true);
		}
	}

	public void removeField(String fieldName) {
		int index = getFieldIndex(fieldName);
		removeField(index);
	}

	/**
	 * Returns the first field whose name equals fieldName, equals this table's name plus "-" plus
	 * the field name, or ends with "-" plus fieldName. In table Orders, "Id" finds "Orders-Id" and
	 * also "Customers-Id" if that comes first. Returns -1 when nothing matches or there are no
	 * fields.
	 */
	public int getFieldIndex(String fieldName) {
		if (fields != null) {
			TableField tablefield = null;
			for (int i = 0; i < fields.size(); i++) {
				tablefield = (TableField) fields.elementAt(i);
				if (tablefield != null) {
					if (tablefield.getName().compareTo(fieldName) == 0
							|| ((getName() + Table.JOIN_SPERATOR + tablefield.getName())
									.compareTo(fieldName) == 0)
							|| tablefield.getName().endsWith(
									Table.JOIN_SPERATOR + fieldName)) {
						return i;
					}
				}
			}
		} else
			return -1;

		return -1;
	}

	/**
	 * Same three matches as getFieldIndex, after lowercasing both the query and the names.
	 */
	public int getFieldIndexInsensitive(String fieldName) {
		if (fields != null) {
			TableField tablefield = null;
			fieldName = fieldName.toLowerCase();
			String tmpName;
			for (int i = 0; i < fields.size(); i++) {
				tablefield = (TableField) fields.elementAt(i);
				if (tablefield != null) {
					tmpName = tablefield.getName().toLowerCase();
					if (tmpName.compareTo(fieldName) == 0
							|| ((String.valueOf(getName()).toLowerCase() + Table.JOIN_SPERATOR + tmpName)
									.compareTo(fieldName) == 0)
							|| tmpName.endsWith(Table.JOIN_SPERATOR + fieldName)) {
						return i;
					}
				}
			}
		} else
			return -1;

		return -1;
	}

	/**
	 * Stricter than getFieldIndex. Names that contain "-" match only on the suffix "-" plus
	 * fieldName, and other names match only exactly or with this table's prefix.
	 */
	public int getFieldIndexWithLike(String fieldName) {
		if (fields != null) {
			TableField tablefield = null;
			for (int i = 0; i < fields.size(); i++) {
				tablefield = (TableField) fields.elementAt(i);
				if (tablefield != null && tablefield.getName().endsWith(fieldName)) {
					if (tablefield.getName().contains(JOIN_SPERATOR)) {
						if (tablefield.getName().endsWith(
								Table.JOIN_SPERATOR + fieldName)) {
							return i;
						}
					} else {
						if (tablefield.getName().compareTo(fieldName) == 0
								|| ((getName() + Table.JOIN_SPERATOR + tablefield.getName())
										.compareTo(fieldName) == 0)) {
							return i;
						}

					}

				}
			}
		} else
			return -1;

		return -1;
	}

	/**
	 * Returns null when there are no fields; an index outside the list makes Vector.elementAt
	 * throw.
	 */
	public String getFieldName(int index) {
		if (fields != null) {
			TableField tablefield = (TableField) fields.elementAt(index);
			if (tablefield != null) {
				return tablefield.getName();
			}
		}
		return null;
	}

	public TableRow addRow() {
		TableRow tableRow = new TableRow(this);
		addRow(tableRow);
		return tableRow;
	}

	/**
	 * Puts data[i] into cell i, so the array follows the column order.
	 */
	public TableRow addRow(String[] data) {
		TableRow tableRow = new TableRow(this);
		for (int i = 0; i < data.length; i++) {
			tableRow.addCell(i, data[i]);
		}
		addRow(tableRow);
		return tableRow;
	}

	public void addRow(TableRow tableRow) {
		if (rows == null) {
			rows = new Vector();
		}
		rows.add(tableRow);
		this.setHasChanged(true);
	}

	public void addRow(int index, TableRow tableRow) {
		if (rows == null) {
			rows = new Vector();
		}
		rows.add(index, tableRow);
		this.setHasChanged(true);
	}

	/**
	 * Returns null for a bad index or before any row exists, instead of throwing.
	 */
	public TableRow getTableRow(int index) {
		try {
			return (TableRow) rows.elementAt(index);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Vector.remove throws for an index outside the list.
	 */
	public void removeRow(int index) {
		if (this.rows != null) {
			this.rows.remove(index);
			this.setHasChanged(true);
		}

	}

	/**
	 * Vector.remove(Object) removes only the first element equal to tableRow.
	 */
	public void removeRow(TableRow tableRow) {
		if (this.rows != null) {
			this.rows.remove(tableRow);
			this.setHasChanged(true);
		}
	}

	public int getRowCount() {
		if (rows != null) {
			return rows.size();
		}
		return 0;
	}

	public int getfieldCount() {
		if (fields != null) {
			return fields.size();
		}
		return 0;
	}

	public Vector getFields() {
		return fields;
	}

	/**
	 * Only when local networking is on; true when the method's web service is found and is not
	 * SOAP. wsMethod must be set in that case, since its service id is read.
	 */
	public boolean isRestfullTable() {
		boolean ret = false;
		if (MAIN.localNetworkEnable) {
			WebService ws = WebServiceManager.instance.getWS(wsMethod
					.getWSId());
			if (ws != null) {
				return !ws.isSoap();
			}
		}
		return ret;
	}

	/**
	 * Local tables write TABLE with columns and rows. Remote tables write WSTABLE with the method
	 * reference, used columns and input parameters but no rows. With rootElement null the element
	 * becomes the document root.
	 */
	public void createXML(Document doc, Element rootElement,
			boolean usedColumnsEnable) {
		Element tableNode = null;
		if (this.isLocalTable) {
			tableNode = doc.createElement("TABLE");
		} else {
			tableNode = doc.createElement("WSTABLE");
		}

		if (rootElement == null) {
			doc.appendChild(tableNode);
		} else {
			rootElement.appendChild(tableNode);
		}

		tableNode.setAttribute("Id", getId() + "");
		tableNode.setAttribute("Name", name);

		tableNode.setAttribute("PagingEnable", pagingEnable + "");
		tableNode.setAttribute("PrimaryKey", primaryKey);

		if (!this.isLocalTable) {

			if (this.wsMethod != null) {
				if (usedColumnsEnable) {

					// In used-columns mode, a non-empty contentId is written in place of the
					// method id, and otherwise ContentId is "-1".
					if (wsMethod.contentId.compareTo("") != 0) {
						tableNode.setAttribute("WsMethodId", "NULL");
						tableNode.setAttribute("ContentId", wsMethod.contentId);
					} else {
						tableNode.setAttribute("WsMethodId", wsMethod.getId()
								+ "");
						tableNode.setAttribute("ContentId", "-1");
					}
				} else
					tableNode.setAttribute("WsMethodId", wsMethod.getId() + "");

				createUsedColumnsXML(doc, tableNode);
				createInputParamsXML(doc, tableNode);
			}
		} else {
			createFieldsXML(doc, tableNode);
			createRowsXML(doc, tableNode, false);
		}
	}

	/**
	 * Replaces the columns, and the rows too unless paging is on, in which case the new page's
	 * rows are appended to those already loaded.
	 */
	public void readDataTable(DataTable dataTable) {
		if (dataTable != null) {
			fields = new Vector();

			if (!pagingEnable)
				rows = new Vector();
			TableRow tableRow;

			for (int i = 0; i < dataTable.Columns.size(); i++) {
				addField(dataTable.Columns.elementAt(i));
			}
			for (DataRow dataRow : dataTable.Rows) {
				tableRow = new TableRow(this, dataRow.values);
				addRow(tableRow);
			}
		}
	}

	/**
	 * Attributes are read before children, so pagingEnable is known when ROWS is read and wsMethod
	 * is resolved before USEDCOLUMNS and INPUTPARAMS write into it. WSTABLE looks up the web
	 * service owning WsMethodId and stores getCopy of its method.
	 */
	public void readXML(Node node) {
		if (node.getAttributes().getNamedItem("PrimaryKey") != null) {
			this.primaryKey = node.getAttributes().getNamedItem("PrimaryKey")
					.getNodeValue();
		}
		if (node.getAttributes().getNamedItem("PagingEnable") != null) {
			pagingEnable = Boolean.parseBoolean(node.getAttributes()
					.getNamedItem("PagingEnable").getNodeValue());
		}
		Node objectNode;
		if (node.getNodeName().compareTo("TABLE") == 0) {
			isLocalTable = true;

		} else if (node.getNodeName().compareTo("WSTABLE") == 0) {
			isLocalTable = false;
			if (node.getAttributes().getNamedItem("WsMethodId") != null) {
				wsMethodId = Integer.parseInt(node.getAttributes()
						.getNamedItem("WsMethodId").getNodeValue());

				WebService ws = WebServiceManager.instance
						.getWSWithMethodId(this.wsMethodId);
				if (ws != null)
					wsMethod = ws.getWSMethod(wsMethodId).getCopy();
			}
		}
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("COLUMNS") == 0) {
				readFieldsXML(objectNode);
			} else if (objectNode.getNodeName().compareTo("ROWS") == 0) {
				readRowsXML(objectNode);
			} else if (objectNode.getNodeName().compareTo("USEDCOLUMNS") == 0) {
				readColumnNamesXML(objectNode);
			} else if (objectNode.getNodeName().compareTo("INPUTPARAMS") == 0) {
				readInputParamsXML(objectNode);
			}

		}
	}

	public void createFieldsXML(Document doc, Element rootElement) {
		Element tableNode = doc.createElement("COLUMNS");
		rootElement.appendChild(tableNode);
		TableField tableField = null;
		if (fields != null) {
			for (int j = 0; j < fields.size(); j++) {
				tableField = (TableField) fields.elementAt(j);
				tableField.createXML(doc, tableNode);
			}
		}
	}

	public void createRowsXML(Document doc, Element rootElement,
			boolean isLoadData) {
		Element tableNode = doc.createElement("ROWS");
		rootElement.appendChild(tableNode);
		TableRow tableRow = null;
		if (rows != null) {
			for (int j = 0; j < rows.size(); j++) {
				tableRow = (TableRow) rows.elementAt(j);
				tableRow.createXML(doc, tableNode, isLoadData);
			}
		}
	}

	public void createUsedColumnsXML(Document doc, Element rootElement) {
		Element tableNode = doc.createElement("USEDCOLUMNS");
		rootElement.appendChild(tableNode);
		Element columnNode;
		WebServiceMethodParam wsmp;
		if (this.wsMethod != null) {
			for (int j = 0; j < wsMethod.outputParams.size(); j++) {
				wsmp = (WebServiceMethodParam) wsMethod.outputParams
						.elementAt(j);
				if (wsmp.getIsUsed()) {
					columnNode = doc.createElement("COLUMN");
					tableNode.appendChild(columnNode);
					columnNode.setAttribute("Name", wsmp.getName());
				}
			}
		}
	}

	/**
	 * wsMethod must be non-null, as createXML checks. Only parameters with an item property are
	 * written, with the property nested inside its PARAM node.
	 */
	public void createInputParamsXML(Document doc, Element rootElement) {
		Element tableNode = doc.createElement("INPUTPARAMS");
		rootElement.appendChild(tableNode);
		Element paramNode;
		WebServiceMethodParam wsmp = null;
		ItemProperty itemProperty;
		if (this.wsMethod.inputParams != null) {
			for (int i = 0; i < wsMethod.inputParams.size(); i++) {
				wsmp = (WebServiceMethodParam) wsMethod.inputParams
						.elementAt(i);
				itemProperty = wsmp.getItemProperty();
				if (itemProperty != null) {
					paramNode = wsmp
							.createXML(doc, tableNode, false, false);
					itemProperty.createXML(doc, paramNode);
				}
			}
		}
	}

	/**
	 * Replaces the method's input parameters with those in the XML. Each PARAM node is read twice,
	 * once as the parameter and once as its item property. Without a method, nothing is read.
	 */
	public void readInputParamsXML(Node node) {
		Node objectNode;
		NodeList objectNodeList = node.getChildNodes();
		WebServiceMethodParam wsmp;
		ItemProperty ip;
		if (wsMethod != null) {
			wsMethod.inputParams = new Vector();
			for (int i = 0; i < objectNodeList.getLength(); i++) {
				objectNode = objectNodeList.item(i);
				if (objectNode.getNodeName().compareTo("PARAM") == 0) {
					wsmp = new WebServiceMethodParam();
					wsmp.readXML(objectNode);
					ip = new ItemProperty();
					ip.readXML(objectNode);
					wsmp.setItemProperty(ip);
					wsMethod.inputParams.add(wsmp);
				}
			}
		}
	}

	/**
	 * Replaces all columns with one field per COLUMN child, each filled by TableField.readXML.
	 */
	public void readFieldsXML(Node node) {
		Node objectNode;
		NodeList objectNodeList = node.getChildNodes();
		fields = new Vector();
		TableField tableField;
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("COLUMN") == 0) {
				tableField = addField(i);
				tableField.readXML(objectNode);
			}
		}
		getFieldIndex(Table.FLEXCODER_STATUS);
	}

	/**
	 * Replaces rows unless paging is on, then appends one row per ROW child. A row whose readXML
	 * throws is skipped silently but has already been added by addRow.
	 */
	public void readRowsXML(Node node) {
		Node objectNode;
		NodeList objectNodeList = node.getChildNodes();
		if (!pagingEnable)
			rows = new Vector();
		TableRow tableRow;
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("ROW") == 0) {
				try {
					tableRow = addRow();
					tableRow.readXML(objectNode);
				} catch (Exception e) {

				}
			}
		}
		UtilityManager.getInstance();
		lastLoadTime = UtilityManager.getDate();
	}

	/**
	 * Marks each listed output parameter of wsMethod as used; names the method does not know are
	 * ignored.
	 */
	public void readColumnNamesXML(Node node) {
		Node objectNode;
		NodeList objectNodeList = node.getChildNodes();
		String name;
		WebServiceMethodParam tmp;
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("COLUMN") == 0) {
				name = objectNode.getAttributes().getNamedItem("Name")
						.getNodeValue();
				if (wsMethod != null) {
					tmp = wsMethod.getWebServiceMethodParam(name);
					if (tmp != null) {
						tmp.setIsUsed(true);
					}
				}

			}
		}
	}

	/**
	 * White for local tables. Red when no web service owns wsMethodId or when this table's method
	 * has input parameters that differ from the service's current ones. Otherwise the method's own
	 * color. A missing wsMethod is filled in from the service as a side effect.
	 */
	public Color getTreeBgColor() {
		if (this.isLocalTable) {
			return Color.WHITE;
		}

		WebService ws = WebServiceManager.instance
				.getWSWithMethodId(this.wsMethodId);
		if (ws == null)
			return Color.RED;
		if (wsMethod == null) {
			if (ws != null) {
				wsMethod = ws.getWSMethod(wsMethodId).getCopy();
			}
		} else {
			if (!wsMethod.isSame(ws.getWSMethod(this.wsMethodId)
					.getInputParams()))
				return Color.RED;
		}
		if (wsMethod != null)
			return wsMethod.getTreeBgColor();
		return Color.RED;

	}

	/**
	 * Errors are reported exactly when getTreeBgColor gives red.
	 */
	public boolean isThereError() {
		return getTreeBgColor().equals(Color.RED);
	}

	/**
	 * Remote tables get " ( ERR )" appended when their color check fails, after first trying to
	 * resolve a missing wsMethod.
	 */
	@Override
	public String toString() {
		if (isLocalTable)
			return name;
		else {
			if (wsMethod == null) {
				WebService ws = WebServiceManager.instance
						.getWSWithMethodId(this.wsMethodId);
				if (ws != null)
					wsMethod = ws.getWSMethod(wsMethodId).getCopy();
			}
			if (getTreeBgColor().equals(Color.RED))
				return name + " ( ERR )";
			else
				return name;
		}
	}

}
