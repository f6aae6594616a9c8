/*
 * A TextView that draws itself as a small square button built from two drawables and, on the first
 * tap, animates into a wider strip that shows its text. A second tap on the widened form delivers
 * the click. The state moves NORMAL → EXPANDING → EXPANDED → COLLAPSING → NORMAL. startAnimation
 * begins each transition, and onDraw advances the animated states by elapsed time, invalidating
 * itself every frame until 200 ms have passed. onTouchEvent reads the state to decide whether a
 * gesture expands, collapses or clicks, while reset and collapse let outside code bring the button
 * back.
 */
package iandroid.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import iandroid.util.GeometryUtils;
import net.norteza.resource.DimenRes;
import net.norteza.resource.DrawableRes;
import net.norteza.resource.StringRes;

public class ClearButton extends TextView {

	/**
	 * Values of the state field; EXPANDING and COLLAPSING are the two timed states that onDraw
	 * animates.
	 */
	private static final int NORMAL = 0;
	private static final int EXPANDING = 1;
	private static final int EXPANDED = 2;
	private static final int COLLAPSING = 3;

	private Drawable background;
	private Drawable closeIcon;
	/**
	 * Only the alpha of this paint is used, as the layer paint that fades the text during an
	 * animation.
	 */
	private Paint fadePaint = new Paint();

	/**
	 * Kept here because setOnClickListener is overridden; it is called only on ACTION_UP while
	 * EXPANDED, so the first tap never reaches it.
	 */
	private View.OnClickListener clickListener;
	private int state = NORMAL;
	private OnActivateListener activateListener;

	/**
	 * Set by startAnimation and read by onDraw to turn elapsed time into animation progress.
	 */
	private long animStartTime;
	/**
	 * The expanded width is twice the collapsed size (38 dp against 19 dp); the collapsed button
	 * occupies the right half of that strip.
	 */
	private int totalWidth;
	private int buttonWidth, buttonHeight;

	public ClearButton(Context context) {
		super(context);
		init();
	}

	public ClearButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		final Resources r = getResources();
		final DisplayMetrics dm = r.getDisplayMetrics();
		background = r.getDrawable(DrawableRes.clear_button_background);
		closeIcon = r.getDrawable(DrawableRes.clear_button_x);
		// Sizes are converted from dp once at construction; at density 2, buttonHeight and
		// buttonWidth are 38 px and totalWidth is 76 px.
		buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, dm);
		buttonWidth = buttonHeight;
		totalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38f, dm);

		setText(StringRes.clear_button_text);
		setTextColor(Color.BLACK);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimension(DimenRes.clear_button_text_size));
		setGravity(Gravity.CENTER);
		setIncludeFontPadding(false);

		// touchSlop is declared further down and is used by onTouchEvent to tell a drag from a tap
		// while expanded.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// The wanted width is the padding plus the full expanded width, so the view never resizes
		// while animating; the height takes no padding.
		int desiredWidth = getPaddingLeft() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38f, dm) + getPaddingRight();
		int desiredHeight = buttonHeight;

		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			desiredWidth = Math.min(desiredWidth, widthSize);
			break;

		case MeasureSpec.EXACTLY:
			// EXACTLY still takes the larger value, so the measured width is never less than the
			// padded expanded width.
			desiredWidth = Math.max(desiredWidth, widthSize);
			break;

		default:
			break;
		}

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			desiredHeight = Math.min(desiredHeight, heightSize);
			break;

		case MeasureSpec.EXACTLY:
			desiredHeight = Math.max(desiredHeight, heightSize);
			break;

		default:
			break;
		}

		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// left centres the expanded strip in the padded area, and collapsedLeft is that strip's
		// right half; with width 100 px, no padding and a 76 px strip at density 2, left is 12 and
		// collapsedLeft is 50.
		final int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - totalWidth - getPaddingRight()) / 2;
		final int collapsedLeft = left + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, dm);
		final int top = getPaddingTop() + (getHeight() - getPaddingTop() - buttonHeight - getPaddingBottom()) / 2;

		switch (state) {
		case NORMAL: {
			background.setBounds(collapsedLeft, top, collapsedLeft + buttonWidth, top + buttonHeight);
			background.draw(canvas);

			closeIcon.setBounds(collapsedLeft, top, collapsedLeft + buttonWidth, top + buttonHeight);
			closeIcon.setAlpha(255);
			closeIcon.draw(canvas);
			break;
		}

		case EXPANDING:
		case COLLAPSING: {
			// progress runs from 0 to 1 over 200 ms, and P = 1 always means the collapsed look. At
			// 50 ms into an expansion, progress is 0.25, P is 0.75 and invP is 0.25, so the
			// background's left edge is three quarters of the way toward collapsedLeft, the icon
			// is turned −22.5° with alpha 191, and the text alpha is 63.
			final long delta = AnimationUtils.currentAnimationTimeMillis() - animStartTime;
			final float progress = Math.min(delta / 200f, 1f);
			final float P = state == EXPANDING ? 1 - progress : progress;
			final float invP = 1 - P;

			// background grows to the left while the icon rotates away and the text fades in
			final int closeLeft = left + (int) ((collapsedLeft - left) * P);
			background.setBounds(closeLeft, top, collapsedLeft + buttonWidth, top + buttonHeight);
			background.draw(canvas);

			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			// The rotation pivots on the icon's bottom-left corner, so the icon tips away to the
			// left as the background grows.
			canvas.rotate(-90 * invP, collapsedLeft, top + buttonHeight - 1);
			closeIcon.setBounds(collapsedLeft, top, collapsedLeft + buttonWidth, top + buttonHeight);
			closeIcon.setAlpha((int) (P * 255));
			closeIcon.draw(canvas);
			canvas.restore();

			fadePaint.setAlpha((int) (invP * 255));
			// The layer applies the fade alpha to everything super.onDraw paints, and the
			// translation makes the text follow the moving left edge of the background.
			canvas.saveLayer(null, fadePaint, Canvas.MATRIX_SAVE_FLAG);
			canvas.translate(closeLeft, 0);
			super.onDraw(canvas);
			canvas.restore();

			// The state changes only after a frame has been drawn at full progress; the invalidate
			// below then draws one more frame in the settled state.
			if (delta >= 200) {
				if (state == EXPANDING) {
					state = EXPANDED;
				} else {
					state = NORMAL;
				}
			}

			invalidate();
			break;
		}

		case EXPANDED: {
			background.setBounds(left, top, left + totalWidth, top + buttonHeight);
			background.draw(canvas);
			super.onDraw(canvas);
			break;
		}
		}
	}

	/**
	 * Only NORMAL and EXPANDED start a transition, and a call during an animation is ignored; the
	 * activate listener fires only when expanding, before the first animated frame is drawn.
	 */
	private void startAnimation() {
		if (state == NORMAL) {
			state = EXPANDING;

			if (activateListener != null) {
				activateListener.onActivate();
			}
		} else if (state == EXPANDED) {
			state = COLLAPSING;
		} else {
			return;
		}

		invalidate();
		animStartTime = AnimationUtils.currentAnimationTimeMillis();
	}

	private float downX, downY;
	private int touchSlop;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();

		// Consuming ACTION_DOWN makes the later MOVE and UP events arrive here, and the stored
		// point is the origin for the slop distance.
		if (action == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}

		if (state == EXPANDED) {
			// While expanded, a drag past the touch slop collapses the button instead of clicking,
			// and the event is reported as not handled.
			if (action == MotionEvent.ACTION_MOVE) {
				final float distance = GeometryUtils.distance(downX, downY, event.getX(), event.getY());
				if (distance >= touchSlop) {
					startAnimation();
					return false;
				}
			} else if (action == MotionEvent.ACTION_UP) {
				if (clickListener != null) {
					clickListener.onClick(this);
					return true;
				}
			}
		} else if (state == NORMAL && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE)) {
			startAnimation();
		}

		return false;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	/**
	 * The button jumps to NORMAL without animating; an animation in progress stops too, because
	 * onDraw advances only the two timed states.
	 */
	public void reset() {
		if (state != NORMAL) {
			state = NORMAL;
			invalidate();
		}
	}

	public void setOnActivateListener(OnActivateListener l) {
		activateListener = l;
	}

	/**
	 * EXPANDING is forced to EXPANDED so that startAnimation takes its collapse branch; a
	 * half-finished expansion therefore restarts as a full 200 ms collapse.
	 */
	public void collapse() {
		if (state != NORMAL && state != COLLAPSING) {
			state = EXPANDED;
			startAnimation();
		}
	}
}
