/*
 * Subclasses fill the intent field in buildIntent; getIntent returns null until then.
 */
package iandroid.calendar;

import android.content.Intent;

public abstract class EventIntentBuilder {

    protected Intent intent = null;

    public Intent getIntent(){
        return intent;
    }

    public abstract EventIntentBuilder buildIntent(Schedule schedule);
}
