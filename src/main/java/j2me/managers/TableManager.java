/*
 * Keeps one shared, static list of Table objects, looked up by numeric id or exact name, and moves
 * it to and from a DOM tree. The constructor publishes itself as `instance`, and `readXML` calls
 * through that field, so a TableManager must be constructed before any XML is read. Reading walks
 * a container node, then each group node, then each table node. It creates, updates or removes
 * tables there, and at the end it clears every table's changed flag. Writing emits a TABLES
 * element with a LOCALTABLES group and a WSTABLES group.
 */
package j2me.managers;

import j2me.DataTable;
import j2me.ScreenManager;
import j2me.SortCaseInSensitive;
import j2me.datasource.Table;
import j2me.datasource.WebServiceMethod;

import java.awt.Color;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableManager {
	public static TableManager instance;
	/**
	 * Static, so every TableManager object reads and edits the same list.
	 */
	private static Vector tables = new Vector();
	public static int SYSTEM_CONTACTS_TABLE_ID = -1001;
	
	public TableManager(){
		instance = this;
	}

	/**
	 * Returns true when the id was new and false when a table with the same id was replaced.
	 * Either way the given table ends up last in the list.
	 */
	public boolean addTable(Table table){
		boolean ret = true;
		if(tables == null){
			tables = new Vector();
		}
		Table tmpTable = getTable(table.getId());
		if(tmpTable != null){
			tables.remove(tmpTable);
			ret = false;
		}
		
		tables.add(table);
		return ret;
	}

	public void removeAllTables(){
		tables = new Vector();
	}
	
	
	public void removeTable(String tableName)	{
		Table table = getTable(tableName);
		removeTable(table);
	}
	
    public void removeTable(int id) {
		Table table = getTable(id);
		removeTable(table);
	}
	
	public void removeTable(Table table){
		if(table != null){
			tables.remove(table);
		}
	}

	
	/**
	 * Sorts the shared list in place and returns that same Vector, so callers see later changes
	 * and their edits reach the manager; a failed sort is ignored and the list is returned as it
	 * stands.
	 */
	public Vector getTableList(){
    	try{
			Collections.sort(tables, new SortCaseInSensitive());
    	}
    	catch(Exception e){
    		
    	}
		return tables;
	}

	
	public Table getTable(int tableId) {
		for(int i = 0; i < tables.size(); i++){
			Table table = (Table)tables.elementAt(i);
			if(table.getId() == tableId){
				return table;
			}
		}
		return null;
    }
	
	public Table getTable(String tableName){
		for(int i = 0; i < tables.size(); i++){
			Table table = (Table)tables.elementAt(i);
			// Match is exact and case-sensitive, and the first table in list order with that name
			// wins.
			if(table.name.compareTo(tableName) == 0){
				return table;
			}
		}
		return null;
	}
	
	public void setHasChangedAllTables(boolean bool){
		for(int i = 0; i < tables.size(); i++){
			Table table = (Table)tables.elementAt(i);
			table.setHasChanged(bool);
		}
	}
	
	public Vector getChangedTableList(){
		Vector ret = new Vector();
		for(int i = 0; i < tables.size(); i++){
			Table table = (Table)tables.elementAt(i);
			if(table.hasChanged()){
				ret.add(table);
			}
		}
		return ret;
	}
	
	/**
	 * Only web-service tables whose method has the same id as `wsm` are touched. Each gets its own
	 * copy of `wsm`, so tables do not share one method object. Its previous input parameters are
	 * merged into that copy.
	 */
	public void refreshWsTablesParams(WebServiceMethod wsm){
		if(tables != null){
			for(int i = 0; i < tables.size(); i++) {
				Table table = (Table)tables.elementAt(i);
				if(table != null && !table.isLocalTable && table.getWsMethod()!=null && table.getWsMethod().getId() == wsm.getId()){
					WebServiceMethod tmp = wsm.getCopy();
					if(table.getWsMethod() != null){
						tmp.mergeInputParams(table.getWsMethod().getInputParams());
					}
					table.setWsMethod(tmp);
				}
			}
		}
	}

	
	
	public boolean isTablesUsedResource(int resourceGroupId){
		if(tables != null){
			for(int i = 0; i < tables.size(); i++){
				Table table = (Table)tables.elementAt(i);
				// Only local tables are checked for the resource group; web-service tables never
				// count as users.
				if(table != null && table.isLocalTable && table.isThereResource(resourceGroupId)){
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	public Vector getErrorTables(){
		Vector ret = new Vector();
		if(tables != null){
			for(int i = 0; i < tables.size(); i++){
				Table tmpTable = (Table)tables.elementAt(i);
				// A table counts as an error table when its tree background equals Color.RED.
				if(tmpTable.getTreeBgColor().equals(Color.RED)){
					ret.add(tmpTable);
				}
			}
			return ret;
		}
		return ret;
	}
	
	public void createXML(Document doc,Element rootElement, boolean usedColumnsEnable)
	{
		Element tableListNode = doc.createElement("TABLES");
		if(rootElement == null){
			doc.appendChild(tableListNode);
		}
		else{
			rootElement.appendChild(tableListNode);
		}
		
		Table table = null;
		if(tables != null){
			Element tableListLocalNode = doc.createElement("LOCALTABLES");
			tableListNode.appendChild(tableListLocalNode);
//Local table
			for(int j = 0; j < tables.size(); j++){
				table = (Table)tables.elementAt(j);
				if(table.isLocalTable){
					table.createXML(doc,tableListLocalNode,usedColumnsEnable);
				}
			}
//WS Table
			Element tableListWSNode = doc.createElement("WSTABLES");
			tableListNode.appendChild(tableListWSNode);
			for(int j = 0; j < tables.size(); j++) {
				table = (Table)tables.elementAt(j);
				// With `usedColumnsEnable` true, restful tables are left out of WSTABLES. With it
				// false, every non-local table is written.
				if(!table.isLocalTable && (!table.isRestfullTable() || !usedColumnsEnable)) {
					table.createXML(doc,tableListWSNode,usedColumnsEnable);
				}
			}
		}
	}
	
	/**
	 * Each child is a group node. Children of a WSRESULTTABLES group are read as web-service
	 * result tables, and any other group as plain tables.
	 */
	public void readXML(Node node){
		NodeList items = node.getChildNodes();
		Table table = null;
		for (int i = 0; i < items.getLength(); i++) {
			Node tableNode = items.item(i);
			if(tableNode.getNodeName().compareTo("WSRESULTTABLES") == 0){
				readTableXML(tableNode,true);
			}
			else{
				readTableXML(tableNode,false);
			}
		}
		// Runs after all groups are loaded, so tables filled from XML start out unchanged.
		instance.setHasChangedAllTables(false);
	}
	
	public void readAllTablesXML(Node node){
		// Clears the list first, so tables that are absent from the XML do not survive. Each child
		// of `node` is then passed to `readXML` as a container of groups.
		removeAllTables();
		NodeList items = node.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node tableNode = items.item(i);
			readXML(tableNode);
		}
	}
	
	public void readTableXML(Node node, boolean iswsResultTable){
		NodeList items = node.getChildNodes();
		Table table = null;
		for (int i = 0; i < items.getLength(); i++) {//Local or WS Table
			Node tableNode = items.item(i);
			// Each table node must carry an integer Id attribute. Name defaults to empty and
			// IsDeleted defaults to "0".
			int id = Integer.parseInt(tableNode.getAttributes().getNamedItem("Id").getNodeValue());
			String name = "";
			if(tableNode.getAttributes().getNamedItem("Name") != null){
				name = tableNode.getAttributes().getNamedItem("Name").getNodeValue();
			}
			String isDelete = "0";
			if(tableNode.getAttributes().getNamedItem("IsDeleted") != null){
				isDelete = tableNode.getAttributes().getNamedItem("IsDeleted").getNodeValue();
			}
			// The value "0" creates or updates the table with that id. Any other value, for
			// example "1", removes it.
			if(isDelete.compareTo("0") == 0){
				table = getTable(id);
				if(table == null){
					table = new Table(id, name);
					addTable(table);
				}
				table.readXML(tableNode);
				if(iswsResultTable) {
					ScreenManager.instance.currentPage.loadWSTableUsedItems(table);
				}
			}
			else{
				removeTable(id);
			}
		}
	}
	
	/**
	 * Read webservice data and add to related table
	 */
	public void readTableFromDataTable(int tableId, DataTable dataTable){
		Table table = getTable(tableId);
		if(table == null){
			// A table that is missing is created with an empty name, so the data always has a
			// table to land in.
			table = new Table(tableId,"");
			addTable(table);
		}
		table.readDataTable(dataTable);
		ScreenManager.instance.currentPage.loadWSTableUsedItems(table);
	}

}
