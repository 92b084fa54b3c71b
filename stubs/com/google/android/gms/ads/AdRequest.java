// Stand-in for the Play services ads SDK class com.google.android.gms.ads.AdRequest: the ads API
// (play-services-ads-api) is not served here. An empty request; nothing is ever sent.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
