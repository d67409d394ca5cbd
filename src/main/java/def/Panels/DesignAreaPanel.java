/*
 * Holds the design area's scroll pane, which wraps MAIN.screenManager and fills the whole panel;
 * the constructor publishes the latest instance in a static field. openPanel and closePanel
 * animate the panel's bounds, widening it leftwards or narrowing it back by the system panel's
 * width, and isOpen keeps the two calls paired.
 */
package def.Panels;

import def.CustomItems.CustomScrollPane;

import j2me.MAIN;
import j2me.items.SystemPanelManager;
import j2me.managers.Animate;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DesignAreaPanel extends JPanel
{

	public static DesignAreaPanel instance;
	private boolean isOpen = false;

	public CustomScrollPane scrollPane;

	public DesignAreaZoomPanel designAreaZoomPanel;

	public DesignAreaPanel()
	{
		setLayout(null);
		setOpaque(false);
		instance = this;

		scrollPane = new CustomScrollPane(MAIN.screenManager, new Color(StringManager.ComponentsBgColor));
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		setBackground(new Color(StringManager.ComponentsBgColor));

		add(scrollPane);
	}

	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);

		scrollPane.setBounds(0, 0, w, h);

		// Revalidating lets the scroll pane recompute its viewport after each resize.
		refresh();
	}

	public void refresh()
	{
		if (scrollPane != null)
			scrollPane.revalidate();
	}

	public void openPanel()
	{
		if (isOpen == false)
		{
			// At x 300, width 1000 and a system panel width of 250, this animates to x 50, width
			// 1250; a second call while open does nothing.
			Rectangle from = new Rectangle(getLocation().x, getLocation().y, getWidth(), getHeight());
			Rectangle to = new Rectangle(getLocation().x - SystemPanelManager.instance.getPanelWidth(), getLocation().y,
					getWidth() + SystemPanelManager.instance.getPanelWidth(), getHeight());

			Animate animate = new Animate(this, from, to);
			animate.start();

			isOpen = true;
		}

	}

	public void closePanel()
	{
		// Also skipped while the panel has zero height.
		if (isOpen == true && getHeight() > 0)
		{
			Rectangle from = new Rectangle(getLocation().x, getLocation().y, getWidth(), getHeight());
			Rectangle to = new Rectangle(getLocation().x + SystemPanelManager.instance.getPanelWidth(), getLocation().y,
					getWidth() - SystemPanelManager.instance.getPanelWidth(), getHeight());

			Animate animate = new Animate(this, from, to);
			animate.start();

			isOpen = false;

		}
	}
}
