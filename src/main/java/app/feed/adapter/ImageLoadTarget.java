/*
 * Glide target used as a size probe: it records a loaded image's natural width and height on the
 * newspaper holder and relays the layout, without showing the drawable.
 */
package app.feed.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoadTarget extends SimpleTarget {
    public final NewspaperViewHolder holder;

    public ImageLoadTarget(NewspaperViewHolder newspaperViewHolder) {
        this.holder = newspaperViewHolder;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        Drawable drawable = (Drawable) obj;
        // Only empty bounds are filled, so a size already known is never overwritten by this small
        // probe image.
        if (this.holder.thumbnailBounds.width() == 0 || this.holder.thumbnailBounds.height() == 0) {
            this.holder.thumbnailBounds.right = drawable.getIntrinsicWidth();
            this.holder.thumbnailBounds.bottom = drawable.getIntrinsicHeight();
            this.holder.updateLayout();
        }
    }
}
