package iandroid.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root of a preference tree inflated from XML; its children are the categories of the list.
 */
public class PreferenceScreen extends PreferenceGroup {

	/**
	 * Needs this public signature, since inflation looks up a (Context, AttributeSet) constructor.
	 */
	public PreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
