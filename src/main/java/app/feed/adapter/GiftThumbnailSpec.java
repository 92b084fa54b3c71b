/*
 * Image spec for a gift card's newspaper thumbnail that builds its Glide request against the
 * owning holder's item view.
 */
package app.feed.adapter;

import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import images.ImageSpec;

public final class GiftThumbnailSpec extends ImageSpec {
    public final GiftViewHolder holder;

    public GiftThumbnailSpec(GiftViewHolder giftViewHolder, NewspaperInfo newspaperInfo) {
        super(newspaperInfo);
        this.holder = giftViewHolder;
    }

    /**
     * The passed view is ignored; the request is always sized through buildSizedRequest with the
     * holder's item view and 80.
     */
    @Override
    public final RequestBuilder buildRequest(View view) {
        return buildSizedRequest(this.holder.itemView, 80);
    }
}
