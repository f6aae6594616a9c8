/*
 * Base for a calendar that lists its events for a time range and reports a display color.
 */
package iandroid.calendar;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

public abstract class CalendarSource{

    private Context appContext;

    protected CalendarSource(Context context){
        appContext = context.getApplicationContext();
    }

    public abstract List getEvents(Calendar rangeStart, Calendar rangeEnd);

    public abstract int getColor();
}
