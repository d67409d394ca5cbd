/*
 * Edits the icon alignment of a CssItem through a combo box offering "Left" and "Right", and shows
 * an icon for the choice. setCSSItem selects the item's stored alignment and refreshes the icon.
 * onChange refreshes the icon, writes the selected text into iconAlignment and calls the item's
 * pokeListener.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;

import j2me.CssItem;
import j2me.managers.StringManager;

import javax.swing.SwingConstants;

public class StyleIconAlignmentPanel extends BasePanel
{
	/**
	 * Each of these strings has a matching icon in reloadImages.
	 */
	private String[]     HorizontalValues  = { "Left", "Right" };
	private CssItem      currentCssItem;
	private CustomLabel  header;

	private CustomImage  imgHorizontalIcon;

	private CustomCombobox cpHorizontal;

	public StyleIconAlignmentPanel()
	{
		super("/data/properties/panel_bg_small.png");
		PANEL_HEIGHT = 56;

		initHeader(header = new CustomLabel(StringManager.HEADER_ICON_ALIGNMENT), SwingConstants.LEFT);
		initSperator(imgHorizontalIcon = new CustomImage(), "/data/properties/content_h.png");

		initComboBox(cpHorizontal = new CustomCombobox(CustomCombobox.TYPE_ALIGNMENT), HorizontalValues);
	}
	@Override 
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);

		if (header != null)
			header.setBounds(16, 6, 130, h - 12);

		if (imgHorizontalIcon != null)
			imgHorizontalIcon.setBounds(148, 17, 27, 26);

		if (cpHorizontal != null)
			cpHorizontal.setBounds(180, 15, 92, 30);

	}

	public void setCSSItem(CssItem item)
	{
		currentCssItem = item;

		// A null item clears currentCssItem, which makes onChange ignore later edits, but the
		// controls keep their old values.
		if (item != null)
		{
			cpHorizontal.setSelectedItem(item.iconAlignment);

			reloadImages();
		}
	}

	public void reloadImages()
	{
		if (cpHorizontal != null)
		{
			String tmp = (String) cpHorizontal.getSelectedItem();
			// Picks the icon from the selected text; text that matches none of the branches leaves
			// the current icon in place.
			if (tmp.compareTo("Left") == 0)
				imgHorizontalIcon.setImage("/data/layout/x_align_p_l.png");
			else if (tmp.compareTo("Center") == 0)
				imgHorizontalIcon.setImage("/data/layout/x_center_h.png");
			else if (tmp.compareTo("Right") == 0)
				imgHorizontalIcon.setImage("/data/layout/x_align_p_r.png");
		}
	}

	@Override 
	public void onChange(Object obj)
	{
		if (obj != null && currentCssItem != null)
		{

			if (obj.equals(cpHorizontal))
			{
				// The icon is refreshed first, and then the item takes the selected text as its
				// alignment.
				reloadImages();
				currentCssItem.iconAlignment = (String) cpHorizontal.getSelectedItem();
				currentCssItem.pokeListener();
			}
		}
	}
}
