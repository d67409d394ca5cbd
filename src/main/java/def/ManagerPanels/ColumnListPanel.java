/*
 * Shows the column names of one DataSource as a horizontal gallery of ColumnViewPanel items, with
 * all edge spacing set to zero. setItem stores the source and then calls refreshList, while
 * initItems reads that stored source, so a null source or null column list gives no items.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.datasource.DataSource;

import java.util.Vector;

public class ColumnListPanel extends GalleryBasePanel {

	private static ColumnListPanel instance;

	/*
	 * panel dimentions
	 */

	public int PANEL_WIDTH = 268;
	public int PANEL_HEIGHT = 497;

	private DataSource ownerDatasource;

	/**
	 * Creates a panel only on first use; because the constructor also assigns instance, any panel
	 * later built with new replaces the one returned here.
	 */
	public static ColumnListPanel getInstance() {
		if (instance == null) {
			instance = new ColumnListPanel();
		}
		return instance;
	}

	/**
	 * constructor
	 */
	public ColumnListPanel() {
		super(170, 37, 4, 4);
		TOP_SPACE = 0;
		BOTTOM_SPACE = 0;
		LEFT_SPACE = 0;
		RIGHT_SPACE = 0;
		isVertical = false;
		instance = this;
	}

	public void setItem(DataSource item) {
		this.ownerDatasource = item;
		refreshList();
	}

	/**
	 * init column items
	 */
	public void initItems() {

		objectPanels = new Vector<BaseViewPanel>();
		if (ownerDatasource != null) {
			// Each entry is cast to String and becomes the text of one cell, in the order the
			// source lists them.
			Vector columns = ownerDatasource.getTableColumnNames();
			if (columns != null) {
				for (int i = 0; i < columns.size(); i++) {
					String columnName = (String) columns.elementAt(i);
					ColumnViewPanel tmp = new ColumnViewPanel();
					tmp.setListener(this);
					tmp.setItem(columnName);
					objectPanels.add(tmp);
					pane.add(tmp);
				}
			}
		}
	}

}
