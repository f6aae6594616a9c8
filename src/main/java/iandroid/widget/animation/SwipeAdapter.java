package iandroid.widget.animation;

import android.view.View;

/**
 * Adapter with an item that is waiting to be eliminated: while it has one, the next touch on the
 * list goes to eliminate instead of the list.
 */
public interface SwipeAdapter {
	/**
	 * Returns the position of the item waiting for elimination, or -1 when there is none.
	 */
	int getEliminationPosition();

	/**
	 * Eliminates the item at position, shown by view.
	 */
	void eliminate(View view, int position);
}
