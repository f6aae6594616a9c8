package iandroid.app;

import android.app.Activity;

/**
 * Common base of the library's activities.
 */
public class BaseActivity extends Activity {

}
