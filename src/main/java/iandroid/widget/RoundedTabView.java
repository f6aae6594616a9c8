/*
 * A horizontal strip of equally wide tab buttons, with one-pixel dividers between them. Each
 * addTab call appends a divider (except for the first tab) and a button, then restyles the
 * backgrounds so the ends look rounded and the middle tabs look flat. The selected index counts
 * tabs only, and setSelectedIndex maps it onto children that alternate between tabs and dividers.
 */
package iandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import net.norteza.resource.ColorRes;
import net.norteza.resource.DrawableRes;

public class RoundedTabView extends LinearLayout {

	private LinearLayout.LayoutParams tabParams;
	private LinearLayout.LayoutParams dividerParams;
	/**
	 * This stays -1 until the first tab is added and then becomes 0.
	 */
	int selectedIndex = -1;
	OnTabSelectListener tabSelectListener;

	public RoundedTabView(Context context) {
		super(context);
		init();
	}

	public RoundedTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
	}

	public void addTab(String title) {
		final DisplayMetrics dm = getResources().getDisplayMetrics();

		final int C = getChildCount();
		if (C > 0) {
			// Each divider is 1 dp wide and fills the bar's height.
			final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
			final View divider = new View(getContext());
			divider.setBackgroundColor(0x34FFFFFA);
			if (dividerParams == null) {
				// A single params object is reused for every divider, and likewise tabParams for
				// every tab.
				dividerParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
			}
			addView(divider, dividerParams);
		} else {
			selectedIndex = 0;
		}

		final Button button = new Button(getContext());
		button.setText(title);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(getResources().getColorStateList(ColorRes.rounded_tab_text_color));
		button.setPadding(0, 0, 0, 0);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		button.setOnClickListener(tabClickListener);

		// the previous last tab becomes a middle tab
		if (C == 0) {
			button.setBackgroundResource(DrawableRes.rounded_tab_background_left);
		} else {
			button.setBackgroundResource(DrawableRes.rounded_tab_background_right);
			// With more than one child, child C−1 is the previous last tab, which now becomes a
			// middle tab; for example, with tab, divider, tab already present, child 2 is
			// restyled.
			if (C > 1) {
				getChildAt(C - 1).setBackgroundResource(DrawableRes.rounded_tab_background_mid);
			}
		}

		if (tabParams == null) {
			// A width of 0 with weight 1 makes all tabs share the width equally.
			tabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		}
		addView(button, tabParams);

		// The first tab is marked selected without notifying a listener; the listener receives
		// index 0 when it is registered.
		if (getChildCount() == 1) {
			button.setSelected(true);
		}
	}

	private OnClickListener tabClickListener = new TabClickListener(this);

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		tabSelectListener = listener;
		// A new listener is told the current selection at once.
		if (listener != null && selectedIndex >= 0) {
			listener.onTabSelected(selectedIndex);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		if (selectedIndex != index) {
			selectedIndex = index;

			// tabs and dividers alternate among the children
			int tabIndex = selectedIndex * 2;

			for (int i = 0, C = getChildCount(); i < C; i++) {
				final View child = getChildAt(i);
				child.setSelected(i == tabIndex);
			}

			if (tabSelectListener != null) {
				tabSelectListener.onTabSelected(selectedIndex);
			}
		}
	}
}
