/*
 * Draws a five-bar signal meter in one row, filling the first signalLevel bars and drawing the
 * rest empty. Theme 1 selects the black bar images; any other theme uses the default ones.
 */
package net.norteza.inoty;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SignalStrengthDrawable
extends Drawable {

	private Drawable emptyIcon;
	private Drawable fillIcon;
	private int signalLevel;

	public SignalStrengthDrawable(Context context, int theme) {

		Resources resources = context.getResources();

		switch (theme) {
		case 1:
			emptyIcon = resources.getDrawable(R.drawable.signal_empty_black);
			fillIcon = resources.getDrawable(R.drawable.signal_fill_black);
			break;
		default:
			emptyIcon = resources.getDrawable(R.drawable.signal_empty);
			fillIcon = resources.getDrawable(R.drawable.signal_fill);
		}

	}

	/**
	 * Alpha and color filters have no effect here, because the bars always draw with their own
	 * images.
	 */
	@Override
	public void setAlpha(int alpha) {
		// ignore
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// ignore
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Bars sit one pixel apart, so 6-pixel-wide images start at x 0, 7, 14, 21 and 28. A level of
	 * 0 or less draws every bar empty, and 5 or more fills all of them.
	 */
	@Override
	public void draw(Canvas canvas) {

		int x = 0;
		for (int sig=0; sig<5; ++sig) {
			Drawable iconDrawable;
			if (sig < signalLevel) {
				iconDrawable = fillIcon;
			}
			else {
				iconDrawable = emptyIcon;
			}
			int w = iconDrawable.getIntrinsicWidth();
			int h = iconDrawable.getIntrinsicHeight();
			iconDrawable.setBounds(x, 0, x + w, h);
			iconDrawable.draw(canvas);
			x += w + 1;
		}

	}

	@Override
	public int getIntrinsicHeight() {
		return emptyIcon.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		// Five image widths plus four one-pixel gaps, measured from the empty image; 6-pixel bars
		// give 34.
		return emptyIcon.getIntrinsicWidth() * 5 + 4;
	}

	public int getSignalLevel() {
		return signalLevel;
	}

	/**
	 * Invalidates only on a real change, so setting the same level again does not trigger a
	 * redraw.
	 */
	public void setSignalLevel(int value) {
		if (signalLevel != value) {
			signalLevel = value;
			invalidateSelf();
		}
	}

}
