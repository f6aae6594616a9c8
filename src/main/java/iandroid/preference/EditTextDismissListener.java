package iandroid.preference;

import android.content.DialogInterface;

/**
 * Runs on every dismiss of the preference's dialog, whether it was confirmed or cancelled.
 */
class EditTextDismissListener implements DialogInterface.OnDismissListener {
	final EditTextPreference editTextPreference;

	EditTextDismissListener(EditTextPreference editTextPreference) {
		this.editTextPreference = editTextPreference;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only frees the EditText for the next dialog; nothing is stored here.
		editTextPreference.detachEditText();
	}
}
