/*
 * Records the header's row index in the adapter when its clear button activates, so the adapter
 * can later eliminate that row.
 */
package net.norteza.inoty.a;

import iandroid.widget.OnActivateListener;

class ActivateListener implements OnActivateListener {
	private final int position;
	final NotificationAdapter adapter;
	ActivateListener(NotificationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onActivate() {
		adapter.activePosition = position;
	}
}
