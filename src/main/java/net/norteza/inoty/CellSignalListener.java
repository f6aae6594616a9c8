package net.norteza.inoty;

import iandroid.monitor.CellSignal;
import iandroid.monitor.SignalStrengthListener;

class CellSignalListener implements SignalStrengthListener {
    final StatusBarService service;

    CellSignalListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onSignalStrengthChanged(CellSignal signal) {
        if (!service.noDevice) {
            App app = (App) service.getApplication();
            int level = signal.calculateLevel(6);

            // A negative level is skipped, which leaves both drawings at their last level.
            if (level >= 0) {
                service.signalDrawable.setSignalLevel(level);
                service.panelSignalDrawable.setSignalLevel(level);
                if (app.isShowSignalStrength())
                    service.refreshDeviceName();
            }
        }
    }
}
