/*
 * A preference whose value is a string edited in a dialog. On a tap it loads the stored value, or
 * the XML defaultValue, into a single lazily created EditText, places that view in a new dialog,
 * and leaves saving to the OK listener; cancel saves nothing. The same EditText is reused by every
 * dialog.
 */
package iandroid.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import iandroid.app.DialogBuilder;
import iandroid.widget.EditTextFactory;

public class EditTextPreference extends Preference {

	/**
	 * Read from android:defaultValue; it stays null when no attributes were given, so getText can
	 * then return null.
	 */
	private String defValue;
	private EditText editText;

	public EditTextPreference(Context context) {
		super(context);
	}

	public EditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.defaultValue});
			defValue = a.getString(0);
			a.recycle();
		}
	}

	@Override
	public String getText() {
		return getPersistedString(defValue);
	}

	public EditText getEditText() {
		if (editText == null) {
			editText = EditTextFactory.createEditText(getContext());
		}
		return editText;
	}

	/**
	 * A view can have only one parent, so the EditText must be removed from the previous dialog's
	 * layout before a new dialog can take it.
	 */
	final void detachEditText() {
		EditText et = getEditText();
		ViewParent parent = et.getParent();
		if (parent != null && parent instanceof ViewGroup)
			((ViewGroup) parent).removeView(et);
	}

	@Override
	public void onPreferenceClick() {
		detachEditText();
		String currentValue = getText();
		EditText et = getEditText();
		et.setText(currentValue);
		// This moves the cursor to the end of the text, for example after the 5th character of
		// "hello".
		if (currentValue != null)
			et.setSelection(currentValue.length());
		DialogBuilder dialog = new DialogBuilder(getContext());
		dialog.setView(et);
		dialog.setTitle(title);
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.setPositiveButton(android.R.string.ok, new EditTextOkListener(this));
		dialog.setOnDismissListener(new EditTextDismissListener(this));
		dialog.show();
	}

}
