package iandroid.graphics;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class GraphicUtils {
	static {
		// The native library must load before blur can be called; a load failure surfaces when
		// this class is initialized.
		System.loadLibrary("g");
	}

	/**
	 * The region is clamped into the bitmap, and null means the whole bitmap. If nothing is left
	 * after clamping, this does nothing. blur receives right and bottom as exclusive edges, with
	 * the destination arguments passed as null and zero.
	 */
	public static void blurRegion(Bitmap bitmap, Rect region, int radiusX, int radiusY) {
		int x, y, w, h;
		if (region != null) {
			x = Math.max(0, Math.min(region.left, bitmap.getWidth()));
			y = Math.max(0, Math.min(region.top, bitmap.getHeight()));
			w = Math.max(0, Math.min(region.width(), bitmap.getWidth() - x));
			h = Math.max(0, Math.min(region.height(), bitmap.getHeight() - y));
		} else {
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			x = y = 0;
		}
		if (w == 0 || h == 0) {
			return;
		}
		blur(bitmap, x, y, x + w, y + h, null, 0, 0, radiusX, radiusY);
	}
	
	private static native void blur(Bitmap bitmap, int left, int top, int right, int bottom, Bitmap dstBitmap, int dstX, int dstY, int radiusX, int radiusY);
}
