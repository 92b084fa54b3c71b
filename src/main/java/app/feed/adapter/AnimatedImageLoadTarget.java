/*
 * Glide target for a newspaper issue's main image. It records the image's natural size on the
 * holder if none is known yet, then shows the drawable, with or without animation.
 */
package app.feed.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.tasks.MultiActionRunnable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class AnimatedImageLoadTarget extends SimpleTarget {
    public final NewspaperViewHolder holder;
    public final boolean animated;

    public AnimatedImageLoadTarget(NewspaperViewHolder newspaperViewHolder, boolean z) {
        this.holder = newspaperViewHolder;
        this.animated = z;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        Drawable drawable = (Drawable) obj;
        // Bounds are only filled in while empty, so a size learned earlier (for example from the
        // small probe image) is kept and updateLayout runs only once per bind.
        if (this.holder.thumbnailBounds.width() == 0 || this.holder.thumbnailBounds.height() == 0) {
            this.holder.thumbnailBounds.right = drawable.getIntrinsicWidth();
            this.holder.thumbnailBounds.bottom = drawable.getIntrinsicHeight();
            this.holder.updateLayout();
        }
        if (this.animated) {
            this.holder.imageSwitcher.setDrawableAnimated(drawable);
        } else {
            // The non-animated path shows the drawable at once and posts a MultiActionRunnable
            // (code 2) to the switcher, so that action runs after this callback returns.
            this.holder.imageSwitcher.setDrawable(drawable);
            View imageSwitcher = this.holder.imageSwitcher;
            imageSwitcher.post(new MultiActionRunnable(imageSwitcher, 2));
        }
    }
}
