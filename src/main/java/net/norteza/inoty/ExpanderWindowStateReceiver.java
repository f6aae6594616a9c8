/*
 * Finishes NativeStatusBarExpanderActivity when a broadcast's "package" extra equals the app's own
 * package name. Broadcasts that arrive while the activity is already finishing are ignored.
 */
package net.norteza.inoty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExpanderWindowStateReceiver
extends BroadcastReceiver {

	final NativeStatusBarExpanderActivity activity;

	ExpanderWindowStateReceiver(NativeStatusBarExpanderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (activity.isFinishing()) {
			return;
		}

		String targetPackage = intent.getStringExtra("package");
		if (targetPackage.equals(activity.getPackageName())) {
			activity.finish();
		}
		
	}

}
