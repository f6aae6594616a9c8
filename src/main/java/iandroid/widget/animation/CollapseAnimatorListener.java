/*
 * Drives a View's height from property-animation callbacks. Each update writes the first animated
 * value as the layout height and requests a layout pass. The end callback clears the view's
 * animation, puts back the height saved at construction and then runs the optional end action.
 */
package iandroid.widget.animation;

import android.view.View;

import iandroid.animator.PropertyAnimatorListener;

class CollapseAnimatorListener extends PropertyAnimatorListener {
	final AnimatedCollapser collapser;
	
	private final int restoredHeight;
	
	private final Runnable endAction;
	
	CollapseAnimatorListener(AnimatedCollapser collapser, int restoredHeight, Runnable endAction) {
		this.collapser = collapser;
		this.restoredHeight = restoredHeight;
		this.endAction = endAction;
	}
	
	@Override
	public void onAnimationEnd(Object target) {
		finishCollapse((View) target);		
	}
	
	@Override
	public void onAnimationUpdate(Object target, float[] values) {
		applyAnimatedHeight((View) target, values);
	}
	
	public void applyAnimatedHeight(View target, float[] values) {
		// Only values[0] is read, and the int cast truncates toward zero, so 12.7 gives a height
		// of 12.
		target.getLayoutParams().height = (int) values[0];
		target.requestLayout();
	}
	
	public void finishCollapse(View target) {
		target.clearAnimation();
		target.getLayoutParams().height = restoredHeight;
		if (endAction != null) {
			endAction.run();
		}
	}
}
