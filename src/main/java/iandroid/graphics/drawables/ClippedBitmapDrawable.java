/*
 * Draws a bitmap at its natural size with its top-left corner at the bounds' top-left. When the
 * bitmap and the bounds differ in size, whatever lies outside the bounds is cropped. It reports
 * itself as opaque, and alpha and colour-filter requests have no effect.
 */
package iandroid.graphics.drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ClippedBitmapDrawable extends Drawable {
	private Bitmap bitmap;

	public ClippedBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// -1 means no canvas state was saved, so the restore below is skipped.
		int count = -1;
		// For example, bounds of 100x50 and a 100x80 bitmap clip away the bottom 30 rows.
		if (bounds.width() != bitmap.getWidth() || bounds.height() != bitmap.getHeight()) {
			count = canvas.save(Canvas.CLIP_SAVE_FLAG);
			canvas.clipRect(bounds);
		}
		canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
		if (count >= 0)
			canvas.restoreToCount(count);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

}
