/*
 * Forwards every change reported on the observed URI to the provider's listeners, on the thread of
 * the handler given at construction.
 */
package iandroid.calendar;

import android.database.ContentObserver;
import android.os.Handler;

class CalendarObserver extends ContentObserver {

    final AndroidCalendarProvider provider;

    public CalendarObserver(AndroidCalendarProvider provider, Handler handler) {
        super(handler);
        this.provider = provider;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        provider.notifyListeners();
    }
}
