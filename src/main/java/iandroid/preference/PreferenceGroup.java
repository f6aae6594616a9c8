/*
 * A preference that keeps its child preferences in order and searches and removes them recursively
 * through nested groups. When its listView is set, it mirrors additions and removals in that
 * list's ItemAdapter. The group's own row position is the reference point for where its children's
 * rows are inserted.
 */
package iandroid.preference;

import android.content.Context;
import android.util.AttributeSet;

import iandroid.widget.ListView;
import iandroid.widget.adapter.ItemAdapter;
import iandroid.widget.animation.AnimatedCollapser;

import java.util.List;
import java.util.Vector;

public class PreferenceGroup extends Preference {

	List children = new Vector();
	ListView listView;

	public PreferenceGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	ItemAdapter getAdapter() {
		return listView == null ? null : (ItemAdapter) listView.getAdapter();
	}

	public void addPreference(Preference preference) {
		children.add(preference);
		preference.parent = this;
		if (listView != null) {
			ItemAdapter adapter = (ItemAdapter) listView.getAdapter();
			if (adapter != null) {
				int index = adapter.getPosition(this);
				if (index >= 0) {
					// Children follow the group's row: with the group at position 3, its 2nd child
					// goes to 3 + 2 = 5, just after the group row and the 1st child.
					adapter.insert(preference, index + children.size());
				}
			}
		}
	}

	public int getPreferenceCount() {
		return children.size();
	}

	public Preference getPreference(int index) {
		return (Preference) children.get(index);
	}

	public Preference findPreference(CharSequence key) {
		// The group checks its own key first. A nested group is then searched depth-first, and
		// only a null result moves the search on to the next child.
		if (key.equals(this.key))
			return this;
		for (Object child : children) {
			Preference preference = (Preference) child;
			if (preference instanceof PreferenceGroup) {
				preference = ((PreferenceGroup) preference).findPreference(key);
				if (preference != null)
					return preference;
			} else if (key.equals(preference.key)) {
				return preference;
			}
		}
		return null;
	}

	public boolean removePreference(Preference preference) {
		// A direct child is removed at once; otherwise each nested group is tried in turn, and the
		// first success ends the search.
		if (children.remove(preference)) {
			if (listView != null) {
				ItemAdapter adapter = (ItemAdapter) listView.getAdapter();
				if (adapter != null) {
					adapter.remove(preference);
				}
			}
			preference.parent = null;
			return true;
		}
		for (Object child : children) {
			Preference childPreference = (Preference) child;
			if (childPreference instanceof PreferenceGroup)
				if (((PreferenceGroup) childPreference).removePreference(preference)) {
					return true;
				}
		}
		return false;
	}

	public boolean removePreferenceWithAnimation(Preference preference) {
		if (!children.contains(preference)) {
			for (Object child : children) {
				Preference childPreference = (Preference) child;
				if (childPreference instanceof PreferenceGroup)
					if (((PreferenceGroup) childPreference).removePreferenceWithAnimation(preference)) {
						return true;
					}
			}
			return false;
		}
		// Removal is deferred: the collapse animation runs first, and RemovePreferenceTask then
		// drops the row and the child. The method returns false, removing nothing, when no adapter
		// is attached or the row is not in it.
		if (getAdapter() != null) {
			int position = getAdapter().getPosition(preference);
			if (position >= 0) {
				listView.animateRemove(position, new AnimatedCollapser(), new RemovePreferenceTask(this, preference));
				return true;
			}
		}
		return false;
	}

}
