package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

/**
 * End of the slide that hides the old page preview: the new image takes the front preview, so the
 * front and back show the same page once the slides are over.
 */
public final class PreviewAnimationListener implements Animation.AnimationListener {
    public final AnimatedPagePreview.PreviewTarget target;
    public final Drawable image;

    public PreviewAnimationListener(AnimatedPagePreview.PreviewTarget target, Drawable image) {
        this.target = target;
        this.image = image;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        target.preview.frontPreview.setImageDrawable(image);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
