/*
 * Forwards every check change of the service switch to
 * ServicePreferenceFragment.setServiceEnabled, which starts or stops the service to match.
 */
package net.norteza.inoty;

import android.widget.CompoundButton;

class SwitchCheckedListener
implements CompoundButton.OnCheckedChangeListener {

	final ServicePreferenceFragment fragment;

	SwitchCheckedListener(ServicePreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.setServiceEnabled(isChecked);
	}

}
