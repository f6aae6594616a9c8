package net.norteza.inoty;

import android.view.MotionEvent;
import android.view.View;

class ContentTouchListener implements View.OnTouchListener {
    final StatusBarService service;

    ContentTouchListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        service.panelGestures.onTouchEvent(event);
        return true;
    }
}
