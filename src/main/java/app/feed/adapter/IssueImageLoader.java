package app.feed.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.remote.ImageSizes;
import io.reactivex.functions.Consumer;
import images.ImageSpec;
import imaging.ImageRequests;
import images.ViewImageRecycler;
import com.bumptech.glide.load.model.GlideUrl;

public final class IssueImageLoader implements Consumer {
    public final NewspaperViewHolder holder;
    public final Context context;
    public final ImageSpec imageSpec;
    public final boolean animated;

    public IssueImageLoader(NewspaperViewHolder newspaperViewHolder, Context context, ImageSpec imageSpec, boolean z) {
        this.holder = newspaperViewHolder;
        this.context = context;
        this.imageSpec = imageSpec;
        this.animated = z;
    }

    @Override
    public final void accept(Object obj) {
        NewspaperViewHolder newspaperViewHolder = this.holder;
        Context context = this.context;
        ImageSpec imageSpec = this.imageSpec;
        boolean z = this.animated;
        String str = (String) obj;
        if (!TextUtils.isEmpty(str)) {
            // Any earlier probe is cleared first so a stale size cannot arrive after this request
            // starts.
            ViewImageRecycler.clear(context, newspaperViewHolder.imageTarget);
            newspaperViewHolder.imageTarget = null;
            GlideUrl thumbnailUrl = null;
            // Without known bounds, a tiny image is loaded first to learn the aspect ratio.
            if (newspaperViewHolder.thumbnailBounds.width() == 0) {
                // The spec is cloned so the probe and thumbnail widths do not change the spec used
                // for the full image.
                ImageSpec imageSpec2 = (ImageSpec) imageSpec.clone();
                imageSpec2.width = ImageSizes.scaled(1);
                GlideUrl sizeUrl = ImageRequests.create(str, imageSpec2.getQuery());
                RequestBuilder requestBuilder = Glide.with(context).load(sizeUrl);
                ImageLoadTarget imageLoadTarget = new ImageLoadTarget(newspaperViewHolder);
                requestBuilder.into(imageLoadTarget);
                newspaperViewHolder.imageTarget = imageLoadTarget;
                imageSpec2.width = ImageSizes.scaled(80);
                thumbnailUrl = ImageRequests.create(str, imageSpec2.getQuery());
            }
            // When the bounds are already known, thumbnailUrl stays null and no smaller version is
            // requested.
            RequestBuilder fullRequest = Glide.with(context).load(ImageRequests.create(str, imageSpec.getQuery())).thumbnail(Glide.with(context).load(thumbnailUrl));
            AnimatedImageLoadTarget animatedImageLoadTarget = new AnimatedImageLoadTarget(newspaperViewHolder, z);
            fullRequest.into(animatedImageLoadTarget);
            newspaperViewHolder.drawableTarget = animatedImageLoadTarget;
        }
    }
}
