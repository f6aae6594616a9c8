/*
 * Lets a touch on the ticker act like a touch on the bar: events go first to the bar touch
 * listener, whose result is returned. A down also stops the ticker slide, hides the ticker and
 * selects tab 1, and a release clears the ticker.
 */
package net.norteza.inoty;

import android.view.MotionEvent;
import android.view.View;

class TickerTouchListener implements View.OnTouchListener {
    final StatusBarService service;

    TickerTouchListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = service.barTouchListener.onTouch(v, event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                service.cancelTickerAnimation();
                // INVISIBLE keeps the ticker's layout space while it is hidden.
                service.tickerBar.setVisibility(View.INVISIBLE);
                service.panelTabView.setSelectedIndex(1);
            }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                service.clearTicker();
                break;
        }

        return handled;
    }
}
