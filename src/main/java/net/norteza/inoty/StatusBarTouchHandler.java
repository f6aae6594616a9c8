/*
 * Lets a drag on the status bar pull the panel down. A down opens the notification center, each
 * move sets its bottom bound from the finger, and a release not taken by the gesture detector
 * closes the panel or settles it depending on position.
 */
package net.norteza.inoty;

import android.view.MotionEvent;
import android.view.View;

class StatusBarTouchHandler implements View.OnTouchListener {
    final StatusBarService service;

    StatusBarTouchHandler(StatusBarService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                service.barGestures.onTouchEvent(event);
                service.showNotificationCenter();
                consumed = true;
            }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!service.barGestures.onTouchEvent(event)) {
                    // Unlike the knob drag, the cutoff here is the center's full height, e.g. with
                    // a height of 1920 a release at y 1900 closes and one at 1950 settles.
                    if (event.getY() < service.notificationCenter.getHeight())
                        service.slideTo(0, null);
                    else
                        service.animateCenterIn(0);
                }
                consumed = true;
            }
                break;
            case MotionEvent.ACTION_MOVE: {
                service.barGestures.onTouchEvent(event);

                // Uses the same offset rule as the knob drag: the touch y plus half the bar
                // height.
                int offset = (int) event.getY() + service.statusBarView.getHeight() / 2;
                service.notificationCenter.setBoundFromTop(offset);
                // panel is being dragged
                service.panelState = 4;
                consumed = true;
            }
                break;
        }

        return consumed;
    }
}
