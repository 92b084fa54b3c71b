package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Starts every animator in HintAnimations.animators in sequence, one after another, each redrawing the
 * view held by the weak reference.
 */
public final class AnimationStarter implements Runnable {
    public final HintAnimations eventsAnalytics;
    public final WeakReference viewReference;

    public AnimationStarter(HintAnimations eventsAnalytics, WeakReference viewReference) {
        this.eventsAnalytics = eventsAnalytics;
        this.viewReference = viewReference;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(eventsAnalytics);
        int startDelay = 500;
        // Each animator is cancelled before it is set up again, so a second run restarts it rather
        // than stacking. Start delays step by 300 ms: 500, 800, 1100, and so on.
        for (final ValueAnimator valueAnimator : HintAnimations.animators) {
            valueAnimator.cancel();
            valueAnimator.setDuration(1000L);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.setStartDelay(startDelay);
            startDelay = startDelay + 300;
            // Earlier update listeners are removed before a new one is added on each run.
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.addUpdateListener(new RedrawUpdateListener(viewReference));

            valueAnimator.start();
        }
    }
}
