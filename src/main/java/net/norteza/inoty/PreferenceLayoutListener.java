/*
 * One-shot layout listener: on the first global layout it unregisters itself, then saves the
 * activity's visible top as the app-wide status bar height.
 */
package net.norteza.inoty;

import android.view.ViewTreeObserver;

class PreferenceLayoutListener
implements ViewTreeObserver.OnGlobalLayoutListener {

	final PreferencesActivity activity;

	PreferenceLayoutListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
		((App) activity.getApplication()).setStatusBarHeight(activity.getVisibleTop());
	}

}
