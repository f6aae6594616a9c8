package iandroid.statusbar;

import android.graphics.Bitmap;

/**
 * Posted to the handler so the listener runs on the handler's thread, not the binder thread.
 */
class BitmapDelivery implements Runnable {
	
	final BitmapCallback owner;
	private final BitmapListener callback;
	private final Bitmap bitmap;
	
	BitmapDelivery(BitmapCallback parent, BitmapListener callback2, Bitmap value) {
		this.owner = parent;
		this.callback = callback2;
		this.bitmap = value;
	}

	@Override
	public void run() {
		this.callback.onBitmapLoaded(bitmap);
	}

}
