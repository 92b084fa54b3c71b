// Stand-in for the Play services ads SDK class com.google.android.gms.ads.admanager.AdManagerAdView:
// the ads API (play-services-ads-api) is not served here. Behaves as BaseAdView: never loads an ad
// and reports "no fill" to its listener once loadAd is called.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        setAdSize(adSizes.length > 0 ? adSizes[0] : null);
    }

    public void loadAd(AdManagerAdRequest adManagerAdRequest) {
        super.loadAd(adManagerAdRequest);
    }
}
