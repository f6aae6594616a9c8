/*
 * Opens a clicked notification. The host slides by the page's offset, and once the slide ends the
 * notification is dismissed and its content intent is sent.
 */
package net.norteza.inoty.pages;

import android.app.PendingIntent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import net.norteza.inoty.a.ListItem;
import net.norteza.inoty.a.NotificationEntry;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final AllPage page;

	ItemClickListener(AllPage allPage) {
		page = allPage;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		ListItem listItem = (ListItem) page.adapter.getItem(pos);
		// Rows that are not notification entries, and notifications without a content intent, do
		// nothing on click.
		if (listItem instanceof NotificationEntry) {
			NotificationEntry entry = (NotificationEntry) listItem;
			PendingIntent intent = entry.getContentIntent();
			if (intent != null) {
				DisplayMetrics display = page.getContext().getResources().getDisplayMetrics();
				// Converts dip to px with the display density, so -1000 dip at density 2.0 gives
				// -2000 px.
				float offsetPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, page.dipOffset, display);
				page.host.slideTo(offsetPx, new DismissAndSendRunnable(this, entry, intent));
			}
		}
	}
}
