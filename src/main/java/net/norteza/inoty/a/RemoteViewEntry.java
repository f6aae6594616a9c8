/*
 * A notification row that shows the app's own layout instead of extracted text. bindView inflates
 * the expanded or normal RemoteViews once and reapplies it on later binds. It swaps in the
 * adapter's typefaces by boldness, then clears backgrounds after the first layout, once child
 * positions are known.
 */
package net.norteza.inoty.a;

import android.app.Notification;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

public class RemoteViewEntry extends NotificationEntry {
	private Context context;
	/**
	 * Package-private so RemoteLayoutListener can check that it is still the current view, and
	 * kept so later binds reapply instead of inflating.
	 */
	View view;
	
	
	protected RemoteViewEntry(Context context, String packageName, String appLabel, Notification n) {
		// The context is kept to apply the notification's RemoteViews in bindView.
		super(context, packageName, appLabel, n);
		this.context = context;
	}

	public void bindView(ViewGroup parent, Typeface regularTypeface, Typeface boldTypeface) {
		RemoteViews remoteViews = getBigContentView();
		if (remoteViews == null) {
			remoteViews = getContentView();
		}
		if (view == null) {
			view = remoteViews.apply(context, parent);
			// Every child but the last is removed and the new view is inserted first, so a reused
			// row holds one notification view ahead of its remaining child.
			while (parent.getChildCount() > 1) {
				parent.removeViewAt(0);
			}
			parent.addView(view, 0);
		} else {
			remoteViews.reapply(context, view);
		}
		view.setBackgroundDrawable(null);
		if (view instanceof ViewGroup) {
			applyTypeface((ViewGroup) view, regularTypeface, boldTypeface);
			ViewGroup vg = (ViewGroup) view;
			ViewTreeObserver vto = vg.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new RemoteLayoutListener(this, vg));
		}
	}

	// Removes the background of image views placed at the top-left corner
	protected void clearBackgrounds(ViewGroup vg, int tx, int ty) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			int absx = child.getLeft() + tx;
			int absy = child.getTop() + ty;
			if (child instanceof ImageView) {
				// Offsets add up through nesting: a child at (0,0) inside a group at (0,0) is
				// cleared, while one at (0,0) inside a group at (10,0) sits at x 10 and keeps its
				// background.
				if (absx == 0 && absy == 0) {
					((ImageView) child).setBackgroundDrawable(null);
				}
			} else if (child instanceof ViewGroup) {
				clearBackgrounds((ViewGroup) child, absx, absy);
			}
		}
	}

	private void applyTypeface(ViewGroup vg, Typeface regularTypeface, Typeface boldTypeface) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof TextView) {
				TextView textView = (TextView) child;
				// Bold text gets the bold face, and all other text, including text with no
				// typeface, gets the regular one.
				if (textView.getTypeface() != null && textView.getTypeface().isBold()) {
					textView.setTypeface(boldTypeface);
				} else {
					textView.setTypeface(regularTypeface);
				}
				textView.getPaint().setSubpixelText(true);
			} else if (child instanceof ViewGroup) {
				applyTypeface((ViewGroup) child, regularTypeface, boldTypeface);
			}
		}
	}
}
