package iandroid.animation;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Slides one value from "from" to "to" over a duration in ms, along its SlideStep or linearly
 * without one. Frames are posted on the handler given to start, and each value goes to the
 * callback; the animation never touches the target itself. Slides chained with setNext run one
 * after the other with the same handler, target and callback; the head drives the whole chain.
 */
public class SlideAnimation {
	/**
	 * 16 ms between frames gives about 62 frames a second.
	 */
	private static final int FRAME_DELAY = 16;

	private static final int IDLE = 0;
	private static final int RUNNING = 1;
	private static final int STOPPED = 2;

	private float from;
	private float to;
	private int duration;
	private SlideStep step;
	private SlideAnimation next;
	private Runnable endAction;

	private int state = IDLE;
	private Handler handler;
	private Object target;
	private AnimatorCallback callback;
	private SlideAnimation current;
	private long startTime;
	/**
	 * One runnable per animation, so removeCallbacks in start and stop always finds the frame that
	 * was posted.
	 */
	private final Runnable frame = new SlideFrame(this);

	public void setFrom(float from) {
		this.from = from;
	}

	public void setTo(float to) {
		this.to = to;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setStep(SlideStep step) {
		this.step = step;
	}

	/**
	 * The slide to run after this one has ended.
	 */
	public void setNext(SlideAnimation next) {
		this.next = next;
	}

	/**
	 * Runs when this slide has ended, before the next one of the chain starts.
	 */
	public void setEndAction(Runnable endAction) {
		this.endAction = endAction;
	}

	public void start(Handler handler, Object target, AnimatorCallback callback) {
		this.handler = handler;
		this.target = target;
		this.callback = callback;
		// The head drives the chain; current moves along next as each slide ends.
		current = this;
		state = RUNNING;
		startTime = SystemClock.uptimeMillis();
		// Drops a frame still queued from an earlier start, so a restart does not run two frame
		// loops.
		handler.removeCallbacks(frame);
		handler.post(frame);
	}

	/**
	 * Stops the chain where it is, without any further update, end action or end callback.
	 */
	public void cancel() {
		stop();
	}

	/**
	 * Stops the chain where it is. Safe to call from the callback, since nothing is called back.
	 */
	public void stop() {
		// Before the first start there is no handler to clear.
		if (state == RUNNING) {
			handler.removeCallbacks(frame);
		}
		state = STOPPED;
	}

	public boolean isStopped() {
		return state == STOPPED;
	}

	public boolean isRunning() {
		return state == RUNNING;
	}

	private float getValue(long elapsed) {
		final float progress;
		// At or past the duration the value is exactly "to", and a zero duration never divides.
		if (elapsed >= duration) {
			progress = 1f;
		} else if (step != null) {
			// SlideStep works in seconds, so 250 ms becomes 0.25.
			progress = step.getProgress(elapsed / 1000f);
		} else {
			progress = (float) elapsed / duration;
		}
		return from + (to - from) * progress;
	}

	final void doFrame() {
		if (state != RUNNING) {
			return;
		}

		final long now = SystemClock.uptimeMillis();
		long elapsed = now - startTime;
		// Slides whose time has passed are finished in order, each with its end value.
		while (elapsed >= current.duration) {
			final SlideAnimation ended = current;
			callback.onAnimationUpdate(target, new float[] { ended.to });
			// The callback may have stopped the chain; then nothing more is delivered.
			if (state != RUNNING) {
				return;
			}
			if (ended.endAction != null) {
				ended.endAction.run();
				if (state != RUNNING) {
					return;
				}
			}

			// Moving startTime by the ended duration keeps the leftover time: at 130 ms past a 100
			// ms slide, the next slide starts at elapsed 30.
			startTime += ended.duration;
			elapsed -= ended.duration;
			current = ended.next;
			if (current == null) {
				state = STOPPED;
				callback.onAnimationEnd(target);
				return;
			}
		}

		callback.onAnimationUpdate(target, new float[] { current.getValue(elapsed) });
		// Reposts only while running, since the update may have stopped the chain.
		if (state == RUNNING) {
			handler.postDelayed(frame, FRAME_DELAY);
		}
	}
}
