// Stand-in for the Play services ads SDK class com.google.android.gms.ads.LoadAdError: the ads API
// (play-services-ads-api) is not served here. The stand-in ad views and interstitials only ever
// report the "no fill" error made by noFill().
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;

    private LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Error code 3 (no fill): the stand-ins never have an ad to show. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ")";
    }
}
