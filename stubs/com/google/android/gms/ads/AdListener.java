// Stand-in for the Play services ads SDK class com.google.android.gms.ads.AdListener: the ads API
// (play-services-ads-api) is not served here. Callbacks of an ad view; both do nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
