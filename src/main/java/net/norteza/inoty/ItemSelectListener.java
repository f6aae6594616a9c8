/*
 * Callback that receives a calendar Schedule once it has been selected.
 */
package net.norteza.inoty;

import iandroid.calendar.Schedule;

public interface ItemSelectListener {

	void onScheduleSelected(Schedule schedule);

}
