// Stand-in for the Play services ads SDK class com.google.android.gms.ads.admanager.AdManagerAdRequest:
// the ads API (play-services-ads-api) is not served here. An empty request; nothing is ever sent.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
