/*
 * Draws an activity's decor view into a bitmap and sends it to a BinderReceiver as a BitmapStream.
 * It looks up the activity through the owning SnapshotForwarder's ActivityStatusBar each time it
 * runs. When that lookup yields null it sends null instead, so the receiver gets a call either
 * way.
 */
package iandroid.statusbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.RemoteException;
import android.view.View;

class CaptureTask implements Runnable {

    final SnapshotForwarder owner;
    private final BinderReceiver receiver;
    private final int width;
    private final float scale;
    private final int height;
    private final int offsetX;
    private final int offsetY;

    CaptureTask(SnapshotForwarder owner, BinderReceiver receiver, int width, float scale, int height, int offsetX, int offsetY) {
        this.owner = owner;
        this.receiver = receiver;
        this.width = width;
        this.scale = scale;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        Activity activity = (Activity) owner.owner.activityRef.get();
        if (activity == null) {
            try {
                receiver.receive(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            View view = activity.getWindow().getDecorView();
            // -1 means the full size of the decor view
            int w = (int) ((width == -1 ? view.getWidth() : width) * scale);
            // With width and height of -1, a 1080 by 1920 view and a scale of 0.5 give a 540 by
            // 960 bitmap; a size of zero in either direction makes createBitmap throw.
            int h = (int) ((height == -1 ? view.getHeight() : height) * scale);
            // RGB_565 keeps no alpha and uses two bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // x and y are in unscaled view pixels, so the shift is scaled with the view.
            canvas.translate(-offsetX * scale, -offsetY * scale);
            // After translate and then scale, a view point p lands at scale times (p minus
            // offset), so the view pixel at (offsetX, offsetY) is drawn at the bitmap's top-left
            // corner.
            canvas.scale(scale, scale, 0, 0);
            view.draw(canvas);
            try {
                receiver.receive(new BitmapStream(bitmap));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
