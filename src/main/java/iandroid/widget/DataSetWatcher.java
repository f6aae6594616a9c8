package iandroid.widget;

import android.database.DataSetObserver;

/**
 * Drops the pinned header whenever the adapter's data changes; the next layout pins it again.
 */
class DataSetWatcher extends DataSetObserver {
	final ListView list;

	DataSetWatcher(ListView list) {
		this.list = list;
	}

	@Override
	public void onChanged() {
		resetHeader();
	}

	@Override
	public void onInvalidated() {
		resetHeader();
	}

	/**
	 * Runs on both change and invalidation, since the old header position may no longer match the
	 * data.
	 */
	private void resetHeader() {
		list.setFixedHeaderView(null);
		list.headerPosition = -1;
		list.headerState = 0;
	}
}
