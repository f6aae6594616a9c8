/*
 * Callback that Preference.onPreferenceClick forwards each tap to, with the tapped preference.
 */
package iandroid.preference;

public interface OnPreferenceClickListener {
	public boolean onPreferenceClick(Preference preference);
}
