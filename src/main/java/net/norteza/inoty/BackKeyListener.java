package net.norteza.inoty;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final StatusBarService service;

    BackKeyListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only ACTION_UP acts, so the matching back-key ACTION_DOWN returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            service.slideTo(0, null);
        } else
            handled = false;
        return handled;
    }
}
