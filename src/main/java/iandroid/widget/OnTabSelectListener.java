package iandroid.widget;

/**
 * Told the index of the tab that became selected.
 */
public interface OnTabSelectListener {
	/**
	 * index is the newly selected tab, not the one left.
	 */
	void onTabSelected(int index);
}
