/*
 * Drags the panel by its knob. A down is taken only when the panel is open, each move turns the
 * knob position into the panel's bottom bound, and a release not handled by the gesture detector
 * either closes the panel or settles it by position.
 */
package net.norteza.inoty;

import android.view.MotionEvent;
import android.view.View;

class StatusBarDragListener implements View.OnTouchListener {
    final StatusBarService service;

    StatusBarDragListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // Converts the touch into panel coordinates by adding the knob's top, e.g. a knob top of
        // 900 and a touch at 30 give y = 930.
        float y = service.panelKnob.getTop() + event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // only start dragging from the open panel
                if (service.panelState == 2) {
                    service.resetPanelKnob();
                    service.barGestures.onTouchEvent(event);
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // When the gesture detector handles the release itself, the position test is
                // skipped.
                if (!service.barGestures.onTouchEvent(event)) {
                    // released in the upper half closes the panel, in the lower half it settles open
                    if (y < service.notificationCenter.getHeight() / 2)
                        service.slideTo(0, null);
                    else
                        service.animateCenterIn(0);
                }
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                handled = true;
                // Adds half the bar height, e.g. y 930 with a 50 px bar gives a bound of 955.
                int offset = (int) y + service.statusBarView.getHeight() / 2;
                service.notificationCenter.setBoundFromTop(offset);
                service.barGestures.onTouchEvent(event);
                // panel is being dragged
                service.panelState = 4;
                break;
        }

        return handled;
    }
}
