/*
 * Runnable posted to the connector's handler; it hands one decoded bitmap, possibly null, to the
 * listener on that handler's thread.
 */
package iandroid.statusbar;

import android.graphics.Bitmap;

class BitmapDelivery implements Runnable {
	
	final BitmapCallback owner;
	private final BitmapListener callback;
	private final Bitmap bitmap;
	
	BitmapDelivery(BitmapCallback owner, BitmapListener callback, Bitmap bitmap) {
		this.owner = owner;
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		this.callback.onBitmapLoaded(bitmap);
	}

}
