/*
 * Base preference item: holds a title, key, summary and text read from XML attributes, adds itself
 * as one row of an ItemAdapter, and reads and writes its value in the SharedPreferences of the
 * PreferenceManager that inflated it. That manager is assigned after construction, so the persist
 * and getPersisted methods need it set first. Changing the text or title refreshes the list
 * through the parent group's adapter when one is attached.
 */
package iandroid.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import iandroid.widget.adapter.ItemAdapter;
import iandroid.widget.item.TextItem;

public class Preference implements Clickable, TextItem {

	private Context ctx;
	protected String title;
	protected String key;
	protected String summary;
	private String text;
	private OnPreferenceClickListener onClickListener;
	/**
	 * Set by PreferenceGroup.addPreference and cleared on removal; setText and setTitle use it to
	 * reach the list adapter.
	 */
	PreferenceGroup parent;

	public Preference(Context context) {
		this(context, null);
	}

	public Preference(Context context, AttributeSet attrs) {
		this.ctx = context;
		if (attrs != null) {
			// getString(i) below reads the i-th attribute of this array: 0 title, 1 key, 2
			// summary, 3 text.
			TypedArray a = context.obtainStyledAttributes(attrs,
					new int[]{android.R.attr.title, android.R.attr.key, android.R.attr.summary, android.R.attr.text});
			title = a.getString(0);
			key = a.getString(1);
			summary = a.getString(2);
			text = a.getString(3);
			a.recycle();
		}
	}

	PreferenceManager manager;

	public String getTitle() {
		return title;
	}

	public String getKey() {
		return key;
	}

	public Context getContext() {
		return ctx;
	}

	public String getSummary() {
		return summary;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		if (parent != null && parent.getAdapter() != null)
			parent.getAdapter().notifyDataSetInvalidated();
	}

	public void setTitle(String title) {
		this.title = title;
		if (parent != null && parent.getAdapter() != null)
			parent.getAdapter().notifyDataSetInvalidated();
	}

	protected boolean persistBoolean(boolean value) {
		SharedPreferences p = manager.getSharedPreferences();
		// Using !value as the default makes a missing key read as different, so the first save
		// writes; an equal stored value skips the write.
		if (p.getBoolean(key, !value) != value) {
			SharedPreferences.Editor editor = p.edit();
			editor.putBoolean(key, value);
			commit(editor);
		}
		return true;
	}

	protected boolean persistString(String value) {
		SharedPreferences p = manager.getSharedPreferences();
		String oldValue = p.getString(key, null);
		// Writes only on change: old "a" and new "b" writes, old null and new null skips, and old
		// "a" with new null writes a null.
		if ((oldValue == null || !oldValue.equals(value)) && (oldValue != null || value != null)) {
			SharedPreferences.Editor editor = p.edit();
			editor.putString(key, value);
			commit(editor);
		}
		return true;
	}

	protected boolean getPersistedBoolean(boolean defaultReturnValue) {
		return manager.getSharedPreferences().getBoolean(key, defaultReturnValue);
	}

	protected String getPersistedString(String defaultReturnValue) {
		return manager.getSharedPreferences().getString(key, defaultReturnValue);
	}

	@SuppressLint("NewApi")
	private static void commit(SharedPreferences.Editor editor) {
		// apply() is available from Gingerbread on and writes to disk in the background; older
		// releases fall back to the synchronous commit().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			editor.apply();
		else
			editor.commit();
	}

	public void setOnPreferenceClickListener(OnPreferenceClickListener l) {
		this.onClickListener = l;
	}

	@Override
	public String toString() {
		return title;
	}

	@Override
	public void onPreferenceClick() {
		if (onClickListener != null)
			onClickListener.onPreferenceClick(this);
	}

	@Override
	public String getItemText() {
		return getTitle();
	}

	/**
	 * Returning true makes PreferenceListFragment refresh the list whenever this preference's key
	 * changes in SharedPreferences.
	 */
	public boolean needInvalidateList() {
		return false;
	}

	/**
	 * PreferenceListFragment calls this for each child of a category; this version adds the
	 * preference itself as a single row.
	 */
	void render(ItemAdapter adapter) {
		adapter.add(this);
	}

}
