/*
 * Settings screen whose "serviceEnabled" switch starts or stops StatusBarService. On creation it
 * loads the preferences, finds the switch, attaches a listener and then makes the service's
 * running state match the switch.
 */
package net.norteza.inoty;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import iandroid.app.ServiceUtils;
import iandroid.content.Intent;
import iandroid.preference.PreferenceListFragment;
import iandroid.preference.SwitchPreference;

public class ServicePreferenceFragment
extends PreferenceListFragment {

	private SwitchPreference serviceSwitch;

	private CompoundButton.OnCheckedChangeListener switchListener = new SwitchCheckedListener(this);

	/**
	 * bindSwitchPreference must run first, because the next two steps use serviceSwitch.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
		bindSwitchPreference();
		registerSwitchListener();
		syncServiceWithSwitch();
	}

	/**
	 * Starts or stops the service only when the switch value differs from whether the service is
	 * running. For example, a switch that is on while the service runs changes nothing.
	 */
	private void syncServiceWithSwitch() {

		// get the value from the switch
		boolean value = serviceSwitch.isSwitchOn();

		// does this match the running state of the service?
		if (value != ServiceUtils.isServiceRunning(getActivity(), StatusBarService.class)) {
			// nope -- need to update
			setServiceEnabled(value);
		}

	}

	private void registerSwitchListener() {
		serviceSwitch.setOnCheckedChangeListener(switchListener);
	}

	private void bindSwitchPreference() {
		serviceSwitch = (SwitchPreference) getPreferenceManager().getPreferenceScreen().findPreference("serviceEnabled");
	}

	/**
	 * SwitchCheckedListener also calls this on every toggle. It relies on getActivity, which
	 * returns null while the fragment is detached.
	 */
	void setServiceEnabled(boolean enabled) {
		Activity parentActivity = getActivity();
		Intent serviceIntent = new Intent(parentActivity, StatusBarService.class);
		if (enabled) {
			parentActivity.startService(serviceIntent);
		}
		else {
			parentActivity.stopService(serviceIntent);
		}
	}

}
