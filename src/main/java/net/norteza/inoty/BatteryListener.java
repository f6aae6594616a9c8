package net.norteza.inoty;

import android.view.View;

import iandroid.monitor.BatteryMonitor;
import iandroid.monitor.LevelListener;

class BatteryListener implements LevelListener {
    final StatusBarService service;

    BatteryListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onLevelChanged(BatteryMonitor monitor, float newLevel,
                               float oldLevel) {
        service.updateBattery(monitor.isCharging(), newLevel);

        // The cast truncates toward zero, so 87.9 becomes "87%".
        String s = (int) newLevel + "%";
        service.batteryPercentView.setText(s);
        service.panelBatteryPercentView.setText(s);

        if (monitor.isCharging()) {
            // The animation stops at a full charge: 100 gives false and 99.5 gives true.
            boolean animate = newLevel < 100;

            if (service.chargingIcon.getVisibility() == View.VISIBLE)
                service.setChargingAnimation(service.chargingIcon, animate);

            if (service.panelChargingIcon.getVisibility() == View.VISIBLE)
                service.setChargingAnimation(service.panelChargingIcon, animate);
        }
    }
}
