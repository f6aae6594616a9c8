package net.norteza.inoty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the network type on every connectivity broadcast.
 */
class ConnectivityChangeReceiver extends BroadcastReceiver {
    final StatusBarService service;

    ConnectivityChangeReceiver(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs whatever the value of noDevice is.
        service.updateNetworkType();

        // The device name is refreshed only when noDevice is set.
        if (service.noDevice)
            service.refreshDeviceName();
    }
}
