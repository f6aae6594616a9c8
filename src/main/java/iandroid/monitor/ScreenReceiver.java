/*
 * Turns screen on and off broadcasts into a boolean and passes it to each of ScreenMonitor's
 * listeners.
 */
package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Vector;

class ScreenReceiver extends BroadcastReceiver {
	final ScreenMonitor monitor;
	
	ScreenReceiver(ScreenMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listeners the intent is never read.
		if (monitor.listeners == null || monitor.listeners.isEmpty()) {
			return;
		}
		String action = intent.getAction();
		// Any action other than screen-on, including screen-off, yields false.
		boolean screenOn = action.equals(Intent.ACTION_SCREEN_ON);
		// A copy is walked because a listener may remove itself when called.
		Iterator it = new Vector(monitor.listeners).iterator();
		while (it.hasNext()) {
			ScreenListener l = (ScreenListener) it.next();
			l.onScreenChanged(screenOn);
		}
	}
}
