// Stand-in for the Play services ads SDK class com.google.android.gms.ads.AdSize: the ads API
// (play-services-ads-api) is not served here. Holds a width and a height in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
