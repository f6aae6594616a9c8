/*
 * Receives broadcasts for an ActivityStatusBar and, for any intent it gets, calls the owner's
 * bindStatusBar; the intent itself is never read.
 */
package iandroid.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BroadcastForwarder extends BroadcastReceiver {

    final ActivityStatusBar owner;

    BroadcastForwarder(ActivityStatusBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.bindStatusBar();
    }
}
