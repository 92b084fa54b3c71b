// Stand-in for the Play services ads SDK class
// com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback: the ads API
// (play-services-ads-api) is not served here. Callbacks of AdManagerInterstitialAd.load; both do
// nothing by default.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
