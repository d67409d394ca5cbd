/*
 * Builds a side panel that stacks three parts: a page list at the top, a header strip with an
 * icon, a label and an add button, and a tree panel below it. The layout is absolute, so setBounds
 * places every child from the width and height it is given. Clicks on the add button reach
 * actionPerformed, which asks the tree panel to add a view. onChange switches which of the two
 * trees keeps its selection, so only one of them holds it at a time. reloadList refreshes both
 * lists.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.ManagerPanels.PageListPanelNew;

import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class OutlinePanel extends CustomImagePanel implements ActionListener, ValueChangeListener {

	public PageListPanelNew pageListPanel;
	private CustomImage imgSperator_1;
	private CustomImage imgIconView;
	private CustomLabel infoLabel;
	private CustomButton btnAddNewView;
	public SystemOutlineTreePanel outlineTreePanel;

	/**
	 * The layout is null, so nothing is visible in a usable place until setBounds runs and
	 * positions each child.
	 */
	public OutlinePanel() {
		super("/data/layout/outline_genel_zemin.jpg");
		setLayout(null);

		pageListPanel = new PageListPanelNew();
		add(pageListPanel);
		
		// This panel is registered as the button's listener, which is how clicks reach
		// actionPerformed.
		initButton(btnAddNewView = new CustomButton(""), "/data/newItems/add_view.png",
				"/data/newItems/add_view_basili.png");

		initSperator(imgIconView = new CustomImage(), "/data/icons/icon_view_baslik.png");
		initHeader(infoLabel = new CustomLabel(StringManager.STR_VIEWS), SwingConstants.LEFT);
		initSperator(imgSperator_1 = new CustomImage(), "/data/newItems/view_baslik_zemin.png");

		outlineTreePanel = new SystemOutlineTreePanel();
		add(outlineTreePanel);

	}

	public int getPanelWidth() {
		return 328;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only the width given to the superclass is scaled by getFlexWith. The children below are
		// placed with the raw w.
		super.setBounds(x, y, UtilityManager.getInstance().getFlexWith(w), h);
		
		// The 302-wide list is offset by (w-302)/2. For example, with w = 328 it sits at x = 13.
		pageListPanel.setBounds_W((w-302)/2,10,302,198);

		if (infoLabel != null)
			infoLabel.setBounds(62, 218, 200, 30);

		if (btnAddNewView != null)
			btnAddNewView.setBounds((w + 304) / 2 - 35 - 9, 219, 35, 31);

		if (imgIconView != null)
			imgIconView.setBounds(20, 218, 42, 34);

		if (imgSperator_1 != null)
			imgSperator_1.setBounds((w - 304) / 2, 213, 304, 44);

		if (outlineTreePanel != null)
			outlineTreePanel.setBounds_W((w - 302) / 2, 260, 315, h - UtilityManager.getInstance().getFlexWith(260));

	}

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}

	public void initSperator(CustomImage img, String imgName) {
		img.setImage(imgName);
		add(img);
	}

	public void initHeader(JLabel lbl, int horizontalAlignment) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
				UtilityManager.getInstance().getFlexFont(15)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setVerticalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_TEXTPANE_FIRST);

		add(lbl);
	}

	public void setSelectionItem(ItemBase itemBase) {
		outlineTreePanel.setSelectionItem(itemBase);
	}

	public void reloadList() {
		outlineTreePanel.reloadList();
		pageListPanel.reloadList();
	}

	/**
	 * Sources are matched with equals against the two panels. A null source or any other object
	 * changes nothing.
	 */
	@Override
	public void onChange(Object obj) {
		if (obj != null) {
			if (obj.equals(pageListPanel)) {
				pageListPanel.jTreePanel.setKeepSelection(true);
				outlineTreePanel.jTreePanel.setKeepSelection(false);
			} else if (obj.equals(outlineTreePanel)) {
				pageListPanel.jTreePanel.setKeepSelection(false);
				outlineTreePanel.jTreePanel.setKeepSelection(true);
			}

		}

	}

	@Override
	public void onDoubleClicked(Object obj) {

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the add-view button triggers an action. Other sources are ignored.
		if (e.getSource().equals(btnAddNewView)) {
			outlineTreePanel.addNewView();
		} 
	}

}
