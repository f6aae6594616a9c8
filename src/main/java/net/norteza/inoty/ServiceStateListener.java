/*
 * Recomputes the displayed device name each time the telephony service state changes, without
 * checking what the new state is.
 */
package net.norteza.inoty;

import android.telephony.ServiceState;

class ServiceStateListener implements iandroid.monitor.ServiceStateListener {
    final StatusBarService service;

    ServiceStateListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        service.refreshDeviceName();
    }
}
