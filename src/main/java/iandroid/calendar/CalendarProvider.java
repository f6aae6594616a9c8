package iandroid.calendar;

import android.content.ContentResolver;
import android.content.Context;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * A Provider of Calendar.
 */

public abstract class CalendarProvider {

    private Context context;

    private List listeners;

    /**
     * Holds the application context so the provider cannot keep an Activity alive.
     */
    protected CalendarProvider(Context context){
        this.context = context.getApplicationContext();
    }

    protected ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Adds a change listener.
     * @param listener A listener to be fired when the content has changed.
     */
    public void addListener(ChangeListener listener) {
        // Null and duplicate listeners are ignored; observing starts only when the first listener
        // arrives.
        if (listener != null) {
            if (listeners == null) {
                listeners = new Vector();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                if (listeners.size() == 1) {
                    startObserving();
                }
            }
        }
    }

    /**
     * Removes a change listener.
     * @param listener A listener previously added with addListener.
     */
    public void removeListener(ChangeListener listener) {
        // Observing stops once the last registered listener is removed; unknown listeners change
        // nothing.
        if (listener != null && listeners != null) {
            if (listeners.remove(listener)){
                if (listeners.isEmpty()) {
                    stopObserving();
                }
            }
        }
    }

    protected abstract void startObserving();

    protected abstract void stopObserving();

    /**
     * Called by the content observer; does nothing when no listener was ever added.
     */
    protected void notifyListeners() {
        if (listeners != null) {
            for (Object o : listeners) {
                ((ChangeListener) o).onChanged();
            }
        }
    }

    public abstract List getCalendars();

    abstract List queryEvents(CalendarSource source, Calendar rangeStart, Calendar rangeEnd);

    /**
     * Get events from all schedules.
     * @param rangeStart Required start date.
     * @param rangeEnd Required end date.
     * @return A list of CalendarInstance within the given range.
     */
    public List getEvents(Calendar rangeStart, Calendar rangeEnd){
        // A null source means events from every calendar, not from one.
        return queryEvents(null, rangeStart, rangeEnd);
    }
}
