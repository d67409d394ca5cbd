/*
 * Loading strip with an animation on the left and a message label to its right, shown over the
 * simulator screen while work runs. startAnimation sets the text and starts the timer, while
 * stopAnimation and closePopup only stop the timer.
 */
package def.Popups;

import def.CustomItems.CustomAnimation;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BasePanel;

import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProgressDialog extends BasePanel {

	private CustomAnimation animation;

	private CustomLabel lblName;

	public ProgressDialog() {
		super("/data/form/Loading_zemin.png");
		// Unscaled size that the containing panel reads to centre this dialog.
		this.PANEL_WIDTH = 392;
		this.PANEL_HEIGHT = 55;

		animation = new CustomAnimation();
		this.add(animation);

		lblName = new CustomLabel("");
		initName(lblName);
	}

	public void setBounds(int x, int y, int w, int h) {
		// Only y is scaled. Both children are 40 high and centred vertically, so with h 55 they
		// start at y 7; the label is w minus 100 wide, which is 292 for w 392.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		if (animation != null) {
			animation.setBounds(10, (h - 40) / 2, 67, 40);
		}

		if (lblName != null) {
			lblName.setBounds(90, (h - 40) / 2, w - 100, 40);
		}
	}

	public void initName(JLabel lbl) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
				UtilityManager.getInstance().getFlexFont(16)));
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		lbl.setForeground(StringManager.COLOR_PROFILE_NAME);
		add(lbl);
	}

	public void startAnimation(String title) {
		lblName.setText(title);
		animation.startTimer();
	}

	public void stopAnimation() {
		animation.stopTimer();
	}

	public void closePopup() {
		animation.stopTimer();
	}
}
