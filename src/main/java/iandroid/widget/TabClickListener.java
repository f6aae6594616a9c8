package iandroid.widget;

import android.view.View;

/**
 * Selects the clicked tab; tabs and dividers alternate, so tab i is child 2i.
 */
class TabClickListener implements View.OnClickListener {
	final RoundedTabView tabView;

	TabClickListener(RoundedTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onClick(View v) {
		// For example, the tab at child 4 selects index 2.
		tabView.setSelectedIndex(tabView.indexOfChild(v) / 2);
	}
}
