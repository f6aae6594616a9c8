package iandroid.widget;

import android.view.View;

/**
 * Told when a swiped item is flung sideways; returning true consumes the fling, so the item does
 * not slide back.
 */
public interface OnItemFlingListener {
	/**
	 * view is the swiped row. Returning false lets it slide back.
	 */
	boolean onItemFling(ListView list, View view, int position, float velocityX);
}
