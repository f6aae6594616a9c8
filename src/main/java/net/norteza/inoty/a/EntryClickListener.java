/*
 * Sends a click on a header's clear button to the adapter's package listener as that entry's
 * package name, and does nothing while no listener is set.
 */
package net.norteza.inoty.a;

import android.view.View;

class EntryClickListener implements View.OnClickListener {
	private final AppEntry entry;
	final NotificationAdapter adapter;
	EntryClickListener(NotificationAdapter adapter, AppEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onPackageSelected(entry.getPackageName());
		}
	}
}
