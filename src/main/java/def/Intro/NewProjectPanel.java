/*
 * Places NewProjectLeftPanel at x = 0 and NewProjectRightPanel directly to its right, each at its
 * own PANEL_WIDTH and the full height. Each time the panel is shown, it refreshes the licenses and
 * the template list.
 */
package def.Intro;

import def.CustomPanels.BasePanel;

public class NewProjectPanel extends BasePanel {
	private NewProjectLeftPanel leftPanel;
	private NewProjectRightPanel rightPanel;

	public NewProjectPanel() {
		super(null);
		leftPanel = new NewProjectLeftPanel();
		add(leftPanel);

		rightPanel = new NewProjectRightPanel();
		add(rightPanel);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (leftPanel != null) {
			leftPanel.setBounds(0, 0, leftPanel.PANEL_WIDTH, h);
		}
		if (rightPanel != null) {
			// Starts where the left panel ends, at x = 309 given its PANEL_WIDTH.
			rightPanel.setBounds(leftPanel.PANEL_WIDTH, 0, rightPanel.PANEL_WIDTH, h);
		}
	}

	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		// Refreshes only on show, not on hide.
		if (aFlag) {
			leftPanel.refresh();
			rightPanel.refreshList();
		}
	}

}
