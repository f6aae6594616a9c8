package net.norteza.inoty;

import iandroid.monitor.DataConnectionListener;

class DataConnectionChangeListener implements DataConnectionListener {
    final StatusBarService service;

    DataConnectionChangeListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onDataConnectionChanged(int type, int state) {
        // type and state are not read. Any change only refreshes the device name, and only when
        // noDevice is set.
        if (service.noDevice)
            service.refreshDeviceName();
    }
}
