package def.Popups;

import com.sun.awt.AWTUtilities;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomPanel;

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

/**
 * A mac like window class with rounded edges and transparency
 */

public class RoundedWindow extends JFrame {

	/** Label used to show the window title */
	private JLabel titleLabel;

	/** Main content panel */
	public JPanel container;

	/** Panel used to drag the window around */
	private VisualDragHandle dragHandle;

	/**
	 * Rebuilt by each getCloseComponent call, so setSize repositions only the latest button.
	 */
	private CustomButton closeButton;

	/** Value for window transparency. 1.0f = opaque. 0.0f = transparent */
	private float alpha = 1.0f;

	/** Height of the header panel */
	private static int headerHeight = 40;

	/** Size of the window border */
	private int borderSize = 1;

	/** Size of window corner arc */
	protected Dimension arcSize = new Dimension(0, 0);

	/**
	 * Create a new RoundedWindow with a given main content panel
	 * 
	 * @param panel
	 */
	public RoundedWindow(JPanel panel, int width, int height) {
		// The frame keeps a null layout so the header and container hold the bounds set in
		// setSize.
		super.setLayout(null);

		// Runs while the header and container are still null, so only the frame is sized;
		// addHeader then sizes both. setTitle must follow addHeader because it writes to
		// titleLabel.
		setSize(width, height);

		container = panel;
		container.setLayout(null);
		addHeader();
		setUndecorated(true);

		setTitle("");
	}

	/**
	 * Creates the window with a bordered content panel; the header height is added to the given height.
	 */
	public RoundedWindow(int width, int height, int borderSize) {
		// Example: a height of 300 gives a 340 px frame whose container is 300 px tall at y 40.
		this(new CustomPanel(borderSize), width, height + headerHeight);
	}

	/**
	 * Sizes are used as given, without scaling. The header takes the top headerHeight pixels and
	 * the container takes the rest.
	 */
	public void setSize(int width, int height) {
		super.setSize(width, height);
		if (dragHandle != null) {
			dragHandle.setBounds(0, 0, getWidth(), headerHeight);
			if (closeButton != null) {
				// The close button is 30x30 at y 5, at the right end of the header. At width 400
				// it starts at x 360, which is where the title label (frame width minus 40) ends.
				closeButton.setBounds(getWidth() - headerHeight, 5, headerHeight - 10, headerHeight - 10);
			}
			if (titleLabel != null) {
				titleLabel.setBounds(10, 0, getWidth() - headerHeight, headerHeight);
			}
		}
		if (container != null) {
			container.setBounds(0, headerHeight, getWidth(), getHeight() - headerHeight);
		}

		// Failures to shape or fade the window are ignored, so resizing still applies the bounds
		// above. With arcSize (0, 0) the corners are square, and a changed arcSize applies only on
		// the next setSize.
		try {
			Shape shape = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), arcSize.width, arcSize.height);
			AWTUtilities.setWindowShape(this, shape);

			if (shape != null) {
				AWTUtilitiesWrapper.setWindowOpacity(this, alpha);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Add GUI
	 */
	private void addHeader() {
		titleLabel = new JLabel(getTitle());
		titleLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
		titleLabel.setForeground(Color.white);
		titleLabel.setBounds(10, 0, getWidth() - headerHeight, headerHeight);

		dragHandle = new VisualDragHandle(this, getWidth(), headerHeight);
		dragHandle.setBounds(0, 0, getWidth(), headerHeight);

		container.setBounds(0, headerHeight, getWidth(), getHeight() - headerHeight);
		dragHandle.add(titleLabel);

		dragHandle.add(getCloseComponent());

		// Added before the container, so the header has the lower index and stays on top in
		// z-order.
		super.add(dragHandle);
		super.add(container);
	}

	/**
	 * @return a Component which can be added to this window header bar to close it.
	 */
	public JComponent getCloseComponent() {
		closeButton = new CustomButton("");

		closeButton.setImage("/data/form/close_bt.png");
		closeButton.setImageSelected("/data/form/close_bt_over.png");
		closeButton.setBounds(getWidth() - headerHeight, 5, headerHeight - 10, headerHeight - 10);

		RoundedWindow handle = this;

		closeButton.addMouseMotionListener(new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
				closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		});
		// Posting WINDOW_CLOSING lets window listeners and the default close operation run as they
		// would for a system close. The frame is then hidden regardless.
		closeButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				WindowEvent wev = new WindowEvent(handle, WindowEvent.WINDOW_CLOSING);
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);

				setVisible(false);
			}
		});
		return closeButton;
	}

	/**
	 * Set the window title
	 */
	public void setTitle(String title) {
		super.setTitle(title);
		titleLabel.setText(title);
	}

	/**
	 * Once container is set, children go into it rather than the frame. During construction these
	 * calls fall through to the frame.
	 */
	public Component add(Component comp) {
		if (container != null) {
			return container.add(comp);
		}
		return super.add(comp);
	}

	public void add(Component comp, Object constraints) {
		if (container != null) {
			container.add(comp, constraints);
		} else {
			super.add(comp, constraints);
		}

	}

	public Component add(String name, Component comp) {
		if (container != null) {
			return container.add(name, comp);
		}
		return super.add(name, comp);
	}

	public Component add(Component comp, int index) {
		if (container != null) {
			return container.add(comp, index);
		}
		return super.add(comp, index);
	}

	public void setLayout(LayoutManager manager) {
		if (container != null) {
			container.setLayout(manager);
		} else {
			super.setLayout(manager);
		}
	}

	/**
	 * Errors from clearing the container are ignored.
	 */
	public void removeAll() {
		if (container != null) {
			try {
				container.removeAll();
			} catch (Exception e) {
			}
		} else {
			super.removeAll();
		}
	}

	public void remove(Component comp) {
		if (container != null) {
			container.remove(comp);
		} else {
			super.remove(comp);
		}
	}

	public void remove(int index) {
		if (container != null) {
			container.remove(index);
		} else {
			super.remove(index);
		}
	}

}
