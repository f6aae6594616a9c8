/*
 * Tells whether a service is running by asking the ActivityManager for its running services and
 * comparing each one's class name with the given class's name.
 */
package iandroid.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ServiceUtils {

	private ServiceUtils() {
	}

	/**
	 * Looks the service class up among the services the system reports as running.
	 */
	public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every entry, and a null list counts as not running.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null)
			return false;
		// Returns at the first match; an empty list ends in false.
		for (ActivityManager.RunningServiceInfo info : services) {
			if (serviceClass.getName().equals(info.service.getClassName()))
				return true;
		}
		return false;
	}

}
