/*
 * On a window state broadcast naming a package, it calls clearApp for that package. It then makes
 * the first recent component from that package the foreground app, using that component's stored
 * bar config.
 */
package net.norteza.inoty;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

class WindowStateReceiver extends BroadcastReceiver {
    final StatusBarService service;

    WindowStateReceiver(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("package");

        service.clearApp(packageName);
        for (ComponentName cn : service.recentComponents)
            if (cn != null && packageName.equals(cn.getPackageName())) {
                NotificationInfo info = service.barConfigs.get(cn);
                // The config may be null when none was stored; it is passed on as is, and the
                // break stops at the first match.
                service.pickForegroundApp(info);
                break;
            }
    }
}
