/*
 * Consumer that receives the API configuration and loads a campaign's image, circle-cropped, into
 * the fragment's background view.
 */
package app.altavex;

import config.ApiConfig;
import app.campaign.CampaignInfo;

import app.di4.AppContainer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.functions.Consumer;

public final class ImageUrlConsumer implements Consumer {
    public final GiftedIssueCampaignFragment fragment;

    /**
     * Its imageUrl is rewritten in place, so the absolute form persists for anyone else holding
     * this object.
     */
    public final CampaignInfo campaignInfo;

    public ImageUrlConsumer(final GiftedIssueCampaignFragment target, final CampaignInfo campaignInfo) {
        this.fragment = target;
        this.campaignInfo = campaignInfo;
    }

    @Override
    public final void accept(final Object obj) {
        GiftedIssueCampaignFragment giftedIssueCampaignFragment = this.fragment;
        CampaignInfo campaignInfo = this.campaignInfo;
        ApiConfig apiConfig = (ApiConfig) obj;
        // Относительный адрес картинки дополняется базовым адресом сервиса.
        if (!campaignInfo.imageUrl.startsWith("http")) {
            // Because "https" also starts with "http", only relative values are prefixed, and a
            // repeated call does not prefix twice. No separator is added: img/a.png becomes the
            // base URL followed directly by img/a.png.
            campaignInfo.imageUrl = apiConfig.baseUrl + campaignInfo.imageUrl;
        }
        // Glide is bound to the application context, so the request follows the application's
        // lifecycle rather than the fragment's.
        Glide.with(AppContainer.current().appContext)
                .load(campaignInfo.imageUrl)
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(giftedIssueCampaignFragment.backgroundView);
    }
}
