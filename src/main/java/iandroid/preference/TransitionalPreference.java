/*
 * A preference row that starts the activity named by its android:action attribute when tapped and
 * shows its text as the footer. A row with no target falls back to the base click handling.
 */
package iandroid.preference;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import iandroid.widget.item.CompleteItem;

public class TransitionalPreference extends Preference implements CompleteItem {
	private String launchPackageName;
	private String launchClassName;

	public TransitionalPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.action});
			String action = a.getString(0);
			a.recycle();

			if (action != null) {
				// "pkg/Cls" gives both parts; a value without a slash uses this app's package, so
				// ".Settings" in package a.b gives a.b.Settings.
				String[] split = action.split("/");
				if (split.length == 1) {
					launchPackageName = getContext().getPackageName();
					launchClassName = getCanonicalClassName(launchPackageName, split[0]);
				} else {
					launchPackageName = split[0];
					launchClassName = getCanonicalClassName(launchPackageName, split[1]);
				}
			}
		}
	}

	private static String getCanonicalClassName(String packageName, String className) {
		// A leading dot makes the class name relative to the package; otherwise the name is used
		// as given. An empty class name throws StringIndexOutOfBoundsException here.
		if (className.charAt(0) == '.')
			return packageName + className;
		return className;
	}

	@Override
	public Drawable getItemHeaderImage() {
		return null;
	}

	@Override
	public String getItemText() {
		return getTitle();
	}

	@Override
	public String getItemFooterText() {
		return getText();
	}

	@Override
	public void onPreferenceClick() {
		// Without an action attribute both fields stay null, so the tap goes to the
		// OnPreferenceClickListener instead.
		if (TextUtils.isEmpty(launchPackageName) || TextUtils.isEmpty(launchClassName))
			super.onPreferenceClick();
		else {
			Intent intent = new Intent();
			intent.setClassName(launchPackageName, launchClassName);
			intent.addCategory("iandroid.category.ios");
			getContext().startActivity(intent);
		}
	}

}
