/*
 * Receives the remote reply to a bitmap request and decodes a returned stream into a Bitmap, or
 * null when no data came back. It then posts delivery to the connector's handler.
 */
package iandroid.statusbar;

import android.graphics.Bitmap;
import android.os.IBinder;

class BitmapCallback extends BinderReceiverStub {
	
	final BitmapRequest request;
	private final BitmapListener resultCallback;
	
	BitmapCallback(BitmapRequest request, BitmapListener callback) {
		this.request = request;
		this.resultCallback = callback;
	}

	@Override
	public void receive(IBinder data) {
		Bitmap result = (data == null) ? null : BitmapStream.decodeBitmap(BinderStreamStub.asInterface(data));
		request.connector.handler.post(new BitmapDelivery(this, resultCallback, result));
	}

}
