/*
 * Hands out one lazily created CalendarProvider, and a new view-intent builder on each call.
 */
package iandroid.calendar;

import android.content.Context;
import android.os.Build;

public class CalendarFactory {

    private static CalendarProvider instance;

    /**
     * Synchronized so that concurrent first calls create one provider. Below API 14 it returns
     * null, and only the context of the first creating call is kept.
     */
    public static synchronized CalendarProvider getInstance(Context context) {
        if (instance == null) {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                instance = new AndroidCalendarProvider(context);
            }
        }
        return instance;
    }

    public static EventIntentBuilder createIntentBuilder() {
        return new ViewEventIntentBuilder();
    }
}
