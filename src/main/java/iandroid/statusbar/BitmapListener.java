/*
 * Receives a requested bitmap, or null when the request failed.
 */
package iandroid.statusbar;

import android.graphics.Bitmap;

public interface BitmapListener {
	
	void onBitmapLoaded(Bitmap result);

}
