package iandroid.widget;

import android.view.animation.Animation;

/**
 * Ends the slide back of a swiped item: the list stops counting it and forgets the swiped view.
 */
class SlideBackListener implements Animation.AnimationListener {
	final ListView list;

	SlideBackListener(ListView list) {
		this.list = list;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing swipingView ends the swipe; later scrolls and flings find no view and return
		// false.
		--list.pendingAnimations;
		list.swipingView = null;
	}
}
