package def.CustomPanels;

import def.CustomItems.CustomLabel;

import j2me.CssItem;
import j2me.managers.StringManager;

import javax.swing.SwingConstants;

/**
 * Edits a CssItem's icon width, height and margin in three equal columns.
 */
public class StyleIconPanel extends BasePanel {

	/** The current css item. */
	private CssItem currentCssItem;

	/** The header icon width. */
	private CustomLabel headerIconWidth;

	/** The header icon height. */
	private CustomLabel headerIconHeight;

	/** The header icon margin. */
	private CustomLabel headerIconMargin;

	/** The cp icon width. */
	private CustomPixel cpIconWidth;

	/** The cp icon height. */
	private CustomPixel cpIconHeight;

	/** The cp icon margin. */
	private CustomPixel cpIconMargin;

	/**
	 * Instantiates a new style icon panel.
	 */
	public StyleIconPanel() {
		super("/data/properties/panel_bg_66.png");
		PANEL_HEIGHT = 66;

		initHeader(headerIconWidth = new CustomLabel(StringManager.HEADER_ICON_WIDTH), SwingConstants.CENTER);
		initHeader(headerIconHeight = new CustomLabel(StringManager.HEADER_ICON_HEIGHT), SwingConstants.CENTER);
		initHeader(headerIconMargin = new CustomLabel(StringManager.HEADER_ICON_MARGIN), SwingConstants.CENTER);

		initCustomPixel(cpIconWidth = new CustomPixel());
		initCustomPixel(cpIconHeight = new CustomPixel());
		initCustomPixel(cpIconMargin = new CustomPixel());
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BasePanel#setBounds(int, int, int, int)
	 */
	@Override 
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (headerIconWidth != null) {
			headerIconWidth.setBounds(0, 4, 114, 25);
		}

		if (headerIconHeight != null) {
			headerIconHeight.setBounds(114, 4, 114, 25);
		}

		if (headerIconMargin != null) {
			headerIconMargin.setBounds(228, 4, 114, 25);
		}

		if (cpIconWidth != null) {
			cpIconWidth.setBounds(11, 28, 92, 30);
		}

		if (cpIconHeight != null) {
			cpIconHeight.setBounds(125, 28, 92, 30);
		}

		if (cpIconMargin != null) {
			cpIconMargin.setBounds(239, 28, 92, 30);
		}
	}

	/**
	 * Sets the CSS item.
	 *
	 * @param item the new CSS item
	 */
	public void setCSSItem(CssItem item) {
		currentCssItem = item;

		if (item != null) {
			cpIconWidth.setValue(item.iconWidth);
			cpIconHeight.setValue(item.iconHeight);
			cpIconMargin.setValue(item.iconMargin);
		}
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BasePanel#onChange(java.lang.Object)
	 */
	@Override 
	public void onChange(Object obj) {
		if (obj != null && currentCssItem != null) {
			if (obj.equals(cpIconWidth)) {
				currentCssItem.iconWidth = cpIconWidth.getValue();
			} else if (obj.equals(cpIconHeight)) {
				currentCssItem.iconHeight = cpIconHeight.getValue();
			} else if (obj.equals(cpIconMargin)) {
				currentCssItem.iconMargin = cpIconMargin.getValue();
			}

			// Listeners are notified for any non-null source, even one that matched none of the
			// three fields.
			currentCssItem.pokeListener();
		}
	}
}
