/*
 * Robolectric tests for the settings screen alone: switches found by title write booleans to the
 * default shared preferences file, and the carrier-name row opens an AlertDialog whose EditText
 * writes a string on OK. openCarrierDialog reaches the dialog by clicking the list item that holds
 * the row, and typeCarrierName then types and clicks a button. Both idle the main looper so the
 * dialog exists and the click is handled before the caller reads preferences. typeCarrierName is
 * package-visible so SettingsToBarTest can drive the running bar with it.
 */
package net.norteza.inoty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Test
	public void userFlipsSwitchAndTypesCarrierName() {
		Host.prepare();
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		String title = activity.getString(R.string.pref_show_battery_percentage);
		Host.tapSwitch(activity, title);
		assertTrue(switchOf(activity, title).isChecked());
		// The switch state and the stored key must agree, so a tap writes through under
		// showBatteryPercentage.
		assertTrue(prefs().getBoolean("showBatteryPercentage", false));

		typeCarrierName(activity, "Norteza", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Norteza", prefs().getString("customizedCarriersName", null));
	}

	/** The switches show App's defaults while nothing is stored; the first layout stores the system bar height. */
	@Test
	public void screenOpensWithAppDefaultsAndStoresBarHeight() {
		Host.prepare();
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		App app = (App) activity.getApplication();
		assertEquals(app.isServiceEnabled(), switchOf(activity, activity.getString(R.string.pref_service_enabled)).isChecked());
		assertEquals(app.isShowBatteryPercentage(), switchOf(activity, activity.getString(R.string.pref_show_battery_percentage)).isChecked());
		assertEquals(app.isShowCarriersName(), switchOf(activity, activity.getString(R.string.pref_show_carriers_name)).isChecked());
		assertEquals(app.isShowSignalStrength(), switchOf(activity, activity.getString(R.string.pref_show_signal_strength)).isChecked());

		Resources system = Resources.getSystem();
		// Looks up the platform's status_bar_height dimension by name; the > 0 check keeps the
		// equality below from passing on two zeros.
		int height = system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android"));
		assertTrue(height > 0);
		assertEquals(height, app.getStatusBarHeight());
	}

	/** The dialog's text field is reused: OK keeps an empty name as empty, Cancel keeps the stored name. */
	@Test
	public void emptyNameIsKeptAndCancelKeepsStoredName() {
		Host.prepare();
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		typeCarrierName(activity, "Norteza", DialogInterface.BUTTON_POSITIVE);
		AlertDialog dialog = openCarrierDialog(activity);
		// Reopening shows the stored name, so the field is filled from the preference each time
		// the dialog opens.
		assertEquals("Norteza", Host.find(dialog.getWindow().getDecorView(), EditText.class).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idled so the Cancel click is handled before the next dialog is opened.
		ShadowLooper.idleMainLooper();

		typeCarrierName(activity, "", DialogInterface.BUTTON_POSITIVE);
		// OK with an empty field stores the empty string, not null and not a removed key.
		assertEquals("", prefs().getString("customizedCarriersName", null));
		typeCarrierName(activity, "Other", DialogInterface.BUTTON_NEGATIVE);
		// Cancel after typing Other leaves the empty value from the previous OK.
		assertEquals("", prefs().getString("customizedCarriersName", null));
	}

	/**
	 * BUTTON_POSITIVE stores the typed name; BUTTON_NEGATIVE leaves the stored one as it was.
	 */
	static void typeCarrierName(PreferencesActivity activity, String name, int button) {
		AlertDialog dialog = openCarrierDialog(activity);
		Host.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static AlertDialog openCarrierDialog(PreferencesActivity activity) {
		// The row's parent is cast to AdapterView, so the titled row must be a direct child of the
		// list or the cast fails.
		View row = Host.findRow(activity.getWindow().getDecorView(), activity.getString(R.string.pref_customized_carriers_name));
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		// Clicks with the row's own position and id, as a real tap on that list item would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
		// The newest dialog is taken as the carrier dialog; any other dialog shown after the click
		// would be returned instead.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static CompoundButton switchOf(PreferencesActivity activity, String title) {
		// Looks for a CompoundButton inside the titled row, which is that preference's switch.
		return Host.find(Host.findRow(activity.getWindow().getDecorView(), title), CompoundButton.class);
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; the file name is the package name with _preferences
		// appended, where the screen's values land.
		return RuntimeEnvironment.getApplication().getSharedPreferences("net.norteza.inoty_preferences", 0);
	}
}
