// Stand-in for the Play services ads SDK class com.google.android.gms.ads.nativead.NativeAdOptions:
// the ads API (play-services-ads-api) is not served here. Only named as a parameter type
// (app/ads2/RemoteAdCreator.java); no member is used.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }
}
