/*
 * Renders one flat list that mixes app headers, text notification rows and raw notification
 * layouts as three view types, and caches each recycled view's children as tags keyed by their
 * ids. A header's clear button reports its package on click and stores its row in activePosition
 * when activated. The swipe framework reads that row through getEliminationPosition, then calls
 * eliminate, which resets it. Dividers are hidden before a header and after the last row.
 */
package net.norteza.inoty.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import iandroid.graphics.drawables.PlaceholderDrawable;
import iandroid.util.TimeUtils;
import iandroid.util.ViewHelper;
import iandroid.widget.ClearButton;
import iandroid.widget.animation.SwipeAdapter;

import java.util.List;

import net.norteza.inoty.R;

public class NotificationAdapter extends ArrayAdapter implements SwipeAdapter {
	private Typeface regularTypeface;
	private Typeface boldTypeface;
	private Typeface timeTypeface;
	PackageSelectListener clickListener;
	/**
	 * -1 means no header is active; ActivateListener sets this and eliminate resets it.
	 */
	int activePosition = -1;
	private int iconWidth;
	private int iconHeight;

	public NotificationAdapter(Context context, List entries) {
		super(context, 0, entries);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Both sides are 20 dp converted to pixels and truncated; at density 1.5 that gives 30 px.
		iconWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, dm);
		iconHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, dm);
	}

	public void setRegularTypeface(Typeface regularTypeface) {
		this.regularTypeface = regularTypeface;
	}

	public void setBoldTypeface(Typeface boldTypeface) {
		this.boldTypeface = boldTypeface;
	}

	public void setTimeTypeface(Typeface timeTypeface) {
		this.timeTypeface = timeTypeface;
	}

	@Override
	public int getViewTypeCount() {
		// This must cover every value getItemViewType returns, 0 to 2, because the list recycles
		// views per type.
		return 3;
	}

	// 0: app header, 1: notification text, 2: remote view
	@Override
	public int getItemViewType(int position) {
		ListItem item = (ListItem) getItem(position);
		if (item instanceof AppEntry) {
			return 0;
		}
		return (item instanceof RemoteViewEntry) ? 2 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers are never enabled, and other rows are enabled only when they carry a content
		// intent to send.
		boolean enabled = false;
		switch (getItemViewType(position)) {
		case 1:
			NotificationEntry n = (NotificationEntry) getItem(position);
			enabled = n.getContentIntent() != null;
			break;
		case 2:
			RemoteViewEntry re = (RemoteViewEntry) getItem(position);
			enabled = re.getContentIntent() != null;
			break;
		}
		return enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView textView;
		TextView timeView;
		View divider;
		boolean setDivider = false;
		int type = getItemViewType(position);
		// Children are looked up once at inflation and stored as tags, so later binds of a
		// recycled view of the same type skip findViewById.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			switch (type) {
			case 0:
				view = inflater.inflate(R.layout.list_header, parent, false);
				textView = (TextView) view.findViewById(R.id.app_title_text);
				// Typefaces are applied only here, so setters called after rows exist affect only
				// newly inflated rows.
				textView.setTypeface(regularTypeface);
				view.setTag(R.id.app_title_text, textView);
				ClearButton xb = (ClearButton) view.findViewById(R.id.xbutton);
				ViewHelper.applyTypeface(xb, timeTypeface);
				view.setTag(R.id.xbutton, xb);
				break;
			case 2:
				view = inflater.inflate(R.layout.list_remote_view_item, parent,
						false);
				divider = view.findViewById(R.id.list_divider);
				view.setTag(R.id.list_divider, divider);
				break;
			default:
				view = inflater.inflate(R.layout.list_content, parent, false);
				textView = (TextView) view.findViewById(R.id.app_title_text);
				textView.setTypeface(boldTypeface);
				textView.getPaint().setSubpixelText(true);
				view.setTag(R.id.app_title_text, textView);
				timeView = (TextView) view.findViewById(R.id.noti_time_text);
				ViewHelper.applyTypeface(timeView, timeTypeface);
				view.setTag(R.id.noti_time_text, timeView);
				TextView descText = (TextView) view
						.findViewById(R.id.desc_text);
				descText.setTypeface(regularTypeface);
				descText.getPaint().setSubpixelText(true);
				view.setTag(R.id.desc_text, descText);
				divider = view.findViewById(R.id.list_divider);
				view.setTag(R.id.list_divider, divider);
				break;
			}
			ViewHelper.setInteractive(view, true);
		}
		switch (type) {
		case 0:
			AppEntry app = (AppEntry) getItem(position);
			textView = (TextView) view.getTag(R.id.app_title_text);
			textView.setText(app.getLabel());
			Bitmap icon = app.getIcon();
			// Without a bitmap a placeholder of the icon size keeps the title aligned, and
			// setCompoundDrawables needs explicit bounds.
			if (icon == null) {
				PlaceholderDrawable dr = new PlaceholderDrawable();
				dr.setIntrinsicWidth(iconWidth);
				dr.setIntrinsicHeight(iconHeight);
				dr.setBounds(0, 0, iconWidth, iconHeight);
				textView.setCompoundDrawables(dr, null, null, null);
			} else {
				// A new scaled bitmap is made on every bind of the header.
				icon = Bitmap.createScaledBitmap(icon, iconWidth, iconHeight,
						true);
				Drawable dr = new BitmapDrawable(getContext().getResources(),
						icon);
				dr.setBounds(0, 0, icon.getWidth(), icon.getHeight());
				textView.setCompoundDrawables(dr, null, null, null);
			}
			ClearButton xb = (ClearButton) view.getTag(R.id.xbutton);
			// The button is reset and given new listeners because a recycled header may carry
			// another row's state and position.
			xb.reset();
			xb.setOnClickListener(new EntryClickListener(this, app));
			xb.setOnActivateListener(new ActivateListener(this, position));
			break;
		case 2:
			RemoteViewEntry re = (RemoteViewEntry) getItem(position);
			re.bindView((ViewGroup) view, regularTypeface, boldTypeface);
			setDivider = true;
			break;
		default:
			NotificationEntry n = (NotificationEntry) getItem(position);
			textView = (TextView) view.getTag(R.id.app_title_text);
			textView.setText(n.getAppLabel());
			timeView = (TextView) view.getTag(R.id.noti_time_text);
			long time = n.getWhen();
			// A time of zero or less hides the time view.
			if (time > 0) {
				timeView.setText(TimeUtils.timeAgo(getContext(), n.getWhen(), 0));
				timeView.setVisibility(View.VISIBLE);
			} else {
				timeView.setVisibility(View.GONE);
			}
			textView = (TextView) view.getTag(R.id.desc_text);
			textView.setText(n.getContentText());
			setDivider = true;
			break;
		}
		// Hide the divider before a header and after the last item
		if (setDivider) {
			divider = (View) view.getTag(R.id.list_divider);
			// For example, with rows header, note, note, header, note: row 1 shows its divider,
			// row 2 hides it because row 3 is a header, and row 4 hides it as the last row.
			// INVISIBLE keeps the divider's space.
			if (position < getCount() - 1) {
				int nextType = getItemViewType(position + 1);
				if (nextType != 0) {
					divider.setVisibility(View.VISIBLE);
				} else {
					divider.setVisibility(View.INVISIBLE);
				}
			} else {
				divider.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	public void setClickListener(PackageSelectListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void eliminate(View section, int position) {
		activePosition = -1;
		// A null section or a non-header row only resets the position.
		if (section != null && getItemViewType(position) == 0) {
			ClearButton xb = (ClearButton) section.getTag(R.id.xbutton);
			xb.collapse();
		}
	}

	@Override
	public int getEliminationPosition() {
		return activePosition;
	}
}
