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
    public void onLevelChanged(BatteryMonitor monitor, float scale,
                               float fraction) {
        // Both views get the integer part of the level, for example 87.6 shows "87%".
        service.updateBattery(monitor.isCharging(), scale);

        String s = new StringBuilder().append((int) scale).append("%")
                .toString();
        service.batteryPercentView.setText(s);
        service.panelBatteryPercentView.setText(s);

        if (monitor.isCharging()) {
            // Charging animates only below 100 percent.
            boolean charging = scale < 100;

            // Only visible charging icons are animated.
            if (service.chargingIcon.getVisibility() == View.VISIBLE)
                service.setChargingAnimation(service.chargingIcon, charging);

            if (service.panelChargingIcon.getVisibility() == View.VISIBLE)
                service.setChargingAnimation(service.panelChargingIcon, charging);
        }
    }
}
