/*
 * Animator callback for the ticker bar. Each frame sets the bar's vertical translation, and at the
 * end the service's ticker animator is cleared before the optional end action runs.
 */
package net.norteza.inoty;

import android.annotation.SuppressLint;
import android.view.View;

import iandroid.animation.AnimatorCallback;

class ViewSlideAnimator extends AnimatorCallback {
    final StatusBarService service;
    private final Runnable endAction;

    ViewSlideAnimator(StatusBarService service, Runnable endAction) {
        this.service = service;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Object target) {
        finishAnimation((View) target);
    }

    @Override
    public void onAnimationUpdate(Object target, float[] values) {
        applyTranslation((View) target, values);
    }

    /**
     * The target must be a TickerBar; any other view fails the cast.
     */
    @SuppressLint("NewApi")
    public void applyTranslation(View view, float[] values) {
        ((TickerBar) view).setTranslationY(values[0]);
    }

    public void finishAnimation(View view) {
        // Clearing the animator first means an animation started by the end action is not wiped
        // out afterwards.
        service.tickerAnimator = null;
        if (endAction != null)
            endAction.run();
    }
}
