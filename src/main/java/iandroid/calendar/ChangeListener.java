/*
 * Callback run by CalendarProvider.notifyListeners when observed calendar data changes.
 */
package iandroid.calendar;

public interface ChangeListener {

    public void onChanged();
}
