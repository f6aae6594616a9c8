package net.norteza.inoty;

import android.view.View;

import iandroid.monitor.BatteryMonitor;
import iandroid.monitor.PowerListener;

class ChargingListener implements PowerListener {
    final StatusBarService service;

    ChargingListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onPowerChanged(BatteryMonitor monitor, boolean connected) {
        service.updateBattery(connected, monitor.getLevel());
        if (connected) {
            service.setChargingIconVisibility(service.chargingIcon, View.VISIBLE);
            service.setChargingIconVisibility(service.panelChargingIcon, View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE also frees the icons' layout space while unplugged.
            service.setChargingIconVisibility(service.chargingIcon, View.GONE);
            service.setChargingIconVisibility(service.panelChargingIcon, View.GONE);
        }
    }
}
