/*
 * Click handler for one event view that hands its Schedule to the CalendarList's listener, read at
 * click time; nothing happens while none is set.
 */
package net.norteza.inoty;

import android.view.View;

import iandroid.calendar.Schedule;

class EventClickListener implements View.OnClickListener
{
    final CalendarList calendarList;
    private final Schedule schedule;

    EventClickListener(CalendarList calendarList, Schedule schedule)
    {
        this.calendarList = calendarList;
        this.schedule = schedule;
    }

    @Override
    public void onClick(View v)
    {
        if (calendarList.scheduleClickListener != null)
            calendarList.scheduleClickListener.onScheduleSelected(schedule);
    }
}
