/*
 * Animator callback for closing the notification center. Each frame moves the bottom bound, and at
 * the end finishCloseCenter runs with the end action given at construction.
 */
package net.norteza.inoty;

import iandroid.animation.AnimatorCallback;

class ViewAnimatorCallback extends AnimatorCallback {
    final StatusBarService service;
    private final Runnable endAction;

    ViewAnimatorCallback(StatusBarService service, Runnable endAction) {
        this.service = service;
        this.endAction = endAction;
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
        // The first value is truncated toward zero, e.g. 45.9 sets the bound at 45.
        view.setBoundFromTop((int) values[0]);
    }

    public void finishAnimation(NotificationCenterView view) {
        service.finishCloseCenter(endAction);
    }
}
