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

/**
 * A notification row that shows the app's own RemoteViews instead of extracted text. It reuses one
 * inflated view across binds.
 */
public class RemoteViewEntry extends NotificationEntry {
	private Context context;
	View v;
	
	
	protected RemoteViewEntry(Context context, String packageName, String key, Notification n) {
		// The context is kept to apply the notification's RemoteViews in bindView.
		super(context, packageName, key, n);
		this.context = context;
	}

	public void bindView(ViewGroup parent, Typeface regularTypeface, Typeface boldTypeface) {
		RemoteViews rm = getBigContentView();
		if (rm == null) {
			rm = getContentView();
		}
		// On first bind, every child but the last is removed from the row, and the inflated view
		// is put in front of the remaining one. That remaining child is taken to be the divider.
		if (v == null) {
			v = rm.apply(context, parent);
			while (parent.getChildCount() > 1) {
				parent.removeViewAt(0);
			}
			parent.addView(v, 0);
		} else {
			// Later binds reapply onto the same view and don't inflate again.
			rm.reapply(context, v);
		}
		v.setBackgroundDrawable(null);
		if (v instanceof ViewGroup) {
			applyTypeface((ViewGroup) v, regularTypeface, boldTypeface);
			ViewGroup vg = (ViewGroup) v;
			ViewTreeObserver vto = vg.getViewTreeObserver();
			// Background clearing needs laid-out positions, so it waits for the next global
			// layout.
			vto.addOnGlobalLayoutListener(new RemoteLayoutListener(this, vg));
		}
	}

	// Removes the background of image views placed at the top-left corner
	protected void clearBackgrounds(ViewGroup vg, int tx, int ty) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			int absx = v.getLeft() + tx;
			int absy = v.getTop() + ty;
			if (v instanceof ImageView) {
				if (absx == 0 && absy == 0) {
					((ImageView) v).setBackgroundDrawable(null);
				}
			} else if (v instanceof ViewGroup) {
				ViewGroup vg2 = (ViewGroup) v;
				clearBackgrounds(vg2, absx, absy);
			}
		}
	}

	/**
	 * Keeps the bold or regular look per text view, mapped onto the app's typefaces.
	 */
	private void applyTypeface(ViewGroup vg, Typeface regularTypeface, Typeface boldTypeface) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v0 = vg.getChildAt(i);
			if (v0 instanceof TextView) {
				TextView v = (TextView) v0;
				if (v.getTypeface() != null && v.getTypeface().isBold()) {
					v.setTypeface(boldTypeface);
				} else {
					v.setTypeface(regularTypeface);
				}
				v.getPaint().setSubpixelText(true);
			} else if (v0 instanceof ViewGroup) {
				applyTypeface((ViewGroup) v0, regularTypeface, boldTypeface);
			}
		}
	}
}
