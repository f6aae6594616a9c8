package iandroid.widget;

/**
 * Told when a clear button starts expanding on its first touch.
 */
public interface OnActivateListener {
	/**
	 * Called as the expansion begins, not when it ends.
	 */
	void onActivate();
}
