/*
 * Shows a confirmation box over a panel: either one OK button or a No/Yes pair, with title and
 * message text taken from the Action handed to setAction. setAction must run before the box is
 * shown, so that the labels, button texts and button visibility match the action type. A click on
 * any button reports back to that action, OK and Yes as ON_POSITIVE_CLICK and No as
 * ON_NEGATIVE_CLICK, and then hides the panel. setBounds centers the box vertically and stretches
 * it to the given width.
 */
package def.Popups;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BasePanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.action.OpenDialogOkAction;
import j2me.action.OpenDialogYesNoAction;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DialogPopup extends BasePanel {
	/**
	 * Action whose properties fill the dialog and which receives the click events; when null,
	 * clicks only hide the panel.
	 */
	private Action ownerAction;
	private CustomImage imgPopupBg;
	private CustomImage imgBottomLine;
	private CustomLabel lblTitle, lblMessage;
	private CustomButton btnYes, btnNo, btnOk;

	public DialogPopup() {
		super("/data/combo/combo_zemin.png");
		PANEL_WIDTH = 392;
		PANEL_HEIGHT = 190;

		initSperator(imgBottomLine = new CustomImage(
				StringManager.COLOR_LIST_LINE), null);
		initName(lblTitle = new CustomLabel(""));

		initName(lblMessage = new CustomLabel(""));
		// Set after initName, which would otherwise leave the message in the COLOR_PROFILE_NAME
		// color used for the title.
		lblMessage.setForeground(Color.WHITE);

		initButton(btnYes = new CustomButton(""),
				StringManager.COLOR_DIALOG_YES, StringManager.COLOR_DIALOG_YES);
		initButton(btnNo = new CustomButton(""), StringManager.COLOR_DIALOG_NO,
				StringManager.COLOR_DIALOG_NO);
		initButton(btnOk = new CustomButton(""),
				StringManager.COLOR_DIALOG_YES, StringManager.COLOR_DIALOG_YES);

		initSperator(imgPopupBg = new CustomImage(
				StringManager.COLOR_DIALOG_BG), null);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
		// PANEL_WIDTH is recomputed from every width, replacing the 392 from the constructor and
		// leaving 22-pixel margins on each side, while the height stays 190. Example: w 436 and h
		// 400 give a 392-wide box at x 22, y 105, with the title row from 0 to 30, the divider at
		// 30, the message from 30 to 155 and the buttons from 155 to 188 inside the box.
		PANEL_WIDTH = w - 44;
		int panelX = 22, panelY = (h - PANEL_HEIGHT) / 2;
		if (imgPopupBg != null) {
			imgPopupBg.setBounds(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT);
		}
		if (imgBottomLine != null) {
			imgBottomLine.setBounds_XYW(panelX + 4, panelY + 30,
					PANEL_WIDTH - 8, 1);
		}
		if (lblTitle != null) {
			lblTitle.setBounds(panelX + 10, panelY, PANEL_WIDTH - 20, 30);
		}
		if (lblMessage != null) {
			lblMessage.setBounds(panelX + 10, panelY + 30, PANEL_WIDTH - 20,
					125);
		}
		if (btnYes != null) {
			// Yes takes the right half and No the left, each PANEL_WIDTH / 2 - 4 wide (192 for
			// width 392), while OK spans both halves at the same height; the visibility set in
			// setAction keeps OK and the pair from showing together.
			btnYes.setBounds(panelX + PANEL_WIDTH / 2 + 2, panelY + 155,
					PANEL_WIDTH / 2 - 4, 33);
		}
		if (btnNo != null) {
			btnNo.setBounds(panelX + 2, panelY + 155, PANEL_WIDTH / 2 - 4, 33);
		}
		if (btnOk != null) {
			btnOk.setBounds(panelX + 2, panelY + 155, PANEL_WIDTH - 4, 33);
		}
	}

	public void initName(JLabel lbl) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, 0,
				UtilityManager.getInstance().getFlexFont(16)));
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		lbl.setForeground(StringManager.COLOR_PROFILE_NAME);
		add(lbl);
	}

	@Override
	public void initButton(CustomButton btn, Color clrNormal, Color clrSelected) {
		super.initButton(btn, clrNormal, clrSelected);
		btn.setFontSize(18);
		// Both text colors are the same, so the button text keeps its color when the button is
		// selected.
		btn.normalTextColor = StringManager.COLOR_WAITING_BG;
		btn.selectedTextColor = StringManager.COLOR_WAITING_BG;
	}

	public void setAction(Action ownerAction) {
		this.ownerAction = ownerAction;
		// For an action of any other type only the reference is kept, and the labels, button texts
		// and visibility keep whatever the previous action set. Each looked-up property must
		// exist, since its value is read without a null check.
		if (ownerAction != null) {
			if (ownerAction instanceof OpenDialogOkAction) {
				OpenDialogOkAction tmpAction = (OpenDialogOkAction) ownerAction;
				ItemProperty itemPropertyTitle = tmpAction
						.getActionProperty(OpenDialogOkAction.TITLE);
				ItemProperty itemPropertyMessage = tmpAction
						.getActionProperty(OpenDialogOkAction.MESSAGE);
				ItemProperty itemPropertyButtonName = tmpAction
						.getActionProperty(OpenDialogOkAction.BUTTON_NAME);

				lblTitle.setText(itemPropertyTitle.getPropertyValue());
				lblMessage.setText(itemPropertyMessage.getPropertyValue());
				btnOk.setText(itemPropertyButtonName.getPropertyValue());
				System.out.println(lblMessage.getText());
				btnOk.setVisible(true);
				btnYes.setVisible(false);
				btnNo.setVisible(false);

			} else if (ownerAction instanceof OpenDialogYesNoAction) {
				OpenDialogYesNoAction tmpAction = (OpenDialogYesNoAction) ownerAction;
				ItemProperty itemPropertyTitle = tmpAction
						.getActionProperty(OpenDialogYesNoAction.TITLE);
				ItemProperty itemPropertyMessage = tmpAction
						.getActionProperty(OpenDialogYesNoAction.MESSAGE);
				ItemProperty itemPropertyPositiveButtonName = tmpAction
						.getActionProperty(OpenDialogYesNoAction.POSITIVE_BUTTON_NAME);
				ItemProperty itemPropertyNegativeButtonName = tmpAction
						.getActionProperty(OpenDialogYesNoAction.NEGATIVE_BUTTON_NAME);

				lblTitle.setText(itemPropertyTitle.getPropertyValue());
				lblMessage.setText(itemPropertyMessage.getPropertyValue());
				btnYes.setText(itemPropertyPositiveButtonName.getPropertyValue());
				btnNo.setText(itemPropertyNegativeButtonName.getPropertyValue());

				btnOk.setVisible(false);
				btnYes.setVisible(true);
				btnNo.setVisible(true);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnOk)) {
			if (ownerAction != null) {
				ownerAction.performEvent(Event.ON_POSITIVE_CLICK);
			}
		} else if (e.getSource().equals(btnYes)) {
			if (ownerAction != null) {
				ownerAction.performEvent(Event.ON_POSITIVE_CLICK);
			}
		} else if (e.getSource().equals(btnNo)) {
			if (ownerAction != null) {
				ownerAction.performEvent(Event.ON_NEGATIVE_CLICK);
			}
		}
		// Runs for every action event, including one from a source other than the three buttons,
		// and only after the owner action has handled its event.
		setVisible(false);
	}
}
