/*
 * Callback fired when an app entry's unread total changes.
 */
package net.norteza.inoty.a;

public interface AppEntryListener {
	void onChanged(AppEntry entry);
}
