/*
 * Tests the activity that StatusBarService.openNativeExpander starts to show Android's own
 * notification shade. Android's statusbar system service is registered as a proxy that records the
 * calls it gets, so expanding the shade can be checked without a device. The activity is then
 * built by Robolectric from the recorded intent, with the running-task list set as if Android had
 * launched it. One test checks that the bar hides while the shade is expanded and returns once the
 * expander is touched. The other checks that the expander finishes only for a window-state
 * broadcast that names its own package.
 */
package net.norteza.inoty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.IInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import host.Host;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeExpanderTest {

	@Test
	public void expanderHidesBarExpandsShadeAndRestoresBarOnTouch() throws Exception {
		// The proxy is registered first, so it is in place before anything asks for the statusbar
		// service.
		List<String> shadeCalls = recordStatusBarService();
		StatusBarService service = startService();
		View bar = service.statusBarView;
		assertEquals(View.VISIBLE, bar.getVisibility());
		NativeStatusBarExpanderActivity expander = openExpander(service);
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(shadeCalls.toString(), shadeCalls.contains("expandNotificationsPanel"));

		long now = SystemClock.uptimeMillis();
		// A single down touch anywhere on the expander finishes it and makes the bar visible
		// again.
		expander.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLooper.idleMainLooper();
		assertTrue(expander.isFinishing());
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void expanderFinishesWhenItsOwnPackageComesToFront() {
		NativeStatusBarExpanderActivity expander = openExpander(startService());
		Intent windowState = new Intent("net.norteza.inoty.action.WINDOW_STATE_CHANGED");
		// A broadcast for another package leaves the expander open. The same intent, with its
		// extra overwritten to the expander's own package, finishes it.
		RuntimeEnvironment.getApplication().sendBroadcast(windowState.putExtra("package", "com.other.app"));
		ShadowLooper.idleMainLooper();
		assertFalse(expander.isFinishing());
		RuntimeEnvironment.getApplication().sendBroadcast(windowState.putExtra("package", expander.getPackageName()));
		ShadowLooper.idleMainLooper();
		assertTrue(expander.isFinishing());
	}

	private static StatusBarService startService() {
		Host.prepare();
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// Turning on the enabled switch in the settings screen requests StatusBarService, which
		// Host then starts.
		Host.tapSwitch(settings, settings.getString(R.string.pref_service_enabled));
		return Host.startRequestedService().get();
	}

	/** Starts the activity that openNativeExpander asks for, as Android brings it to the front. */
	private static NativeStatusBarExpanderActivity openExpander(StatusBarService service) {
		service.openNativeExpander();
		// openNativeExpander only requests the activity, and Robolectric records the intent
		// without launching anything.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NativeStatusBarExpanderActivity.class.getName(), intent.getComponent().getClassName());
		// Lists the expander as the top activity of the running task, as Android would report it
		// after the launch.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = intent.getComponent();
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		// Built with the recorded intent, so the activity sees the same intent the service sent.
		NativeStatusBarExpanderActivity expander = Robolectric.buildActivity(NativeStatusBarExpanderActivity.class, intent)
				.setup().get();
		ShadowLooper.idleMainLooper();
		return expander;
	}

	/** Stands in Android's statusbar system service, keeping the names of the calls it gets. */
	private static List<String> recordStatusBarService() throws Exception {
		List<String> calls = new ArrayList<>();
		@SuppressWarnings("unchecked")
		Class<? extends IInterface> type = (Class<? extends IInterface>) Class
				.forName("com.android.internal.statusbar.IStatusBarService");
		// Each call on the proxy is recorded by name and answered with false, 0 or null, depending
		// on its return type.
		Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			calls.add(method.getName());
			return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
		});
		// "statusbar" is the name Android looks this system service up by.
		ShadowServiceManager.addBinderService("statusbar", type, (IInterface) service);
		return calls;
	}
}
