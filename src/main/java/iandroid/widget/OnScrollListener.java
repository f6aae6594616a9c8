package iandroid.widget;

/**
 * Told the new vertical scroll offset whenever the scroll view scrolls.
 */
public interface OnScrollListener {
	/**
	 * scrollY is the new offset, not a change since the last call.
	 */
	void onScrollChanged(ScrollView view, int scrollY);
}
