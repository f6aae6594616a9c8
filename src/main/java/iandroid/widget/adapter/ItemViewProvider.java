package iandroid.widget.adapter;

import android.view.View;

/**
 * Implemented by adapters whose rows hand a different view to the list's swipe and removal
 * animations than the row itself.
 */
public interface ItemViewProvider {

	/**
	 * Returns the view to animate for the row at position, which the list shows as view.
	 */
	public View provideView(int position, View view);

}
