/*
 * Host stand-in, not part of the app: does for the app under Robolectric what Android would do
 * around it. It starts and stops the StatusBarService as the app asks, hands binds to that service
 * its binder, refuses binds to services that no installed app provides, and reads what the
 * app's windows show. The launcher and the tests share it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import iandroid.calendar.CalendarFactory;
import iandroid.monitor.MonitorProvider;

import net.norteza.inoty.StatusBarService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Host {

	public static final String STATUS_BAR_ACTION = "iandroid.intent.service.STATUS_BAR";
	public static final String SPRINGBOARD_ACTION = "iandroid.intent.service.SPRINGBOARD";

	/** The stand-in device's battery: its level out of 100, and whether it is charging. */
	public static final int BATTERY_LEVEL = 80;
	public static final boolean BATTERY_CHARGING = false;

	private Host() {
	}

	/**
	 * No app that serves the springboard is installed, and the status bar can't be bound before
	 * its service runs; the calendar provider is the stand-in CalendarStubProvider. The battery
	 * and network state are there as sticky broadcasts, as Android always holds them.
	 */
	public static void prepare() {
		// Each run is a new process of the app: no monitors or calendar provider left from an earlier one.
		ReflectionHelpers.setStaticField(MonitorProvider.class, "instance", null);
		ReflectionHelpers.setStaticField(CalendarFactory.class, "instance", null);
		// Background work (icons, calendar loads) is done when the main thread next runs, so that
		// what it shows does not depend on how fast another thread is.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SystemBarDisplay.setStatusBarHidden(false);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).declareActionUnbindable(SPRINGBOARD_ACTION);
		shadowOf(app).declareActionUnbindable(STATUS_BAR_ACTION);
		// Android never calls onServiceDisconnected for an unbind.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		Robolectric.setupContentProvider(CalendarStubProvider.class, CalendarContract.AUTHORITY);
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, BATTERY_LEVEL)
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BATTERY_CHARGING ? BatteryManager.BATTERY_STATUS_CHARGING
						: BatteryManager.BATTERY_STATUS_DISCHARGING));
		NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, network == null));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Creates the StatusBarService that the app last asked to start, as Android would, and
	 * makes every later bind to it reach its binder.
	 */
	public static ServiceController<StatusBarService> startRequestedService() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadow = shadowOf(app);
		// Robolectric lists binds to an action with the started services; Android starts nothing for them.
		Intent intent = shadow.getNextStartedService();
		while (intent != null && intent.getComponent() == null) {
			intent = shadow.getNextStartedService();
		}
		if (intent == null || !StatusBarService.class.getName().equals(intent.getComponent().getClassName())) {
			throw new IllegalStateException("the app asked for no StatusBarService: " + intent);
		}
		ServiceController<StatusBarService> controller = Robolectric.buildService(StatusBarService.class, intent);
		// Like Android, broadcasts sent from onCreate are delivered only once the service can be
		// bound, not while it is being created.
		shadowOf(Looper.getMainLooper()).runPaused(() -> controller.get().onCreate());
		// Android hands onBind the intent of the bind. Here it always gets a plain intent for the
		// action, with no extras.
		IBinder binder = controller.get().onBind(new Intent(STATUS_BAR_ACTION));
		shadow.setComponentNameAndServiceForBindService(new ComponentName(app, StatusBarService.class), binder);
		((ShadowInstrumentation) Shadow.extract(InstrumentationRegistry.getInstrumentation()))
				.getUnbindableActions().remove(STATUS_BAR_ACTION);
		setRunning(true);
		controller.startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/**
	 * Destroys the StatusBarService when the app has asked to stop it, as Android would: every
	 * connection still bound to it is told that it is gone, and binds reach nothing until the next one.
	 */
	public static void stopRequestedService(ServiceController<StatusBarService> controller) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStoppedService();
		if (intent == null || !StatusBarService.class.getName().equals(intent.getComponent().getClassName())) {
			throw new IllegalStateException("the app asked to stop no StatusBarService: " + intent);
		}
		controller.destroy();
		setRunning(false);
		ComponentName component = new ComponentName(app, StatusBarService.class);
		ShadowInstrumentation instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
		// What each connection was connected to, as Robolectric recorded it.
		Map<ServiceConnection, Object> connected =
				ReflectionHelpers.getField(instrumentation, "serviceConnectionDataForServiceConnection");
		shadowOf(app).declareActionUnbindable(STATUS_BAR_ACTION);
		for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
			Object data = connected.get(connection);
			if (data != null && component.equals(ReflectionHelpers.getField(data, "componentNameForBindService"))) {
				connection.onServiceDisconnected(component);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** What ActivityManager.getRunningServices reports, as Android does for a created service. */
	private static void setRunning(boolean running) {
		Application app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
		if (running) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, StatusBarService.class);
			services.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
	}

	/** Taps the switch in the row that shows the given title, as a user would. */
	public static void tapSwitch(Activity activity, String title) {
		View row = findRow(activity.getWindow().getDecorView(), title);
		CompoundButton button = find(row, CompoundButton.class);
		if (button == null) {
			throw new IllegalStateException("no switch in the row of " + title);
		}
		button.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The view of a list row, or of any item, that shows the given text. */
	public static View findRow(View root, String text) {
		TextView label = findText(root, text);
		if (label == null) {
			throw new IllegalStateException("nothing shows " + text);
		}
		View row = label;
		while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
			row = (View) row.getParent();
		}
		return row.getParent() instanceof android.widget.AdapterView ? row : label;
	}

	public static TextView findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The root views of the windows that the app has added, oldest first. */
	public static List<View> windows() {
		WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE);
		return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
	}

	/** Draws a view as it is laid out, or at the given size when it is not laid out yet. */
	public static Bitmap draw(View view, int width, int height) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static File savePng(Bitmap bitmap, File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
