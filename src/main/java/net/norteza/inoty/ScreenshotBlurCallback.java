/*
 * Builds the panel background from a screenshot delivered over a binder. The bitmap is decoded,
 * blurred, scaled to the notification center's size, darkened and handed to the service; a null
 * binder or any failure sets a null snapshot instead.
 */
package net.norteza.inoty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;

import iandroid.graphics.GraphicUtils;
import iandroid.graphics.drawables.ClippedBitmapDrawable;
import iandroid.statusbar.BinderReceiverStub;
import iandroid.statusbar.BinderStreamStub;
import iandroid.statusbar.BitmapStream;

class ScreenshotBlurCallback extends BinderReceiverStub {
    final StatusBarService service;

    ScreenshotBlurCallback(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void receive(IBinder binder) {
        if (binder == null)
            service.setSnapshotDrawable(null);
        else
            try {
                // Decoded bitmaps are immutable, and blur writes the pixels back, so a mutable
                // copy is blurred.
                Bitmap bitmap = BitmapStream.decodeBitmap(BinderStreamStub
                        .asInterface(binder)).copy(Bitmap.Config.ARGB_8888, true);
                GraphicUtils.blurRegion(bitmap, null, 0xff, 0x06);

                // The image is scaled to the center's current width and height, so a later width
                // change leaves it stale.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        service.notificationCenter.getWidth(),
                        service.notificationCenter.getHeight(), true);
                // The blurred copy is recycled once it has been scaled, since only the scaled
                // bitmap is kept.
                bitmap.recycle();

                Canvas c = new Canvas(scaled);
                // Draws translucent black over the whole image to dim it.
                c.drawColor(0x90000000);

                service.setSnapshotDrawable(new ClippedBitmapDrawable(scaled));
            } catch (Throwable t) {
                service.setSnapshotDrawable(null);
            }
    }
}
