/*
 * Builds a view intent for a CalendarEvent. Its data is the events URI with the event's row id
 * appended, and its extras carry the event's start and end in epoch milliseconds.
 */
package iandroid.calendar;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

@TargetApi(14)
public class ViewEventIntentBuilder extends EventIntentBuilder {

    @Override
    public EventIntentBuilder buildIntent(Schedule schedule) {
        // Only CalendarEvent carries the row id needed for the URI.
        if (!(schedule instanceof CalendarEvent)) {
            throw new IllegalArgumentException("schedule must be an instance of type ICSSchedule");
        }

        CalendarEvent evt = (CalendarEvent) schedule;

        final Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, evt.id);

        intent = new Intent(Intent.ACTION_VIEW)
                .setData(uri)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, schedule.getStart().getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, schedule.getEnd().getTimeInMillis());

        // Returning this lets callers chain getIntent.
        return this;
    }
}
