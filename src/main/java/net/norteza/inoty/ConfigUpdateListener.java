package net.norteza.inoty;

import iandroid.monitor.SignalLevel;
import iandroid.monitor.WifiSignalListener;

class ConfigUpdateListener implements WifiSignalListener {
    final StatusBarService service;

    ConfigUpdateListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onSignalChanged(SignalLevel level) {
        if (service.dataHub.getWifiMonitor().isConnected()) {
            service.updateSignal(level);
        }
    }
}
