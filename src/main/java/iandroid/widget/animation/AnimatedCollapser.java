package iandroid.widget.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import iandroid.animator.ObjectAnimator;

/**
 * Collapser that shrinks the view's height over 300 ms instead of hiding it at once.
 */
public class AnimatedCollapser extends Collapser {


	@Override
	public void collapse(View collapsible, Runnable endAction) {
		// Layout height restored when the animation ends
		final int restoredHeight = collapsible.getLayoutParams().height;
		
		// Animates the height from the current one down to 1
		ObjectAnimator animation = new ObjectAnimator();
		// Starts from the measured height, not the layout height, which may be a wrap or match
		// constant.
		animation.setFromValue(collapsible.getHeight());
		// Ends at 1 pixel rather than 0, so the view keeps a nonzero height during the animation.
		animation.setToValue(1.0f);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    animation.setDuration(300L);
	    // The listener writes each animated height and restores restoredHeight when the animation
	    // ends.
	    animation.start(collapsible,
	    	new CollapseAnimatorListener(this, restoredHeight, endAction));
	}


}
