/*
 * Animation on a BaseRenderView that, after running the base step, clears the view's drawPending,
 * tilesValid, highlightsValid and renderPending flags.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Transformation;

/**
 * Resets the view's drawing state flags on every animation step.
 */
public final class ResetFlagsAnimation extends BaseRenderView.ViewAnimation {

    public final BaseRenderView view;

    public ResetFlagsAnimation(BaseRenderView view, float fromX, float fromY) {
        // ViewAnimation is an inner class of BaseRenderView, so the qualified super call binds the
        // given view as its enclosing instance.
        view.super(fromX, fromY);
        this.view = view;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        view.drawPending = false;
        view.tilesValid = false;
        view.highlightsValid = false;
        view.renderPending = false;
    }
}
