package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Redraws the view held by the weak reference on every frame of an animation; once the view is
 * gone, frames are ignored.
 */
public final class RedrawUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeakReference viewReference;

    public RedrawUpdateListener(WeakReference viewReference) {
        this.viewReference = viewReference;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = (View) viewReference.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
