package iandroid.animator;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Animates one float from the from value to the to value over a duration, shaped by the
 * interpolator, and hands each value to the listener; the target is only passed along. Frames
 * run on the main thread, so it works before Honeycomb too.
 */
public class ObjectAnimator {
	/**
	 * 16 ms between frames gives about 62 frames a second.
	 */
	private static final int FRAME_DELAY = 16;

	private float fromValue;
	private float toValue;
	private Interpolator interpolator = new LinearInterpolator();
	private long duration;

	private Handler handler;
	private Object target;
	private PropertyAnimatorListener listener;
	private long startTime;
	private final Runnable frame = new AnimatorFrame(this);

	public void setFromValue(float fromValue) {
		this.fromValue = fromValue;
	}

	public void setToValue(float toValue) {
		this.toValue = toValue;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void start(Object target, PropertyAnimatorListener listener) {
		this.target = target;
		this.listener = listener;
		// Frames always run on the main looper, whichever thread calls start.
		handler = new Handler(Looper.getMainLooper());
		startTime = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	final void doFrame() {
		final long elapsed = SystemClock.uptimeMillis() - startTime;
		// A zero duration delivers the to value on the first frame, with no division. The end is
		// reported once, and no frame is posted again.
		if (elapsed >= duration) {
			listener.onAnimationUpdate(target, new float[] { toValue });
			listener.onAnimationEnd(target);
			return;
		}

		// The fraction given in is in [0, 1): 150 ms into 600 ms gives 0.25. The interpolator may
		// shape it past that range.
		final float fraction = interpolator.getInterpolation((float) elapsed / duration);
		listener.onAnimationUpdate(target, new float[] { fromValue + (toValue - fromValue) * fraction });
		handler.postDelayed(frame, FRAME_DELAY);
	}
}
