package net.norteza.inoty;

import java.util.Calendar;
import java.util.GregorianCalendar;

class ClockTickRunnable implements Runnable {
    final StatusBarService service;

    ClockTickRunnable(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.clockView != null) {
            Calendar now = GregorianCalendar.getInstance();
            // Zeroing seconds and milliseconds makes every tick within one minute compare equal,
            // e.g. 10:42:37.512 and 10:42:59.004 both become 10:42:00.000.
            now.set(Calendar.MILLISECOND, 0);
            now.set(Calendar.SECOND, 0);

            // only refresh when the minute changes
            if (service.lastClockMinute == null || !service.lastClockMinute.equals(now)) {
                service.lastClockMinute = now;
                String s = service.clockFormat.format(service.lastClockMinute.getTime());
                service.clockView.setText(s);
                if (service.panelClockView != null)
                    service.panelClockView.setText(s);

                service.allPage.onDayChanged(now);

                service.todayPage.onDayChanged(now);
            }

            // The loop lives only while clockView is non-null; once it is null, nothing is
            // reposted.
            service.clockView.postDelayed(this, 1000);
        }
    }
}
