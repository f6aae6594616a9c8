/*
 * Applies a prepared snapshot drawable to the notification center. It clears the pending flag and
 * shows the center only while the panel is not closed.
 */
package net.norteza.inoty;

import android.graphics.drawable.Drawable;
import android.view.View;

class SnapshotRunnable implements Runnable {
    final StatusBarService service;
    private final Drawable drawable;

    SnapshotRunnable(StatusBarService service, Drawable drawable) {
        this.service = service;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (!service.destroyed) {
            // The flag clears even when the panel is closed, in which case the drawable is
            // dropped.
            service.snapshotPending = false;

            // panel is not closed
            if (service.panelState != 0) {
                service.notificationCenter.setVisibility(View.VISIBLE);
                service.notificationCenter.setSnapshot(drawable);
            }
        }
    }
}
