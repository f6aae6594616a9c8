package net.norteza.inoty;

import android.bluetooth.BluetoothAdapter;

import iandroid.monitor.BluetoothListener;

class BluetoothIconListener implements BluetoothListener {
    final StatusBarService service;

    BluetoothIconListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onBluetoothChanged(int state, int previousState) {
        int icon;
        // Theme 1 takes the black icon set and every other theme the default set.
        // STATE_CONNECTED selects the "on" image.
        switch (service.barTheme) {
            case 1: {
                // Any state other than connected falls to the off image, including an adapter that
                // is on but not connected.
                icon = state == BluetoothAdapter.STATE_CONNECTED ? R.drawable.bluetooth_black_on
                        : R.drawable.bluetooth_black_off;
            }
                break;
            default: {
                icon = state == BluetoothAdapter.STATE_CONNECTED ? R.drawable.bluetooth_on
                        : R.drawable.bluetooth_off;
            }
        }
        service.bluetoothIcon.setImageResource(icon);
        service.panelBluetoothIcon.setImageResource(icon);
    }
}
