/*
 * Builds an undecorated frame with a see-through background, where the content panel fills the
 * whole window and a thin draggable header with a title label and close button sits over its top
 * edge. The constructor gives the frame itself a null layout and builds the header and panel once
 * through addHeader. After that, every setSize call scales the size through UtilityManager and
 * re-places the header parts, the panel and the window shape. Once construction is done, the add,
 * remove, removeAll and setLayout overrides send their work to container, so callers fill the
 * panel rather than the frame.
 */
package def.Popups;

import com.sun.awt.AWTUtilities;

import def.CustomItems.CustomButton;
import def.CustomItems.NewCustomPanel;

import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewRoundedWindow extends JFrame {

	private JLabel titleLabel;
	public JPanel container;
	private VisualDragHandle dragHandle;
	private CustomButton closeButton;

	/**
	 * Opacity that setSize applies again on every call; 1.0f keeps the window fully opaque.
	 */
	private float alpha = 1.0f;

	private int headerHeight = 20;
	private int borderSize = 1;

	/**
	 * Corner arcs used for the window shape; at 0 by 0 the shape is a plain rectangle, and
	 * subclasses can widen it before the next setSize.
	 */
	protected Dimension arcSize = new Dimension(0, 0);

	public NewRoundedWindow(JPanel panel, int width, int height) {
		// Calls super so the frame itself, not container, gets the null layout, which lets
		// dragHandle and container be placed with absolute bounds.
		super.setLayout(null);

		// Runs before container and dragHandle exist, so here it only sets the size and the window
		// shape; addHeader then reads the resulting getWidth and getHeight.
		setSize(width, height);

		container = panel;
		container.setLayout(null);
		addHeader();
		setUndecorated(true);
		setBackground(new Color(1.0f, 1.0f, 1.0f, 0.0f));

		// Must come after addHeader because setTitle writes to titleLabel.
		setTitle("");
	}

	public NewRoundedWindow(int width, int height, int borderSize) {
		this(new NewCustomPanel("/data/newItems/login_zemin.png"), width, height);
	}

	@Override
	public void setSize(int width, int height) {

		// Both width and height are scaled with getFlexWith, so callers pass unscaled sizes and
		// every bound below uses the scaled getWidth and getHeight.
		super.setSize(UtilityManager.getInstance().getFlexWith(width), UtilityManager.getInstance().getFlexWith(height));

		if (dragHandle != null) {
			// Example with a scaled width of 500: the handle spans x 50 to 450, the close button
			// sits inside it at x 380, y 5, sized 10 by 10, and the title label is 480 wide.
			dragHandle.setBounds(50, 0, getWidth() - 100, headerHeight);
			if (closeButton != null) {
				closeButton.setBounds(getWidth() - 100 - headerHeight, 5, headerHeight - 10, headerHeight - 10);
			}
			if (titleLabel != null) {
				titleLabel.setBounds(10, 0, getWidth() - headerHeight, headerHeight);
			}
		}
		if (container != null) {
			// The panel covers the full window height starting at y 0, so the header overlaps its
			// top rows.
			container.setBounds(0, 0, getWidth(), getHeight() - 0);
		}

		try {
			// Any exception from the shape or opacity calls is caught and ignored, so the resize
			// itself still stands.
			Shape shape = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), arcSize.width, arcSize.height);
			AWTUtilities.setWindowShape(this, shape);

			if (shape != null) {
				AWTUtilitiesWrapper.setWindowOpacity(this, alpha);
			}
		} catch (Exception e) {
		}

	}

	protected void hideCloseButton() {
		if (closeButton != null) {
			closeButton.setVisible(false);
		}
	}

	private void addHeader() {
		titleLabel = new JLabel(getTitle());
		titleLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
		titleLabel.setForeground(Color.white);
		titleLabel.setBounds(10, 0, getWidth() - headerHeight, headerHeight);

		dragHandle = new VisualDragHandle(this, getWidth(), headerHeight);
		dragHandle.setBounds(50, 0, getWidth() - 100, headerHeight);

		container.setBounds(0, 0, getWidth(), getHeight() - 0);
		dragHandle.add(titleLabel);

		dragHandle.add(getCloseComponent());

		// super.add skips the overrides below; at this point container is already set, so those
		// overrides would send these two components into container itself. Adding dragHandle first
		// stacks it above the panel.
		super.add(dragHandle);
		super.add(container);
	}

	public JComponent getCloseComponent() {
		closeButton = new CustomButton("");

		closeButton.setImage("/data/form/close_bt.png");
		closeButton.setImageSelected("/data/form/close_bt_over.png");
		closeButton.setBounds(getWidth() - 100 - headerHeight, 5, headerHeight - 10, headerHeight - 10);

		// Captured because inside the adapters this refers to the adapter, while the event needs
		// the window as its source.
		NewRoundedWindow handle = this;

		closeButton.addMouseMotionListener(new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
				closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		});
		closeButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Posting WINDOW_CLOSING through the system queue lets the frame's window
				// listeners and default close operation react as for a normal close; the window is
				// then hidden directly.
				WindowEvent wev = new WindowEvent(handle, WindowEvent.WINDOW_CLOSING);
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);

				setVisible(false);
			}
		});
		return closeButton;
	}

	public void setTitle(String title) {
		super.setTitle(title);
		titleLabel.setText(title);
	}

	@Override
	public Component add(Component comp) {
		// After construction container is set, so components go to the panel; the frame's own add
		// is reached only while container is null.
		if (container != null) {
			return container.add(comp);
		}
		return super.add(comp);
	}

	@Override
	public void add(Component comp, Object constraints) {
		if (container != null) {
			container.add(comp, constraints);
		} else {
			super.add(comp, constraints);
		}

	}

	@Override
	public Component add(String name, Component comp) {
		if (container != null) {
			return container.add(name, comp);
		}
		return super.add(name, comp);
	}

	@Override
	public Component add(Component comp, int index) {
		if (container != null) {
			return container.add(comp, index);
		}
		return super.add(comp, index);
	}

	@Override
	public void setLayout(LayoutManager manager) {
		if (container != null) {
			container.setLayout(manager);
		} else {
			super.setLayout(manager);
		}
	}

	@Override
	public void removeAll() {
		// Clears only the content panel and leaves the header in place; exceptions thrown by the
		// panel are swallowed.
		if (container != null) {
			try {
				container.removeAll();
			} catch (Exception e) {
			}
		} else {
			super.removeAll();
		}
	}

	@Override
	public void remove(Component comp) {
		if (container != null) {
			container.remove(comp);
		} else {
			super.remove(comp);
		}
	}

	@Override
	public void remove(int index) {
		if (container != null) {
			container.remove(index);
		} else {
			super.remove(index);
		}
	}

}
