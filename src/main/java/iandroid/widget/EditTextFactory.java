package iandroid.widget;

import android.content.Context;
import android.widget.EditText;

public final class EditTextFactory {

	private EditTextFactory() {
	}

	/**
	 * A single-line text field, as used in the preference dialogs.
	 */
	public static EditText createEditText(Context context) {
		EditText editText = new EditText(context);
		// Single line, so Enter adds no line breaks.
		editText.setSingleLine(true);
		return editText;
	}

}
