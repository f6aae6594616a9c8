/*
 * Starts an AsyncTask and returns it. Below Honeycomb it uses plain execute; otherwise it uses the
 * shared thread-pool executor, so tasks run in parallel rather than one at a time.
 */
package iandroid.statusbar;

import android.os.AsyncTask;
import android.os.Build;

public class TaskExecutor {

    public static AsyncTask executeCompat(AsyncTask task, Object... params) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute(params);
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
        return task;
    }

}
