/*
 * A ScrollView whose overscroll distance depends on the gesture. It uses a half-height limit and
 * halved movement while dragging, and a limit based on velocity when a fling carries the content
 * past an edge. onScrollChanged records the last two offsets and times, from which the velocity is
 * derived, and it forwards each offset to a listener.
 */
package iandroid.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ScrollView extends android.widget.ScrollView {

	/**
	 * This is the scroll range from the latest overScrollBy call; onScrollChanged uses it to
	 * detect a return inside bounds.
	 */
	private int maxScrollY = 0;
	private int lastScrollY = 0;
	private int scrollY = 0;
	private long lastTime = 0;
	private long time = 0;
	private OnScrollListener scrollListener;
	/**
	 * This is -1 when unset; otherwise it is the overscroll cap fixed for the rest of a fling past
	 * an edge.
	 */
	private int flingTarget;

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public ScrollView(Context context) {
		super(context);

		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		flingTarget = -1;
		setVerticalFadingEdgeEnabled(false);
		setFillViewport(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		}
	}

	@TargetApi(9)
	@Override
	public void setOverScrollMode(int mode) {
		super.setOverScrollMode(mode);
		if (mode != OVER_SCROLL_NEVER) {
			OverScrollHelper.apply(this);
		}
	}

	@TargetApi(9)
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		this.maxScrollY = scrollRangeY;
		if (isTouchEvent) {
			// A drag may overscroll half the height, and it moves at half speed beyond an edge, so
			// a deltaY of 10 becomes 5.
			maxOverScrollY = getHeight() / 2;
			if (scrollY < 0 || scrollY >= scrollRangeY) {
				deltaY /= 2;
			}
			flingTarget = -1;
		} else if (flingTarget >= 0) {
			maxOverScrollY = flingTarget;
		} else if (scrollY >= 0 && scrollY < scrollRangeY) {
			// A fling still inside the range may overscroll a fifth of the height.
			maxOverScrollY = getHeight() / 5;
		} else {
			// overscroll distance of a fling follows the last scroll velocity
			final float v = getScrollVelocityY() * 50;
			if (v == 0) {
				maxOverScrollY = getHeight() / 2;
			} else if (scrollY < 0) {
				maxOverScrollY = -(scrollY + (int) Math.min(v, 0));
				flingTarget = maxOverScrollY;
			} else if (scrollY >= scrollRangeY) {
				maxOverScrollY = (int) Math.max(v, 0) + scrollY - scrollRangeY;
				flingTarget = maxOverScrollY;
			}
		}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		lastScrollY = scrollY;
		lastTime = time;
		scrollY = t;
		time = SystemClock.uptimeMillis();

		// The fixed fling cap is cleared once the offset is back inside the range.
		if (flingTarget >= 0 && t >= 0 && t <= maxScrollY) {
			flingTarget = -1;
		}

		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, t);
		}
	}

	/**
	 * This is the velocity between the last two scroll changes, in px/ms; it is 0 when both
	 * happened in the same millisecond.
	 */
	private float getScrollVelocityY() {
		final long delta = time - lastTime;
		if (delta == 0) {
			return 0;
		}
		return (float) (scrollY - lastScrollY) / delta;
	}
}
