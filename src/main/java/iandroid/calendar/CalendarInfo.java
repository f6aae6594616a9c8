/*
 * Represents one calendar by its provider row id and display color. getEvents passes itself as the
 * source to AndroidCalendarProvider.queryEvents, which limits the Instances query to this
 * calendarId.
 */
package iandroid.calendar;

import android.annotation.TargetApi;
import android.content.Context;

import java.util.Calendar;
import java.util.List;

@TargetApi(14)
public class CalendarInfo extends CalendarSource {

    /**
     * Package-visible so the provider can build its calendar filter from it.
     */
    long calendarId;

    private AndroidCalendarProvider provider;
    private int color;

    CalendarInfo(Context context, AndroidCalendarProvider provider, long id, int color) {
        super(context);
        this.provider = provider;
        this.calendarId = id;
        this.color = color;
    }

    @Override
    public List getEvents(Calendar rangeStart, Calendar rangeEnd) {
        return provider.queryEvents(this, rangeStart, rangeEnd);
    }

    @Override
    public int getColor() {
        return color;
    }
}
