/*
 * Holds one calendar event row and exposes it through the Schedule getters. readFromCursor fills
 * it from a cursor over the events table, which CalendarInstance.getEvent opens with
 * EVENT_PROJECTION. The id and calendar fields are package-visible: CalendarInstance sets calendar
 * before reading, and ViewEventIntentBuilder builds the event URI from id. The recurrence rule is
 * split into a map from key to value.
 */
package iandroid.calendar;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

@TargetApi(14)
public class CalendarEvent extends Schedule {

    /**
     * readFromCursor finds these columns by name, so their order is free. DESCRIPTION is not
     * requested, so description stays null for events loaded with this projection.
     */
    static String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.ALL_DAY
    };

    long id;

    CalendarInfo calendar;

    private String title;

    private Calendar start;

    private Calendar end;

    private String location;

    private String description;

    private boolean allDay;

    /**
     * Recurrence rule parts keyed by name, such as FREQ to WEEKLY; empty when the event has no
     * rule.
     */
    private HashMap recurrence = new HashMap();

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Calendar getStart() {
        return start;
    }

    @Override
    public Calendar getEnd() {
        return end;
    }

    @Override
    public CalendarSource getSource() {
        return calendar;
    }

    @Override
    public boolean isAllDay() {
        return allDay;
    }

    /**
     * Fills fields from the current row, and a column missing from the cursor leaves its field as
     * it was. It looks columns up by their Instances names, which are the same names as the Events
     * columns in EVENT_PROJECTION.
     */
    void readFromCursor(Cursor cursor) {
        int column;

        column = cursor.getColumnIndex(CalendarContract.Instances._ID);
        if (column >= 0) {
            this.id = cursor.getLong(column);
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.TITLE);
        if (column >= 0) {
            this.title = cursor.getString(column);
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.DTSTART);
        if (column >= 0) {
            // Timestamps are epoch milliseconds and become a Calendar in the default time zone.
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTimeInMillis(cursor.getLong(column));
            start = cal;
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.DTEND);
        if (column >= 0) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTimeInMillis(cursor.getLong(column));
            end = cal;
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION);
        if (column >= 0) {
            this.location = cursor.getString(column);
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.DESCRIPTION);
        if (column >= 0) {
            this.description = cursor.getString(column);
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.ALL_DAY);
        if (column >= 0) {
            // Stored as an integer flag; any nonzero value means all-day.
            allDay = cursor.getInt(column) != 0;
        }

        column = cursor.getColumnIndex(CalendarContract.Instances.RRULE);
        if (column >= 0) {
            // Cleared first so a re-read keeps no parts of an earlier rule; a null rule leaves the
            // map empty.
            recurrence.clear();
            String rule = cursor.getString(column);
            if (rule != null) {
                // The recurrence rule is a list of KEY=VALUE pairs separated by ';'
                String[] pairs = rule.split(";");
                // For FREQ=WEEKLY;COUNT=10 the loop stores FREQ to WEEKLY and COUNT to 10; a later
                // duplicate key overwrites the earlier value.
                for (String pair : pairs) {
                    // A pair without '=' leaves a single element, and keyValue[1] then throws
                    // ArrayIndexOutOfBoundsException.
                    String[] keyValue = pair.split("=");
                    recurrence.put(keyValue[0], keyValue[1]);
                }
            }
        }
    }
}
