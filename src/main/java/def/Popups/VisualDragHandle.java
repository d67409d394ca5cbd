/*
 * Header panel that fills itself with a fixed colour and moves its target frame so that the point
 * the pointer grabbed stays under the pointer while dragging.
 */
package def.Popups;

import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Header panel that moves its target frame when dragged.
 */

public class VisualDragHandle extends JPanel {
	private JFrame target = null;
	private Point draggingAnchor = null;

	public VisualDragHandle(JFrame target, int width, int height) {
		this.target = target;
		setLayout(null);
		setSize(width, height);

		addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				// The anchor is the pointer position relative to the handle's parent; with the
				// handle at x 50 and the pointer at x 30 it is 80, and dragging to screen x 600
				// moves the frame to x 520. It updates only on plain moves, so it stays fixed for
				// the whole drag.
				draggingAnchor = new Point(e.getX() + getX(), e.getY() + getY());
			}

			public void mouseDragged(MouseEvent e) {
				target.setLocation(e.getLocationOnScreen().x - draggingAnchor.x, e.getLocationOnScreen().y - draggingAnchor.y);
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(new Color(StringManager.RoundedWindow_HeaderBgColor));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
