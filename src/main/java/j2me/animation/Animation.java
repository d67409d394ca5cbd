package j2me.animation;

import j2me.items.ItemBase;
import j2me.managers.UtilityManager;

import javax.swing.SwingUtilities;

/**
 * Base of the item animations that the Animation*Action classes start with
 * ItemBase.startAnimation. Each subclass has its own Swing timer, which calls getTransformation
 * with the current time on every tick. This class turns that time into the fraction (0..1) of the
 * duration gone by after the start offset, passes it to applyTransformation and tells the
 * listener when the animation starts and ends. Times are in milliseconds.
 */
public abstract class Animation {

	public interface AnimationListener {
		public void onAnimationStart(Animation animation);

		public void onAnimationEnd(Animation animation);

		public void onAnimationRepeat(Animation animation);
	}

	/**
	 * The item being animated; set by ItemBase.setAnimation.
	 */
	protected ItemBase ownerItemBase;

	private AnimationListener listener;
	private long startTime = -1;
	private long startOffset = 0;
	private long duration = 0;
	private boolean fillAfter = false;
	private boolean started = false;
	private boolean ended = false;

	/**
	 * Sets the item's state for the given fraction of the run, 0 at the start and 1 at the end.
	 */
	protected abstract void applyTransformation(float interpolatedTime, ItemBase itemBase);

	/**
	 * Runs one frame at currentTime. During the start offset the first frame is shown. The start
	 * is reported on the first frame after the offset; at the end of the duration the last frame
	 * (1.0) is shown and the end is reported. Returns false once the animation has ended, so the
	 * caller's timer can stop; later calls do nothing.
	 */
	public boolean getTransformation(long currentTime) {
		if (ended)
			return false;
		if (startTime == -1)
			startTime = currentTime;

		long begin = startTime + startOffset;
		if (currentTime < begin) {
			applyTransformation(0.0f, ownerItemBase);
			return true;
		}

		if (!started) {
			started = true;
			if (listener != null)
				listener.onAnimationStart(this);
		}

		// A duration of 0 or less jumps straight to the last frame.
		float interpolatedTime = 1.0f;
		if (duration > 0)
			interpolatedTime = Math.min(1.0f, (float) (currentTime - begin) / (float) duration);
		applyTransformation(interpolatedTime, ownerItemBase);
		if (interpolatedTime < 1.0f)
			return true;

		ended = true;
		// Without fill after, the item drops the animation and is drawn without its offset or
		// transform again.
		if (!fillAfter && ownerItemBase != null && ownerItemBase.mCurrentAnimation == this) {
			ownerItemBase.mCurrentAnimation = null;
			ownerItemBase.repaint();
		}
		if (listener != null)
			listener.onAnimationEnd(this);
		return false;
	}

	/**
	 * Clears the run state and, on the event thread, runs the first frame. That frame starts the
	 * subclass's timer, which runs the frames after it.
	 */
	public void reset() {
		started = false;
		ended = false;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getTransformation(UtilityManager.getDate());
			}
		});
	}

	/**
	 * The base has no sizes to resolve. Subclasses that have relative values resolve them here.
	 */
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
	}

	/**
	 * Type 0 is an absolute value, type 1 a fraction of the item's own size and type 2 a fraction
	 * of its parent's size.
	 */
	protected float resolveSize(int type, float value, int size, int parentSize) {
		switch (type) {
		case 1:
			return size * value;
		case 2:
			return parentSize * value;
		default:
			return value;
		}
	}

	/**
	 * Items are painted at 100% into the canvas's offscreen image and the zoom is applied when
	 * that image is drawn, so pivots need no scaling.
	 */
	protected float getScaleFactor() {
		return 1.0f;
	}

	public void setItemBase(ItemBase itemBase) {
		this.ownerItemBase = itemBase;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * True keeps the last frame on the item after the end.
	 */
	public void setFillAfter(boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}
}
