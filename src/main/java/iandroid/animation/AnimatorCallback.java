package iandroid.animation;

/**
 * Receives the values of a running slide and its end.
 */
public abstract class AnimatorCallback {
	/**
	 * Called once per frame; values[0] is the slid value.
	 */
	public abstract void onAnimationUpdate(Object target, float[] values);

	/**
	 * Called once, after the last slide of a chain has ended. A cancelled or stopped slide does
	 * not call it.
	 */
	public abstract void onAnimationEnd(Object target);
}
