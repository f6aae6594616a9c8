package net.norteza.inoty;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BarGestureHandler implements GestureDetector.OnGestureListener {
    final StatusBarService service;

    BarGestureHandler(StatusBarService service) {
        this.service = service;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Not handled, so the touch handler's release rule opens or closes the panel.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling down opens the panel at the fling's speed; any other fling closes it. Returning
        // true keeps the touch handler from applying its release rule as well.
        if (velocityY > 0)
            service.animateCenterIn(velocityY);
        else
            service.slideTo(velocityY, null);
        return true;
    }
}
