/*
 * Ties monitoring to the screen. On screen-on it re-registers the listeners; on screen-off it
 * unregisters them, stops any panel animation, closes a panel that is not closed without
 * animating, and resets the ticker.
 */
package net.norteza.inoty;

import iandroid.monitor.ScreenListener;

class ScreenOnListener implements ScreenListener {
    final StatusBarService service;

    ScreenOnListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onScreenChanged(boolean enabled) {
        if (enabled) {
            service.registerListeners();
        } else {
            service.unregisterListeners();

            if (service.centerAnimator != null) {
                service.centerAnimator.cancel();
                // Nulling the animator marks that no panel animation is running.
                service.centerAnimator = null;
            }
            // panel is not closed
            if (service.panelState != 0)
                service.finishCloseCenter(null);

            service.resetTicker();
        }
    }
}
