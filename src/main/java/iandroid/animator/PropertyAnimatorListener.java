package iandroid.animator;

/**
 * Receives the values of a running ObjectAnimator and its end.
 */
public abstract class PropertyAnimatorListener {
	/**
	 * Called once per frame; values[0] is the animated value.
	 */
	public abstract void onAnimationUpdate(Object target, float[] values);

	/**
	 * Called once, after the last value has been delivered.
	 */
	public abstract void onAnimationEnd(Object target);
}
