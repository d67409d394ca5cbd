/*
 * Renders one column name as a centred, wrapped HTML label in a gallery cell. setItem only stores
 * the name, and the text is laid out in repars, which setBounds calls after sizing the label, so
 * the label's width is known when lines are split. load and unload switch the label between the
 * active and normal header colours before delegating to the base panel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.SwingConstants;

public class ColumnViewPanel extends BaseViewPanel implements ActionListener {

	private CustomLabel name;

	/**
	 * Shared by all instances and loaded on first request; both getters load the same image path.
	 */
	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;

	/**
	 * constructor
	 */
	public ColumnViewPanel() {
		initName();
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (name != null) {
			// The label is 36 pixels high and centred vertically, inset 4 on each side: for a 40
			// by 100 cell it lands at (4, 2), 92 wide.
			name.setBounds(4, ((h - 36) / 2), w - 8, 36);
		}
		repars();
	}

	/**
	 * panel load
	 */
	public void load() {

		if (name != null) {
			name.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
		}

		super.load();
	}

	/**
	 * panel unload
	 */
	public void unload() {

		if (name != null) {
			name.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		}

		super.unload();
	}

	/**
	 * get normal background image
	 * 
	 * @return background image
	 */
	public BufferedImage getBgNormal() {

		if (imgBgNormal == null) {
			imgBgNormal = ImageManager.getInstance().getImage("/data/newItems/alp_bg.png");
		}
		return imgBgNormal;
	}

	/**
	 * get selected background image
	 * 
	 * @return background image
	 */
	public BufferedImage getBgSelected() {

		if (imgBgSelected == null) {
			imgBgSelected = ImageManager.getInstance().getImage("/data/newItems/alp_bg.png");
		}
		return imgBgSelected;
	}

	/**
	 * init column name
	 */
	public void initName() {

		name = new CustomLabel("");
		name.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(13)));
		name.setVerticalAlignment(SwingConstants.CENTER);
		name.setHorizontalAlignment(SwingConstants.CENTER);
		name.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		add(name);
	}

	/**
	 * set item and load required data
	 * 
	 * @param item
	 *            column name
	 */
	public void setItem(String item) {

		// No text is shown yet; it appears only once setBounds runs repars.
		this.currentItem = item;
	}

	/**
	 * reparse texts
	 */
	public void repars() {
		if (currentItem != null) {
			String itemText = ((String) currentItem);
			
			// Hyphens are turned into newlines before the text is split to the label width.
			itemText = itemText.replaceAll("-", "\n");
			
			Vector<String> lines;

			String text = "<html>";

			// Splits against the label's current width, which is why repars has to run after the
			// label bounds are set.
			lines = UtilityManager.getInstance().parsText(itemText, name.getFontMetrics(name.getFont()), name.getWidth());

			if (lines != null) {
				for (int i = 0; i < lines.size(); i++) {
					String line = lines.elementAt(i);
					// Each line is followed by a br tag, so the HTML label keeps the computed
					// breaks.
					text += (line + " <br> ");
				}

				text += " </html>";

				// Three or more lines are aligned to the top, while one or two stay centred.
				if (lines.size() > 2) {
					name.setVerticalAlignment(SwingConstants.TOP);
				} else {
					name.setVerticalAlignment(SwingConstants.CENTER);
				}
			}
			// If parsText returns null, the label receives only the opening html tag.
			name.setText(text);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

}
