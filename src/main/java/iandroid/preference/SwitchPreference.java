/*
 * A preference whose boolean value backs a switch. The switch shows the stored value, or the XML
 * defaultValue (false when absent), and each change from the switch is persisted before the
 * optional listener is told. isEnabled reports false for the row while isSwitchEnabled reports
 * true.
 */
package iandroid.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import iandroid.widget.item.Enableable;
import iandroid.widget.item.SwitchTextItem;

public class SwitchPreference extends Preference implements CompoundButton.OnCheckedChangeListener, Enableable, SwitchTextItem {

	private boolean defValue;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	public SwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.defaultValue});
			defValue = a.getBoolean(0, false);
			a.recycle();
		}
	}

	@Override
	public boolean isSwitchOn() {
		return getPersistedBoolean(defValue);
	}

	public void setSwitch(boolean value) {
		persistBoolean(value);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	public boolean isSwitchEnabled() {
		return true;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
		this.onCheckedChangeListener = l;
	}

	@Override
	public String getItemText() {
		return getTitle();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Persisting first means the listener can already read the new value from
		// SharedPreferences.
		persistBoolean(isChecked);
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
		}
	}

}
