/*
 * On any received broadcast, rebinds NotificationService to the status bar service, but only while
 * no binder is held, so a live connection is left alone.
 */
package net.norteza.inoty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReconnectReceiver
extends BroadcastReceiver {

	final NotificationService service;

	ReconnectReceiver(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.statusBarBinder == null) {
			service.bindStatusBarService();
		}
	}

}
