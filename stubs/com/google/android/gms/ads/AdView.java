// Stand-in for the Play services ads SDK class com.google.android.gms.ads.AdView: the ads API
// (play-services-ads-api) is not served here. Behaves as BaseAdView: never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
