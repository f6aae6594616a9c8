/*
 * Rebuilds the page's flat item list from the app map in key order, placing each app before its
 * notifications. Apps with no notifications are dropped from both the map and the key list.
 */
package net.norteza.inoty.pages;

import java.util.List;
import java.util.Map;

import net.norteza.inoty.a.AppEntry;

class RefreshItemsRunnable implements Runnable {
	final AllPage page;
	private final Map itemsById;
	private final List keys;

	RefreshItemsRunnable(AllPage page, Map map, List entries) {
		this.page = page;
		itemsById = map;
		keys = entries;
	}

	@Override
	public void run() {
		int firstPos = page.list.getFirstVisiblePosition();
		page.items.clear();
		synchronized (itemsById) {
			for (int i = 0; i < keys.size(); i++) {
				String key = (String)keys.get(i);
				AppEntry item = (AppEntry) itemsById.get(key);
				if (item.getNotificationCount() == 0) {
					// The key is nulled rather than removed so the loop indexes stay valid. For
					// example, keys a, b, c with b empty end as a, c.
					keys.set(i, null);
					itemsById.remove(key);
				} else {
					page.items.add(item);
					item.copyNotifications(page.items);
				}
			}
			while (keys.remove(null));
		}
		page.adapter.notifyDataSetChanged();
		// Restores the first visible position that was read before the rebuild.
		page.list.setSelection(firstPos);
	}
}
