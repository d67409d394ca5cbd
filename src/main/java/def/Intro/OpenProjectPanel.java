/*
 * Holds a single OpenProjectLeftPanel at its own width and the full height. It passes visibility
 * on to that panel, so the backups list refreshes whenever this view is shown or hidden.
 */
package def.Intro;

import def.CustomPanels.BasePanel;

public class OpenProjectPanel extends BasePanel {

	private OpenProjectLeftPanel leftPanel;

	public OpenProjectPanel() {
		super(null);

		leftPanel = new OpenProjectLeftPanel();
		add(leftPanel);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (leftPanel != null) {
			leftPanel.setBounds(0, 0, leftPanel.PANEL_WIDTH, h);
		}
	}

	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		if (leftPanel != null) {
			leftPanel.setVisible(aFlag);
		}
	}
}
