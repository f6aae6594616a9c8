/*
 * One dated occurrence with a begin and an end, linked to its parent Schedule.
 */
package iandroid.calendar;

import java.util.Calendar;

public abstract class ScheduleItem {
    public abstract Schedule getEvent();

    public abstract Calendar getBegin();

    public abstract Calendar getEnd();
}
