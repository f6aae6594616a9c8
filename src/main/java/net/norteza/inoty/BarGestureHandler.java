package net.norteza.inoty;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handles flings on the status bar. The sign of velocityY picks the direction, and downward is
 * positive in MotionEvent coordinates.
 */
class BarGestureHandler extends GestureDetector.SimpleOnGestureListener {
    final StatusBarService service;

    BarGestureHandler(StatusBarService service) {
        this.service = service;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling down opens the panel at the fling's speed; any other fling closes it. Returning
        // true keeps the touch handler from applying its release rule as well; taps and the rest
        // are not handled, so that rule applies to them.
        if (velocityY > 0)
            service.animateCenterIn(velocityY);
        else
            service.slideTo(velocityY, null);
        return true;
    }
}
