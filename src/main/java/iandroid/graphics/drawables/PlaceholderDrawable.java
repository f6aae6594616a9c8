/*
 * An invisible drawable that draws nothing and reports transparent opacity, so layouts can be
 * given a chosen intrinsic size; both dimensions are 0 until the setters change them.
 */
package iandroid.graphics.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class PlaceholderDrawable extends Drawable {

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	private int intrinsicWidth = 0;
	private int intrinsicHeight = 0;

	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	/**
	 * Only the value returned by later size queries changes; neither setter invalidates the
	 * drawable or requests a new layout.
	 */
	public void setIntrinsicWidth(int intrinsicWidth) {
		this.intrinsicWidth = intrinsicWidth;
	}

	public void setIntrinsicHeight(int intrinsicHeight) {
		this.intrinsicHeight = intrinsicHeight;
	}

}
