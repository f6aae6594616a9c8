/*
 * One-shot layout callback: it unregisters itself on the first layout, then clears top-left image
 * backgrounds only if the entry still shows this same group.
 */
package net.norteza.inoty.a;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class RemoteLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final RemoteViewEntry entry;
	private final ViewGroup group;
	RemoteLayoutListener(RemoteViewEntry entry, ViewGroup group) {
		this.entry = entry;
		this.group = group;
	}

	@Override
	public void onGlobalLayout() {
		ViewTreeObserver vto = group.getViewTreeObserver();
		vto.removeGlobalOnLayoutListener(this);
		if (entry.view == group) {
			entry.clearBackgrounds(group, 0, 0);
		}
	}
}
