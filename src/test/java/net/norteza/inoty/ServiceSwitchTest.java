/*
 * Robolectric tests that drive the settings screen's service switch and check that
 * StatusBarService follows it: a switch tap, opening the screen and a BOOT_COMPLETED broadcast
 * each lead to a start request only while the switch is on. Each test calls Host.prepare, builds
 * PreferencesActivity through open and flips the switch through tapService. A requested service
 * runs only once Host.startRequestedService is called, so the tests check the request and the
 * running service separately. The shadow of the shared Application records the broadcasts, started
 * services and registered receivers that the assertions read.
 */
package net.norteza.inoty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceSwitchTest {

	/**
	 * Robolectric's application for the running test; its shadow is where every started service,
	 * broadcast and receiver checked below is recorded.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void switchStartsAndStopsStatusBar() {
		Host.prepare();
		PreferencesActivity activity = open();
		tapService(activity);
		// The tap only asks for the service; this call runs it, and the returned controller is
		// kept so that same instance can be stopped further down.
		ServiceController<StatusBarService> service = Host.startRequestedService();
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "iandroid.intent.action.STATUS_BAR_LAUNCHED".equals(i.getAction())));
		// bar() from SettingsToBarTest finds the window holding the clock view that is not a
		// NotificationCenterView.
		assertEquals(View.VISIBLE, SettingsToBarTest.bar().getVisibility());
		assertTrue(Host.windows().stream().anyMatch(w -> w instanceof NotificationCenterView && w.getVisibility() == View.GONE));
		// Four windows while the service runs; the stop below expects one, so every window the
		// service added must go away on stop.
		assertEquals(4, Host.windows().size());
		// Only connectivity and window-state receivers are counted; some must exist while running
		// and none may remain after stop.
		assertTrue(serviceReceivers() > 0);

		tapService(activity);
		Host.stopRequestedService(service);
		assertEquals(1, Host.windows().size());
		assertEquals(0, serviceReceivers());
	}

	/** Opening the screen starts the service when the switch is on and it is not running, and only then. */
	@Test
	public void openingScreenMatchesServiceToSwitch() {
		Host.prepare();
		tapService(open());
		// Cleared so the next peek sees only a start caused by the second open, not the one caused
		// by the switch tap.
		shadowOf(app).clearStartedServices();
		open();
		// Switch on and service not yet running: opening the screen must request StatusBarService
		// by class name.
		assertEquals(StatusBarService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		Host.startRequestedService();
		open();
		// With the service running, a third open must neither request it again nor stop it.
		assertFalse(statusBarStarted());
		assertNull(shadowOf(app).getNextStoppedService());
	}

	/** BOOT_COMPLETED, sent to the receiver the manifest declares, starts the bar only with the switch on. */
	@Test
	public void bootStartsStatusBarOnlyWhenSwitchedOn() {
		Host.prepare();
		PreferencesActivity activity = open();
		tapService(activity);
		// Cleared so the start caused by the switch tap is not taken for one caused by boot.
		shadowOf(app).clearStartedServices();
		boot();
		Host.startRequestedService();
		assertEquals(View.VISIBLE, SettingsToBarTest.bar().getVisibility());

		tapService(activity);
		shadowOf(app).clearStartedServices();
		boot();
		assertFalse(statusBarStarted());
	}

	private void boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idles the main looper so the manifest receiver handles the broadcast before the caller
		// reads started services.
		ShadowLooper.idleMainLooper();
	}

	/** Whether the app asked to start StatusBarService; Robolectric also lists bind intents here. */
	private boolean statusBarStarted() {
		// Intents without an explicit component are skipped, since getComponent returns null for
		// them.
		return shadowOf(app).getAllStartedServices().stream().anyMatch(i -> i.getComponent() != null
				&& StatusBarService.class.getName().equals(i.getComponent().getClassName()));
	}

	private long serviceReceivers() {
		// Counts only receivers of the two types the running service is expected to hold, so other
		// receivers of the app never change the result.
		return shadowOf(app).getRegisteredReceivers().stream().map(ShadowApplication.Wrapper::getBroadcastReceiver)
				.filter(r -> r instanceof ConnectivityChangeReceiver || r instanceof WindowStateReceiver).count();
	}

	private static PreferencesActivity open() {
		return Robolectric.buildActivity(PreferencesActivity.class).setup().get();
	}

	private static void tapService(PreferencesActivity activity) {
		// The row is picked by its title string, so the string resource decides which switch is
		// flipped.
		Host.tapSwitch(activity, activity.getString(R.string.pref_service_enabled));
	}
}
