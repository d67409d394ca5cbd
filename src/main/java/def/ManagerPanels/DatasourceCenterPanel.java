/*
 * Builds the data source editor window: a header with title, icon and close button, a list of data
 * sources on the left, and on the right a stack of info, filter, join and virtual-column panels,
 * plus a hidden join-filter edit popup. The list panel reports a selection through onChange, which
 * opens the preview for the selected DataSource. openPreviewPanel stores that item as currentItem,
 * and refreshPreviewPanel pushes its filters, table, joins and virtual columns into the right
 * panels. Other panels reach this one through getInstance, so the static instance must point at
 * the panel that is actually on screen.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.Panels.DataSourceFilterPanel;
import def.Panels.JoinFilterPanel;
import def.Panels.VirtualColumnPanel;
import def.Popups.JoinFilterItemEditPopUp;

import j2me.MAIN;
import j2me.datasource.DataSource;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DatasourceCenterPanel extends CustomImagePanel implements
		ActionListener, ValueChangeListener {

	private static int HEADER_HIGHT = 44;
	/**
	 * Set both by getInstance and by the constructor, so the most recently constructed panel is
	 * the one getInstance returns.
	 */
	private static DatasourceCenterPanel instance;
	public int PANEL_HEIGHT = 757;
	public int PANEL_WIDTH = 1417;

	/**
	 * The data source shown in the right panels; it stays null until openPreviewPanel receives a
	 * non-null item, and refreshPreviewPanel reads it without a check.
	 */
	public DataSource currentItem;

	// Header items
	private CustomImage imgIcon;
	private CustomLabel header;
	private CustomButton btnClose;

	// Join filter edit popup
	public JoinFilterItemEditPopUp joinFilterItemEditPopUp;

	// Left Panel
	public DatasourceListPanel listPanel;

	// Right Panels
	public DatasourceInfoPanel infoPanel;
	public DataSourceFilterPanel filterPanel;
	public JoinFilterPanel joinPanel;
	public VirtualColumnPanel virtualColumnPanel;

	public static DatasourceCenterPanel getInstance() {
		if (instance == null) {
			instance = new DatasourceCenterPanel();
		}
		return instance;
	}

	public DatasourceCenterPanel() {
		super("/data/datasource/genel_zemin.png");
		setLayout(null);
		// Registering here as well as in getInstance means the direct new in
		// DatasourceManagerPanel also makes this object the shared instance that
		// DatasourceInfoPanel calls back into.
		instance = this;

		initHeader();

		initSperator(imgIcon = new CustomImage(),
				"/data/datasource/icon_anabaslik.png");

		initButton(btnClose = new CustomButton(""),
				"/data/resources/close.png",
				"/data/resources/close_basili.png");

		joinFilterItemEditPopUp = new JoinFilterItemEditPopUp();
		add(joinFilterItemEditPopUp);
		joinFilterItemEditPopUp.setVisible(false);

		listPanel = new DatasourceListPanel();
		listPanel.setListener(this);
		add(listPanel);

		infoPanel = new DatasourceInfoPanel();
		add(infoPanel);

		filterPanel = new DataSourceFilterPanel();
		add(filterPanel);

		joinPanel = new JoinFilterPanel();
		add(joinPanel);

		virtualColumnPanel = new VirtualColumnPanel();
		add(virtualColumnPanel);
		// Hidden until openPreviewPanel shows it together with the other right panels.
		virtualColumnPanel.setVisible(false);

		// Consumes clicks so they do not reach the manager background
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
	}

	/**
	 * Only the outer bounds go through getFlexWith; children are placed from the unscaled w and h.
	 * Each child is null-checked, so children not yet created are skipped. The right column starts
	 * at listPanel.PANEL_WIDTH and stacks info, filter and join at their fixed PREVIEW_HIGHT
	 * heights, e.g. info at y 44 and filter at 44 + 100 = 144; the virtual column panel takes what
	 * is left above a 10-pixel bottom margin.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(UtilityManager.getInstance().getFlexWith(x),
				UtilityManager.getInstance().getFlexWith(y),
				UtilityManager.getInstance().getFlexWith(w),
				UtilityManager.getInstance().getFlexWith(h));
		// (44 - 22) / 2 = 11 centres each 22-pixel header item vertically in the 44-pixel header
		// band.
		if (header != null) {
			header.setBounds(55, (HEADER_HIGHT - 22) / 2, w - 36, 22);
		}
		if (imgIcon != null) {
			imgIcon.setBounds(18, (HEADER_HIGHT - 22) / 2, 25, 22);
		}
		if (btnClose != null) {
			btnClose.setBounds(w - 18 - 22, (HEADER_HIGHT - 22) / 2, 22, 22);
		}

		if (joinFilterItemEditPopUp != null) {
			// Centred on the fixed PANEL_WIDTH and PANEL_HEIGHT fields rather than on w and h,
			// then lifted 90 pixels above the middle.
			joinFilterItemEditPopUp.setBounds(
					(PANEL_WIDTH - joinFilterItemEditPopUp.PANEL_WIDTH) / 2,
					(PANEL_HEIGHT - joinFilterItemEditPopUp.PANEL_HEIGHT) / 2 - 90,
					joinFilterItemEditPopUp.PANEL_WIDTH,
					joinFilterItemEditPopUp.PANEL_HEIGHT);
		}

		if (listPanel != null) {
			listPanel.setBounds(5, HEADER_HIGHT, listPanel.PANEL_WIDTH, h
					- HEADER_HIGHT - 10);
		}

		if (infoPanel != null) {
			infoPanel.setBounds(listPanel.PANEL_WIDTH, HEADER_HIGHT, w
					- listPanel.PANEL_WIDTH,
					DatasourceInfoPanel.PREVIEW_HIGHT);
		}

		if (filterPanel != null) {
			filterPanel.setBounds(listPanel.PANEL_WIDTH, HEADER_HIGHT
					+ DatasourceInfoPanel.PREVIEW_HIGHT, w
					- listPanel.PANEL_WIDTH,
					DataSourceFilterPanel.PREVIEW_HIGHT);
		}
		if (joinPanel != null) {
			joinPanel.setBounds(listPanel.PANEL_WIDTH, HEADER_HIGHT
					+ DatasourceInfoPanel.PREVIEW_HIGHT
					+ DataSourceFilterPanel.PREVIEW_HIGHT, w
					- listPanel.PANEL_WIDTH, JoinFilterPanel.PREVIEW_HIGHT);
		}
		if (virtualColumnPanel != null) {
			int tmpY = HEADER_HIGHT + DatasourceInfoPanel.PREVIEW_HIGHT
					+ DataSourceFilterPanel.PREVIEW_HIGHT
					+ JoinFilterPanel.PREVIEW_HIGHT;
			virtualColumnPanel.setBounds(listPanel.PANEL_WIDTH, tmpY, w
					- listPanel.PANEL_WIDTH, h - tmpY - 10);
		}
	}

	public void refreshList() {
		if (listPanel != null) {
			listPanel.refreshList();
		}
	}

	public void initHeader() {
		header = new CustomLabel(StringManager.STR_DATASOURCE_EDITOR);
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
				UtilityManager.getInstance().getFlexFont(14)));
		header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		header.setHorizontalAlignment(2);
		header.setVerticalAlignment(0);
		add(header);
	}

	public void initSperator(CustomImage img, String imgName) {
		img.setImage(imgName);
		add(img);
	}

	public void initButton(CustomButton btn, String imgNormalName,
			String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		// setBounds replaces these placeholder bounds for the close button.
		btn.setBounds(10, 10, 45, 35);
		add(btn);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnClose)) {
			MAIN.instance.closeDatasourceManager();
		}
	}

	/**
	 * Requires currentItem to be set. DatasourceInfoPanel also calls this after the table changes,
	 * so the filter, join and virtual-column panels show the item's cleared state.
	 */
	public void refreshPreviewPanel() {
		filterPanel.setDataSource(currentItem.getWhereFilter(),
				currentItem.getWhereTable(), currentItem.getJoinFilter(), true);
		joinPanel.setDataSource(currentItem.getJoinFilter(),
				currentItem.getWhereTable());
		virtualColumnPanel.setDataSource(currentItem.getVirtualColumn());
	}

	/**
	 * A null item leaves the current preview and currentItem untouched.
	 */
	public void openPreviewPanel(DataSource item) {
		if (item != null) {
			currentItem = item;
			infoPanel.setItem(currentItem);
			refreshPreviewPanel();
			infoPanel.setVisible(true);
			filterPanel.setVisible(true);
			joinPanel.setVisible(true);
			virtualColumnPanel.setVisible(true);
		}
	}

	/**
	 * Hides the four right panels but keeps currentItem; DatasourceListPanel.refreshList calls
	 * this after rebuilding the list.
	 */
	public void closePreviewPanel() {
		if (infoPanel != null) {
			infoPanel.setVisible(false);
		}
		if (filterPanel != null) {
			filterPanel.setVisible(false);
		}
		if (joinPanel != null) {
			joinPanel.setVisible(false);
		}
		if (virtualColumnPanel != null) {
			virtualColumnPanel.setVisible(false);
		}
	}

	@Override
	public void onChange(Object obj) {
		if (obj != null) {
			if (obj.equals(listPanel)) {
				openPreviewPanel((DataSource) listPanel.selectedItem);
			}
		}
	}

	@Override
	public void onDoubleClicked(Object obj) {
	}
}
