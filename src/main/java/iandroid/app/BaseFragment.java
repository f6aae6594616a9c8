package iandroid.app;

import android.app.Fragment;

/**
 * Common base of the library's fragments; the platform Fragment, so it can be added through the
 * activity's FragmentManager.
 */
public class BaseFragment extends Fragment {

}
