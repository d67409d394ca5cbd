/*
 * Hosts the style manager screen: a background-image panel with no layout manager that places the
 * style browsing panel and the preview panel side by side, and closes the whole manager through
 * MAIN when its own background is clicked. The constructor stores itself in the static instance
 * that getInstance returns, so every style panel reaches this same object. basePanel holds the
 * panel waiting for a style, which StyleViewPanel reads to pick between its add and duplicate
 * buttons. Showing the panel refreshes the style list, and opening or closing the preview first
 * clears the selection in both lists.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;
import def.CustomPanels.BasePanel;

import j2me.CssItem;
import j2me.MAIN;
import j2me.listeners.ValueChangeListener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class StyleManagerPanel extends CustomImagePanel implements ValueChangeListener {
	private static StyleManagerPanel instance;

	public BasePanel basePanel;

	private StylePreviewPanel previewPanel;
	private StyleCenterPanel styleCenterPanel;

	public StyleManagerPanel() {
		super("/data/newItems/alp_bg.png");

		setLayout(null);
		instance = this;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				MAIN.instance.closeStyleManager();
			}
		});

		styleCenterPanel = new StyleCenterPanel();
		add(styleCenterPanel);
		previewPanel = new StylePreviewPanel();
		add(previewPanel);
	}

	public static StyleManagerPanel getInstance() {
		if (instance == null) {
			instance = new StyleManagerPanel();
		}
		return instance;
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (styleCenterPanel != null) {
			// Children sit at fixed pixels whatever w and h are: the list spans x 10 to 1018 and
			// the preview starts 10 px later at 1028.
			styleCenterPanel.setBounds(10, 0, 1008, 756);
		}
		if (previewPanel != null) {
			previewPanel.setBounds(1028, 0, 382, 757);
		}
	}

	public void setBasePanel(BasePanel aPanel) {
		basePanel = aPanel;
	}

	public void onChange(Object obj) {
	}

	public void onDoubleClicked(Object obj) {

	}

	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		if (aFlag && styleCenterPanel != null) {
			styleCenterPanel.refreshList();
		}
	}

	public void openPreviewPanel(CssItem cssItem) {
		if (previewPanel != null) {
			styleCenterPanel.listPanel.clearSelected();
			styleCenterPanel.defaultsPanel.clearSelected();
			previewPanel.setItem(cssItem);
			previewPanel.setVisible(true);
		}
	}

	public void closePreviewPanel() {
		if (previewPanel != null) {

			if (styleCenterPanel != null && styleCenterPanel.listPanel != null) {
				styleCenterPanel.listPanel.clearSelected();
			}

			if (styleCenterPanel != null && styleCenterPanel.defaultsPanel != null) {
				styleCenterPanel.defaultsPanel.clearSelected();
			}
			previewPanel.setVisible(false);
		}
	}

}
