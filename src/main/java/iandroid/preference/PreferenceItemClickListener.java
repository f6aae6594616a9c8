/*
 * Routes a tap on a row of the fragment's list to that row's item and calls onPreferenceClick when
 * the item is Clickable; rows whose item is not Clickable are ignored.
 */
package iandroid.preference;

import android.view.View;
import android.widget.AdapterView;

class PreferenceItemClickListener implements AdapterView.OnItemClickListener {
	final PreferenceListFragment fragment;

	PreferenceItemClickListener(PreferenceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = fragment.getListView().getAdapter().getItem(position);
		if (item instanceof Clickable)
			((Clickable) item).onPreferenceClick();
	}
}
