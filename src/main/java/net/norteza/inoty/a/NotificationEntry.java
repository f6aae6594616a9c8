/*
 * Captures a posted notification's intent, flags, layouts, count and time, and derives display
 * text by inflating its layout and reading the platform's title and text views. Calling update
 * again refreshes the same entry in place. AppEntry.updateNotification uses equality to decide
 * whether a new notification replaces an existing one.
 */
package net.norteza.inoty.a;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import iandroid.util.StringUtils;
import iandroid.widget.animation.Expandable;

public class NotificationEntry extends ListItem implements Expandable {
	private String packageName;
	private long when;
	private int number;
	private CharSequence tickerText;
	private CharSequence contentText;

	private PendingIntent contentIntent;
	private int flags;
	private RemoteViews contentView;
	private RemoteViews bigContentView;
	private String appLabel;

	public NotificationEntry(Context context, String packageName, String appLabel,
			Notification n) {
		this.packageName = packageName;
		this.appLabel = appLabel;
		update(context, n);
	}

	@SuppressLint("NewApi")
	public void update(Context context, Notification n) {
		// Reset first so that a refresh whose layout gives no text keeps no stale text; with no
		// layout at all it stays null and the ticker is not used.
		contentText = null;
		contentIntent = n.contentIntent;
		flags = n.flags;
		contentView = n.contentView;
		// The expanded layout is read only from API 16, so on older versions the field stays null.
		if (Build.VERSION.SDK_INT >= 16) {
			bigContentView = n.bigContentView;
		}

		// Read the text shown in the inflated notification layout
		View v = buildView(context);
		if (v != null) {
			Resources res = Resources.getSystem();
			// Views are found by platform resource names in the android package, so only layouts
			// that use those ids yield text.
			contentText = findText(res, v, "title");
			CharSequence text = findText(res, v, "big_text");
			if (text != null) {
				// Big text is preferred over the short text, so they are never both appended. Without
				// a title the text stands alone.
				contentText = contentText == null ? text : TextUtils.concat(contentText, "\n", text);
			} else {
				text = findText(res, v, "text");
				if (text != null) {
					contentText = contentText == null ? text : TextUtils.concat(contentText, "\n", text);
				}
			}
			// For example, a layout with no title, big_text or text view falls back to the ticker
			// text, which may itself be null.
			if (contentText == null) {
				contentText = n.tickerText;
			}
		}

		tickerText = n.tickerText;
		number = n.number;
		when = n.when;
	}

	private static CharSequence findText(Resources res, View v, String id) {
		// An unknown name gives 0, and a layout without that view also gives null.
		int textId = res.getIdentifier(id, "id", "android");
		if (0 != textId) {
			TextView tv = (TextView) v.findViewById(textId);
			if (tv != null) {
				return tv.getText();
			}
		}
		return null;
	}

	private View buildView(Context context) {
		// The expanded layout is preferred so its fuller text is read, and a new detached
		// LinearLayout serves only as the parent for inflation.
		if (bigContentView != null) {
			return bigContentView.apply(context, new LinearLayout(context));
		} else if (contentView != null) {
			return contentView.apply(context, new LinearLayout(context));
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NotificationEntry)) {
			return false;
		}
		final NotificationEntry other = (NotificationEntry) o;
		// Compares package, which layouts are present and their ids, and the text. when, number,
		// intent and appLabel are not compared, and hashCode is not overridden.
		return other.packageName.equals(packageName)
				&& (contentView != null) == (other.contentView != null)
				&& (bigContentView != null) == (other.bigContentView != null)
				&& (contentView == null || contentView.getLayoutId() == other.contentView
						.getLayoutId())
				&& (bigContentView == null || bigContentView.getLayoutId() == other.bigContentView
						.getLayoutId())
				&& StringUtils.equalsIgnoringDigitRuns(contentText,
						other.contentText);
	}

	public String getPackageName() {
		return packageName;
	}

	public PendingIntent getContentIntent() {
		return contentIntent;
	}

	@Override
	public boolean isExpanded() {
		// Notification rows report expanded, while app headers report collapsed.
		return true;
	}

	protected RemoteViews getBigContentView() {
		return bigContentView;
	}

	protected RemoteViews getContentView() {
		return contentView;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public CharSequence getContentText() {
		return contentText;
	}

	public long getWhen() {
		return when;
	}

	public int getNumber() {
		return number;
	}

	public CharSequence getTickerText() {
		return tickerText;
	}
}
