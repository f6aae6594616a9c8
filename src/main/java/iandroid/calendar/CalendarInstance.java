/*
 * Represents one occurrence row from the Instances table, built by
 * AndroidCalendarProvider.queryEvents. The constructor reads the event id, begin, end and calendar
 * id, and resolves the calendar through the provider's weak cache. On its first call, getEvent
 * loads the parent event from the events table, attaches the resolved calendar and keeps the
 * result.
 */
package iandroid.calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.GregorianCalendar;

@TargetApi(14)
public class CalendarInstance extends ScheduleItem {

    /**
     * readInstance finds these columns by name, so their order is free.
     */
    @SuppressLint("InlinedApi")
    static String[] INSTANCE_PROJECTION = new String[]{
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.CALENDAR_ID,
    };

    /**
     * -1 means no event id was read; getEvent then returns null without querying.
     */
    private long eventId = -1;

    private Schedule event;

    private Context context;

    private Calendar begin;
    private Calendar end;

    private CalendarInfo calendarInfo;

    CalendarInstance(Context context, AndroidCalendarProvider provider, Cursor cursor) {
        this.context = context.getApplicationContext();
        readInstance(provider, cursor);
    }

    /**
     * Returns the kept event, or queries the non-deleted events row with eventId. When no row
     * matches it returns null and leaves event unset, so the next call queries again.
     */
    @Override
    @SuppressLint("NewApi")
    public Schedule getEvent() {
        Schedule result = null;

        if (event != null) {
            result = event;
        } else {
            if (eventId >= 0) {
                Cursor cursor =
                        context.getContentResolver().query(
                                CalendarContract.Events.CONTENT_URI,
                                CalendarEvent.EVENT_PROJECTION,
                                CalendarContract.Events._ID + "=" + eventId + " and " + CalendarContract.Events.DELETED + "=0",
                                null, null);

                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            CalendarEvent loaded = new CalendarEvent();
                            result = loaded;
                            // readFromCursor never sets calendar, so it is copied from this
                            // occurrence.
                            loaded.calendar = calendarInfo;
                            loaded.readFromCursor(cursor);
                            event = result;
                            break;
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }

        return result;
    }

    @Override
    public Calendar getBegin() {
        return begin;
    }

    @Override
    public Calendar getEnd() {
        return end;
    }

    /**
     * A missing column leaves its field at the default: eventId stays -1, and begin, end and
     * calendarInfo stay null.
     */
    private void readInstance(AndroidCalendarProvider provider, Cursor cursor) {
        int column = cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID);
        if (column >= 0) {
            eventId = cursor.getLong(column);
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.BEGIN);
        if (column >= 0) {
            long time = cursor.getLong(column);
            begin = GregorianCalendar.getInstance();
            begin.setTimeInMillis(time);
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.END);
        if (column >= 0) {
            long time = cursor.getLong(column);
            end = GregorianCalendar.getInstance();
            end.setTimeInMillis(time);
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.CALENDAR_ID);
        if (column >= 0) {
            long id = cursor.getLong(column);
            // May be null when no calendar row has this id.
            calendarInfo = provider.getCalendar(id);
        }
    }
}
