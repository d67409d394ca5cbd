/*
 * Edits the top-level properties of one DataSource: name, table, expire time, distinct column,
 * order column and order direction. setItem copies the item's values into the controls, and
 * onChange writes each control's change straight back into the same item. Changing the table
 * clears the item's filters, rebuilds the column choices and asks DatasourceCenterPanel to refresh
 * its filter, join and virtual-column panels. Controls sit at fixed coordinates over two
 * background panels: the left one holds name, table and expire time, and the right one holds
 * distinct, order column and order type.
 */
package def.ManagerPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomToggle;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;

import j2me.datasource.DataSource;
import j2me.datasource.Table;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.TableManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class DatasourceInfoPanel extends BasePanel implements ActionListener, ValueChangeListener {

	public static int PREVIEW_WIDTH = 1012;
	public static int PREVIEW_HIGHT = 100;
	/**
	 * First entry of the distinct and order-by lists; choosing it stores an empty string instead
	 * of a column name.
	 */
	private static String NONE = "None";
	/**
	 * The item being edited; onChange assumes setItem has set it before any control fires.
	 */
	private DataSource currentItem;

	private CustomImage imgBottomLine;
	
	private CustomImage imgPanelBg_1;
	private CustomImage imgPanelBg_2;
	
	private CustomLabel headerName;
	private NewCustomEditBox textName;

	private CustomLabel headerTable;
	private CustomCombobox cmbTable;

	private CustomLabel headerExpire;
	private NewCustomEditBox textExpire;

	private CustomLabel headerDistinct;
	private CustomCombobox cmbDistinct;

	private CustomLabel headerOrderBy;
	private CustomCombobox cmbOrderBy;

	private CustomLabel headerOrderType;
	private CustomToggle toggleOrderType;

	public DatasourceInfoPanel() {
		super(null);
		setLayout(null);
		
		initHeader(headerName = new CustomLabel(StringManager.STR_NAME),
				2);
		initTextBox(textName = new NewCustomEditBox("/data/newItems/4-edit-3.png"),
				2);

		initHeader(headerTable = new CustomLabel(StringManager.STR_TABLE),
				2);
		initComboBox(cmbTable = new CustomCombobox(
				CustomCombobox.TYPE_GENERIC, 3));

		initHeader(headerExpire = new CustomLabel(StringManager.STR_EXPIRE_TIME), 0);
		initTextBox(textExpire = new NewCustomEditBox("/data/newItems/3-edit-1.png"), 0);
		
		initHeader(headerDistinct = new CustomLabel(StringManager.STR_DISTINCT),
				2);
		initComboBox(cmbDistinct = new CustomCombobox(
				CustomCombobox.TYPE_GENERIC, 3));

		initHeader(headerOrderBy = new CustomLabel(StringManager.STR_ORDER_BY),
				2);
		initComboBox(cmbOrderBy = new CustomCombobox(
				CustomCombobox.TYPE_GENERIC, 3));

		initHeader(headerOrderType = new CustomLabel(
				StringManager.STR_ORDER_TYPE), 0);
		initToggle(toggleOrderType = new CustomToggle("", ""));
		// Unselected shows descending and selected shows ascending, matching how setItem and
		// onChange map the toggle to ORDER_ASC.
		toggleOrderType.setImage("/data/datasource/order_type_desc.png");
		toggleOrderType.setImageSelected("/data/datasource/order_type_asc.png");

		initSperator(imgBottomLine = new CustomImage(), "/data/datasource/aracizgi.png");
		imgBottomLine.autoFit = true;
		
		initSperator(imgPanelBg_1 = new CustomImage(), "/data/datasource/name-table_zemin.png");
		initSperator(imgPanelBg_2 = new CustomImage(), "/data/datasource/name-table_zemin.png");
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}

		});
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only y is scaled through getFlexWith; x, w and h pass through unchanged, and the
		// children use fixed unscaled coordinates.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
		
		if (imgBottomLine != null) {
			// The divider runs along the bottom 5 pixels of the 100-pixel band, inset 44 pixels on
			// the left and w - 44 - (w - 110) = 66 pixels on the right.
			imgBottomLine.setBounds(44, PREVIEW_HIGHT - 5, w - 110, 5);
		}
		
		if (imgPanelBg_1 != null) {
			// Two equal 432-wide backgrounds, one for each column of controls.
			imgPanelBg_1.setBounds(65, 3, 432, 90);
		}
		if (imgPanelBg_2 != null) {
			imgPanelBg_2.setBounds(555, 3, 432, 90);
		}
		
		if (headerName != null) {
			headerName.setBounds(75, 13, 50, 30);
		}
		if (textName != null) {
			textName.setBounds(130, 13, 226, 30);
		}

		if (headerTable != null) {
			headerTable.setBounds(75, 53, 50, 30);
		}
		if (cmbTable != null) {
			cmbTable.setBounds(130, 53, 226, 30);
		}
		
		if (headerExpire != null) {
			headerExpire.setBounds(360, 13, 130, 30);
		}
		if (textExpire != null) {
			// Placed under its header at y 40 rather than beside it, like the order-type toggle.
			textExpire.setBounds(375, 40, 100, 30);
		}
		
		if (headerDistinct != null) {
			headerDistinct.setBounds(565, 13, 65, 30);
		}
		if (cmbDistinct != null) {
			cmbDistinct.setBounds(630, 13, 226, 30);
		}

		if (headerOrderBy != null) {
			headerOrderBy.setBounds(565, 53, 65, 30);
		}
		if (cmbOrderBy != null) {
			cmbOrderBy.setBounds(630, 53, 226, 30);
		}

		if (headerOrderType != null) {
			headerOrderType.setBounds(865, 13, 100, 30);
		}
		if (toggleOrderType != null) {
			toggleOrderType.setBounds(865, 40, 101, 31);
		}
	}

	@Override
	public void initSperator(CustomImage img, String imgName) {
		img.setImage(imgName);
		add(img);
	}

	/**
	 * The table list is rebuilt from TableManager on each call. initColumns runs before the
	 * distinct and order-by selections, so their lists already hold the item's columns. The toggle
	 * is selected only when getOrderType compares equal to ORDER_ASC. A null item clears
	 * currentItem but leaves the controls showing their previous values.
	 */
	public void setItem(DataSource item) {
		this.currentItem = item;
		if (currentItem != null) {
			textName.setText(item.getName());
			textExpire.setText(item.getExpireTime()+"");
			cmbTable.setModel(new DefaultComboBoxModel(TableManager.instance
					.getTableList()));
			cmbTable.setSelectedItem(item.getWhereTable());
			initColumns();
			cmbDistinct.setSelectedItem(item.getDistinct());
			cmbOrderBy.setSelectedItem(item.getOrderValue());
			toggleOrderType.setSelected(item.getOrderType().compareTo(
					DataSource.ORDER_ASC) == 0 ? true : false);
		}
	}

	/**
	 * Builds the choices with NONE first, then the table's columns in order; for columns id and
	 * name the lists become None, id, name. If the item has no column vector, both combo boxes
	 * keep their previous lists.
	 */
	public void initColumns() {
		if (currentItem != null && currentItem instanceof DataSource) {
			Vector tmp = currentItem.getTableColumnNames();
			if (tmp != null) {
				int size = tmp.size() + 1;
				String[] ret = new String[size];
				ret[0] = NONE;
				for (int i = 1; i < size; i++) {
					ret[i] = (String) tmp.elementAt(i - 1);
				}
				cmbDistinct.setList(ret, false);
				cmbOrderBy.setList(ret, false);
				return;
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

	/**
	 * Finds the control that fired by comparing references and writes its value into currentItem.
	 */
	@Override
	public void onChange(Object obj) {
		if (obj != null) {
			if (obj.equals(textName)) {
				currentItem.setName(textName.getText());
			} else if (obj.equals(cmbTable)) {
				// Only a real table change resets anything; reselecting the same table leaves the
				// filters intact. On a change, the filters are removed, the column lists are
				// rebuilt for the new table and the center panel's preview is refreshed.
				if (currentItem.getWhereTable() == null
						|| !currentItem.getWhereTable().equals(
								(Table) cmbTable.getSelectedItem())) {
					currentItem.setWhereTable((Table) cmbTable
							.getSelectedItem());
					currentItem.removeAllFilters();
					initColumns();
					DatasourceCenterPanel.getInstance().refreshPreviewPanel();
				}
			} else if (obj.equals(cmbDistinct)) {
				String tmp = (String) cmbDistinct.getSelectedItem();
				// A null selection and NONE both clear the distinct column.
				if (tmp == null || tmp.compareTo(NONE) == 0)
					tmp = "";
				currentItem.setDistinct(tmp);
			} else if (obj.equals(cmbOrderBy)) {
				String tmp = (String) cmbOrderBy.getSelectedItem();
				if (tmp == null || tmp.compareTo(NONE) == 0)
					tmp = "";
				currentItem.setOrderValue(tmp);
			} else if (obj.equals(toggleOrderType)) {
				if (toggleOrderType.isSelected()) {
					currentItem.setOrderType(DataSource.ORDER_ASC);
				} else {
					currentItem.setOrderType(DataSource.ORDER_DESC);
				}
			} else if (obj.equals(textExpire)) {
				// The text is passed as entered, without any check here.
				currentItem.setExpireTime(textExpire.getText());
			}
		}
	}

}
