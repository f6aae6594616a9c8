/*
 * Refreshes the preference list when a watched key changes in SharedPreferences, while keeping the
 * scroll position. It records the first visible row and that row's pixel offset, invalidates the
 * adapter, and then scrolls back to the same row and offset.
 */
package iandroid.preference;

import android.content.SharedPreferences;

import iandroid.widget.ListView;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final PreferenceListFragment fragment;

	PreferenceChangeListener(PreferenceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (fragment.keysToInvalidate.contains(key)) {
			ListView list = fragment.getListView();
			if (list != null) {
				int top = 0;

				int firstPosition = list.getFirstVisiblePosition();
				// With no visible children the offset stays 0.
				if (list.getChildCount() > 0)
					top = list.getChildAt(0).getTop();
				fragment.adapter.notifyDataSetInvalidated();
				if (firstPosition >= 0)
					list.setSelectionFromTop(firstPosition, top);
			}
		}
	}
}
