/*
 * Displays a Component as a full-cell icon with its text caption along the bottom edge. setItem
 * sets the caption and the normal icon, load swaps in the component's selected image, and unload
 * restores the normal one, each then delegating to the base panel. Both background getters return
 * null, so the icon is the panel's only image.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.Component;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class ComponentViewPanel extends BaseViewPanel implements ActionListener {

	private CustomLabel name;

	private CustomImage imgIcon;

	/**
	 * constructor
	 */
	public ComponentViewPanel() {
		initName();
		imgIcon = new CustomImage();
		initSperator(imgIcon, null);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (imgIcon != null) {
			// The icon fills the whole cell and the caption overlaps its bottom 22 pixels, inset 5
			// on each side: for a 100 by 80 cell the caption sits at (5, 58), 90 wide.
			imgIcon.setBounds(0, 0, w, h);
		}

		if (name != null) {
			name.setBounds(5, h - 22, w - 10, 22);
		}

	}

	/**
	 * panel load
	 */
	public void load() {

		if (imgIcon != null) {
			// currentItem is cast to Component here and in unload, so setItem must have been given
			// a non-null Component first.
			imgIcon.setImage(((j2me.modules.Component) (currentItem)).imageSelectedUrl);
		}
		super.load();
	}

	/**
	 * panel unload
	 */
	public void unload() {

		if (imgIcon != null) {
			imgIcon.setImage(((j2me.modules.Component) (currentItem)).imageUrl);
		}
		super.unload();
	}

	/**
	 * get normal background image
	 * 
	 * @return background image
	 */
	public BufferedImage getBgNormal() {
		return null;
	}

	/**
	 * get selected background image
	 * 
	 * @return background image
	 */
	public BufferedImage getBgSelected() {
		return null;
	}

	/**
	 * init component name
	 */
	public void initName() {

		name = new CustomLabel("");
		name.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(12)));
		name.setVerticalAlignment(SwingConstants.CENTER);
		name.setHorizontalAlignment(SwingConstants.CENTER);
		name.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
		add(name);
	}

	/**
	 * set item and load required data
	 * 
	 * @param item
	 *            component to show
	 */
	public void setItem(j2me.modules.Component item) {

		this.currentItem = item;

		// With a null item the label and icon keep whatever they showed before.
		if (currentItem != null) {
			name.setText(item.text);
			imgIcon.setImage(item.imageUrl);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

}
