/*
 * Runs after an animated removal ends: it drops the preference from the group's list adapter and
 * from its children and clears the preference's parent, unless the group has lost its adapter.
 */
package iandroid.preference;

class RemovePreferenceTask implements Runnable {
	final PreferenceGroup group;
	private final Preference preference;

	RemovePreferenceTask(PreferenceGroup group, Preference preference) {
		this.group = group;
		this.preference = preference;
	}

	@Override
	public void run() {
		if (group.getAdapter() != null) {
			group.getAdapter().remove(preference);
			group.children.remove(preference);
			preference.parent = null;
		}
	}
}
