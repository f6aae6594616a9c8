/*
 * Robolectric tests that change settings on the open PreferencesActivity while StatusBarService
 * runs and check that the bar window follows each change at once. start prepares the host, opens
 * the screen, turns the service switch on and starts the requested service, so later taps and
 * carrier-name dialogs reach a live bar. The carrier label falls back from a typed name to the
 * network operator name to the text iPod, and the signal icon shows only while one of those names
 * exists. bar() is package-visible and is also used by ServiceSwitchTest.
 */
package net.norteza.inoty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import host.Host;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsToBarTest {

	@Test
	public void eachSettingShowsOnRunningBar() {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Set before start so the bar's first carrier label comes from the operator name.
		shadowOf(telephony).setNetworkOperatorName("Operator");
		PreferencesActivity activity = start();
		// Views are fetched once and read after every tap, so the bar must update these same views
		// in place.
		View bar = bar();
		TextView name = bar.findViewById(R.id.device_name);
		View signal = bar.findViewById(R.id.signal_strength_image);
		assertEquals("Operator", name.getText().toString());

		tap(activity, R.string.pref_show_battery_percentage);
		assertEquals(View.VISIBLE, bar.findViewById(R.id.battery_percentage_text).getVisibility());
		// The label was visible before, so this tap hides it; the signal icon stays shown without
		// the name.
		tap(activity, R.string.pref_show_carriers_name);
		assertEquals(View.GONE, name.getVisibility());
		assertEquals(View.VISIBLE, signal.getVisibility());
		// The signal icon was visible before, so this tap hides it.
		tap(activity, R.string.pref_show_signal_strength);
		assertEquals(View.GONE, signal.getVisibility());
		SettingsTest.typeCarrierName(activity, "Norteza", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Norteza", name.getText().toString());
		// An empty typed name falls back to the operator name set at the top.
		SettingsTest.typeCarrierName(activity, "", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Operator", name.getText().toString());
	}

	/** With no operator and no typed name the bar says iPod and never shows the signal, even when it is switched on. */
	@Test
	public void signalStaysHiddenWithoutAnyCarrier() {
		PreferencesActivity activity = start();
		TextView name = bar().findViewById(R.id.device_name);
		View signal = bar().findViewById(R.id.signal_strength_image);
		// No operator name is set in this test, so the label falls back to iPod.
		assertEquals("iPod", name.getText().toString());
		// Two taps end where the switch began after passing through the other state, so the icon
		// is checked with the setting back at its start.
		tap(activity, R.string.pref_show_signal_strength);
		tap(activity, R.string.pref_show_signal_strength);
		assertEquals(View.GONE, signal.getVisibility());

		SettingsTest.typeCarrierName(activity, "Norteza", DialogInterface.BUTTON_POSITIVE);
		// A typed name counts as a carrier, so the signal icon appears.
		assertEquals(View.VISIBLE, signal.getVisibility());
		SettingsTest.typeCarrierName(activity, "", DialogInterface.BUTTON_POSITIVE);
		assertEquals("iPod", name.getText().toString());
		assertEquals(View.GONE, signal.getVisibility());
	}

	/** After the bar is turned off and on again on the same screen, the screen reaches the new bar. */
	@Test
	public void settingsReachBarStartedAgain() {
		Host.prepare();
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		tap(activity, R.string.pref_service_enabled);
		// The first run's controller is kept so that instance is stopped before a second one
		// starts.
		ServiceController<StatusBarService> first = Host.startRequestedService();
		tap(activity, R.string.pref_service_enabled);
		Host.stopRequestedService(first);
		tap(activity, R.string.pref_service_enabled);
		Host.startRequestedService();
		tap(activity, R.string.pref_show_battery_percentage);
		// bar() is looked up again because a window held from the first run would belong to the
		// stopped service.
		assertEquals(View.VISIBLE, bar().findViewById(R.id.battery_percentage_text).getVisibility());
		SettingsTest.typeCarrierName(activity, "Norteza", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Norteza", ((TextView) bar().findViewById(R.id.device_name)).getText().toString());
	}

	private static PreferencesActivity start() {
		Host.prepare();
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		tap(activity, R.string.pref_service_enabled);
		Host.startRequestedService();
		return activity;
	}

	private static void tap(PreferencesActivity activity, int title) {
		Host.tapSwitch(activity, activity.getString(title));
	}

	static View bar() {
		for (View window : Host.windows()) {
			// The bar is told apart by holding the clock view, with NotificationCenterView windows
			// skipped; null is returned when no window matches, for instance before the service
			// starts.
			if (!(window instanceof NotificationCenterView) && window.findViewById(R.id.clock) != null) {
				return window;
			}
		}
		return null;
	}
}
