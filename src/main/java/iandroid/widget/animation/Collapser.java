package iandroid.widget.animation;

import android.view.View;

/**
 * Collapses a view by hiding it at once, then runs the end action.
 */
public class Collapser {

	public void collapse(View collapsible, Runnable endAction) {
		// The view is already GONE and out of layout when endAction runs.
		collapsible.setVisibility(View.GONE);
		// endAction is optional; null means no callback after the collapse.
		if (endAction != null) {
			endAction.run();
		}
	}
}
