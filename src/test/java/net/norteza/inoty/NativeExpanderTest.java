package net.norteza.inoty;

import static org.junit.Assert.assertEquals;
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

import iandroid.monitor.MonitorProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeExpanderTest {

	@Test
	public void expanderHidesBarExpandsShadeAndRestoresBarOnTouch() throws Exception {
		ReflectionHelpers.setStaticField(MonitorProvider.class, "instance", null);
		List<String> shadeCalls = recordStatusBarService();
		Host.prepare();
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		Host.tapSwitch(settings, settings.getString(R.string.pref_service_enabled));
		StatusBarService service = Host.startRequestedService().get();
		View bar = service.statusBarView;
		assertEquals(View.VISIBLE, bar.getVisibility());

		service.openNativeExpander();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NativeStatusBarExpanderActivity.class.getName(), intent.getComponent().getClassName());
		// Android reports the activity it brings to the front as the top task.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = intent.getComponent();
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		NativeStatusBarExpanderActivity expander = Robolectric.buildActivity(NativeStatusBarExpanderActivity.class, intent)
				.setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(shadeCalls.toString(), shadeCalls.contains("expandNotificationsPanel"));

		long now = SystemClock.uptimeMillis();
		expander.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLooper.idleMainLooper();
		assertTrue(expander.isFinishing());
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	/** Stands in Android's statusbar system service, keeping the names of the calls it gets. */
	private static List<String> recordStatusBarService() throws Exception {
		List<String> calls = new ArrayList<>();
		@SuppressWarnings("unchecked")
		Class<? extends IInterface> type = (Class<? extends IInterface>) Class
				.forName("com.android.internal.statusbar.IStatusBarService");
		Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			calls.add(method.getName());
			return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
		});
		ShadowServiceManager.addBinderService("statusbar", type, (IInterface) service);
		return calls;
	}
}
