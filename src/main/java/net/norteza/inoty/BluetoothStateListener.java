package net.norteza.inoty;

import android.bluetooth.BluetoothAdapter;

import iandroid.monitor.BluetoothListener;

class BluetoothStateListener implements BluetoothListener {
    final StatusBarService service;

    BluetoothStateListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onBluetoothChanged(int state, int previousState) {
        service.setBluetoothVisible(state == BluetoothAdapter.STATE_ON);
    }
}
