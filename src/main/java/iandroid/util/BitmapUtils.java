package iandroid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

	/**
	 * A BitmapDrawable gives its own bitmap. Any other drawable is drawn into a new ARGB_8888
	 * bitmap of its intrinsic size; a drawable with no intrinsic size, such as a colour, gets 1
	 * pixel on that side.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// getIntrinsicWidth is -1 when there is none, so max lifts it to 1.
		final int width = Math.max(1, drawable.getIntrinsicWidth());
		final int height = Math.max(1, drawable.getIntrinsicHeight());
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, or the drawable draws into its old bounds.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
