/*
 * Applies Wi-Fi signal levels to the icons only while the Wi-Fi monitor reports a connection;
 * readings that arrive while disconnected are dropped.
 */
package net.norteza.inoty;

import iandroid.monitor.SignalLevel;
import iandroid.monitor.WifiSignalListener;

class WifiSignalIconListener implements WifiSignalListener {
    final StatusBarService service;

    WifiSignalIconListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onSignalChanged(SignalLevel level) {
        if (service.dataHub.getWifiMonitor().isConnected()) {
            service.updateWifiSignal(level);
        }
    }
}
