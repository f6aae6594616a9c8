package net.norteza.inoty;

import iandroid.monitor.DataConnectionListener;

class SignalListener implements DataConnectionListener {
    final StatusBarService service;

    SignalListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onDataConnectionChanged(int type, int state) {
        if (service.noDevice)
            service.refreshDeviceName();
    }
}
