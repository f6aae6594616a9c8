/*
 * Extends the platform list with rubber-band overscroll, horizontal swiping of single rows,
 * animated row removal and a section header pinned to the top. Header rows are adapter items that
 * are HeaderItem instances. After every layout, scroll or overscroll, updateHeader finds the
 * nearest header at or above the first visible row. It then either reuses that row's own view
 * (headerState 1) or builds a detached copy from the adapter (headerState 2). dispatchDraw paints
 * the pinned header and clips the rows beneath it, and dispatchTouchEvent routes touches in its
 * band to it. pendingAnimations counts running removal and slide-back animations, and onTouchEvent
 * ignores all touches while it is above zero.
 */
package iandroid.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;

import iandroid.util.ReflectUtils;
import iandroid.util.ViewHelper;
import iandroid.widget.adapter.ItemViewProvider;
import iandroid.widget.animation.Collapser;
import iandroid.widget.animation.HeaderItem;
import iandroid.widget.animation.SwipeAdapter;

public class ListView extends android.widget.ListView {

	/**
	 * States of the small machine in overScrollBy that tells a finger drag from the movement that
	 * follows it.
	 */
	private final static int SCROLL_IDLE = 0;
	private final static int TOUCH_SCROLL = 1;
	private final static int OVER_SCROLL = 2;
	private final static int FLING = 3;

	private int scrollState = SCROLL_IDLE;
	private boolean allowElimination = false;
	private boolean allowFixedHeader = false;
	private boolean swiping = false;
	private float downX, downY;
	private int touchSlop;

	private GestureDetector.OnGestureListener gestureListener = new SwipeGestureListener(this);
	private GestureDetector gestureDetector;
	/**
	 * The row being swiped, or null when the current gesture is an ordinary scroll; swipeOffset is
	 * reset to 0 when a swipe starts and is where slideBack's animation begins.
	 */
	View swipingView;
	float swipeOffset;
	OnItemFlingListener flingListener;

	/**
	 * The vertical shift of the pinned header; it is 0, or negative while the next header row
	 * pushes the pinned one up.
	 */
	private int headerOffset = 0;
	private Rect headerRect = new Rect();
	private Rect headerRectTarget = new Rect();

	private View fixedHeader;
	/**
	 * headerState is 0 when there is no pinned header, 1 when the pinned header is a visible child
	 * row, and 2 when it is a standalone copy; headerPosition is that header's adapter position,
	 * or -1.
	 */
	int headerState = 0;
	int headerPosition = -1;
	/**
	 * Raised by animateRemove and slideBack, and touch handling is skipped while it is positive.
	 */
	int pendingAnimations = 0;

	public ListView(Context context) {
		super(context);
		init();
	}

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		setVerticalFadingEdgeEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		// OVER_SCROLL_ALWAYS and the overscroll callbacks used below exist only from API 9.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		}

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// The detector receives only the events of a horizontal swipe, beginning with a synthetic
		// ACTION_DOWN.
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	@TargetApi(9)
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		// During a drag, overscroll has no limit. Afterward, each call caps the distance at the
		// current offset or less and forces a one-pixel step toward zero when deltaY is 0. For
		// example, in TOUCH_SCROLL with scrollY −30 and deltaY 0, deltaY becomes 1 and the cap
		// becomes 29, so the list creeps back to 0, where the state returns to idle.
		if (isTouchEvent) {
			scrollState = TOUCH_SCROLL;
			maxOverScrollY = Integer.MAX_VALUE;
		} else {
			if (scrollY == 0) {
				if (deltaY == 0) {
					scrollState = SCROLL_IDLE;
				}
			} else {
				switch (scrollState) {
				case SCROLL_IDLE:
					scrollState = FLING;
					break;

				case TOUCH_SCROLL:
					if (deltaY == 0) {
						deltaY = scrollY < 0 ? 1 : -1;
					}
					maxOverScrollY = Math.abs(scrollY + deltaY);
					scrollState = OVER_SCROLL;
					break;

				case OVER_SCROLL:
					if (deltaY == 0) {
						deltaY = scrollY < 0 ? 1 : -1;
					}
					maxOverScrollY = Math.abs(scrollY);
					break;
				}
			}
		}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	public void setAllowElimination(boolean allow) {
		allowElimination = allow;
	}

	public void setAllowFixedHeader(boolean allow) {
		allowFixedHeader = allow;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;

		// Touches in the header's vertical band go only to the pinned header, shifted by
		// −headerOffset into its own coordinates; the event is changed in place and the list never
		// sees it.
		if (allowFixedHeader && fixedHeader != null && ev.getY() < headerOffset + fixedHeader.getHeight()) {
			ev.offsetLocation(0, -headerOffset);
			result = fixedHeader.dispatchTouchEvent(ev);
		} else {
			result = super.dispatchTouchEvent(ev);
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This blocks every touch while a removal or slide-back animation is still running.
		if (pendingAnimations > 0) {
			return false;
		}

		// If a SwipeAdapter has an elimination pending, the next touch event of any kind completes
		// it on that row's view, or on the pinned header, and is consumed; a row that is off
		// screen is skipped.
		final ListAdapter adapter = getAdapter();
		if (adapter != null && adapter instanceof SwipeAdapter) {
			final SwipeAdapter sa = (SwipeAdapter) adapter;
			final int pos = sa.getEliminationPosition();
			if (pos >= 0) {
				View eliminationView;
				if (pos == headerPosition) {
					eliminationView = fixedHeader;
				} else {
					if (pos >= getFirstVisiblePosition() && pos <= getLastVisiblePosition()) {
						eliminationView = getChildAt(pos - getFirstVisiblePosition());
					} else {
						eliminationView = null;
					}
				}

				if (eliminationView != null) {
					sa.eliminate(eliminationView, pos);
					return true;
				}
			}
		}

		switch (event.getAction()) {
		// Each gesture starts with swipe detection reset, so the swipe-or-scroll decision is made
		// again.
		case MotionEvent.ACTION_DOWN:
			swiping = false;
			downX = event.getX();
			downY = event.getY();
			return super.onTouchEvent(event);

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// When the gesture was a scroll, or the detector consumes the release, the list
			// handles it as usual; otherwise the swiped row animates back to its place.
			if (swipingView == null || gestureDetector.onTouchEvent(event)) {
				return super.onTouchEvent(event);
			} else {
				slideBack();
				return true;
			}

		case MotionEvent.ACTION_MOVE:
			// The decision is made once per gesture, after the finger has moved past the slop; a
			// swipe needs |dx| ≥ 2·|dy|, so dx 20 with dy 9 swipes, while dy 11 scrolls.
			if (allowElimination && !swiping) {
				final float dx = event.getX() - downX;
				final float dy = event.getY() - downY;
				if ((float) Math.sqrt(dx * dx + dy * dy) >= touchSlop) {
					swiping = true;
					// a mostly horizontal move starts a swipe on the touched item
					if (Math.abs(dx) >= Math.abs(dy) * 2) {
						// The list's own scroll and press handling is cancelled first, so the row
						// does not also scroll or stay pressed, and the detector then starts at
						// the current point.
						MotionEvent ev = MotionEvent.obtain(event);
						ev.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(ev);
						ev.recycle();

						// If no child lies under the finger, swipingView stays null and the rest
						// of the gesture goes to the list.
						swipingView = findViewAt(event.getX(), event.getY(), true);
						swipeOffset = 0;

						ev = MotionEvent.obtain(event);
						ev.setAction(MotionEvent.ACTION_DOWN);
						gestureDetector.onTouchEvent(ev);
						ev.recycle();
					} else {
						swipingView = null;
					}
				}
			}

			return swipingView != null ? gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);

		default:
			return super.onTouchEvent(event);
		}
	}

	public void animateRemove(int position, Collapser collapser, Runnable runnable) {
		animateRemove(position, collapser, true, runnable);
	}

	/**
	 * The removal is animated only when the row is on screen and the list is visible; otherwise
	 * the runnable runs at once, and it may be null.
	 */
	public void animateRemove(int position, Collapser collapser, boolean requiresAnimationInstruction, Runnable runnable) {
		final View view = getAnimatedView(position, requiresAnimationInstruction);
		if (view != null && getVisibility() == VISIBLE) {
			++pendingAnimations;
			collapser.collapse(view, new RemovalEndCallback(this, runnable));
		} else if (runnable != null) {
			runnable.run();
		}
	}

	private View getAnimatedView(int position, boolean wantAnimation) {
		// This maps an adapter position to a child index; positions outside the visible range give
		// null.
		final int viewPosition = position - getFirstVisiblePosition();
		if (viewPosition >= 0 && viewPosition < getChildCount()) {
			final View view = getChildAt(viewPosition);
			return prepareView(position, view, wantAnimation);
		}

		return null;
	}

	private View findViewAt(float x, float y, boolean wantAnimation) {
		for (int i = 0, C = getChildCount(); i < C; i++) {
			final View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return prepareView(i + getFirstVisiblePosition(), child, wantAnimation);
			}
		}

		return null;
	}

	/**
	 * An ItemViewProvider adapter may return a different view to animate in place of the row view.
	 */
	private View prepareView(int position, View view, boolean wantAnimation) {
		final ListAdapter adapter = getAdapter();
		if (adapter != null && adapter instanceof ItemViewProvider) {
			final ItemViewProvider provider = (ItemViewProvider) adapter;
			return provider.provideView(position, view);
		} else {
			return view;
		}
	}

	/**
	 * The swiped row slides from its offset back to 0 over 200 ms.
	 */
	private void slideBack() {
		++pendingAnimations;
		final TranslateAnimation translateAnimation = new TranslateAnimation(swipeOffset, 0, 0, 0);
		translateAnimation.setDuration(200);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		translateAnimation.setAnimationListener(new SlideBackListener(this));
		swipingView.startAnimation(translateAnimation);
	}

	public void setOnItemFlingListener(OnItemFlingListener listener) {
		flingListener = listener;
	}

	@SuppressLint("NewApi")
	@Override
	public void setOverScrollMode(int mode) {
		super.setOverScrollMode(mode);
		if (mode != OVER_SCROLL_NEVER) {
			OverScrollHelper.apply(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		// This reaches a platform field by reflection to cap fling overscroll at a third of the
		// height, for example 300 px for h = 900, and it ignores any failure.
		super.onSizeChanged(w, h, oldW, oldH);

		// limit the fling overscroll to a third of the height
		try {
			ReflectUtils.setField(this, "mOverflingDistance", h / 3);
		} catch (Throwable t) {
			// field not available on this platform
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (allowFixedHeader && fixedHeader != null) {
			final int scrollY = getScrollY();
			// The header is pinned when it is a standalone copy, or when its own row has scrolled
			// above the top. Rows are clipped below the header's bottom so they do not show
			// through it.
			if (headerState == 2 || fixedHeader.getTop() < scrollY) {
				// draw the pinned header on top and clip the list below it
				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				canvas.translate(0, scrollY + headerOffset);
				fixedHeader.draw(canvas);
				canvas.restore();

				canvas.save(Canvas.CLIP_SAVE_FLAG);
				canvas.clipRect(0, scrollY + headerOffset + fixedHeader.getHeight(), getWidth(), getHeight());
				super.dispatchDraw(canvas);
				canvas.restore();
				return;
			}
		}

		super.dispatchDraw(canvas);
	}

	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect r) {
		// When a dirty region touches the header row's bounds, the area where the pinned header is
		// drawn is invalidated too, so the pinned image follows changes to the row; location is
		// also rewritten before it is passed on.
		if (fixedHeader != null) {
			final View h = this.fixedHeader;

			headerRect.set(h.getLeft(), h.getTop(), h.getRight(), h.getBottom());
			headerRectTarget.left = location[0] + r.left;
			headerRectTarget.top = location[1] + r.top;
			headerRectTarget.right = headerRectTarget.left + r.width();
			headerRectTarget.bottom = headerRectTarget.top + r.height();

			if (Rect.intersects(headerRect, headerRectTarget)) {
				location[0] = 0;
				location[1] = headerOffset;
				headerRectTarget.offset(0, headerOffset);
				invalidate(headerRectTarget);
			}
		}

		return super.invalidateChildInParent(location, r);
	}

	@Override
	protected void layoutChildren() {
		// layoutChildren, onScrollChanged and onOverScrolled all recompute the header, because
		// each can change which row is first.
		super.layoutChildren();

		if (allowFixedHeader) {
			updateHeader();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (allowFixedHeader) {
			updateHeader();
		}
	}

	@TargetApi(9)
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

		if (allowFixedHeader) {
			updateHeader();
		}
	}

	/**
	 * This returns the first visible position whose row bottom lies below the current scroll
	 * offset, so overscroll is taken into account; it returns -1 when no row qualifies.
	 */
	private int getFirstPosition() {
		final int y = getScrollY();
		final int firstVisible = getFirstVisiblePosition();
		for (int i = firstVisible; i <= getLastVisiblePosition(); ++i) {
			final View child = getChildAt(i - firstVisible);
			if (child.getBottom() - y > 0) {
				return i;
			}
		}

		return -1;
	}

	private void updateHeader() {
		final ListAdapter adapter = getAdapter();
		// No adapter yet, or an empty one, leaves the header state unchanged.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}

		final int firstPosition = getFirstPosition();
		// This is the nearest HeaderItem at or above the first visible row.
		final int headerPosition = findHeaderPosition(firstPosition);

		if (headerPosition >= 0) {
			if (headerPosition >= getFirstVisiblePosition() && headerPosition <= getLastVisiblePosition()) {
				// The header view is replaced only when the header position or its kind changes,
				// not on every scroll.
				if (this.headerPosition != headerPosition || this.headerState != 1) {
					final View headerView = getChildAt(headerPosition - getFirstVisiblePosition());
					setFixedHeaderView(headerView);

					headerState = 1;
					this.headerPosition = headerPosition;
				}
			} else {
				// header item is off screen: build a standalone copy of it
				if (this.headerPosition != headerPosition || this.headerState != 2) {
					// A fresh view is requested with no convertView so the copy never shares a row
					// view, and it needs layout params to read its height.
					final View headerView = adapter.getView(headerPosition, null, this);
					ViewHelper.setStandalone(headerView, true);
					setFixedHeaderView(headerView);

					final int height = headerView.getLayoutParams().height;
					final int heightSpec;
					// A negative height means WRAP_CONTENT or MATCH_PARENT, so the view measures
					// its own height; the width always matches the list.
					if (height < 0) {
						heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					} else {
						heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
					}
					headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), heightSpec);
					headerView.layout(0, 0, getWidth(), headerView.getMeasuredHeight());

					this.headerState = 2;
					this.headerPosition = headerPosition;
				}
			}

			// push the pinned header up when the next header item reaches it
			final int firstPos = getFirstPosition();
			final int childIndex = firstPos - getFirstVisiblePosition();
			int headerOffset = 0;

			// If the item after the first row is a header whose top is within the pinned header's
			// height, the pinned header moves up by the overlap; for a height of 40 and a next top
			// of 25, the offset is −15.
			if (childIndex + 1 < getChildCount() && firstPos < adapter.getCount() - 1) {
				if (adapter.getItem(firstPos + 1) instanceof HeaderItem) {
					int top = getChildAt(childIndex + 1).getTop() - getScrollY();
					if (top <= fixedHeader.getHeight()) {
						headerOffset = top - fixedHeader.getHeight();
					}
				}
			}

			this.headerOffset = headerOffset;
		} else {
			// With no header at or above the first row, the pinned header is removed.
			this.headerPosition = -1;
			setFixedHeaderView(null);
			headerState = 0;
		}
	}

	/**
	 * Callers change headerState only after this call, so the check still sees the old state: only
	 * a standalone copy is detached. Only a view with no parent is attached to the list, because a
	 * visible row already has the list as its parent.
	 */
	final void setFixedHeaderView(View view) {
		if (fixedHeader != null && headerState == 2) {
			ViewHelper.setParent(fixedHeader, null);
			ViewHelper.dispatchDetachedFromWindow(fixedHeader);
		}

		fixedHeader = view;

		if (fixedHeader != null && fixedHeader.getParent() == null) {
			ViewHelper.setParent(fixedHeader, this);
			final Object holder = ViewHelper.getAttachInfo(this);
			ViewHelper.dispatchAttachedToWindow(fixedHeader, holder, 0);
		}
	}

	/**
	 * This walks back one item at a time, so its cost grows with the distance to the previous
	 * header.
	 */
	private int findHeaderPosition(int pos) {
		if (pos < 0) {
			return -1;
		}

		final ListAdapter adapter = getAdapter();
		while (pos >= 0) {
			final Object item = adapter.getItem(pos);
			if (item instanceof HeaderItem) {
				return pos;
			} else {
				--pos;
			}
		}

		return -1;
	}

	/**
	 * The same observer is moved from the old adapter to the new one in setAdapter, so it is never
	 * registered twice.
	 */
	private DataSetObserver dataObserver = new DataSetWatcher(this);

	@Override
	public void setAdapter(ListAdapter adapter) {
		final ListAdapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			oldAdapter.unregisterDataSetObserver(dataObserver);
		}

		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A state 1 header is the list's own child, which the list attaches itself.
		if (fixedHeader != null && headerState == 2) {
			final Object holder = ViewHelper.getAttachInfo(this);
			ViewHelper.dispatchAttachedToWindow(fixedHeader, holder, 0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only a standalone copy is detached here, as the list detaches its own child rows itself.
		if (fixedHeader != null && headerState == 2) {
			ViewHelper.dispatchDetachedFromWindow(fixedHeader);
		}
	}
}
