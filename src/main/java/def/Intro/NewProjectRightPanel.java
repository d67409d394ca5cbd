/*
 * Builds a 610-wide column with a TemplatePanel on top, a shadow image under it and a
 * TemplateItemsPanel below. The column registers itself as the TemplatePanel's listener. When that
 * panel reports a change, onChange passes its selectedItem to the items panel, so choosing a
 * template updates the item list.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomPanels.BasePanel;

import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;

import java.awt.event.ActionEvent;

public class NewProjectRightPanel extends BasePanel implements ValueChangeListener {

	private CustomImage imgTabLine;

	private TemplatePanel templatePanel;
	private TemplateItemsPanel itemsPanel;

	public NewProjectRightPanel() {
		super(null);

		PANEL_WIDTH = 610;

		initSperator(imgTabLine = new CustomImage(), "/data/intro/preview_golge.png");

		templatePanel = new TemplatePanel();
		templatePanel.setListener(this);
		add(templatePanel);

		itemsPanel = new TemplateItemsPanel();
		add(itemsPanel);
	}

	@Override
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		btn.setFontSize(18);
		btn.setNormalTextColor(StringManager.COLOR_LOGIN_BUTTON_TEXT);
		btn.setSelectedTextColor(StringManager.COLOR_LOGIN_BUTTON_TEXT);

		add(btn);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (imgTabLine != null) {
			// Centres the 586-wide image: with w = 610, x = (610 - 586) / 2 = 12.
			imgTabLine.setBounds((w - 586) / 2, 240, 586, 27);
		}
		if (templatePanel != null) {
			// Both child panels start at x = 20 and take w - 20, so they reach the right edge.
			templatePanel.setBounds(20, 20, w - 20, 220);
		}
		if (itemsPanel != null) {
			itemsPanel.setBounds(20, 280, w - 20, 380);
		}
	}

	public void refreshList() {
		if (templatePanel != null) {
			templatePanel.refreshList();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void onChange(Object obj) {
		// Only changes from templatePanel are forwarded; other sources are ignored.
		if (obj != null && obj.equals(templatePanel)) {
			itemsPanel.setItem(templatePanel.selectedItem);
		}
	}

}
