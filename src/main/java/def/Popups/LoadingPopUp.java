/*
 * Shows a loading box with an animation and one line of text. Overriding setVisible ties the
 * animation to visibility: showing starts it and hiding stops it. startTimer arms a MyTimer with
 * this popup as listener, and onTimerRun closes the popup when it fires while the timer is marked
 * active.
 */
package def.Popups;

import def.CustomItems.CustomAnimation;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BasePanel;

import j2me.MyTimer;
import j2me.listeners.MyTimerListener;
import j2me.listeners.ValueChangeListener;
import j2me.managers.UtilityManager;

import javax.swing.SwingConstants;

public class LoadingPopUp extends BasePanel implements ValueChangeListener,
		MyTimerListener {
	private MyTimer timer;
	public boolean isTimerActive = false;
	private CustomAnimation animation;
	private CustomLabel headerInfo;

	public LoadingPopUp() {
		super("/data/intro/loading_zemin.png");
		PANEL_WIDTH = 270;
		PANEL_HEIGHT = 152;
		timer = new MyTimer();
		animation = new CustomAnimation();
		add(animation);
		initHeader(headerInfo = new CustomLabel(), SwingConstants.LEFT);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
		if (animation != null) {
			// Centers the 67 by 40 animation; for the 270 by 152 panel it lands at (101, 56).
			animation.setBounds((w - 67) / 2, (h - 40) / 2, 67, 40);
		}
		if (headerInfo != null) {
			headerInfo.setBounds(70, 5, w - 70 - 0, h - 10);
		}
	}

	public void initTextPane(CustomTextPane ctp, String text) {
		ctp.setText(text, 16, 0);
		ctp.setListener(this);
		add(ctp);
	}

	public void setTitle(String text) {
		headerInfo.setText(text);
	}

	public void startAnimation() {
		animation.startTimer();
		animation.setVisible(true);
	}

	public void stopAnimation() {
		animation.stopTimer();
	}

	public void setText(String text) {
		headerInfo.setText(text);
	}

	@Override
	public void onChange(Object obj) {

	}

	public void closePopup() {
		setVisible(false);
	}

	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		if (aFlag) {
			startAnimation();
		} else {
			stopAnimation();
		}
	}

	public void stopTimer() {
		try {
			timer.stopTimer();
			isTimerActive = false;
		} catch (Exception e) {
		}
	}

	public void startTimer() {
		stopTimer();
		try {
			// Failures of either timer call are swallowed; isTimerActive becomes true only when
			// startTimer returns normally.
			timer.startTimer(5000, 5000, this);
			isTimerActive = true;
		} catch (Exception e) {
		}
	}

	@Override
	public void onTimerRun() {
		// The flag check ignores a run that arrives after stopTimer, and stopping before closing
		// means later runs are ignored too.
		if (isTimerActive) {
			stopTimer();
			closePopup();
		}
	}
}
