/*
 * Recomputes the clock margin after every global layout pass, so the margin tracks each new
 * layout.
 */
package net.norteza.inoty;

import android.view.ViewTreeObserver;

class PostLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StatusBarService service;

    PostLayoutListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onGlobalLayout() {
        service.updateClockMargin();
    }
}
