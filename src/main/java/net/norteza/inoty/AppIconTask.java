/*
 * Loads an app icon off the UI thread and hands the rendered bitmap to a callback on the UI
 * thread, using the usual AsyncTask split between doInBackground and onPostExecute. execute must
 * be given a Context, a package name, a class name (which may be null) and an AppIconRenderer, in
 * that order.
 */
package net.norteza.inoty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import iandroid.callback.Callback;
import iandroid.graphics.AppIconRenderer;
import iandroid.util.BitmapUtils;

import java.util.Iterator;
import java.util.List;

public class AppIconTask
extends AsyncTask {

	private Callback callback;

	@Override
	protected Object doInBackground(Object[] params) {
		return loadIcon(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverIcon((Bitmap) result);
	}

	public AppIconTask(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Prefers the icon of the named launcher activity. When className is null or no launcher
	 * activity matches, it falls back to the application icon. A package that is not installed
	 * yields null.
	 */
	protected Bitmap loadIcon(Object... params) {

		Context context = (Context) params[0];
		String packageName = (String) params[1];
		String className = (String) params[2];
		AppIconRenderer icons = (AppIconRenderer) params[3];

		PackageManager manager = context.getPackageManager();

		if (className != null) {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setClassName(packageName, className);
			List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
			Iterator<ResolveInfo> appsIterator = apps.iterator();
			// Only the first resolved activity is used.
			if (appsIterator.hasNext()) {
				ResolveInfo info = appsIterator.next();
				Drawable appIcon = info.loadIcon(manager);
				return icons.render(BitmapUtils.drawableToBitmap(appIcon));
			}
		}

		Bitmap icon;
		try {
			icon = icons.render(BitmapUtils.drawableToBitmap(manager.getApplicationIcon(packageName)));
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			icon = null;
		}

		return icon;
	}

	protected void deliverIcon(Bitmap icon) {

		// Clearing the callback after use means it is called at most once and the task no longer
		// holds it.
		if (callback != null) {
			callback.accept(icon);
			callback = null;
		}

	}

}
