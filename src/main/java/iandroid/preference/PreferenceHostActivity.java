package iandroid.preference;

import android.app.Activity;
import android.os.Bundle;

import iandroid.app.BaseActivity;
import iandroid.app.BaseFragment;
import iandroid.statusbar.ActivityStatusBar;

import net.norteza.resource.LayoutRes;
import net.norteza.resource.ViewRes;

public class PreferenceHostActivity extends BaseActivity {
	private ActivityStatusBar tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.preference_activity);
		tintManager = createTintManager(this);
		tintManager.attach();
	}

	protected void showFragment(BaseFragment fragment) {
		getFragmentManager().beginTransaction().add(ViewRes.preference_container, fragment).commit();
	}

	public static ActivityStatusBar createTintManager(Activity activity) {
		ActivityStatusBar tintManager = new ActivityStatusBar(activity);
		// A light grey bar with theme 1, dark text and icons.
		tintManager.setDisabledFlags(0xFFF7F7F7);
		tintManager.setDisabledFlags2(1);
		return tintManager;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onPause brings this activity's bar look to the front while it is started; onResume
		// hands it back once it stops.
		tintManager.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		tintManager.onResume();
	}

	@Override
	protected void onDestroy() {
		// Torn down before the superclass so the activity is still valid while it cleans up.
		tintManager.onDestroy();
		super.onDestroy();
	}

	public ActivityStatusBar getTintManager() {
		return tintManager;
	}

}
