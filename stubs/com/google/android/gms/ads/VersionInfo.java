// Stand-in for the Play services ads SDK class com.google.android.gms.ads.VersionInfo: the ads API
// (play-services-ads-api) is not served here. Only named as a return type
// (app/ads2/RemoteAdCreator.java); no member is used.
package com.google.android.gms.ads;

public final class VersionInfo {
    private VersionInfo() {
    }
}
