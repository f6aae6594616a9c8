/*
 * Abstract calendar event with a title, start, end, all-day flag and source; toString shows the
 * title, which may be null.
 */
package iandroid.calendar;

import java.util.Calendar;

public abstract class Schedule {
    public abstract String getTitle();

    public abstract Calendar getStart();

    public abstract Calendar getEnd();

    public abstract boolean isAllDay();

    public abstract CalendarSource getSource();

    @Override
    public String toString() {
        return getTitle();
    }
}
