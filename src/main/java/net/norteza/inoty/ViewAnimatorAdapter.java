/*
 * Animator callback for the notification center. It moves the panel's bottom bound with each
 * animated value and lets the service settle the center when the animation ends.
 */
package net.norteza.inoty;

import iandroid.animation.AnimatorCallback;

class ViewAnimatorAdapter extends AnimatorCallback {
    final StatusBarService service;

    ViewAnimatorAdapter(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Object target) {
        finishAnimation((NotificationCenterView) target);
    }

    @Override
    public void onAnimationUpdate(Object target, float[] values) {
        updateBound((NotificationCenterView) target, values);
    }

    public void updateBound(NotificationCenterView view, float[] values) {
        // Only the first value is used, truncated to an int, e.g. 812.7 gives 812.
        view.setBoundFromTop((int) values[0]);
    }

    public void finishAnimation(NotificationCenterView view) {
        service.settleCenter();
    }
}
