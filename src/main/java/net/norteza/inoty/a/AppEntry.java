/*
 * Models one launchable app as a list header that owns its notifications, newest first, and keeps
 * an unread total summed from each notification's number. fromPackage builds the entry from the
 * package's launcher activities. The add, update, remove and clear methods change the list and the
 * total, and they call the single change listener only when the total changes. setIcon passes its
 * bitmap to every registered icon listener, and equality and the cached hash use only the package
 * and activity names.
 */
package net.norteza.inoty.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import iandroid.util.ListUtils;
import iandroid.widget.animation.Expandable;
import iandroid.widget.animation.HeaderItem;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AppEntry extends ListItem implements Expandable, HeaderItem {
	private String packageName;
	private String label;
	private String activityName;
	/**
	 * Cached hashCode, where zero means not yet computed, so a true hash of zero is recomputed on
	 * every call.
	 */
	private int hash = 0;
	private Bitmap icon;
	private boolean iconLoaded;
	private List notifications = new Vector();
	private List iconListeners;
	private AppEntryListener changeListener;
	private int unreadCount = 0;

	private AppEntry(String packageName, String activityName, String label) {
		this.packageName = packageName;
		this.activityName = activityName;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean isExpanded() {
		return false;
	}

	/**
	 * Returns null when no launcher activity resolves. An empty activity label falls back to the
	 * application label, and if that lookup fails the label stays empty or null.
	 */
	public static AppEntry fromPackage(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setPackage(packageName);

		List<ResolveInfo> activities = packageManager.queryIntentActivities(i,
				0);
		if (activities != null) {
			String activity = null;
			int priority = -1;
			String label = null;
			// Pick the launcher activity with the highest priority
			for (ResolveInfo info : activities) {
				// The first activity is always taken, and a later one replaces it only with a
				// strictly higher priority, so on a tie the earlier one wins; for example,
				// priorities 0, 5 and 5 select the second activity.
				if (activity == null || info.priority > priority) {
					activity = info.activityInfo.name;
					label = info.loadLabel(packageManager).toString();
					priority = info.priority;
				}
			}
			if (activity != null) {
				if (TextUtils.isEmpty(label)) {
					try {
						label = packageManager
								.getApplicationInfo(packageName, 0)
								.loadLabel(packageManager).toString();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				return new AppEntry(packageName, activity, label);
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AppEntry)) {
			return false;
		}
		final AppEntry other = (AppEntry) o;
		return packageName.equals(other.packageName)
				&& activityName.equals(other.activityName);
	}

	@Override
	public int hashCode() {
		int h = hash;
		if (h == 0) {
			h = packageName.hashCode() ^ activityName.hashCode();
			hash = h;
		}
		return h;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
		iconLoaded = false;
		notifyIconLoaded(icon);
	}

	private void notifyIconLoaded(Bitmap icon) {
		if (iconListeners != null) {
			// A copy is walked because a listener may remove itself when called.
			for (Iterator it = new Vector(iconListeners).iterator(); it.hasNext();) {
				((IconListener) it.next()).onIconLoaded(icon);
			}
		}
	}

	public void addNotification(NotificationEntry n) {
		// Index 0 keeps the newest first, and the app label is copied onto the entry for its row.
		// A number of zero or less leaves the total alone and fires no callback.
		notifications.add(0, n);
		n.setAppLabel(label);
		int nc = n.getNumber();
		if (nc > 0) {
			unreadCount += nc;
			if (changeListener != null) {
				changeListener.onChanged(this);
			}
		}
	}

	public void clearNotifications() {
		notifications.clear();
		if (unreadCount > 0) {
			unreadCount = 0;
			if (changeListener != null) {
				changeListener.onChanged(this);
			}
		}
	}

	public void removeNotification(NotificationEntry n) {
		int nc = n.getNumber();
		// The number is read before removal, and nothing changes when no element matches under
		// NotificationEntry.equals.
		if (notifications.remove(n)) {
			if (nc > 0) {
				unreadCount -= nc;
				if (changeListener != null) {
					changeListener.onChanged(this);
				}
			}
		}
	}

	public void copyNotifications(List list) {
		list.addAll(this.notifications);
	}

	public void setChangeListener(AppEntryListener listener) {
		this.changeListener = listener;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setIconLoaded(boolean iconLoaded) {
		this.iconLoaded = iconLoaded;
	}

	public boolean isIconLoaded() {
		return iconLoaded;
	}

	public void addIconListener(IconListener l) {
		// The field is reassigned from the helper's return value, so notifyIconLoaded must check
		// it for null before use.
		iconListeners = ListUtils.addIfAbsent(iconListeners, l, null);
	}

	public void removeIconListener(IconListener l) {
		iconListeners = ListUtils.removeItem(iconListeners, l, null);
	}

	public int getNotificationCount() {
		return notifications.size();
	}

	// Replaces an equal notification if present, otherwise adds it
	public boolean updateNotification(NotificationEntry n) {
		for (int i = 0; i < notifications.size(); i++) {
			NotificationEntry existing = (NotificationEntry) notifications.get(i);
			if (!existing.equals(n)) {
				continue;
			}
			n.setAppLabel(label);
			notifications.set(i, n);
			// The total moves by the difference of the two numbers; for example, unread 7 with an
			// old number 3 and a new number 5 gives 7 - 3 + 5 = 9, and the listener fires once.
			int newUnreadCount = unreadCount - existing.getNumber() + n.getNumber();
			if (newUnreadCount != unreadCount) {
				unreadCount = newUnreadCount;
				if (changeListener != null) {
					changeListener.onChanged(this);
				}
			}
			// True means the match was replaced in place at its old position, while false means n
			// was added at the top.
			return true;
		}
		addNotification(n);
		return false;
	}
}
