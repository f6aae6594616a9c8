package iandroid.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Moves the swiped item sideways with the finger and offers a sideways fling to the list's
 * OnItemFlingListener.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ListView list;

	SwipeGestureListener(ListView list) {
		this.list = list;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown is needed for the detector to report the scroll and fling
		// that follow.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		final View view = list.swipingView;
		if (view == null) {
			return false;
		}

		// distanceX is the previous x minus the current x, so it is subtracted. For example, a
		// move of 10 px right gives distanceX -10 and adds 10 to the offset.
		list.swipeOffset -= distanceX;
		// Held at the offset by an animation that keeps its end state, the same way the slide
		// back moves it, so it works before Honeycomb too.
		final TranslateAnimation translateAnimation = new TranslateAnimation(list.swipeOffset, list.swipeOffset, 0, 0);
		translateAnimation.setDuration(0);
		translateAnimation.setFillAfter(true);
		view.startAnimation(translateAnimation);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final View view = list.swipingView;
		if (view == null || list.flingListener == null) {
			return false;
		}

		final int position = list.getPositionForView(view);
		if (list.flingListener.onItemFling(list, view, position, velocityX)) {
			// The listener takes the item over, so there is nothing to slide back.
			list.swipingView = null;
			return true;
		}
		return false;
	}
}
