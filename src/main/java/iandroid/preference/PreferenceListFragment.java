/*
 * Abstract fragment that shows a preference screen as one flat list. Subclasses load the screen
 * with addPreferencesFromResource, which has to run before onCreateView, because that is when
 * populateList reads the screen, fills the ItemAdapter and the tap listener is attached. Between
 * onStart and onStop it listens to SharedPreferences, so rows whose preferences ask for it are
 * refreshed when their keys change.
 */
package iandroid.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import iandroid.widget.ListView;
import iandroid.widget.adapter.ItemAdapter;
import iandroid.widget.item.DefaultCategory;

import java.util.HashSet;
import java.util.Set;

public abstract class PreferenceListFragment extends PreferenceFragment {

	ItemAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new PreferenceItemClickListener(this);
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new PreferenceChangeListener(this);
	/**
	 * Keys of preferences whose needInvalidateList is true; rebuilt by each populateList and read
	 * by PreferenceChangeListener.
	 */
	Set<String> keysToInvalidate = new HashSet<String>();

	protected PreferenceListFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) super.onCreateView(inflater, container, savedInstanceState);
		populateList();
		list.setOnItemClickListener(itemClickListener);
		return list;
	}

	public void addPreferencesFromResource(int preferencesResId) {
		getPreferenceManager().setPreferencesFromResource(preferencesResId);
	}

	private ItemAdapter ensureAdapter(ListView list) {
		ListAdapter existingAdapter = list.getAdapter();
		// Keeps an ItemAdapter the list already has and installs a new one otherwise; either way
		// the adapter field ends up pointing to the list's adapter.
		if (existingAdapter == null || !(existingAdapter instanceof ItemAdapter)) {
			adapter = new ItemAdapter(getActivity());
			list.setAdapter(adapter);
		} else
			adapter = (ItemAdapter) existingAdapter;
		return adapter;
	}

	private void populateList() {
		PreferenceScreen ps = getPreferenceManager().getPreferenceScreen();
		ItemAdapter adapter = ensureAdapter(getListView());
		// Clearing first makes every call start from an empty list and an empty key set.
		adapter.clear();
		keysToInvalidate.clear();
		for (int c = 0, count = ps.getPreferenceCount(); c < count; c++) {
			Preference preference = ps.getPreference(c);
			// Only top-level categories are shown: each category row is followed by its children's
			// rows, and top-level items that are not categories are skipped.
			if (preference instanceof PreferenceCategory) {
				PreferenceCategory category = (PreferenceCategory) preference;
				adapter.add(category);
				for (int d = 0, childCount = category.getPreferenceCount(); d < childCount; d++) {
					preference = category.getPreference(d);
					preference.render(adapter);
					if (preference.needInvalidateList()) {
						keysToInvalidate.add(preference.getKey());
					}
				}
			}
		}
		adapter.add(new DefaultCategory());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only while the fragment is started, matching the unregister in onStop, so
		// changes made while it is stopped trigger no refresh.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
	}

}
