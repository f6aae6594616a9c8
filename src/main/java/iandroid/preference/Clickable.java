/*
 * Implemented by list items that PreferenceItemClickListener calls when their row is tapped.
 */
package iandroid.preference;

public interface Clickable {

	public void onPreferenceClick();

}
