/*
 * Holds data sources in a static Vector shared across instances, keyed by their numeric id, and
 * saves and loads them as XML under a DATASOURCES element. addItem replaces any entry with the
 * same id, and readXML updates existing entries in place or creates them before re-adding.
 * deleteItem also asks the main window to redraw its outline panel. The constructor publishes
 * itself through the static instance field.
 */
package j2me.managers;

import j2me.MAIN;
import j2me.SortCaseInSensitive;
import j2me.datasource.DataSource;
import j2me.datasource.Table;

import java.awt.Color;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSourceManager {

    public static DataSourceManager instance;
    // main parameters
    protected static Vector data = new Vector();

    public DataSourceManager() {
        instance = this;
    }

    /**
     * Removes the entry holding the same id before appending, so each id appears at most once and
     * the updated item moves to the end.
     */
    public static void addItem(DataSource dataSource) {
        if (data == null) {
            data = new Vector();
        }
        DataSource tmpItem = getItem(dataSource.id);
        if (tmpItem != null) {
            data.remove(tmpItem);
        }

        data.add(dataSource);
    }

    public void removeAllItems() {
        data = new Vector();
    }

    /**
     * Linear scan by id that returns null when no entry matches or the list is null.
     */
    public static DataSource getItem(int id) {
        DataSource dataSourceItem = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                dataSourceItem = (DataSource) data.elementAt(j);
                if (dataSourceItem.id == id) {
                    return dataSourceItem;
                }
            }
            return null;
        }

        return null;
    }

    /**
     * Removes by object equality and refreshes the outline panel even if the item was not in the
     * list; null does nothing.
     */
    public static void deleteItem(DataSource dataSource) {
        if (dataSource != null) {
            data.remove(dataSource);
            MAIN.systemPanelManager.refreshOutlinePanel();
        }
    }

    /**
     * Sorts the shared Vector in place and returns it, not a copy. Sort failures are ignored.
     */
    public static Vector getItems() {
        try {
            Collections.sort(data, new SortCaseInSensitive());
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Re-initialises from the given table every data source whose where-table equals it and which
     * has no filter, so filtered sources keep their settings. A null table or list does nothing.
     */
    public void refreshDatasourceNames(Table table) {
        if (data != null && table != null) {
            for (int i = 0; i < data.size(); i++) {
                DataSource tmpDatasource = (DataSource) data.elementAt(i);
                if (tmpDatasource.getWhereTable() != null && tmpDatasource.getWhereTable().equals(table) && !tmpDatasource.isThereAnyFilter()) {
                    tmpDatasource.initWithTable(table);
                }
            }
        }
    }

    /**
     * Collects the sources whose tree background is Color.RED, in list order; an empty Vector
     * means none.
     */
    public Vector getErrorDatasources() {
        Vector ret = new Vector();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                DataSource tmpDatasource = (DataSource) data.elementAt(i);
                if (tmpDatasource.getTreeBgColor().equals(Color.RED)) {
                    ret.add(tmpDatasource);
                }
            }
            return ret;
        }
        return ret;
    }

    /**
     * Each source gets its own DATASOURCE wrapper element, which is appended to the list element
     * before the source writes into it.
     */
    public void createXML(Document doc, Element rootElement) {
        Element dataSourceNode = doc.createElement("DATASOURCES");
        if (rootElement == null) {
            doc.appendChild(dataSourceNode);
        } else {
            rootElement.appendChild(dataSourceNode);
        }
        DataSource dataSource = null;
        if (data != null) {
            for (int j = 0; j < data.size(); j++) {
                dataSource = (DataSource) data.elementAt(j);
                Element node = doc.createElement("DATASOURCE");
                dataSourceNode.appendChild(node);
                dataSource.createXML(doc, node);
            }
        }
    }

    public void readXML(Node node) {
        NodeList items = node.getChildNodes();
        for (int i = 0; i < items.getLength(); i++) {
            DataSource dataSource = null;
            Node itemNode = items.item(i);
            // Parsed outside the try, so a missing or non-numeric Id stops the read for all
            // remaining nodes.
            int id = Integer.parseInt(itemNode.getAttributes().getNamedItem("Id").getNodeValue());
            String name = "";
            if (itemNode.getAttributes().getNamedItem("Name") != null) {
                name = itemNode.getAttributes().getNamedItem("Name").getNodeValue();
            }
            // A failure on one node is printed and skipped, and the other nodes still load.
            try {
                dataSource = getItem(id);
                if (dataSource == null) {
                    dataSource = new DataSource(id, name);
                }
                dataSource.readXML(itemNode);
                addItem(dataSource);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
