package j2me.managers;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Slides a component from one set of bounds to another over RUN_TIME milliseconds, one step
 * about every 15 ms on the event thread. The last step sets the target bounds exactly.
 */
public class Animate {

	public static final int RUN_TIME = 300;

	private JComponent component;
	private Rectangle from;
	private Rectangle to;
	private long startTime;

	public Animate(JComponent component, Rectangle from, Rectangle to) {
		this.component = component;
		this.from = from;
		this.to = to;
	}

	public void start() {
		Timer timer = new Timer(15, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				double progress = (double) (System.currentTimeMillis() - startTime) / RUN_TIME;
				if (progress >= 1.0) {
					progress = 1.0;
					((Timer) e.getSource()).stop();
				}
				component.setBounds(
						(int) Math.round(from.x + (to.x - from.x) * progress),
						(int) Math.round(from.y + (to.y - from.y) * progress),
						(int) Math.round(from.width + (to.width - from.width) * progress),
						(int) Math.round(from.height + (to.height - from.height) * progress));
			}
		});
		timer.setInitialDelay(0);
		startTime = System.currentTimeMillis();
		timer.start();
	}
}
