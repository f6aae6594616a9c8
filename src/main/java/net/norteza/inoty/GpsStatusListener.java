package net.norteza.inoty;

import android.location.GpsStatus;

class GpsStatusListener implements GpsStatus.Listener {
    final StatusBarService service;

    GpsStatusListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                service.setGpsVisible(true);
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                service.setGpsVisible(false);
                break;
        }
    }
}
