/*
 * Opens the system notification panel through the hidden StatusBarManager class, using reflection.
 * The constructor looks up the manager and the method once. A failed lookup leaves a field null,
 * and expand then does nothing; errors from the call itself are swallowed as well.
 */
package iandroid.statusbar;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarExpander {

	private Class statusBarClass;
	private Object statusBarManager;
	private Method expandMethod;

	public StatusBarExpander(Context context) {
		try {
			statusBarClass = Class.forName("android.app.StatusBarManager");
			statusBarManager = context.getSystemService("statusbar");
			try {
				// the expand method has a different name depending on the API level
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
					// For example, SDK_INT 16 picks expand and 17 picks expandNotificationsPanel.
					expandMethod = statusBarClass.getMethod("expand");
				} else {
					expandMethod = statusBarClass.getMethod("expandNotificationsPanel");
				}
			} catch (NoSuchMethodException e) {
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public void expand() {
		if (statusBarManager != null && expandMethod != null) {
			try {
				expandMethod.invoke(statusBarManager);
			} catch (IllegalArgumentException | IllegalAccessException
					| InvocationTargetException e) {
			}
		}
	}
}
