/*
 * Robolectric tests that feed the running bar phone state through broadcasts and telephony shadows
 * and read its views back: battery level and charging, wifi level, active network type, cell
 * signal level, bluetooth, gps and the carrier label. start turns the service on through the
 * settings switch, returns the StatusBarService instance and finds the bar window. Each helper
 * sets shadow state first, then sends the matching broadcast and idles the main looper so the
 * service has handled it. Preferences committed before start decide what the bar shows from its
 * first draw.
 */
package net.norteza.inoty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.GpsStatus;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import host.GpsStatusLocationManager;
import host.Host;

import iandroid.statusbar.StatusBarStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusBarStateTest {

	private Application app;
	private TelephonyManager telephony;
	private View bar;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Test
	public void barShowsAndFollowsPhoneState() {
		// Committed before the service starts so the percentage text shows without tapping a
		// switch.
		prefs().putBoolean("showBatteryPercentage", true).commit();
		shadowOf(telephony).setNetworkOperatorName("Carrier");
		StatusBarService service = start();
		// No wifi connection has been reported yet, so the wifi icon starts hidden.
		assertEquals(View.GONE, bar.findViewById(R.id.wifi).getVisibility());
		TextView clock = bar.findViewById(R.id.clock);
		// The clock text is the service's own clockFormat applied to the current time.
		assertEquals(service.clockFormat.format(new java.util.Date()), clock.getText().toString());
		assertEquals("Carrier", text(R.id.device_name));

		// Level 50 on scale 100 gives the text 50%; charging shows the flash icon.
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("50%", text(R.id.battery_percentage_text));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.charging_storm).getVisibility());

		// A full share of the top level, so the icon is wifi_3.
		ShadowWifiManager.setSignalLevelInPercent(1f);
		wifi(-50, "\"home\"");
		connectivity(ConnectivityManager.TYPE_WIFI);
		assertWifi(R.drawable.wifi_3);

		// no reading at all leaves the level as it was
		int level = service.signalDrawable.getSignalLevel();
		shadowOf(telephony).setSignalStrength(noReading());
		assertEquals(level, service.signalDrawable.getSignalLevel());
		// A GSM reading of -73 dBm gives signal level 5 and shows the signal icon.
		shadowOf(telephony).setSignalStrength(gsm(-73));
		assertEquals(5, service.signalDrawable.getSignalLevel());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.signal_strength_image).getVisibility());

		// The adapter is turned on and then connected; after both broadcasts the icon is
		// bluetooth_on.
		send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		send(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
		ImageView bluetooth = bar.findViewById(R.id.bluetooth_image);
		assertEquals(View.VISIBLE, bluetooth.getVisibility());
		assertEquals(R.drawable.bluetooth_on, shadowOf(bluetooth.getDrawable()).getCreatedFromResId());

		// The location service's shadow is the host's GpsStatusLocationManager, which this test
		// uses to send GPS started and stopped events.
		GpsStatusLocationManager gps = Shadow.extract(app.getSystemService(Context.LOCATION_SERVICE));
		gps.sendGpsStatus(GpsStatus.GPS_EVENT_STARTED);
		assertEquals(View.VISIBLE, bar.findViewById(R.id.gps_image).getVisibility());
		gps.sendGpsStatus(GpsStatus.GPS_EVENT_STOPPED);
		assertEquals(View.GONE, bar.findViewById(R.id.gps_image).getVisibility());
	}

	@Test
	public void batteryFillFollowsLevelAndChargingFlashesBelowFull() {
		start();
		View flash = bar.findViewById(R.id.charging_storm);
		// Fill width before any battery broadcast, which follows the starting level
		// Host.BATTERY_LEVEL.
		int atStart = fillWidth();
		battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING);
		int full = fillWidth();
		// If full is 20 pixels and BATTERY_LEVEL is 50, the starting fill must be about 10; the
		// 1.0 tolerance allows for whole pixels.
		assertEquals(full * Host.BATTERY_LEVEL / 100.0, atStart, 1.0);
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(full / 2.0, fillWidth(), 1.0);
		assertEquals(View.GONE, flash.getVisibility());

		battery(40, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(View.VISIBLE, flash.getVisibility());
		// Charging below full shows the flash with an animation attached.
		assertNotNull(flash.getAnimation());
		battery(100, BatteryManager.BATTERY_STATUS_FULL);
		// Status FULL clears the animation.
		assertNull(flash.getAnimation());

		send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		// Power disconnected hides the flash.
		assertEquals(View.GONE, flash.getVisibility());
	}

	@Test
	public void wifiLevelBucketsAndNetworkTypeFallback() {
		start();
		connectivity(ConnectivityManager.TYPE_WIFI);
		// Robolectric's WifiManager.calculateSignalLevel gives this share of the top level.
		float[] strength = {0f, 0.34f, 0.67f, 1f};
		int[] icons = {R.drawable.wifi_0, R.drawable.wifi_1, R.drawable.wifi_2, R.drawable.wifi_3};
		// Each share from 0 to 1 maps to the next icon from wifi_0 to wifi_3; the same RSSI is
		// sent each time, so only the shadow's level decides the icon.
		for (int i = 0; i < strength.length; i++) {
			ShadowWifiManager.setSignalLevelInPercent(strength[i]);
			wifi(-60, "\"home\"");
			assertWifi(icons[i]);
		}
		// WIFI_STATE_DISABLING counts as off, so the icon hides.
		send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING));
		assertEquals(View.GONE, bar.findViewById(R.id.wifi).getVisibility());

		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		connectivity(ConnectivityManager.TYPE_MOBILE);
		assertEquals("LTE", text(R.id.network_type_text));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.network_type_text).getVisibility());
		// A negative type means no active network: connectivity passes null network info and the
		// type text hides.
		connectivity(-1);
		assertEquals(View.GONE, bar.findViewById(R.id.network_type_text).getVisibility());
		// disconnected, the platform's connection info names no network: a signal brings no icon
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
		send(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
		assertEquals(View.GONE, bar.findViewById(R.id.wifi).getVisibility());
	}

	@Test
	public void carrierNamePrefersCustomThenOperatorThenIpod() throws Exception {
		// All three name sources are set, so each later step empties one and checks that the next
		// one wins.
		prefs().putString("customizedCarriersName", "Mine").commit();
		shadowOf(telephony).setNetworkOperatorName("Net");
		shadowOf(telephony).setSimOperatorName("Sim");
		StatusBarService service = start();
		assertEquals("Mine", text(R.id.device_name));

		// cancelNotification with null through the service's binder takes the label off the custom
		// name and back to the network operator.
		StatusBarStub.asInterface(service.onBind(new Intent(Host.STATUS_BAR_ACTION))).cancelNotification(null);
		ShadowLooper.idleMainLooper();
		assertEquals("Net", text(R.id.device_name));

		shadowOf(telephony).setNetworkOperatorName("");
		// A new ServiceState is sent after the name changes so the service has an event on which
		// to read the names again.
		shadowOf(telephony).setServiceState(new ServiceState());
		assertEquals("Sim", text(R.id.device_name));

		shadowOf(telephony).setSimOperatorName("");
		shadowOf(telephony).setServiceState(new ServiceState());
		assertEquals("iPod", text(R.id.device_name));
		// With no carrier name at all the signal icon hides.
		assertEquals(View.GONE, bar.findViewById(R.id.signal_strength_image).getVisibility());
	}

	/**
	 * Returns the service object so tests can read clockFormat and signalDrawable.
	 */
	private StatusBarService start() {
		Host.prepare();
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		Host.tapSwitch(activity, activity.getString(R.string.pref_service_enabled));
		StatusBarService service = Host.startRequestedService().get();
		for (View window : Host.windows()) {
			// The last window with a clock that is not the notification centre is kept as the bar.
			if (!(window instanceof NotificationCenterView) && window.findViewById(R.id.clock) != null) {
				bar = window;
			}
		}
		return service;
	}

	/**
	 * Returns an editor; callers commit so values are written before the service starts.
	 */
	private android.content.SharedPreferences.Editor prefs() {
		return app.getSharedPreferences("net.norteza.inoty_preferences", Context.MODE_PRIVATE).edit();
	}

	private String text(int id) {
		return ((TextView) bar.findViewById(id)).getText().toString();
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Scale is fixed at 100, so the level passed is the percentage.
	 */
	private void battery(int level, int status) {
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
				.putExtra("status", status));
	}

	/**
	 * The connection info is set before the RSSI broadcast so the service finds a named network
	 * when it handles the change; the SSID is quoted as WifiInfo reports it.
	 */
	private void wifi(int rssi, String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setRssi(rssi);
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		send(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, rssi));
	}

	private void connectivity(int type) {
		NetworkInfo info = type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void assertWifi(int drawable) {
		ImageView wifi = bar.findViewById(R.id.wifi);
		assertEquals(View.VISIBLE, wifi.getVisibility());
		assertEquals(drawable, shadowOf(wifi.getDrawable()).getCreatedFromResId());
	}

	private static SignalStrength gsm(int dbm) {
		// Only GSM carries a reading; Integer.MAX_VALUE is its timing advance, and the other
		// technologies use default values.
		return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(dbm, 0, Integer.MAX_VALUE),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
				new CellSignalStrengthNr());
	}

	/** A GSM phone's unknown strength (99), beside the -1 that its CDMA and EVDO values hold. */
	private static SignalStrength noReading() {
		// Only the CDMA part is filled, with -1 in each of its five fields.
		return new SignalStrength(new CellSignalStrengthCdma(-1, -1, -1, -1, -1), new CellSignalStrengthGsm(),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
				new CellSignalStrengthNr());
	}

	/** The width of the battery fill in the bar icon, along its middle row. */
	private int fillWidth() {
		Bitmap icon = ((BitmapDrawable) ((ImageView) bar.findViewById(R.id.battery_image)).getDrawable()).getBitmap();
		int count = 0;
		// Skips the first and last columns and counts opaque white pixels (0xffffffff) along the
		// middle row, giving a fill width comparable between calls.
		for (int x = 1; x < icon.getWidth() - 1; x++) {
			if (icon.getPixel(x, icon.getHeight() / 2) == 0xffffffff) {
				count++;
			}
		}
		return count;
	}
}
