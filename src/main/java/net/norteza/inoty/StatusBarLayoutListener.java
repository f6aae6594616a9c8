/*
 * Runs on each global layout to keep the bar and the notification center sized to the screen. It
 * reads the bar height from the top of the visible display frame, applies the foreground app's
 * configured bar visibility and records the height on the App. It then resizes the center window
 * to the display, clears the snapshot when the width has changed, and keeps an open panel's bound
 * at the bottom.
 */
package net.norteza.inoty;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

class StatusBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StatusBarService service;

    StatusBarLayoutListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onGlobalLayout() {
        WindowManager wm = (WindowManager) service
                .getSystemService(Context.WINDOW_SERVICE);

        // update status bar height
        service.touchProbe.getWindowVisibleDisplayFrame(service.visibleFrame);
        int h = service.visibleFrame.top;
        if (h > 0) {
            service.setBarHeight(h);

            NotificationInfo info;
            int visibility;

            // Without a foreground component, or without a stored config for it, the bar defaults
            // to visible.
            if (service.foregroundComponent != null
                    && (info = service.barConfigs.get(service.foregroundComponent)) != null) {
                visibility = info.visibility;
            } else {
                visibility = View.VISIBLE;
            }

            service.statusBarView.setVisibility(visibility);

            ((App) service.getApplication()).setStatusBarHeight(h);
        } else if (h == 0
                && !service.applyAppConfig(service.foregroundComponent)) {
            // A zero top hides the bar only when applyAppConfig reports that it did not handle the
            // foreground component; a negative top changes nothing.
            service.statusBarView.setVisibility(View.GONE);
        }

        // update notification center window
        if (service.notificationCenter != null) {
            Display d = wm.getDefaultDisplay();
            int width = d.getWidth();
            int height = d.getHeight();
            // This check runs before the layout params change, so getWidth still returns the old
            // width, which the current snapshot was scaled to.
            if (width != service.notificationCenter.getWidth())
                service.notificationCenter.setSnapshot(null);

            // update layout params
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) service.notificationCenter
                    .getLayoutParams();
            lp.width = width;
            lp.height = height;
            wm.updateViewLayout(service.notificationCenter, lp);

            // update center layout
            service.notificationCenter.layout(0, 0, width, height);

            switch (service.panelState) {
                case 2:
                    // keep the open panel's bound at the new bottom
                    service.notificationCenter.setBoundFromTop(service.notificationCenter
                            .getHeight());
                    break;
                default:
                    break;
            }
        }
    }
}
