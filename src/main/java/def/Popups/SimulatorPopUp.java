/*
 * Lays out a phone frame centred in the window, with the simulated screen and its same-sized
 * overlays in the middle and the back and home buttons near the bottom edge. open sizes the phone
 * for a given screen size, clears what the previous run left behind and points
 * ScreenManager.instance at the simulator. closePopup hides the overlays, clears pages and media,
 * and points ScreenManager.instance back at MAIN.screenManager. Each overlay's open and close
 * methods toggle its visibility, and actionPerformed handles the two device buttons.
 */
package def.Popups;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomPanels.BasePanel;
import def.Panels.BarcodeSendPanel;
import def.Panels.LogListPanel;

import j2me.Action;
import j2me.Event;
import j2me.Flexapp;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.action.IsContentUpdateAvailableAction;
import j2me.items.ComboBox;
import j2me.managers.IdGenerator;
import j2me.managers.LogManager;
import j2me.managers.ResourceManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Phone-shaped overlay that hosts MAIN.simulatorScreenManager and the dialogs shown over it. The overlays
 * are static, so each new instance replaces the shared ones.
 */
public class SimulatorPopUp extends BasePanel {

	/**
	 * Set by every constructor call, so getInstance returns the most recently built instance.
	 */
	public static SimulatorPopUp instance = null;

	private CustomImage imgPhoneBg;
	private CustomButton btnBack;
	private CustomButton btnClose;

	public static LogListPanel logListPanel;
	public static DialogPopup dialogPopup;
	public static ProgressDialog progressDialog;
	public static ComboItemsPopUp comboItemsPopUp;
	public static BarcodeSendPanel barcodeSendPanel;

	/**
	 * Phone frame size in unscaled units; the screen inside it is 75 narrower and 125 shorter. The
	 * defaults match a 396 by 686 screen, and open replaces them.
	 */
	public int PANEL_HEIGHT = 811;
	public int PANEL_WIDTH = 471;

	public SimulatorPopUp() {
		super("/data/run/background.png");
		instance = this;

		// Clicks that land on the backdrop itself close the simulator.
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				MAIN.instance.closeSimulatorPopup();
			}
		});

		logListPanel = new LogListPanel();
		// Children added earlier sit above later ones, so these overlays stack above
		// MAIN.simulatorScreenManager, which is added after them.
		this.add(logListPanel);

		barcodeSendPanel = new BarcodeSendPanel();
		this.add(barcodeSendPanel);

		barcodeSendPanel.setVisible(false);

		dialogPopup = new DialogPopup();
		this.add(dialogPopup);

		dialogPopup.setVisible(false);

		progressDialog = new ProgressDialog();
		this.add(progressDialog);

		progressDialog.setVisible(false);

		comboItemsPopUp = new ComboItemsPopUp();
		this.add(comboItemsPopUp);

		comboItemsPopUp.setVisible(false);

		this.add(MAIN.simulatorScreenManager);

		initButton(btnBack = new CustomButton(""), "/data/run/bt_back.png", "/data/run/bt_back_o.png");
		initButton(btnClose = new CustomButton(""), "/data/run/bt_home.png", "/data/run/bt_home_o.png");

		initSperator(imgPhoneBg = new CustomImage(), "/data/run/phone_zemin.png");
		imgPhoneBg.autoFit = true;
	}

	public static SimulatorPopUp getInstance() {
		if (instance == null) {
			instance = new SimulatorPopUp();
		}

		return instance;
	}

	public void setBounds(int x, int y, int w, int h) {
		// Only y is scaled. With w 1000, h 900 and the default 471 by 811 phone, the phone sits at
		// (264, 44), the 396 by 686 screen at (302, 94), and the home button at (456, 801).
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		if (dialogPopup != null) {
			// The dialog and combo overlays use the same rectangle as simulatorScreenManager
			// below, so they cover the simulated screen exactly.
			dialogPopup.setBounds((w - (PANEL_WIDTH - 75)) / 2, (h - PANEL_HEIGHT) / 2 + 50, (PANEL_WIDTH - 75),
					(PANEL_HEIGHT - 125));
		}

		if (logListPanel != null) {
			// Pinned to the left edge, with 10 pixels of space at the top and bottom.
			logListPanel.setBounds(0, 10, logListPanel.PANEL_WIDTH, h - 20);
		}

		if (barcodeSendPanel != null) {
			// Its x, (w + PANEL_WIDTH) / 2, is the phone's right edge, so the panel sits just
			// outside the phone.
			barcodeSendPanel.setBounds((w + PANEL_WIDTH) / 2, (h - PANEL_HEIGHT) / 2 + 50,
					barcodeSendPanel.PANEL_WIDTH, barcodeSendPanel.PANEL_HEIGHT);
		}

		if (progressDialog != null) {
			progressDialog.setBounds((w - progressDialog.PANEL_WIDTH) / 2,
					(h - progressDialog.PANEL_HEIGHT) / 2,
					progressDialog.PANEL_WIDTH, progressDialog.PANEL_HEIGHT);
		}

		if (comboItemsPopUp != null) {
			comboItemsPopUp.setBounds((w - (PANEL_WIDTH - 75)) / 2, (h - PANEL_HEIGHT) / 2 + 50, (PANEL_WIDTH - 75),
					(PANEL_HEIGHT - 125));
		}

		if (imgPhoneBg != null) {
			imgPhoneBg.setBounds((w - PANEL_WIDTH) / 2, (h - PANEL_HEIGHT) / 2, PANEL_WIDTH, PANEL_HEIGHT);
		}

		if (btnBack != null) {
			btnBack.setBounds((w + PANEL_WIDTH) / 2 - 65 - 33, (h + PANEL_HEIGHT) / 2 - 30 - 21, 33, 21);
		}
		if (btnClose != null) {
			btnClose.setBounds((w - 87) / 2, (h + PANEL_HEIGHT) / 2 - 30 - 24, 87, 28);
		}

		MAIN.simulatorScreenManager.setBounds_XYWH((w - (PANEL_WIDTH - 75)) / 2, (h - PANEL_HEIGHT) / 2 + 50,
				(PANEL_WIDTH - 75), (PANEL_HEIGHT - 125));
	}

	public void open(int width, int height) {
		// Width and height arrive scaled and are unscaled to match the other unscaled values.
		// Adding the 75 and 125 margins gives the phone frame size; a 396 by 686 screen gives the
		// default 471 by 811.
		PANEL_WIDTH = UtilityManager.getInstance().getUnFlexWith(width) + 75;
		PANEL_HEIGHT = UtilityManager.getInstance().getUnFlexWith(height) + 125;

		// Runs after PANEL_WIDTH and PANEL_HEIGHT change, so every child is re-centred for the new
		// phone size.
		this.setBounds(0, 0, UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_WIDTH),
				UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_HEIGHT));

		this.stopProgressDialog();
		this.closeBarcodeSendPanel();
		// Needs the bounds just set, because it places the home button from the current width and
		// height.
		initDeviceButtons();

		// Clears the pages, media, resources and logs left from the previous run, then gives
		// simulatorScreenManager a fresh IdGenerator.
		MAIN.simulatorScreenManager.removeAllPages();
		ScreenManager.mediaManager.removeAllItems();

		ResourceManager.instance.removeAllResources();
		LogManager.getInstance().removeAllItems();
		logListPanel.refreshList();

		MAIN.simulatorScreenManager.idGenerator = new IdGenerator();
		// ScreenManager.instance must point at the simulator before the main page opens, so code
		// reaching through it targets simulatorScreenManager.
		ScreenManager.instance = MAIN.simulatorScreenManager;

		MAIN.simulatorScreenManager.openPage(MAIN.simulatorScreenManager.mainPageContainer);

		// Focus is requested so key input reaches the simulated screen.
		MAIN.simulatorScreenManager.setFocusable(true);
		MAIN.simulatorScreenManager.requestFocusInWindow();
	}

	public void initDeviceButtons() {
		// An exact, case-sensitive match on IOS picks the 50 by 50 round home button and hides the
		// back button; any other model gets the 87 by 28 button with the back button shown.
		if (MAIN.deviceModel.compareTo("IOS") == 0) {
			btnClose.setImage("/data/run/bt_yuvarlak_home.png");
			btnClose.setImageSelected("/data/run/bt_yuvarlak_home_o.png");

			if (btnClose != null) {
				btnClose.setBounds((UtilityManager.getInstance().getUnFlexWith(this.getWidth()) - 50) / 2,
						(UtilityManager.getInstance().getUnFlexWith(this.getHeight()) + PANEL_HEIGHT) / 2 - 50 - 20, 50, 50);
			}

			btnBack.setVisible(false);

		} else {
			btnClose.setImage("/data/run/bt_home.png");
			btnClose.setImageSelected("/data/run/bt_home_o.png");

			if (btnClose != null) {
				btnClose.setBounds((UtilityManager.getInstance().getUnFlexWith(this.getWidth()) - 87) / 2,
						(UtilityManager.getInstance().getUnFlexWith(this.getHeight()) + PANEL_HEIGHT) / 2 - 30 - 24, 87,
						28);
			}

			btnBack.setVisible(true);
		}
	}

	public void closePopup() {
		// Overlays and the waiting popup are closed before the pages are removed; resources and
		// logs stay until the next open clears them.
		this.closeComboboxPopup();
		MAIN.instance.closeWaitingPopUp();
		this.stopProgressDialog();

		MAIN.simulatorScreenManager.removeAllPages();
		ScreenManager.mediaManager.removeAllItems();

		ScreenManager.instance = MAIN.screenManager;
		IsContentUpdateAvailableAction.isFirstPerform = true;
		MAIN.screenManager.setVisible(true);
	}

	public void startProgressDialog(String text) {
		if (progressDialog != null) {
			progressDialog.startAnimation(text);
			progressDialog.setVisible(true);
		}
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.stopAnimation();
			progressDialog.setVisible(false);
		}
	}

	public ComboItemsPopUp openComboboxPopup(ComboBox cmb) {
		// No null check here, so the constructor must have created the combo overlay first.
		comboItemsPopUp.setCombobox(cmb);
		comboItemsPopUp.setVisible(true);

		return comboItemsPopUp;
	}

	public void closeComboboxPopup() {
		if (comboItemsPopUp != null) {
			comboItemsPopUp.setVisible(false);
		}
	}

	public void openDialogPopup(Action ownerAction) {
		// A null action leaves the dialog hidden.
		if (ownerAction != null) {
			dialogPopup.setAction(ownerAction);
			dialogPopup.setVisible(true);
		}
	}

	public void closeDialogPopup() {
		if (dialogPopup != null) {
			dialogPopup.setVisible(false);
		}
	}

	public void openBarcodeSendPanel() {
		if (barcodeSendPanel != null) {
			// Cleared before it is shown, so earlier input does not carry over.
			barcodeSendPanel.clear();
			barcodeSendPanel.setVisible(true);
		}
	}

	public void closeBarcodeSendPanel() {
		if (barcodeSendPanel != null) {
			barcodeSendPanel.setVisible(false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Back closes the topmost open overlay first, the combo list before the dialog, and only
		// when both are hidden sends a back event to the current page.
		if (e.getSource().equals(btnBack)) {
			if (comboItemsPopUp != null && comboItemsPopUp.isVisible()) {
				closeComboboxPopup();
			} else if (dialogPopup != null && dialogPopup.isVisible()) {
				closeDialogPopup();
			} else if (ScreenManager.instance.currentPage != null) {
				ScreenManager.instance.currentPage.performEvent(Event.ON_BACK_BUTTON_PRESSED);
			}
		} else if (e.getSource().equals(btnClose)) {
			MAIN.instance.closeSimulatorPopup();
		}
	}

}
