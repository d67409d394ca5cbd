/*
 * Shows the entries from LogManager as one HTML text in a single label, with a separator image at
 * the right edge. initItems builds the text, with each entry's owner in a highlighted line above
 * its text and a rule between entries. calculateForVertical stacks objectPanels as LogViewPanels,
 * one below another at their own heights. The most recently constructed panel is kept in a static
 * field for getInstance.
 */
package def.Panels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;
import def.ManagerPanels.LogViewPanel;

import j2me.managers.LogManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.Log;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.SwingConstants;

public class LogListPanel extends GalleryBasePanel {

	private static LogListPanel instance;
	public int PANEL_HEIGHT = 497;
	public int PANEL_WIDTH = 450;

	private CustomImage imgRight;
	private CustomLabel name;

	public LogListPanel() {
		super(5, 5, 0, 0);
		// getInstance returns this last-built panel, or null before any panel is constructed.
		instance = this;

		// Removes the inherited top and bottom margins, so the scroll pane starts at y 0.
		TOP_SPACE = 0;
		BOTTOM_SPACE = 0;

		imgRight = new CustomImage();
		initSperator(imgRight, "/data/action/aragolge.png");

		name = new CustomLabel("");
		initName(name);
	}

	public static LogListPanel getInstance() {
		return instance;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (imgRight != null)
			imgRight.setBounds(w - 44, 0, 89, h);

		if (name != null)
			name.setBounds(10, 0, w - 10, h);
	}

	public void initName(CustomLabel name) {
		name.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
		name.setVerticalAlignment(SwingConstants.TOP);
		name.setHorizontalAlignment(SwingConstants.LEFT);
		name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		add(name);
	}

	@Override
	public synchronized void initItems() {
		if (objectPanels == null)
			objectPanels = new Vector<BaseViewPanel>();

		LogManager.getInstance();
		Vector items = LogManager.getItems();
		if (items != null) {
			// The whole log is one HTML string. An entry with owner "A" and text "t" adds a
			// highlighted "A", a line break, then "t", a line break and a rule.
			String val = "<html><body style=''>";

			for (int i = 0; i < items.size(); i++) {
				Log tmpItem = (Log) items.elementAt(i);

				if (tmpItem.getOwner() != null)
					val += ("<span style=\"background-color:#434a54;color:#ffffff\">" + tmpItem.getOwner() + "</span> <br>");

				val += tmpItem.text + "<br><hr>";
			}

			if (name != null)
				name.setText(val);
		}
	}

	@Override
	public void calculateForVertical(int w, int h) {
		// rowCount only decides whether layout runs; when it is zero or less, nothing is placed.
		int rowCount = (w + UtilityManager.getInstance().getFlexWith(BTN_SPACE_WIDTH - (LEFT_SPACE + RIGHT_SPACE)))
				/ UtilityManager.getInstance().getFlexWith(BTN_WIDTH + BTN_SPACE_WIDTH);

		if (rowCount <= 0 || objectPanels == null)
			return;

		int tmpW = w - 20;
		int tmpH = 0;

		// The content height is the sum of all cell heights, so the scroll pane can reach the last
		// entry.
		for (BaseViewPanel item : objectPanels) {
			tmpH += ((LogViewPanel) item).getCellHeight();
		}

		pane.setPreferredSize(new Dimension(tmpW, tmpH));
		scrollPane.setBounds(0, UtilityManager.getInstance().getFlexWith(TOP_SPACE), w, h);

		int tmpY = 0;
		int cellH = 0;
		// Each panel starts where the previous one ended. Heights 30 and 50 give y 0 and 30, for a
		// total of 80.
		for (BaseViewPanel item : objectPanels) {
			cellH = ((LogViewPanel) item).getCellHeight();
			item.setBounds(LEFT_SPACE, tmpY, BTN_WIDTH, cellH);

			tmpY += cellH;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void onChange(Object obj) {
		// All handling is left to the base class; nothing extra is done for a Log.
		super.onChange(obj);

		if (obj != null) {
			if (obj instanceof Log) {
			}
		}
	}
}
