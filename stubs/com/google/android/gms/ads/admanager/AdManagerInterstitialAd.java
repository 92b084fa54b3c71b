// Stand-in for the Play services ads SDK class com.google.android.gms.ads.admanager.AdManagerInterstitialAd:
// the ads API (play-services-ads-api) is not served here. load never loads an ad: it reports "no fill"
// to the callback on the main thread and makes no network call, so no instance is ever made.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAd {
    private AdManagerInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest adManagerAdRequest,
            final AdManagerInterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public abstract void show(Activity activity);
}
