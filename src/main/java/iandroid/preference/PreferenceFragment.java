/*
 * Fragment base that creates a PreferenceManager for its activity in onCreate and inflates the
 * preference_content layout as a ListView in onCreateView. Subclasses reach both through the
 * getters; getListView returns null until onCreateView has run.
 */
package iandroid.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import iandroid.app.BaseFragment;
import iandroid.widget.ListView;

import net.norteza.resource.LayoutRes;

public class PreferenceFragment extends BaseFragment {

	private PreferenceManager preferenceManager;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceManager = new PreferenceManager(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(LayoutRes.preference_content, container, false);
		return listView;
	}

	protected ListView getListView() {
		return listView;
	}

	public PreferenceManager getPreferenceManager() {
		return preferenceManager;
	}

}
