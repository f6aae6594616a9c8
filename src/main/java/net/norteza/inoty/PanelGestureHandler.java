package net.norteza.inoty;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handles flings on the panel's own bar. Unlike on the status bar, a fling down here does not open
 * this panel.
 */
class PanelGestureHandler extends GestureDetector.SimpleOnGestureListener {
    final StatusBarService service;

    PanelGestureHandler(StatusBarService service) {
        this.service = service;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Pulling down on the panel's own bar closes the panel at once and opens Android's
        // notification shade in its place. A fling up closes the panel at the fling's speed.
        if (velocityY > 0) {
            service.finishCloseCenter(null);
            service.openNativeExpander();
        } else
            service.slideTo(velocityY, null);
        return true;
    }
}
