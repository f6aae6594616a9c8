/*
 * Reads calendars and event occurrences from the platform calendar content provider and watches it
 * for changes. getCalendars lists every calendar row. getCalendar looks one calendar up by id
 * through a weak cache, which CalendarInstance uses while reading rows. queryEvents lists
 * occurrences in a time range, for one calendar or all of them. The CalendarObserver built in the
 * constructor is registered on the events table while the base class has listeners, and it
 * forwards change notices to them.
 */
package iandroid.calendar;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@TargetApi(14)
public class AndroidCalendarProvider extends CalendarProvider {

    /**
     * Order matters: readCalendar reads the id at index 0 and the color at index 1.
     */
    private final static String[] CALENDAR_PROJECTION = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_COLOR};

    private CalendarObserver observer;

    /**
     * Maps Long calendar ids to WeakReference of CalendarInfo, and is created on the first lookup.
     */
    private Map cache;


    public AndroidCalendarProvider(Context context) {
        super(context);
        // The handler on the main looper makes change callbacks run on the main thread.
        observer = new CalendarObserver(this, new Handler(Looper.getMainLooper()));
    }

    @Override
    public List getCalendars(){

        List calendars = new Vector();

        // Any exception is swallowed, so the caller gets the calendars read before it: possibly an
        // empty list, never null.
        try {
            Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_PROJECTION, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    calendars.add(readCalendar(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
        }

        return calendars;
    }

    /**
     * Returns the cached CalendarInfo while it is still reachable. Otherwise it queries that
     * single calendar row, caches the result and returns it, or returns null when no row matches.
     * The id autoboxes to a Long key, so the same numeric id always hits the same entry.
     */
    CalendarInfo getCalendar(long id) {
        if (cache == null){
            cache = new HashMap();
        }
        CalendarInfo calendar;
        // Calendars are cached weakly by id
        WeakReference ref = (WeakReference) cache.get(id);
        if (ref == null){
            calendar = null;
        }else{
            calendar = (CalendarInfo) ref.get();
        }

        // A cleared reference, left when the CalendarInfo was garbage collected, also lands here
        // and triggers a fresh query.
        if (calendar == null) {
            Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_PROJECTION, CalendarContract.Calendars._ID + "=" + id, null, null);
            try {
                while (cursor.moveToNext()) {
                    calendar = readCalendar(cursor);
                    if (calendar != null) {
                        cache.put(id, new WeakReference(calendar));
                    }
                    // Only the first matching row is used.
                    break;
                }
            } finally {
                cursor.close();
            }
        }
        return calendar;
    }

    private CalendarInfo readCalendar(Cursor cursor) {
        return new CalendarInfo(getContext(),
                this, cursor.getLong(0),
                cursor.getInt(1));
    }



    @Override
    protected void startObserving() {
        // With notifyForDescendants true, changes to single event URIs below the events table are
        // reported too.
        getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, observer);
    }

    @Override
    protected void stopObserving() {
        getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Returns CalendarInstance objects sorted by begin time. It returns null when the query gives
     * no cursor or anything throws.
     */
    @Override
    List queryEvents(CalendarSource source, Calendar rangeStart, Calendar rangeEnd) {
        // Only CalendarInfo carries the calendar id needed for the filter; a null source means all
        // calendars.
        if (source != null && !(source instanceof CalendarInfo)) {
            throw new IllegalArgumentException();
        }

        List items = null;
        String whereClause = null;


        try {
            ContentResolver resolver = getContentResolver();

            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            // The Instances URI takes the range as two path segments in epoch milliseconds, begin
            // then end; a one-day range appends two values 86,400,000 apart.
            ContentUris.appendId(builder, rangeStart.getTimeInMillis());
            ContentUris.appendId(builder, rangeEnd.getTimeInMillis());

            if (source != null) {
                whereClause = CalendarContract.Instances.CALENDAR_ID + "=" + ((CalendarInfo) source).calendarId;
            }

            Cursor cursor = resolver.query(
                    builder.build()
                    ,
                    CalendarInstance.INSTANCE_PROJECTION,
                    whereClause,
                    null,
                    CalendarContract.Instances.BEGIN);

            if (cursor != null) {
                items = new Vector();

                try {
                    while (cursor.moveToNext()) {
                        // Each CalendarInstance resolves its calendar through getCalendar, so one
                        // uncached calendar id costs one extra query.
                        items.add(new CalendarInstance(getContext(), this, cursor));
                    }
                } finally {
                  cursor.close();
                }
            }
        } catch (Exception e) {
            items = null;
        }

        return items;
    }
}
