/*
 * Positive-button handler for EditTextPreference's dialog: it reads the shared EditText only when
 * OK is pressed, so the user's edits are what gets saved under the preference's key.
 */
package iandroid.preference;

import android.content.DialogInterface;

class EditTextOkListener implements DialogInterface.OnClickListener {
	final EditTextPreference editTextPreference;

	EditTextOkListener(EditTextPreference editTextPreference) {
		this.editTextPreference = editTextPreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		editTextPreference.persistString(editTextPreference.getEditText().getText().toString());
	}
}
