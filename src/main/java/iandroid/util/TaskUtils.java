/*
 * Looks up the top activity of the most recent running task through ActivityManager.
 */
package iandroid.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class TaskUtils {

	/**
	 * Asks for at most one task. If the list is null or empty, the failure is caught and null is
	 * returned.
	 */
	public static ComponentName getTopActivity(Context context) {
		final ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		try {
			return tasks.get(0).topActivity;
		} catch (Exception e) {
			return null;
		}
	}
	
	private static String[] lockerPackages = {
		"net.norteza.ilocker",
		"com.jiubang.goscreenlock",
		"com.teslacoilsw.widgetlocker",
		"mobi.lockscreen.magiclocker"
	};
}
